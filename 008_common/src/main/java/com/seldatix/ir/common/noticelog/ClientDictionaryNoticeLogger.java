/*
 * Builds the HTML notice shown when a dictionary is applied to a collection's profile, and names
 * the dictionary page as the notice's target. Callers set user, collection, profile and dictionary
 * type through the setters before makeMessage. The collection and profile setters replace empty
 * input with the fallback names System and Default, so blank input still shows a name in the
 * message.
 */
package com.seldatix.ir.common.noticelog;

import com.seldatix.ir.util.common.StringUtil;

/**
 * 사전 적용시 알림정보를 받기위한 클래스
 */
public class ClientDictionaryNoticeLogger extends NoticeLoggerClient {
	private String userid;	 
	private String collectionName;
	private String profileName;
	
	private int dicType;
	
	private final static String SYSTEM = "System";		// 컬렉션명이 없는 경우 default
	private final static String DEFAULT = "Default";	// 프로파일명이 없는 경우 default

	public String makeMessage(){
		StringBuffer msg = new StringBuffer();
		msg.append("<font color='#098FC4'><b>")
		.append(escapeHtml(userid))
		.append("</b></font>")
		.append(" 님이 [")
		.append(escapeHtml(collectionName))
		.append("] 컬렉션의 ")
		.append("[")
		.append(escapeHtml(profileName))
		.append("] 프로파일에 [")
		.append(getMsg(this.dicType))
		.append("] 사전을 적용하였습니다.");
		return msg.toString();
	}
	
	private static String escapeHtml(String value) {
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public String getRedirect() {
		return "searchtuning/TotalDicMgmt.jsp";
	}
	
	/**
	 * Turns the numeric dictionary type into its Korean name; getMsg(9) yields 동의어. Code 6 and any
	 * code outside 0 to 13 have no case and give an empty string.
	 */
	private static String getMsg(int type) {
		String ret = "";
		switch(type){
			case 0:
				ret = "금지어";
				break;
			case 1:
				ret = "카테고리랭킹";
				break;
			case 2:
				ret = "문서랭킹";
				break;
			case 3:
				ret = "추천어";
				break;
			case 4:
				ret = "바로가기";
				break;
			case 5:
				ret = "불용어";
				break;
			case 7:
				ret = "사용자";
				break;
			case 8:
				ret = "사용자복합어";
				break;
			case 9:
				ret = "동의어";
				break;
			case 10:
				ret = "유의어";
				break;
			case 11:
				ret = "키워드프로파일";
				break;
			case 12:
				ret = "사용자보조복합어";
				break;
			case 13:
				ret = "검색식";
				break;
		}
		
		return ret;
	}
	public void setUserid(String userid){
		this.userid = userid;
	}
	
	public void setCollectionName(String collectionName){
		// When StringUtil.isEmpty reports the name empty, SYSTEM is stored instead, so the message
		// reads [System] 컬렉션.
		if(StringUtil.isEmpty(collectionName))
			this.collectionName = SYSTEM;
		else
			this.collectionName = collectionName;
	}
	
	public void setProfileName(String profileName){
		// Same fallback as the collection name, using DEFAULT, so an empty profile name shows as
		// [Default] 프로파일.
		if(StringUtil.isEmpty(profileName))
			this.profileName = DEFAULT;
		else
			this.profileName = profileName;
	}
	
	public void setDicType(int dicType){
		this.dicType = dicType;
	}
}

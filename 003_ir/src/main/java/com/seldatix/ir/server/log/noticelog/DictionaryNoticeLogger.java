/*
 * Records a notice that a dictionary was applied to a profile of a collection. The constructor
 * fixes all three values and substitutes fallback names for empty ones. makeMessage combines them
 * with the Korean label that getMsg picks for the dictionary type, and logNotice in the base class
 * stores the result with the dictionary page as redirect.
 */
package com.seldatix.ir.server.log.noticelog;

import com.seldatix.ir.util.common.StringUtil;

/**
 * 사전 적용 notice logger
 * 
 * 
 */
public class DictionaryNoticeLogger extends NoticeLoggerServer {
	
	// collection name;
	private String collectionName;
	// profile name;
	private String profileName;
	// dictionary type;
	private DicType dicType;
	
	private static final String SYSTEM = "System";
	private static final String DEFAULT = "Default";
	
	
	/**
	 * An empty collection name becomes "System" and an empty profile name becomes "Default", so
	 * the message shows these names instead of blank brackets.
	 */
	public DictionaryNoticeLogger(String collectionName, String profileName, DicType dicType) {
		
		if(StringUtil.isEmpty(collectionName)) this.collectionName = SYSTEM;
		else this.collectionName = collectionName;
		
		if(StringUtil.isEmpty(profileName)) this.profileName = DEFAULT;
		else this.profileName = profileName;
		
		this.dicType = dicType;
	}

	
	public String makeMessage() {
		
		StringBuilder sb = new StringBuilder();
		sb.append("[").append(collectionName).append("] 컬렉션의 ").append("[").append(profileName).append("] 프로파일에")
			.append(" [").append(getMsg(dicType)).append("] 사전을 적용하였습니다.");
		
		return sb.toString();
	}
	
	
	/**
	 * The argument must not be null, because a switch on a null enum throws NullPointerException.
	 * Each DicType constant has its own case; for example, STOPWORD gives "불용어".
	 */
	public static String getMsg(DicType c) {
		String msg = "";
		switch (c) {
		
		case QSTHESAURUS:
			msg = "유의어";
			break;
		case EQTHESAURUS:
			msg = "동의어";
			break;
		case STOPWORD:
			msg = "불용어";
			break;
		case BANNEDWORD:
			msg = "금지어";
			break;
		case RECOMMEND:
			msg = "추천어";
			break;
		case REDIRECT:
			msg = "바로가기";
			break;
			
		case RANKINGMODEL:
			msg = "랭킹모델";
			break;
		case DOCUMENTRANKING:
			msg = "문서랭킹";
			break;
		case CATEGORYRANKING:
			msg = "카테고리랭킹";
			break;
		case KEYWORDPROFILE:
			msg = "키워드프로파일";
			break;
		case USERDIC:
			msg = "사용자";
			break;
		case USERCNDIC:
			msg = "사용자복합어";	
			break;
		case FEEDBACK:
			msg = "피드백";
			break;
		case USERSUBCNDIC:
			msg = "사용자보조복합어";	
			break;
		default:
			msg = "";
			break;
		}
		return msg;
	}
	public enum DicType {
		QSTHESAURUS,EQTHESAURUS,STOPWORD,BANNEDWORD,RECOMMEND,REDIRECT,RANKINGMODEL,DOCUMENTRANKING,CATEGORYRANKING,KEYWORDPROFILE,USERDIC,USERCNDIC,FEEDBACK,USERSUBCNDIC;
	}

	public String getRedirect() {
		return "searchtuning/TotalDicMgmt.jsp";
	}
}

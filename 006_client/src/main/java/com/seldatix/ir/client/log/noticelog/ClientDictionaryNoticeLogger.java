/*
 * Builds the notice for applying a dictionary to a collection profile. Setters record the user,
 * collection, profile and numeric dictionary type. makeMessage escapes the names, turns the type
 * into a Korean dictionary label through getMsg, and getRedirect names the dictionary management
 * page. Blank collection and profile names are replaced by "System" and "Default" when they are
 * set, so once the setters have run those brackets are not left empty.
 */
package com.seldatix.ir.client.log.noticelog;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.util.common.StringUtil;

public class ClientDictionaryNoticeLogger extends NoticeLoggerClient {

	private String userid;
	private String collectionName;
	private String profileName;
	private int dicType;

	private static final String SYSTEM = "System";
	private static final String DEFAULT = "Default";

	public ClientDictionaryNoticeLogger(AdminServerClient admin) {
		super(admin);
	}

	@Override
	public String makeMessage() {
		StringBuffer sb = new StringBuffer();
		sb.append("<font color='#098FC4'><b>").append(escapeHtml(userid)).append("</b></font>");
		sb.append(" 님이").append(" [").append(escapeHtml(collectionName)).append("] 컬렉션의 ");
		sb.append("[").append(escapeHtml(profileName)).append("] 프로파일에 [").append(getMsg(dicType)).append("] 사전을 적용하였습니다.");
		return sb.toString();
	}

	@Override
	public String getRedirect() {
		return "searchtuning/TotalDicMgmt.jsp";
	}

	/**
	 * Each special character is replaced once in a single pass, so "a&b" becomes "a&amp;b" and is
	 * not escaped again; null is returned as is.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return s;
		}
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	// 사전 유형 코드를 표시용 사전 이름으로 변환
	private static String getMsg(int type) {
		// Codes with no case yield an empty label and print as "[]". dicType is 0 when setDicType
		// is never called, and 0 maps to the first label here.
		String msg = "";
		switch (type) {
		case 0:
			msg = "금지어";
			break;
		case 1:
			msg = "카테고리랭킹";
			break;
		case 2:
			msg = "문서랭킹";
			break;
		case 3:
			msg = "추천어";
			break;
		case 4:
			msg = "바로가기";
			break;
		case 5:
			msg = "불용어";
			break;
		case 7:
			msg = "사용자";
			break;
		case 8:
			msg = "사용자복합어";
			break;
		case 9:
			msg = "동의어";
			break;
		case 10:
			msg = "유의어";
			break;
		case 11:
			msg = "키워드프로파일";
			break;
		case 12:
			msg = "사용자보조복합어";
			break;
		case 13:
			msg = "검색식";
			break;
		default:
			break;
		}
		return msg;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setCollectionName(String collectionName) {
		// Input that StringUtil.isEmpty reports as empty is stored as SYSTEM, so the message
		// prints "[System]" rather than a blank name.
		if (StringUtil.isEmpty(collectionName)) {
			this.collectionName = SYSTEM;
		} else {
			this.collectionName = collectionName;
		}
	}

	public void setProfileName(String profileName) {
		// Same substitution as for the collection: an empty profile name is stored as DEFAULT and
		// printed as "[Default]".
		if (StringUtil.isEmpty(profileName)) {
			this.profileName = DEFAULT;
		} else {
			this.profileName = profileName;
		}
	}

	public void setDicType(int dicType) {
		this.dicType = dicType;
	}

}

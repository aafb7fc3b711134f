/*
 * Builds an HTML notice text saying which user added, modified, removed, copied or imported which
 * collection, and gives the page that opening the notice leads to. Callers fill userid,
 * collectionName and excuteType through the setters, then call makeMessage. The user and
 * collection names are HTML-escaped, while the action label comes from the fixed table in
 * ExcuteType.
 */
package com.seldatix.ir.common.noticelog;

/**
 * 컬렉션 추가/수정/삭제/복사/가져오기시 알림정보를 받기위한 클래스
 */
public class ClientCollectionNoticeLogger extends NoticeLoggerClient{
	private String userid;	
	private String collectionName;		// 컬렉션명
	/**
	 * Holds one of the ExcuteType codes. The default char value matches none of them, so an unset
	 * type yields an empty label between the brackets.
	 */
	private char excuteType;			// 실행타입
		
	public String makeMessage(){
		StringBuffer msg = new StringBuffer();
		msg.append("<font color='#098FC4'><b>")
		.append(escapeHtml(userid))
		.append("</b></font>")
		.append(" 님이 [")
		.append(escapeHtml(collectionName))
		.append("] 컬렉션을 ")
		.append("[")
		.append(ExcuteType.getExcuteTypeMsg(excuteType))
		.append("] 하였습니다.");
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
		return "collection/CollectionSettingMgmt.jsp";
	}
	
	public static final class ExcuteType {
		public static final char ADD = 'A';
		public static final char MODIFY = 'M';
		public static final char REMOVE = 'R';
		public static final char COPY = 'C';
		public static final char IMPORT = 'I';

		/**
		 * Maps an action code to its Korean label. 'C' reads as add (copy), and any code not
		 * listed, such as 'X', gives an empty string.
		 */
		public static String getExcuteTypeMsg(char excuteType) {
			String ret = "";
			switch (excuteType) {
				case ADD:
					ret = "추가";
					break;
				case COPY:
					ret = "추가(복사)";
					break;
				case IMPORT:
					ret = "가져오기";
					break;
				case MODIFY:
					ret = "수정";
					break;					
				case REMOVE:
					ret = "삭제";
					break;					
			}
			
			return ret;
		}
	}
	
	public void setUserid(String userid){
		this.userid = userid;
	}
	
	public void setCollectionName(String collectionName){
		this.collectionName = collectionName;
	}
	
	public void setExcuteType(char excuteType){
		this.excuteType = excuteType;
	}
}

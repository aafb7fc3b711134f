/*
 * Builds the HTML notice that a user added, modified, deleted or copied a named search query, and
 * links the notice to the query settings page. The three-argument constructor supplies user id,
 * query id and action code. makeMessage escapes the two ids and looks up the action label in
 * QuerySetExecuteType.
 */
package com.seldatix.ir.common.noticelog;

/**
 * 검색식 추가/수정/삭제/복사시 알림정보를 받기위한 클래스
 */
public class ClientQuerySetSettingNoticeLogger extends NoticeLoggerClient {
	private String userid;
	private int executeType;
	private String queryID;
	
	/**
	 * Without arguments, executeType stays 0, which is ADD, and both ids stay null.
	 */
	public ClientQuerySetSettingNoticeLogger(){}
	
	public ClientQuerySetSettingNoticeLogger(String userid, String queryID, int executeType){
		this.userid=userid;
		this.queryID=queryID;
		this.executeType=executeType;
	}
	
	public String makeMessage(){
		StringBuffer msg = new StringBuffer();
		msg.append("<font color='#098FC4'><b>")
		.append(escapeHtml(userid))
		.append("</b></font>")
		.append(" 님이 [")
		.append(escapeHtml(queryID))
		.append("] 검색식을 [")
		.append(QuerySetExecuteType.getQuerySetExecuteTypeMsg(executeType))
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
	
	/**
	 * 알림정보 클릭시 redirect 페이지 링크 
	 */
	public String getRedirect() {
		return "searchtuning/QuerySetSetting.jsp";
	}

	public static final class QuerySetExecuteType{
		public static final int ADD=0;
		public static final int MODIFY=1;
		public static final int DEL=2;
		public static final int COPY=3;
		
		/**
		 * Codes 0 to 3 map to labels. Any other code gives an empty string, so the message shows
		 * empty brackets.
		 */
		public static String getQuerySetExecuteTypeMsg(int executeType){
			String msg = "";
			switch(executeType){
				case ADD :
					msg = "추가";
					break;
				case MODIFY :
					msg = "수정";
					break;
				case DEL :
					msg = "삭제";
					break;
				case COPY :
					msg = "복사";
					break;
			}
			return msg;
		}
	}

}

/*
 * Builds the HTML notice for login, logout and account actions, and links each notice to the
 * account management page. The three-argument constructor takes the acting user, an optional
 * target account and the action code. makeMessage chooses between two sentence forms depending on
 * whether a target account is given.
 */
package com.seldatix.ir.common.noticelog;

/**
 * 관리도구 로그인/로그아웃 및 계정 기능수행시 알림정보를 받기위한 클래스
 */
public class ClientUserLogNoticeLogger extends NoticeLoggerClient{
	private String userid;
	/**
	 * Target account of the action. An empty string means the action concerns the acting user
	 * alone, such as a login.
	 */
	private String subUserid;
	private int executeType;
	
	public ClientUserLogNoticeLogger(){}
	
	public ClientUserLogNoticeLogger(String userid, String subUserid, int executeType){
		this.userid=userid;
		this.subUserid=subUserid;
		this.executeType=executeType;
	}
	
	public String makeMessage(){
		// subUserid is compared with equals, so it must be set, to an empty string rather than
		// null, for self actions. LOGIN with "" gives "u1 님이 [로그인] 하였습니다.", while DEL_USER with
		// "u2" adds "[u2] 계정을".
		if(subUserid.equals("")){
			StringBuffer msg = new StringBuffer();
			msg.append("<font color='#098FC4'><b>")
			.append(escapeHtml(userid))
			.append("</b></font>")
			.append(" 님이 [")
			.append(UserExecuteType.getUserExecuteTypeMsg(executeType))
			.append("] 하였습니다.");
			
			return msg.toString();
		} else {
			StringBuffer msg = new StringBuffer();
			msg.append("<font color='#098FC4'><b>")
			.append(escapeHtml(userid))
			.append("</b></font>")
			.append(" 님이 [")
			.append(escapeHtml(subUserid))
			.append("] 계정을 [")
			.append(UserExecuteType.getUserExecuteTypeMsg(executeType))
			.append("] 하였습니다.");
			
			return msg.toString();
		}
	}
	
	/**
	 * Escapes both ids in one pass, so "a&b" becomes "a&amp;b". Null returns null.
	 */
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
		return "management/AccountManagement.jsp";
	}
	
	public static final class UserExecuteType{
		public static final int LOGIN=0;
		public static final int LOGOUT=1;
		public static final int ADD_USER=2;
		public static final int DEL_USER=3;
		public static final int REMOVE_SESSION=4;
		
		/**
		 * Codes 0 to 4 have labels, and others give empty brackets. REMOVE_SESSION reads as forced
		 * logout.
		 */
		public static String getUserExecuteTypeMsg(int executeType){
			String msg = "";
			switch(executeType){
				case LOGIN :
					msg = "로그인";
					break;
				case LOGOUT :
					msg = "로그아웃";
					break;
				case ADD_USER :
					msg = "추가";
					break;
				case DEL_USER :
					msg = "삭제";
					break;
				case REMOVE_SESSION :
					msg = "강제 로그아웃";
					break;
			}
			return msg;
		}
	}
}

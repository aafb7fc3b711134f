/*
 * Builds the HTML notice for a server action such as restart, stop, start, add, delete or a
 * settings change, and links the notice to the server management page. Callers set userid,
 * serverName and executeType through the setters before makeMessage. The action text from
 * ServerManagementExecuteType is a full sentence ending, appended after the bracketed server name
 * without brackets of its own.
 */
package com.seldatix.ir.common.noticelog;

/**
 * 서버관리 기능수행시 알림정보를 받기위한 클래스
 */
public class ClientServerManagementNoticeLogger extends NoticeLoggerClient{

	private String userid;	
	private int executeType;
	private String serverName;
		
	public String makeMessage(){
		StringBuffer msg = new StringBuffer();
		msg.append("<font color='#098FC4'><b>")
		.append(escapeHtml(userid))
		.append("</b></font>")
		.append(" 님이 [")
		.append(escapeHtml(serverName))
		.append("] ")
		.append(ServerManagementExecuteType.getExcuteTypeMsg(executeType));
		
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
		return "system/ServerManagement.jsp";
	}
	
	public static final class ServerManagementExecuteType{
		public static final int RESTART_SERVER=0;
		public static final int STOP_SERVER=1;
		public static final int START_SERVER=2;
		public static final int ADD_SERVER=3;
		public static final int DELETE_SERVER=4;
		public static final int SERVER_DETAIL_SETTING=5;
		public static final int BROKER_SETTING=6;
		public static final int FAILOVER_SETTING=7;
		
		/**
		 * Returns the whole tail of the sentence. For example, code 1 gives "서버를 [정지] 하였습니다.", so
		 * the message reads "u1 님이 [name] 서버를 [정지] 하였습니다.". Codes outside 0 to 7 return an empty
		 * string and leave only the user and server part.
		 */
		public static String getExcuteTypeMsg(int excuteType){
			String msg = "";
			switch(excuteType){
				case RESTART_SERVER :
					msg = "서버를 [재시작] 하였습니다.";
					break;
				case STOP_SERVER :
					msg = "서버를 [정지] 하였습니다.";
					break;
				case START_SERVER :
					msg = "서버를 [시작] 하였습니다.";
					break;
				case ADD_SERVER :
					msg = "서버를 [추가] 하였습니다.";
					break;
				case DELETE_SERVER :
					msg = "서버를 [삭제] 하였습니다.";
					break;
				case SERVER_DETAIL_SETTING :
					msg = "서버의 [고급설정] 을 변경/저장하였습니다.";
					break;
				case BROKER_SETTING :
					msg = "서버의 [브로커 설정] 을 변경/저장하였습니다.";
					break;
				case FAILOVER_SETTING :
					msg = "서버의 [FailoverSetting] 을 변경/저장하였습니다.";
					break;
			}
			return msg;
		}
	}
	
	/**
	 * Setter
	 */
	public void setUserid(String userid){
		this.userid = userid;
	}
	public void setExecuteType(int executeType){
		this.executeType = executeType;
	}
	
	public void setServerName(String serverName){
		this.serverName = serverName;
	}
}

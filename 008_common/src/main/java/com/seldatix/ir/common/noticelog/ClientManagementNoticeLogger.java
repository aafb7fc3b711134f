/*
 * Builds the HTML notice that a user changed or saved one of the management tool's settings areas,
 * and picks the settings page that the notice should open. The managementType code drives both
 * parts. ManagementType supplies the label for the message, and getRedirect maps the same code to
 * a page path.
 */
package com.seldatix.ir.common.noticelog;

/**
 * 관리도구 각 설정 변경/저장시 알림정보를 받기위한 클래스
 */
public class ClientManagementNoticeLogger extends NoticeLoggerClient {
	private String userid;
	private int managementType;
	
	/**
	 * The no-argument form leaves userid null and managementType 0, which reads as LOG_SETTING.
	 */
	public ClientManagementNoticeLogger(){}
	
	public ClientManagementNoticeLogger(String userid, int managementType){
		this.userid = userid;
		this.managementType = managementType;
	}
	
	public String makeMessage(){
		StringBuffer msg = new StringBuffer();
		msg.append("<font color='#098FC4'><b>")
		.append(escapeHtml(userid))
		.append("</b></font>")
		.append(" 님이 [")
		.append(ManagementType.getManagementTypeMsg(managementType))
		.append("] 을(를) 변경/저장하였습니다.");
		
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
		// Starts at the log settings page, so a code outside 0 to 6 still returns a path. The
		// LOG_SETTING case assigns the same value again.
		String redirectPath = "management/LogSetting.jsp";
		// For example, managementType 4 (ACCOUNT_MANAGEMENT) gives
		// management/AccountManagement.jsp.
		switch(managementType){
			case ManagementType.LOG_SETTING			:
				redirectPath = "management/LogSetting.jsp";
				break;
			case ManagementType.JOB_LOG				:
				redirectPath = "management/JobLog.jsp";
				break;
			case ManagementType.NOTICE_LOG			:
				redirectPath = "management/NoticeLog.jsp";
				break;
			case ManagementType.SCHEDULE_TASK_MANAGEMENT			:
				redirectPath = "management/ScheduleTaskManagement.jsp";
				break;
			case ManagementType.ACCOUNT_MANAGEMENT		:
				redirectPath = "management/AccountManagement.jsp";
				break;
			case ManagementType.CONNECTION_MANAGEMENT		:
				redirectPath = "management/ConnectionManagement.jsp";
				break;
			case ManagementType.MANAGEMENT_SETTING		:
				redirectPath = "management/ManagementSetting.jsp";
				break;
		}
		return redirectPath;
	}
	
	/**
	 * Both getManagementTypeMsg and getRedirect switch on codes 0 to 6. A new code needs a case in
	 * each, or it falls back to an empty label and the log settings page.
	 */
	public static final class ManagementType{
		public static final int LOG_SETTING=0;
		public static final int JOB_LOG=1;
		public static final int NOTICE_LOG=2;
		public static final int SCHEDULE_TASK_MANAGEMENT=3;
		public static final int ACCOUNT_MANAGEMENT=4;
		public static final int CONNECTION_MANAGEMENT=5;
		public static final int MANAGEMENT_SETTING=6;
		
		public static String getManagementTypeMsg(int managementType){
			String msg = "";
			switch(managementType){
				case LOG_SETTING :
					msg = "로그설정";
					break;
				case JOB_LOG :
					msg = "작업내역로그";
					break;
				case NOTICE_LOG :
					msg = "알림 히스토리";
					break;
				case SCHEDULE_TASK_MANAGEMENT :
					msg = "예약작업관리";
					break;
				case ACCOUNT_MANAGEMENT :
					msg = "계정관리";
					break;
				case CONNECTION_MANAGEMENT :
					msg = "접속관리";
					break;
				case MANAGEMENT_SETTING :
					msg = "관리도구설정";
					break;
			}
			return msg;
		}
	}
}

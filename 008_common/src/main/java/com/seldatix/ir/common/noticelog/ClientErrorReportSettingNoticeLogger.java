package com.seldatix.ir.common.noticelog;

/**
 * 메일리포트 설정저장시 알림정보를 받기위한 클래스
 */
public class ClientErrorReportSettingNoticeLogger extends NoticeLoggerClient {
	private String userid;
	
	public ClientErrorReportSettingNoticeLogger(){}
	
	public ClientErrorReportSettingNoticeLogger(String userid){
		this.userid = userid;
	}
	
	/**
	 * Only the user id varies, and it is escaped. The no-arg constructor leaves it null, which
	 * prints "null".
	 */
	public String makeMessage(){
		StringBuffer msg = new StringBuffer();
		msg.append("<font color='#098FC4'><b>")
		.append(escapeHtml(userid))
		.append("</b></font>")
		.append(" 님이 [메일리포트 설정] 저장하였습니다.");
		
		return msg.toString();
	}
	
	/**
	 * Escapes in one pass, so emitted entities are not escaped again: "<&" becomes "&lt;&amp;".
	 * Null returns null.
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
		return "system/ErrorReport.jsp";
	}
}

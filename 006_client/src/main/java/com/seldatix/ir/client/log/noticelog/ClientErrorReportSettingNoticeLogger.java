/*
 * Builds the notice for a saved mail-report setting. The constructor fixes the user id,
 * makeMessage puts the escaped id in a coloured bold tag before a fixed Korean sentence, and
 * getRedirect gives the error-report page path.
 */
package com.seldatix.ir.client.log.noticelog;

import com.seldatix.ir.client.command.AdminServerClient;

public class ClientErrorReportSettingNoticeLogger extends NoticeLoggerClient {

	public ClientErrorReportSettingNoticeLogger(AdminServerClient admin, String userid) {
		super(admin);
		this.userid = userid;
	}

	private String userid;

	@Override
	public String makeMessage() {
		StringBuffer sb = new StringBuffer();
		sb.append("<font color='#098FC4'><b>").append(escapeHtml(userid)).append("</b></font>");
		sb.append(" 님이").append(" [메일리포트 설정]").append(" 저장하였습니다.");
		return sb.toString();
	}

	@Override
	public String getRedirect() {
		return "system/ErrorReport.jsp";
	}

	/**
	 * Escapes the five HTML-special characters in one pass, so "<b>" becomes "&lt;b&gt;"; null
	 * returns null.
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

}

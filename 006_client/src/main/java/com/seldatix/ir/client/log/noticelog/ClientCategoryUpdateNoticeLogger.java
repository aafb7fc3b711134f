/*
 * Builds the notice text for an applied category-update setting. The constructor fixes the user
 * id, makeMessage wraps the HTML-escaped id in a coloured bold font tag and appends a fixed Korean
 * sentence, and getRedirect supplies the path of the category-update settings page.
 */
package com.seldatix.ir.client.log.noticelog;

import com.seldatix.ir.client.command.AdminServerClient;

public class ClientCategoryUpdateNoticeLogger extends NoticeLoggerClient {

	private String userid;

	public ClientCategoryUpdateNoticeLogger(AdminServerClient admin, String userid) {
		super(admin);
		this.userid = userid;
	}

	@Override
	public String makeMessage() {
		StringBuffer sb = new StringBuffer();
		// The id is escaped because the result is HTML markup. A null id passes through escapeHtml
		// unchanged, and StringBuffer then appends it as the text "null".
		sb.append("<font color='#098FC4'><b>").append(escapeHtml(userid)).append("</b></font>");
		sb.append(" 님이").append(" [카테고리 업데이트] 설정을").append(" 적용하였습니다.");
		return sb.toString();
	}

	@Override
	public String getRedirect() {
		return "searchtuning/CategoryUpdateListSetting.jsp";
	}

	private static String escapeHtml(String s) {
		if (s == null) {
			return s;
		}
		// Single pass, so nothing is escaped twice: "&lt;" becomes "&amp;lt;" and displays
		// literally.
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

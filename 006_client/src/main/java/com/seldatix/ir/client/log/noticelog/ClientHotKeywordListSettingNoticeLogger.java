/*
 * Builds the notice for an applied popular-search-keyword setting. The user id given to the
 * constructor is HTML-escaped inside a coloured bold tag and followed by a fixed Korean sentence.
 * getRedirect supplies the keyword list settings page.
 */
package com.seldatix.ir.client.log.noticelog;

import com.seldatix.ir.client.command.AdminServerClient;

public class ClientHotKeywordListSettingNoticeLogger extends NoticeLoggerClient{

	private String userid;

	public ClientHotKeywordListSettingNoticeLogger(AdminServerClient admin , String userid) {
		super(admin);
		this.userid = userid;
	}

	@Override
	public String makeMessage() {
		StringBuffer sb = new StringBuffer();
		// Escaping matters because the returned string is HTML. An id such as "<i>x" comes out as
		// "&lt;i&gt;x", so it shows as typed rather than as markup.
		sb.append("<font color='#098FC4'><b>").append(escapeHtml(userid)).append("</b></font>");
		sb.append(" 님이").append(" [인기검색어 관리] 설정을").append(" 적용하였습니다.");
		return sb.toString();
	}

	@Override
	public String getRedirect() {
		return "search/HotKeywordListSetting.jsp";
	}

	/**
	 * Escapes HTML-special characters so userid shows as text: "a&b" becomes "a&amp;b". Null is
	 * returned unchanged.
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

/*
 * Produces the notice for a collection add, modify, remove, copy or import. Callers set the user
 * id, collection name and action code through the setters before makeMessage runs. makeMessage
 * escapes the two strings, maps the code through ExcuteType to a Korean action word and joins the
 * parts into HTML text. getRedirect names the collection settings page.
 */
package com.seldatix.ir.client.log.noticelog;

import com.seldatix.ir.client.command.AdminServerClient;

public class ClientCollectionNoticeLogger extends NoticeLoggerClient {

	public ClientCollectionNoticeLogger(AdminServerClient admin) {
		super(admin);
	}
	
	public static final class ExcuteType {
		public static final char ADD = 'A';
		public static final char MODIFY = 'M';
		public static final char REMOVE = 'R';
		public static final char COPY = 'C';
		public static final char IMPORT = 'I';
		
		/**
		 * A code outside the five constants yields an empty string, so the message shows empty
		 * brackets "[]". This includes the zero char that excuteType holds when setExcuteType is
		 * never called.
		 */
		public static String getExcuteTypeMsg(char type) {
			String msg = "";
			switch (type) {
			case ADD:
				msg = "추가";
				break;
			case MODIFY:
				msg = "수정";
				break;
			case REMOVE:
				msg = "삭제";
				break;
			case COPY:
				msg = "추가(복사)";
				break;
			case IMPORT:
				msg = "가져오기";
				break;
			}
			return msg;
		}
	}

	private String userid;
	private String collectionName;
	private char excuteType;

	@Override
	public String makeMessage() {
		StringBuffer sb = new StringBuffer();
		sb.append("<font color='#098FC4'><b>").append(escapeHtml(userid)).append("</b></font>");
		sb.append(" 님이").append(" [").append(escapeHtml(collectionName)).append("] 컬렉션을 ");
		sb.append("[").append(ExcuteType.getExcuteTypeMsg(excuteType)).append("] 하였습니다.");
		return sb.toString();
	}

	@Override
	public String getRedirect() {
		return "collection/CollectionSettingMgmt.jsp";
	}

	/**
	 * Replaces each of the five HTML-special characters in one pass, so "x<y" becomes "x&lt;y";
	 * null comes back as null.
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

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}
	
	public void setExcuteType(char excuteType) {
		this.excuteType = excuteType;
	}

}

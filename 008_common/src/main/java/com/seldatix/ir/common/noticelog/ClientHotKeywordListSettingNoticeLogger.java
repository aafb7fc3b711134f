package com.seldatix.ir.common.noticelog;

/**
 * 인기검색어 관리 설정 적용시 알림정보를 받기위한 클래스
 */
public class ClientHotKeywordListSettingNoticeLogger extends NoticeLoggerClient{
	private String userid;
	
	public ClientHotKeywordListSettingNoticeLogger(){}
	
	public ClientHotKeywordListSettingNoticeLogger(String userid){
		this.userid = userid;
	}
	
	/**
	 * The id is escaped because the message is HTML. After the no-arg constructor it is null and
	 * prints "null", since no setter exists.
	 */
	public String makeMessage(){
		StringBuffer msg = new StringBuffer();
		msg.append("<font color='#098FC4'><b>")
		.append(escapeHtml(userid))
		.append("</b></font>")
		.append(" 님이 [인기검색어 관리] 설정을 적용하였습니다.");
		
		return msg.toString();
	}
	
	/**
	 * Escapes in one pass, so "a<b" becomes "a&lt;b" and emitted entities are never escaped twice.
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
		return "search/HotKeywordListSetting.jsp";
	}
}

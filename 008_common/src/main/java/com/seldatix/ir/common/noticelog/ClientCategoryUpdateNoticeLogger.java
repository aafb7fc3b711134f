package com.seldatix.ir.common.noticelog;

/**
 * 카테고리 업데이트 설정 적용시 알림정보를 받기위한 클래스
 */
public class ClientCategoryUpdateNoticeLogger extends NoticeLoggerClient{
	/**
	 * Set only by the constructor, so the no-arg constructor leaves it null and the message then
	 * shows the text "null".
	 */
	private String userid;
	
	public ClientCategoryUpdateNoticeLogger(){}
	
	public ClientCategoryUpdateNoticeLogger(String userid){
		this.userid = userid;
	}
	
	public String makeMessage(){
		StringBuffer msg = new StringBuffer();
		msg.append("<font color='#098FC4'><b>")
		.append(escapeHtml(userid))
		.append("</b></font>")
		.append(" 님이 [카테고리 업데이트] 설정을 적용하였습니다.");
		
		return msg.toString();
	}
	
	/**
	 * Replaces characters in one pass, so entities it emits are not escaped again: "a<b&c" becomes
	 * "a&lt;b&amp;c". Null returns null.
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
		return "searchtuning/CategoryUpdateListSetting.jsp";
	}
}

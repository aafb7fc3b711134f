package com.seldatix.ir.common.noticelog;

import com.seldatix.ir.common.database.handler.NoticeLogDB;

/**
 * 알림정보를 전달하기위한 클래스들의 부모인터페이스
 */
public interface NoticeLogger {
	/**
	 * Implicitly static and final, so one NoticeLogDB is shared by every implementer.
	 */
	NoticeLogDB DB = new NoticeLogDB();
	
	/**
	 * 알림 메시지를 생성한다.
	 */
	public String makeMessage();
	
	/**
	 * 알림정보 클릭시 redirect 페이지 링크 
	 */
	public String getRedirect();
}

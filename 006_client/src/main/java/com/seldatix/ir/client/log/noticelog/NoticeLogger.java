package com.seldatix.ir.client.log.noticelog;

/**
 * A notice logger that stores its notice itself: NoticeLoggerServer into the database of its own
 * server, NoticeLoggerClient through the admin server.
 */
public interface NoticeLogger extends com.seldatix.ir.common.noticelog.NoticeLogger {

	/**
	 * Stores the notice made by makeMessage() with the link of getRedirect().
	 */
	public void logNotice();
}

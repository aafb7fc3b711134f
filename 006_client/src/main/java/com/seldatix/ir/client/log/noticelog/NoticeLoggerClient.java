package com.seldatix.ir.client.log.noticelog;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.common.database.entity.NoticeLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.external.ExtRequest;

import java.util.Date;

/**
 * Notice logger of the client side: the notice is sent to the admin server, which stores it.
 */
public abstract class NoticeLoggerClient implements NoticeLogger {

	private final AdminServerClient admin;

	public NoticeLoggerClient(AdminServerClient admin) {
		this.admin = admin;
	}

	/**
	 * The time is taken here. A failed request is only printed, so the caller's work goes on.
	 */
	public void logNotice() {
		NoticeLog log = new NoticeLog(new Date(System.currentTimeMillis()), makeMessage(), getRedirect());
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.lognotice.ExtMessageInsertNoticeLog", log);
		try {
			if (admin.invoke(request) == null) {
				System.err.println("Sending a notice log to the admin server is failed.");
			}
		} catch (IRException e) {
			e.printStackTrace();
		}
	}
}

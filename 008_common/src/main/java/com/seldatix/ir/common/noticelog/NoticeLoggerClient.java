/*
 * Records a notice log row in the database only when IrProperties.USE_DB is set, stamping it with
 * the current time plus the message and redirect the subclass supplies.
 */
package com.seldatix.ir.common.noticelog;

import com.seldatix.ir.common.database.entity.NoticeLog;
import com.seldatix.ir.util.common.IrProperties;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

public abstract class NoticeLoggerClient implements NoticeLogger {
	
	/**
	 * HTML opening and closing tags that wrap a user name in bold blue inside a notice message.
	 */
	protected final String USER_START_TAG = "<font color='#098FC4'><b>";
	protected final String USER_END_TAG = "</b></font>";
	
	public final void logNotice(Connection conn) {
		if(IrProperties.USE_DB) {
			try {
				NoticeLog noticeLog = new NoticeLog(new Date(System.currentTimeMillis()), makeMessage(), getRedirect());
				// An SQLException is printed and not rethrown, so callers never see insert
				// failures.
				DB.insert(conn, noticeLog);
			} catch(SQLException e) {e.printStackTrace();}
		}
	}

}

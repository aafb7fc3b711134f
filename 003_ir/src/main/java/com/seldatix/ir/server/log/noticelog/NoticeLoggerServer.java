/*
 * Gives server-side notice loggers one shared way to store a notice. Subclasses supply the text
 * and the redirect page, and logNotice, which is final, stamps the current time and inserts the
 * entry through DB.
 */
package com.seldatix.ir.server.log.noticelog;

import com.seldatix.ir.client.log.noticelog.NoticeLogger;
import com.seldatix.ir.common.database.entity.NoticeLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.IrProperties;

import java.sql.SQLException;
import java.util.Date;

/**
 * Server 전용 notice 로그
 * 
 * 
 */
public abstract class NoticeLoggerServer implements NoticeLogger {
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.client.log.noticelog.NoticeLogger#logNotice()
	 */
	public final void logNotice() {
		
		// When the database is disabled in IrProperties, the notice is dropped before makeMessage
		// is called.
		if(!IrProperties.USE_DB) return;
		
		try {			
			NoticeLog log = new NoticeLog(new Date(System.currentTimeMillis()), makeMessage(), getRedirect());
			DB.insert(log);
		} catch (SQLException e) {
			// A failed insert is reported as an error alert through the Dispatcher; only if that
			// call is interrupted does the text go to standard error.
			try {
				Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(IRException.ERROR, "Updating an notice log to database is failed.", e)));
			} catch (InterruptedException ee) {
				System.err.println("Updating an notice log to database is failed.");
			}
		}		
	}
}

/*
 * Deletes every error log row through ErrorLogDB and answers the caller with an ExtResponse.
 * extractNxRunnable wraps the work in an ExtFailOverRunnable bound to this message, so the reply
 * goes out through this message's send.
 */
package com.seldatix.ir.server.msg.rest.management.log.error;

import com.seldatix.ir.common.database.handler.ErrorLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtRestMessageDeleteAllErrorLog extends ExtNetMessage {

	public Transmitable getInstance() {
		return new ExtRestMessageDeleteAllErrorLog();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws InterruptedException, IRException {
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					
					ErrorLogDB errorLogDB = new ErrorLogDB();
					errorLogDB.deleteAll(conn);
					
					// Status 1 with no body signals success, and it is sent only after deleteAll
					// returns without an SQLException.
					ExtResponse response = new ExtResponse(1);
					ExtRestMessageDeleteAllErrorLog.this.send(response);
				} catch (SQLException e) {
					// The -1 reply is sent before the IRException is thrown, so the caller gets an
					// answer even though the runnable then fails.
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Delete All Error Log List."));
					ExtRestMessageDeleteAllErrorLog.this.send(response);
					System.out.println("[ExtRestMessageDeleteAllErrorLog] Delete All Error Log : Cannot Delete All Error Log List."
						+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Delete All Error Log : Cannot Delete All Error Log List.", e);
				} finally {
					// The connection is closed on both success and failure; a close error is only
					// printed, so it does not replace the reply already sent or the IRException.
					if(conn != null){
						try {
							conn.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
	}
}

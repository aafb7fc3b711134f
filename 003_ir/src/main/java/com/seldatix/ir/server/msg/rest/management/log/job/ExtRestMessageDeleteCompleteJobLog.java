/*
 * Deletes every job log row whose status is 'D' and answers the external request with a result
 * code. The runnable from extractNxRunnable opens a connection from ConnectionFactory, calls
 * JobLogDB.deleteByStatus and sends ExtResponse(1) on success. On SQLException it sends
 * ExtResponse(-1) with an error message, prints a timestamped line and rethrows as IRException.
 * The connection is closed in finally on every path.
 */
package com.seldatix.ir.server.msg.rest.management.log.job;

import com.seldatix.ir.common.database.handler.JobLogDB;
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

public class ExtRestMessageDeleteCompleteJobLog extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		// Returns a fresh instance of this message type, not this one.
		return new ExtRestMessageDeleteCompleteJobLog();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					
					JobLogDB jobLogDB = null;
					jobLogDB = new JobLogDB();
					// Only rows with status 'D' are removed, and the request data is never read,
					// so nothing else narrows the delete.
					jobLogDB.deleteByStatus(conn, 'D');
					
					ExtResponse response = new ExtResponse(1);
					ExtRestMessageDeleteCompleteJobLog.this.send(response);
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Delete Completed Error Log List."));
					ExtRestMessageDeleteCompleteJobLog.this.send(response);
					System.out.println("[ExtRestMessageDeleteCompleteJobLog] Delete Completed Error Log : Cannot Delete Completed Error Log List."
							+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					// The failure reply is sent before the exception is thrown, so the caller gets
					// a -1 reply even though runReal ends abnormally.
					throw new IRException(IRException.ERROR, "Delete Completed Error Log : Cannot Delete Completed Error Log List.", e);
				} finally {
					// A failure to close is only printed, so it cannot replace the success reply
					// or the IRException thrown above.
					if(conn != null)
						try {
							conn.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
				}
			}

		};
	}

}

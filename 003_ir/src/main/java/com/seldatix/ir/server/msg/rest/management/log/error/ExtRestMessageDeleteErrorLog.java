/*
 * Deletes the error log rows whose ids arrive in the request's "ids" array and replies with how
 * many ids were handled. The request is read from m_ExtRequest as a DataT and converted to an int
 * array. Each id is then deleted in turn on one shared connection before a single reply is sent.
 */
package com.seldatix.ir.server.msg.rest.management.log.error;

import com.seldatix.ir.common.database.handler.ErrorLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtRestMessageDeleteErrorLog extends ExtNetMessage {

	public Transmitable getInstance() {
		return new ExtRestMessageDeleteErrorLog();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT)ExtRestMessageDeleteErrorLog.this.m_ExtRequest;
				// A missing "ids" entry, or one that is not an ArrayT, fails here before any
				// connection is opened.
				Transmitable[] idsT = ((ArrayT)data.get("ids")).value;
				int[] ids = TransmitableUtil.toIntArray(idsT);
				IntegerT[] removed = new IntegerT[1];
				Connection conn = null;
				
				try {
					conn = ConnectionFactory.getConnection();
					
					ErrorLogDB errorLogDB = new ErrorLogDB();
					// Ids are deleted one call at a time in array order; an SQLException on one id
					// ends the loop, so later ids are not attempted.
					for(int i = 0;i<ids.length;i++){
						errorLogDB.delete(conn, ids[i]);
					}
					// The count is the length of the id array, not a result read from delete:
					// three ids give deleted = [3], wrapped in a one-element array under
					// "deleted".
					removed[0] = new IntegerT(ids.length);
					
					DataT resData = new DataT(1);
					resData.put("deleted", new ArrayT(removed));
					
					ExtResponse response = new ExtResponse(1, resData);
					ExtRestMessageDeleteErrorLog.this.send(response);
				} catch (SQLException e) {
					// As in the success path, the client gets a reply (here status -1) before the
					// IRException leaves the runnable.
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Delete Error Log List."));
					ExtRestMessageDeleteErrorLog.this.send(response);
					System.out.println("[ExtRestMessageDeleteErrorLog] Delete Error Log : Cannot Delete Error Log List."
						+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Delete Error Log : Cannot Delete Error Log List.", e);
				} finally {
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

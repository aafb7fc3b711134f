/*
 * Takes error log IDs from an external request, loads each log from the database on one connection
 * and passes the full array to ManualMailReporter. It replies with code 1 afterwards. If any ID
 * yields no log, the job stops with an IRException before any mail is sent.
 */
package com.seldatix.ir.server.msg.management;

import com.seldatix.ir.common.database.entity.ErrorLog;
import com.seldatix.ir.common.database.handler.ErrorLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.observer.alertchannel.ManualMailReporter;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtMessageSendMailReport extends ExtNetMessage {
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				// The request must be an ArrayT whose elements are all IntegerT error IDs.
				ArrayT arrayT = (ArrayT) ExtMessageSendMailReport.this.m_ExtRequest;
				System.out.println("[Send Error Log]Start...");
				IntegerT[] errorIDs = new IntegerT[arrayT.value.length];
				int numErrorLog = errorIDs.length;
				
				for (int i = 0; i < numErrorLog; i++) {
					errorIDs[i] = (IntegerT) arrayT.value[i];
				}
				
				/**************************************************
				 * ERROR 로그를 DB로부터 가져오는 부분.
				 * **********************************************/
				ErrorLogDB errorDB = new ErrorLogDB();
				ErrorLog[] errorLogs = new ErrorLog[numErrorLog];
				Connection conn = null;
				try {
					// One connection serves every lookup and is released in the outer finally.
					conn = ConnectionFactory.getConnection();
					for(int i = 0; i < numErrorLog; i++) {
						try {
							// On an SQLException for one ID, the trace is printed and the slot
							// stays null, so the inner finally then throws. For IDs [3, 7] with no
							// row for 7, log 3 loads and the job ends with "Cannot find Error Log
							// - ID : 7".
							errorLogs[i] = errorDB.getErrorLog(conn, errorIDs[i].value);
						} catch(SQLException e1) {
							e1.printStackTrace();
						}finally{
							if(errorLogs[i] == null) 
								throw new IRException("Cannot find Error Log - ID : " + errorIDs[i].value);
						}
					}
					
					System.out.println("Total " + numErrorLog + " Error Logs To Send...");
					
				} catch (SQLException e2) {
					// Lookup errors are caught inside the loop, so this catch handles failures
					// from getConnection.
					throw new IRException(IRException.ERROR, "Cannot get Error Log.", e2);
				}finally{
					ConnectionFactory.release(conn);
				}
				
				/***************************************************
				 * 로그를 메일로 전송하는 부분. 
				 * 전송시 ManualMailReporter를 이용함. 
				 * ************************************************/
				ManualMailReporter reporter =  ManualMailReporter.getInstance();
				// Reached only once every ID has resolved to a log.
				reporter.report(errorLogs);
				
				System.out.println("[Send Error Log]Complete...");
				// An empty response with code 1 marks completion.
				ExtMessageSendMailReport.this.send(new ExtResponse(1));
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageSendMailReport();
	}

}

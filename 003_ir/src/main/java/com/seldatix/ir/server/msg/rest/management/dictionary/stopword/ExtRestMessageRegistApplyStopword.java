/*
 * Records a bulk stopword-apply request as a background job instead of doing the work inline. It
 * opens a database connection, looks up the administrator id, and pushes a job log entry that
 * names the job message class and carries the request. It then wakes the task manager and replies
 * with the new job id, echoing the request's collections and profiles. Any failure sends an error
 * response with status -1 and is rethrown as an IRException. The connection is closed in the
 * finally block whether the call succeeds or fails.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.stopword;

import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.database.entity.JobLog;
import com.seldatix.ir.common.database.handler.AuthorityDB;
import com.seldatix.ir.common.database.handler.JobLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

//Stopword 일괄적용
public class ExtRestMessageRegistApplyStopword extends ExtNetMessage {

	/**
	 * Each call builds a new, empty instance, so this method never shares request state between
	 * two messages.
	 */
	@Override
	public Transmitable getInstance() {
		return new  ExtRestMessageRegistApplyStopword();
	}
	
	
	/**
	 * The runnable is built with this message, so m_ExtRequest and send inside runReal refer to
	 * this message's own request and reply channel.
	 */
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException 
			{
				// The cast sits before the try block, so a request body that is not a DataT throws
				// without any error response being sent.
				DataT data = (DataT)m_ExtRequest;
				
				Connection conn = null;
				
				// 연결
				try {
					conn = ConnectionFactory.getConnection();
					
					JobDescription description = new JobDescription("applying Multiple Stopword Dictionary");
					
					DataT reqData = new DataT(2);
					reqData.put("collections",data.get("collections"));
					reqData.put("profiles", data.get("profiles"));
					
					// The job class is named by a fully qualified string, so renaming or moving
					// that class means updating this literal by hand. The job carries the incoming
					// request data.
					ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.stopword.ExtRestMessageJobApplyStopword", data);
					AuthorityDB authDB = new AuthorityDB();
					// The administrator id is the user the job entry is recorded under.
					String adminId = authDB.getAdministratorId(conn);
					JobLogDB jobLogDB = new JobLogDB();
					// Both time arguments are the current time, read twice in a row.
					JobLog log = jobLogDB.push(conn, request, description.toString(), adminId,
									System.currentTimeMillis(), System.currentTimeMillis());
					
					// The wakeup comes after the push, so the job is already in the log when the
					// task manager is woken.
					TaskManager.getInstance().wakeup();
					
					DataT resData = new DataT(3);
					resData.put("jobId", new IntegerT(log.getJobID()));
					resData.put("collections",data.get("collections"));
					resData.put("profiles", data.get("profiles"));
					// Status 1 marks success; the catch block below answers with -1.
					ExtResponse response = new ExtResponse(1, resData);
					send(response);
				} catch (Exception e)
				{
					// Every exception type reaches this handler, not only SQL ones. The client
					// gets an error reply, and the wrapped rethrow reports the failure to whatever
					// invoked runReal.
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Regist Apply Stopword List."));
					send(response);
					System.out.println("[ExtRestMessageRegistApplyStopword] Regist Apply Stopword : Cannot regist Stopword Apply Job." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Regist Apply Stopword : Cannot regist Stopword Apply Job.", e);
				} finally
				{
					// Errors from close are only printed, so they cannot replace the exception
					// already thrown from the try block.
					try {
						if (conn != null) conn.close(); // 연결 소멸
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		};	
	}

}

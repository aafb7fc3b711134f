/*
 * Registers a banned-word dictionary apply as a queued job rather than applying it in this call.
 * runReal reads the request body and looks up the administrator id. It then pushes a job log entry
 * carrying a follow-up request, wakes the task manager, and replies with the new job id. Any
 * exception in that sequence is reported to the caller as a -1 response and then rethrown as an
 * IRException. The connection is closed in the finally block either way.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.bannedword;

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

public class ExtRestMessageRegistApplyBannedword extends ExtNetMessage {
	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageRegistApplyBannedword();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) m_ExtRequest;
				
				Connection connection = null;
				
				try {
					connection = ConnectionFactory.getConnection();

					JobDescription job = new JobDescription("applying Multiple Bannedword Dictionary");
					
					DataT reData = new DataT(2);
					reData.put("collections", data.get("collections")); 
					reData.put("profiles", data.get("profiles"));
					
					// The queued request names the class ExtRestMessageJobApplyBannedword and
					// carries the caller's request body unchanged as its data.
					ExtRequest extRequest = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.bannedword.ExtRestMessageJobApplyBannedword", data);
					
					AuthorityDB authorityDB = new AuthorityDB();
					String admin = authorityDB.getAdministratorId(connection);
					
					JobLogDB jobLogDB = new JobLogDB();
					// Both time arguments receive the same current time in milliseconds, and the
					// administrator id from AuthorityDB is passed with the job description.
					JobLog jobLog = jobLogDB.push(connection, extRequest, job.toString(), admin, System.currentTimeMillis(), System.currentTimeMillis());
					
					// The wakeup comes after push, so the task manager is signalled only once the
					// job row exists.
					TaskManager.getInstance().wakeup();
					
					DataT dataT = new DataT(3);
					dataT.put("jobId", new IntegerT(jobLog.getJobID()));
					dataT.put("collections", data.get("collections"));
					dataT.put("profiles", data.get("profiles"));
					
					// Status 1 marks success; the body returns the new job id with the request's
					// collections and profiles.
					ExtResponse extResponse = new ExtResponse(1, dataT);
				    
					send(extResponse);
					
					
				} catch (Exception e) {
					ExtResponse extResponse = new ExtResponse(-1, new ErrorMessage("Sql Exception during Regist Apply Bannedword List."));
					send(extResponse);
					System.out.println("[ExtRestMessageRegistApplyBannedword] Regist Apply Bannedword : " + "Cannot regist Bannedword Apply Job."  + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Regist Apply Bannedword : Cannot regist Bannedword Apply Job.", e);
				} finally {
					try {
						if(connection != null) {
							connection.close();
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}
}

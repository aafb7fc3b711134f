/*
 * Queues a document ranking apply job instead of doing the apply while the request waits. runReal
 * opens a connection and reads the administrator id. It pushes a job log entry that holds a
 * request naming the apply-job message class, then wakes the TaskManager. The reply carries the
 * new job id along with the echoed collections and profiles. Any exception produces a -1 response
 * and is rethrown as IRException, and the connection is closed in finally either way.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.documentranking;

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

public class ExtRestMessageRegistApplyDocumentRanking extends ExtNetMessage{

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageRegistApplyDocumentRanking();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) ExtRestMessageRegistApplyDocumentRanking.this.m_ExtRequest;
				Connection conn = null;
				
				try{
					conn = ConnectionFactory.getConnection();
					
					JobDescription description = new JobDescription("applying Multiple DocumentRanking Dictionary");
					
					DataT reqData = new DataT(2);
					reqData.put("collections", data.get("collections"));
					reqData.put("profiles", data.get("profiles"));
					
					// The first argument is the fully qualified class name of the apply-job
					// message, and the whole incoming data is passed along with it. The job log
					// entry stores this request.
					ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.documentranking.ExtRestMessageJobApplyDocumentRanking", data);
				
					AuthorityDB authDB = new AuthorityDB();
					// The administrator id is passed to push with the job description and stored
					// with the job entry.
					String adminId = authDB.getAdministratorId(conn);
					
					JobLogDB jobLogDB = new JobLogDB();
					// Both timestamp arguments are set to the current time at the moment of push.
					JobLog log = jobLogDB.push(conn, request, description.toString(), adminId, System.currentTimeMillis(), System.currentTimeMillis());
					// This is called after push, so the job entry is already stored when the task
					// manager is woken.
					TaskManager.getInstance().wakeup();
					
					DataT resData = new DataT(3);
					// The client receives the queued job's id instead of an apply result.
					resData.put("jobId", new IntegerT(log.getJobID()));
					resData.put("collections", data.get("collections"));
					resData.put("profiles", data.get("profiles"));
					
					ExtResponse response = new ExtResponse(1, resData);
					ExtRestMessageRegistApplyDocumentRanking.this.send(response);
				} catch (Exception e) {
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Regist Apply DocumentRanking List."));
					ExtRestMessageRegistApplyDocumentRanking.this.send(response);
					
					StringBuilder msg = new StringBuilder();
					msg.append("[ExtRestMessageRegistApplyDocumentRanking]").append(" Regist Apply DocumentRanking : Cannot regist DocumentRanking Apply Job.").append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					System.out.println(msg.toString());
					
					throw new IRException(IRException.ERROR, "Regist Apply DocumentRanking : Cannot regist DocumentRanking Apply Job.", e);
				} finally {
					// Closing happens whether the job was queued or not. A close failure is only
					// printed.
					if (conn != null) {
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

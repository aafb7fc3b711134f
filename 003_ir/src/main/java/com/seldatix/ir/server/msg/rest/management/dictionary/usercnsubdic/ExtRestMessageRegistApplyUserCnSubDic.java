/*
 * Registers a job that applies the user CN sub-dictionary instead of doing that work inside the
 * request. runReal fetches the administrator id and records a job entry through JobLogDB. The
 * job's request names, by full class name, the message to be run. runReal then wakes the
 * TaskManager and replies with the new job's id. Any exception, not just SQLException, is answered
 * with a -1 response and rethrown as an IRException.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.usercnsubdic;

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

public class ExtRestMessageRegistApplyUserCnSubDic extends ExtNetMessage {
	public Transmitable getInstance() {
		return new ExtRestMessageRegistApplyUserCnSubDic();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws InterruptedException, IRException {
				System.out.println("[ExtRestMessageRegistApplyUserCnSubDic] Regist Job Apply UserCnSubDic Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				DataT data = (DataT) m_ExtRequest;
				
					Connection conn = null;
					
					try {
						conn = ConnectionFactory.getConnection();
						
						// The description text is stored with the job entry as its readable label.
						JobDescription description = new JobDescription("applying Multiple UserCnSubDic Dictionary"); 
						// The request is created only with a class name and no body is set on it
						// here.
						ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.dictionary.usercnsubdic.ExtMessageUpdateUserCnSubDic");

						AuthorityDB authDB = new AuthorityDB();
						// The job is recorded under the administrator's id, looked up on the same
						// connection used for the log entry.
						String adminId = authDB.getAdministratorId(conn);

						JobLogDB jobLogDB = new JobLogDB();
						// The current time is passed for both time arguments of push, which
						// returns the stored JobLog whose id is sent back.
						JobLog log = jobLogDB.push(conn, request, description.toString(), adminId, System.currentTimeMillis(), System.currentTimeMillis());
						
						// sync with task manager
						TaskManager.getInstance().wakeup();
	
						DataT resData = new DataT(1);
						// The reply holds only the job id, taken from the JobLog returned by push.
						resData.put("jobId", new IntegerT(log.getJobID()));
						
						ExtResponse response = new ExtResponse(1, resData);
						send(response);
						
						System.out.println("[ExtRestMessageRegistApplyUserCnSubDic] Regist Job Apply UserCnSubDic Dictionary end : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						
					} catch (Exception e) {
						ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Regist Apply UserCnSubDic List.")); 
						send(response);
						
						System.out.println("[ExtRestMessageRegistApplyUserCnSubDic] Regist Apply UserCnSubDic : Cannot regist UserCnSubDic Apply Job." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						throw new IRException(IRException.ERROR, "Regist Apply UserCnSubDic : Cannot regist UserCnSubDic Apply Job.", e);
					} finally {
						// The connection is closed whether registration succeeded or failed. A
						// close error is printed only.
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

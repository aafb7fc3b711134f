/*
 * Queues a background job that applies the user dictionary, instead of doing the work inline. The
 * runnable builds a request naming an update message class and looks up the administrator id to
 * record as requester. It pushes the job into the job log with the current time for both time
 * arguments, then wakes the task manager. The reply carries the new job id. Any exception yields a
 * failure response followed by a rethrown IRException.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.usercndic;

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

public class ExtRestMessageRegistApplyUserCnDic extends ExtNetMessage {
	
	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageRegistApplyUserCnDic();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				
				DataT data = (DataT)m_ExtRequest;
				
				Connection conn = null;
				try {	
					conn = ConnectionFactory.getConnection();
					JobDescription jobDesc = new JobDescription("applying Multiple UserCnDic Dictionary");
					// The job's request names its message class by a string, which the compiler
					// does not check, so renaming or moving that class is not caught at build
					// time.
					ExtRequest message = new ExtRequest("com.seldatix.ir.server.msg.management.dictionary.usercndic.ExtMessageUpdateUserCnDic");
					
					// 관리자 아이디를 가져온다.
					AuthorityDB authority = new AuthorityDB();
					// The job is always recorded under the administrator id, not under the caller
					// of this request.
					String requestUserId = authority.getAdministratorId(conn);

					// 작업을 요청한다.
					JobLogDB db = new JobLogDB();
					// The returned JobLog supplies the id sent back to the client, so clients can
					// follow the queued job by that id.
					JobLog log = db.push(conn, message, jobDesc.toString(), requestUserId, System.currentTimeMillis(), System.currentTimeMillis());
					
					// 작업을 요청한뒤에는 작업 스레드를 깨운다.
					TaskManager.getInstance().wakeup();
					
					// ============================================================
					// 작업완료 처리
					// ============================================================
					DataT resData = new DataT(1);
					resData.put("jobId", new IntegerT(log.getJobID()));
					ExtResponse response = new ExtResponse(1,  resData);
					send(response);
				} catch (Exception e) {
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Regist Apply UserCnDic List."));
					send(response);
					System.out.println("[ExtRestMessageRegistApplyUserCnDic] Regist Apply UserCnDic : Cannot regist UserCnDic Apply Job." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")); 
					throw new IRException(IRException.ERROR, "Regist Apply UserCnDic : Cannot regist UserCnDic Apply Job.", e);
				} finally {
					// Skipped when getConnection failed. A close error is only printed, after the
					// response has been sent.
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

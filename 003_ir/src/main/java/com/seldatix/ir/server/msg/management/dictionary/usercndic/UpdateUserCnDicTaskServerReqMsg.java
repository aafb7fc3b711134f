/*
 * Sends the "dic" text to every configured server in the same way as the plain dictionary update
 * task, and when every server reports success it also calls UserCnDicDB.updateApply on a new JDBC
 * connection. The runnable registers one FutureData per server under this task's job id,
 * dispatches UpdateUserCnDicReqMsg messages, waits with one timeout and counts servers without a
 * positive error code in errorCnt. sendDictionaries writes the TaskManager and putResult2DB
 * outcome itself. A later SQLException from the apply update triggers finalizeRun, which adds a
 * failure result after the success one. The finally block closes the connection and prints the
 * final status line.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic;

import com.seldatix.ir.common.database.handler.dictionary.UserCnDicDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * UpdateUserCnDicTaskReqMsg와 같으나, 전송 성공 시 DB의 apply 값도 갱신한다.
 */
public class UpdateUserCnDicTaskServerReqMsg extends AbstractTaskExtDBMessage {
	
	public Transmitable getInstance() {
		return new UpdateUserCnDicTaskServerReqMsg();
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable('D') {
			int errorCnt = 0;
			
			public void runReal() throws IRException, InterruptedException {
				boolean success = false;
				
				System.out.println("[UpdateUserCnDicTaskServerReqMsg] Applying User Compound Noun Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
		        // Stays null unless every server succeeded, so the finally block closes a
		        // connection only when one was opened.
		        Connection conn = null;
				try {
					DataT data = (DataT) m_ExtRequest;
					// A missing or non-StringT "dic" entry throws here, before any send or DB
					// access.
					String cnDicVal = ((StringT) data.get("dic")).value;
					String[] serverNames = SettingManagerClient.getInstance().getServerNames();
					/* send dic to service servers */
					success = sendDictionaries(serverNames, cnDicVal);
					
					// updateApply runs only after sendDictionaries returned true, which means
					// errorCnt is zero.
					if (success) {
						 // update column 'apply'
						conn = ConnectionFactory.getConnection();
				        UserCnDicDB.updateApply(conn);
					}
				} catch (SQLException e) {
					e.printStackTrace();
					System.out.println("[UpdateUserCnDicTaskServerReqMsg] The User Compound Noun dictionary was updated, but the RDBMS failed to apply.");
					success = false;
					// Called directly so the task's recorded result reflects the failed DB update,
					// even though the dictionaries reached every server.
					finalizeRun();
				} finally {
					// A failure while closing is only printed, so the status already set still
					// decides the final line.
					try {
						if (conn != null) conn.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					
	            	// TODO 만약 업데이트에 실패하면 rollback을 해야 하나?
					if (success && (errorCnt == 0)) System.out.println("[UpdateUserDicTaskServerReqMsg] Applying User Compound Noun Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
	            	else System.out.println("[UpdateUserDicTaskServerReqMsg] Applying User Compound Noun Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				}
			}
			
			private boolean sendDictionaries(String[] serverNames, String cnDictionaries) throws InterruptedException, IRException {
				FutureData[] futureList = new FutureData[serverNames.length];
				JobInfo[] jobInfoList = new JobInfo[serverNames.length];
				Message[] futureDataList = new Message[serverNames.length];
				
				String jianaVersion = SettingManagerClient.getInstance().getServerSetting().getBasic().getJianaVersion();
				// An empty version gives no suffix, and a version of 5 gives "_5".
				String versionPostfix = jianaVersion.equals("") ? "" : "_" + jianaVersion;
				
				for(int i = 0; i < serverNames.length; i++) {
					futureList[i] = new FutureData("UserDictionary", i);
					// Futures are registered first because each JobInfo needs the id from
					// addFuture.
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				for(int i=0; i<serverNames.length; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverNames[i]);
					
					UpdateUserCnDicReqMsg reqMsg = new UpdateUserCnDicReqMsg(source, destination, jobInfoList[i], cnDictionaries, versionPostfix);
					
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				// One 1800000 ms (30-minute) limit is passed for the whole array.
				FutureData.take(futureList, 1800000L);
				String errorStream = "Servers ";
				for(int i=0; i<serverNames.length; i++) {
					// A positive error code is taken as success; zero or a negative value marks
					// the server as failed.
					if(futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "[" + serverNames[i] + "] ";
					}
				}
				if (errorCnt > 0) {
		    		System.err.println("Fail to send: "+errorStream);
		            // Failing servers A and B give "Servers [A] [B]  2servers failed to update
		            // User Compound Noun dic."
		            TaskManager.getInstance().putTaskResult(new TaskResult(UpdateUserCnDicTaskServerReqMsg.this, false, errorStream + " " + errorCnt + "servers failed to update User Compound Noun dic."));
		            putResult2DB(UpdateUserCnDicTaskServerReqMsg.this.jobId, 'D', 'E', "User Compound Noun dictionary apply failed.");
	                return false;
				}
				TaskManager.getInstance().putTaskResult(new TaskResult(UpdateUserCnDicTaskServerReqMsg.this, true, "User Compound Noun dic update finished."));
	            putResult2DB(UpdateUserCnDicTaskServerReqMsg.this.jobId, 'D', 'A', "User Compound Noun dictionary apply finished.");
				return true;
			}

			// Writes the failure outcome to TaskManager and the DB; runReal also calls it on a
			// SQLException.
			public void finalizeRun() throws InterruptedException, IRException {
				TaskManager.getInstance().putTaskResult(new TaskResult(UpdateUserCnDicTaskServerReqMsg.this, false, "User Compound Noun dic update failed."));
                putResult2DB(UpdateUserCnDicTaskServerReqMsg.this.jobId, 'D', 'E', "User Compound Noun dictionary apply failed.");
			}
		};
	}
}

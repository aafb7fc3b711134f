/*
 * Pushes the request's "dic" string to every configured server as a user-dictionary update. When
 * all servers succeed, it records the update in the database through UserDicDB.updateApply.
 * runReal reads the request, calls sendDictionaries and opens a connection only if that returned
 * true. sendDictionaries registers one future per server, dispatches one UpdateUserDicReqMsg each,
 * waits on all of them and writes the task result and the job row. A database error after a good
 * send calls finalizeRun, so a failed result follows the success result already posted, and the
 * connection is closed in runReal's finally block.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic;

import com.seldatix.ir.common.database.handler.dictionary.UserDicDB;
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

public class UpdateUserDicTaskServerReqMsg extends AbstractTaskExtDBMessage 
{
	public Transmitable getInstance() 
	{
		return new UpdateUserDicTaskServerReqMsg();
	}
	
	public FailOverRunnable extractNxRunnable() 
	{		
		return new FailOverRunnable() {
			// Counts the servers whose reply was not positive. It is kept on the runnable so the
			// finally block in runReal can read the tally made by sendDictionaries.
			int errorCnt = 0;
			public void runReal() throws IRException, InterruptedException
			{	
				boolean success = false;
				System.out.println("[UpdateUserDicTaskServerReqMsg] Applying User Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				Connection conn = null;
				try {
					
					DataT data = (DataT) m_ExtRequest;
					// Only "dic" is read. The second dictionary is always sent to the servers as
					// an empty string.
					String dicVal = ((StringT)data.get("dic")).value;
					
					String[] serverNames = SettingManagerClient.getInstance().getServerNames();
					
					//1. Dictionary Update
					success =  sendDictionaries(serverNames, dicVal, "");
					// UserDicDB.updateApply runs only after every server accepted the dictionary.
					// A failed send never reaches the database.
					if(success){
						conn = ConnectionFactory.getConnection();
						UserDicDB.updateApply(conn);	
					}
					
				} catch (SQLException e) {
					// Only getConnection or updateApply can throw here, since sendDictionaries
					// declares no SQLException. By then the servers hold the new dictionary and an
					// 'A' row is written, so finalizeRun adds a failed result and an 'E' row.
					e.printStackTrace();
					System.out.println("[UpdateUserDicTaskServerReqMsg] The User dictionary was updated, but the RDBMS failed to apply.");
					success = false;
					finalizeRun();
				} finally {					
	
					// conn is still null when the send failed or getConnection threw, so no close
					// is attempted then. An error from close is printed and not rethrown.
					if(conn != null){
						try {
							conn.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
					
					// An SQL failure sets success to false, so this logs a failure even though
					// every server answered positively.
					if (success && errorCnt == 0) {
						System.out.println("[UpdateUserDicTaskServerReqMsg] Applying User Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("[UpdateUserDicTaskServerReqMsg] Applying User Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}
			
			private boolean sendDictionaries(String[] serverNames, String dictionaries, String cnDictionaries) throws InterruptedException, IRException 
			{
				FutureData[] futureList = new FutureData[serverNames.length];
				JobInfo[] jobInfoList = new JobInfo[serverNames.length];
				Message[] futureDataList = new Message[serverNames.length];
				
				String jianaVersion = SettingManagerClient.getInstance().getServerSetting().getBasic().getJianaVersion();
				// An empty version gives an empty postfix, and version "2" gives "_2". The same
				// postfix goes to every server.
				String versionPostfix = jianaVersion.equals("") ? "" : "_" + jianaVersion;
				
				// Futures are registered first, because the id from addFuture must be inside the
				// JobInfo given to each server's request.
				for (int i = 0; i < serverNames.length ; i++) {
					futureList[i] = new FutureData("UserDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(this.getJobID(), futureId);
				}
				
				for (int i = 0; i < serverNames.length ; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverNames[i]);
					UpdateUserDicReqMsg reqMsg = new UpdateUserDicReqMsg(source, destination, jobInfoList[i],
							dictionaries, cnDictionaries, versionPostfix);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				
				// Waits on all the futures together, with 1800000L as the limit passed to take.
				FutureData.take(futureList, 1800000L);
				
				String errorStream = "Servers ";
				for (int i = 0; i < serverNames.length ; i++) {
					// A positive errorCode counts as success. Anything else appends the server
					// name, so failures on a and b give "Servers [a] [b] ".
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					}else{
						errorCnt++;
						errorStream += "[" + serverNames[i] + "] ";
					}
				}
				
				// One failed server makes the method return false, which also keeps runReal from
				// calling updateApply.
				if(errorCnt > 0){
					System.err.println("Fail to send: " + errorStream);
					TaskManager.getInstance().putTaskResult(new TaskResult(UpdateUserDicTaskServerReqMsg.this, false , errorStream + " " + errorCnt + "servers failed to update User dic."));
					putResult2DB(jobId , 'D' , 'E' , "User dictionary apply failed.");
					return false;
				}else{
					TaskManager.getInstance().putTaskResult(new TaskResult(UpdateUserDicTaskServerReqMsg.this, true, "User dic update finished."));
					putResult2DB(jobId , 'D' , 'A' , "User dictionary apply finished.");
					return true;
				}				
			}
			
			// Called from the SQLException handler in runReal as well, after sendDictionaries has
			// already posted its own result.
			public void finalizeRun() throws InterruptedException, IRException 
			{
				TaskManager.getInstance().putTaskResult(new TaskResult(UpdateUserDicTaskServerReqMsg.this, false ,"User dic update failed."));	
				putResult2DB(jobId , 'D' , 'E' , "User dictionary apply failed.");
			}
		};
	}
}

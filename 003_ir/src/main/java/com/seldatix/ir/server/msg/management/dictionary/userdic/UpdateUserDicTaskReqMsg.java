/*
 * Runs a user-dictionary update as a task. It pushes the request's "dic" and "cnDic" strings to
 * every server named in the settings, then reports the outcome to TaskManager and to the
 * job-result table. extractNxRunnable returns a runnable whose runReal reads the request, calls
 * sendDictionaries and logs the start and the end. sendDictionaries registers one future per
 * server, sends each server one UpdateUserDicReqMsg tagged with that future's JobInfo, waits on
 * all the futures and then counts the failures. finalizeRun posts a failed result by itself.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic;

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

public class UpdateUserDicTaskReqMsg extends AbstractTaskExtDBMessage 
{
	public Transmitable getInstance() 
	{
		return new UpdateUserDicTaskReqMsg();
	}
	
	public FailOverRunnable extractNxRunnable() 
	{		
		return new FailOverRunnable('D') {
			// Counts the servers whose reply was not positive. It is kept on the runnable so that
			// the finally block in runReal can read what sendDictionaries tallied.
			int errorCnt = 0;
			public void runReal() throws IRException, InterruptedException
			{	
				boolean success = false;
				System.out.println("User dictionary apply start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				try {
					
					// m_ExtRequest must be a DataT holding StringT values under "dic" and "cnDic".
					// If it is another type, the cast fails before anything is sent, success stays
					// false, and the finally block logs a failure.
					DataT data = (DataT) m_ExtRequest;
					String dicVal = ((StringT)data.get("dic")).value;
					String cnDicVal = ((StringT)data.get("cnDic")).value;
					
					String[] serverNames = SettingManagerClient.getInstance().getServerNames();
					
					//1. Dictionary Update
					success =  sendDictionaries(serverNames, dicVal, cnDicVal);
				} finally {					
					
					// This only logs. The task result and the database row are already written
					// inside sendDictionaries.
					if (success && errorCnt == 0) {
						System.out.println("User dictionary apply finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("User dictionary apply failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}
			
			private boolean sendDictionaries(String[] serverNames, String dictionaries, String cnDictionaries) throws InterruptedException, IRException 
			{
				FutureData[] futureList = new FutureData[serverNames.length];
				JobInfo[] jobInfoList = new JobInfo[serverNames.length];
				Message[] futureDataList = new Message[serverNames.length];
				
				String jianaVersion = SettingManagerClient.getInstance().getServerSetting().getBasic().getJianaVersion();
				// An empty version gives an empty postfix, and version "2" gives "_2". Every
				// server receives this postfix in its request.
				String versionPostfix = jianaVersion.equals("") ? "" : "_" + jianaVersion;
				
				// Each future is registered before any message is built, because the id returned
				// by addFuture goes into the JobInfo carried by that server's request.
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
					// A positive errorCode counts as success and its data is kept. Zero or below
					// adds the server to the failure text: with servers a and b failing, it
					// becomes "Servers [a] [b] ".
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					}else{
						errorCnt++;
						errorStream += "[" + serverNames[i] + "] ";
					}
				}
				
				// A single failed server fails the whole task with a false TaskResult and an 'E'
				// row for this job. Only when no server failed is 'A' written.
				if(errorCnt > 0){
					System.err.println("Fail to send: " + errorStream);
					TaskManager.getInstance().putTaskResult(new TaskResult(UpdateUserDicTaskReqMsg.this, false , errorStream + " " + errorCnt + "servers failed to update User dic."));
					putResult2DB(jobId , 'D' , 'E' , "User dictionary apply failed.");
					return false;
				}else{
					TaskManager.getInstance().putTaskResult(new TaskResult(UpdateUserDicTaskReqMsg.this, true, "User dic update finished."));
					putResult2DB(jobId , 'D' , 'A' , "User dictionary apply finished.");
					return true;
				}				
			}
			
			// Posts the same failed result and 'E' row as a failed send, without contacting any
			// server.
			public void finalizeRun() throws InterruptedException, IRException 
			{
				TaskManager.getInstance().putTaskResult(new TaskResult(UpdateUserDicTaskReqMsg.this, false ,"User dic update failed."));	
				putResult2DB(jobId , 'D' , 'E' , "User dictionary apply failed.");
			}
		};
	}
}

/*
 * Task run through the admin server; ExtMessageNetApplyUserDic registers it there by its fully
 * qualified name. It reads "dic" and "cnDic" from the external request and sends them in an
 * UpdateUserDicReqMsg to each server named in the settings. It then waits up to 30 minutes for one
 * future per server. The outcome goes to TaskManager and to putResult2DB: 'A' on success, 'E' on
 * failure. finalizeRun writes the same failure record. No ExtResponse is sent and no dictionary
 * table is touched.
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

/**
 * ADMIN Server를 통해서 사용자 사전 작업을 처리하기 위한 TASK Message 
 */
public class UpdateUserDicTaskReqMsg extends AbstractTaskExtDBMessage {

	@Override
	public Transmitable getInstance() {
		// Each call returns a new blank message for the framework to fill.
		return new UpdateUserDicTaskReqMsg();
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		
		return new FailOverRunnable() 
		{
			// Kept on the runnable so the finally block in runReal can read it after
			// sendDictionaries has counted failures.
			int errorCnt = 0;

			@Override
			public void runReal() throws IRException, InterruptedException 
			{
				boolean result = false;
				
				System.out.println("User dictionary apply start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				try {
					// m_ExtRequest is inherited rather than declared here; it must be a DataT with
					// StringT entries "dic" and "cnDic", or the casts throw.
					DataT data = (DataT) m_ExtRequest;
					String dicVal = ((StringT)data.get("dic")).value;
					String cnDicVal = ((StringT)data.get("cnDic")).value;
					String[] serverNames = SettingManagerClient.getInstance().getServerNames();
					result = sendDictionaries(serverNames, dicVal, cnDicVal);

				} finally {
					// An exception from sendDictionaries leaves result false, so the failed
					// message is logged.
					if (result && errorCnt == 0) {
						System.out.println("User dictionary apply finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("User dictionary apply failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}
			
            // Returns true only when every configured server replied with a positive error code;
            // it records the outcome before returning.
            private boolean sendDictionaries(String[] serverNames, String dictionaries, String cnDictionaries) 
            throws InterruptedException, IRException
            {
            	FutureData futureList[] = new FutureData[serverNames.length];
            	JobInfo jobInfoList[] = new JobInfo[serverNames.length];
            	Message futureDataList[] = new Message[serverNames.length];
            	
            	String jianaVersion = SettingManagerClient.getInstance().getServerSetting().getBusinessSetting().getJianaVersion();
            	// An empty version setting gives ""; a version "2" gives "_2".
            	String versionPostfix = (jianaVersion.equals(""))?"":"_"+jianaVersion;

            	for (int i=0; i<serverNames.length; i++) {
            		futureList[i] = new FutureData("UserDictionary",i);
            		// Every future is registered before the dispatch loop, so each JobInfo already
            		// holds its future id when its request is built.
            		int futureId = addFuture(futureList[i]);
            		jobInfoList[i] = new JobInfo(getJobID(), futureId);
            	}
            	
            	for (int i=0; i<serverNames.length; i++) {
            		GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
            		// Looks up each configured name's GlobalIdentifier; the request's JobInfo at
            		// the same index ties its reply to futureList[i].
            		GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverNames[i]);
            		UpdateUserDicReqMsg reqMsg = new UpdateUserDicReqMsg(source, destination, jobInfoList[i], dictionaries, cnDictionaries, versionPostfix);
            		Dispatcher.putMessageIfAvailable(reqMsg);
            	}
            	
            	// 30분 내에 이 쓰레드가 깨어나지 않으면 timeout 에러입니다.
            	FutureData.take(futureList, 30 * 60 * 1000L);
            	
            	String errorStream = "Servers ";
            	for (int i = 0; i < serverNames.length; i++) {
            		// Only a positive error code counts as success.
            		if (futureList[i].errorCode() > 0) {
            			futureDataList[i] = futureList[i].extractData(); 
            		} else {
            			errorCnt++;
            			// Builds the failure list by name, for example "Servers [s1] [s3] ".
            			errorStream += "["+serverNames[i] + "] ";
            		}
            	}
            	if (errorCnt > 0) {
            		System.err.println("Fail to send: "+errorStream);
           			// With failed servers s1 and s3 the text reads "Servers [s1] [s3]  2servers
           			// failed to update User dic.", while the job table gets a fixed message with
           			// 'E'.
           			TaskManager.getInstance().putTaskResult(new TaskResult(UpdateUserDicTaskReqMsg.this,false, errorStream+" "+errorCnt+"servers failed to update User dic."));
           			putResult2DB(UpdateUserDicTaskReqMsg.this.jobId, 'D', 'E', "User dictionary apply failed.");
            		return false;
            	}

            	// The success path records a successful TaskResult and writes 'A' to the job
            	// table.
            	TaskManager.getInstance().putTaskResult(new TaskResult(UpdateUserDicTaskReqMsg.this,true, "User dic update finished."));
 					putResult2DB(UpdateUserDicTaskReqMsg.this.jobId, 'D', 'A', "User dictionary apply finished.");
 					return true;
            }

            public void finalizeRun() throws InterruptedException ,IRException 
            {
            	// Writes the same TaskManager and job-table failure record as the error branch of
            	// sendDictionaries.
            	TaskManager.getInstance().putTaskResult(new TaskResult(UpdateUserDicTaskReqMsg.this, false, "User dic update failed."));
            	putResult2DB(UpdateUserDicTaskReqMsg.this.jobId, 'D', 'E', "User dictionary apply failed.");
            	
            }
		};
	
	}
}

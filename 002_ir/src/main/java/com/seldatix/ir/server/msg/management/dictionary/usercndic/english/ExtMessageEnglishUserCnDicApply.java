/*
 * Broadcasts a user compound noun dictionary text from an external request to every server named
 * by the settings client, then answers the request with one status. runReal takes the "dic" string
 * out of the request data and passes it, with the server names, to sendDictionaries. That method
 * registers one future per server, dispatches one UpdateEnglishUserCnDicReqMsg to each, waits on
 * the futures, counts failures and sends the ExtResponse. The errorCnt field is shared by both
 * methods, so the finally block can log a failure even when no exception was thrown.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic.english;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageEnglishUserCnDicApply extends ExtNetMessage {
	@Override
	public Transmitable getInstance() {
		return new ExtMessageEnglishUserCnDicApply();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this){
			// Counts servers whose future did not come back with a positive error code; runReal's
			// finally block reads it to choose the finished or failed log line.
			int errorCnt = 0;
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;
				System.out.println("◆ " + "English User Compound Noun dictionary apply start : "+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				try{
					// The request must be a DataT holding a StringT under "dic"; any other shape
					// fails the cast, and the finally block logs a failure before the exception
					// propagates.
					DataT data = (DataT)m_ExtRequest;
					StringT dic = (StringT)data.get("dic");
					String[] serverNames = SettingManagerClient.getInstance().getServerNames();
					sendDictionaries(serverNames, dic.value);
					// Reached whenever sendDictionaries returns normally, even after it sent -1,
					// so the finally block also checks errorCnt.
					success = true;
				}finally{
					if(success && errorCnt == 0)
						System.out.println("◆ " + "English  User Compound Noun dictionary apply finished : "+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					else
						System.out.println("◆ " + "English User Compound Noun dictionary apply failed : "+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				}
			}

			private void sendDictionaries(String[] serverNames, String dictionaries) throws InterruptedException, IRException {
				FutureData[] futureList = new FutureData[serverNames.length];
				JobInfo[] jobInfoList = new JobInfo[serverNames.length];
				Message[] futureDataList = new Message[serverNames.length];
				
				// Futures are registered first so that each request can carry a JobInfo with its
				// future id; the second loop only builds and sends the requests.
				for(int i=0; i< serverNames.length; i++){
					futureList[i] = new FutureData("UserDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				for(int i=0; i< serverNames.length; i++){
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverNames[i]);
					UpdateEnglishUserCnDicReqMsg reqMsg = new UpdateEnglishUserCnDicReqMsg(source, destination, jobInfoList[i], dictionaries);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				// wait for all the results
				FutureData.take(futureList, 1800 * 1000);
				String errorStream = "Servers ";
				for(int i=0; i< serverNames.length; i++){
					// A positive error code counts as a reply; zero or negative adds the server to
					// the failure text, e.g. two failures give "Servers [a] [b] ".
					if(futureList[i].errorCode() > 0){
						futureDataList[i] = futureList[i].extractData();
					}else{
						errorCnt++;
						errorStream += "[" + serverNames[i] + "] ";
					}
				}
				
				if(errorCnt > 0){
					System.err.println("Fail to send: " + errorStream);
				}
				
				ExtResponse response = null;
				// 1 means every server succeeded and -1 means at least one failed; with an empty
				// server list errorCnt stays 0 and the response is 1.
				if(errorCnt == 0)
					response = new ExtResponse(1);
				else
					response = new ExtResponse(-1);
				
				send(response);
			}
		};
	}
}

/*
 * Takes an external request whose "dic" field holds Japanese user compound-noun dictionary text,
 * pushes it to every server named by the settings client and answers the caller with one overall
 * result. runReal reads the request and gets the server names, then calls sendDictionaries. That
 * method registers one future per server, dispatches an UpdateJapaneseUserCnDicReqMsg to each,
 * waits for the replies and counts failures in the shared errorCnt field. runReal's finally block
 * reads the same counter to log success or failure.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic.japanese;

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
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageJapaneseUserCnDicApply extends ExtNetMessage {
	public ExtMessageJapaneseUserCnDicApply() {
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageJapaneseUserCnDicApply();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(ExtMessageJapaneseUserCnDicApply.this) {
			// Incremented once per failed server by sendDictionaries and read in runReal's
			// finally, so a run is logged as finished only when this stays zero.
			int errorCnt = 0;
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;

				System.out.println("◆ Japanese User Compound Noun Dictionary apply start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				try {
					// The request body is expected to be a DataT with a StringT under "dic"; any
					// other shape fails the cast before anything is sent.
					DataT data = (DataT)m_ExtRequest;
					StringT dic = (StringT) data.get("dic");
					
					String[] serverNames = SettingManagerClient.getInstance().getServerNames();
					
					sendDictionaries(serverNames, dic.value);
					
					success = true;
				} finally {
					// success is set only if sendDictionaries returned without throwing, so an
					// exception or any counted server failure takes the failed branch.
					if (success && errorCnt == 0) {
						System.out.println("◆ Japanese User Compound Noun Dictionary apply finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
					else {
						System.out.println("◆ Japanese User Compound Noun Dictionary apply failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				} // end try
				
			}
			
			
			private void sendDictionaries(String[] serverNames, String dictionaries) throws InterruptedException, IRException {
				FutureData[] futureList = new FutureData[serverNames.length];
				JobInfo[] jobInfoList = new JobInfo[serverNames.length];
				Message[] futureDataList = new Message[serverNames.length];
				// Every future is registered and wrapped in a JobInfo (this job's id plus the
				// future id) before any request is dispatched, and index i ties future i to
				// serverNames[i].
				for (int i=0; i<serverNames.length; i++) {
					futureList[i] = new FutureData("Japanese UserDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				for (int i=0; i<serverNames.length; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverNames[i]);
					UpdateJapaneseUserCnDicReqMsg reqMsg = new UpdateJapaneseUserCnDicReqMsg(source, 
							destination, jobInfoList[i], dictionaries);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				// Waits on all futures together for at most 1800000 ms, which is 30 minutes.
				FutureData.take(futureList, 1800000);
				String errorStream = "Servers ";
				for (int i=0; i<serverNames.length; i++) {
					// A positive error code counts as answered, and element 0 of the reply must be
					// a BooleanT. Any other code, or an answer holding false, adds the server to
					// the failure list, e.g. "Servers [s1] [s3] ".
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
						BooleanT success = (BooleanT)futureDataList[i].get(0);
						if (success.value) {
							//do nothing
						}
						else {
							++errorCnt;
							errorStream += "[" + serverNames[i] + "] ";
						}
					}
					else {
						++errorCnt;
						errorStream += "[" + serverNames[i] + "] ";
					}
				}
				if (errorCnt > 0) {
					System.err.println("Fail to send: "+errorStream);
				}
				// The external caller gets 1 only when no server failed, and -1 otherwise.
				ExtResponse response = new ExtResponse(errorCnt == 0 ? 1 : -1);
				ExtMessageJapaneseUserCnDicApply.this.send(response);
			}
		};
	}
}

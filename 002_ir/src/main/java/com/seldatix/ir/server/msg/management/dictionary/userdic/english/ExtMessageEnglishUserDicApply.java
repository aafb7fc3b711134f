/*
 * Runs an external request that pushes English user-dictionary text to every configured server and
 * replies with one overall status. The runnable reads the text from the request's "dic" entry and
 * takes server names from the settings client. sendDictionaries registers one future per server
 * under this job, then dispatches one UpdateEnglishUserDicReqMsg per server and waits on all
 * futures. It counts the servers that failed in errorCnt and sends an ExtResponse of 1 or -1. The
 * finally block in runReal reads errorCnt to choose the log line.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic.english;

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

public class ExtMessageEnglishUserDicApply extends ExtNetMessage{

	public Transmitable getInstance(){
		return new ExtMessageEnglishUserDicApply();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {

		// The runnable is built around this message, so it can use the request (m_ExtRequest) and
		// send the reply.
		final ExtMessageEnglishUserDicApply thisMsg = this;

		return new ExtFailOverRunnable(thisMsg) {

			// A field of the runnable, so sendDictionaries can count failures and runReal's
			// finally block can read the count afterwards.
			int errorCnt = 0;
			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;
				System.out.println("◆ English User dictionary apply start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				try{
					// The request must be a DataT whose "dic" entry is a StringT; any other shape
					// fails the cast before anything is sent.
					DataT data = (DataT) m_ExtRequest;
					StringT dic = (StringT) data.get("dic");

					String serverNames[] = SettingManagerClient.getInstance().getServerNames();
					sendDictionaries(serverNames, dic.value);
					
					// Set only when sendDictionaries returns without throwing. An exception still
					// propagates after the finally block logs "failed".
					success = true;
					
				} finally {
					if(success && (errorCnt == 0))
						System.out.println("◆ English  User dictionary apply finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					else
						System.out.println("◆ English User dictionary apply failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				}
			}

			private void sendDictionaries(String[] serverNames, String dictionaries) throws InterruptedException, IRException {
				// All three arrays are indexed by the server's position in serverNames. With no
				// servers, nothing is sent and the response is 1.
				FutureData[] futureList = new FutureData[serverNames.length];
				JobInfo[] jobInfoList = new JobInfo[serverNames.length];
				Message[] futureDataList = new Message[serverNames.length];

				for (int i = 0; i < serverNames.length; i++) {
					futureList[i] = new FutureData("UserDictionary", i);

					// Each future is registered before any request goes out, because each
					// request's JobInfo carries its future id.
					int futureId = this.addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				for (int i = 0; i < serverNames.length; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverNames[i]);

					UpdateEnglishUserDicReqMsg reqMsg = new UpdateEnglishUserDicReqMsg(source, destination, jobInfoList[i], dictionaries);

					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				// Waits on all futures together, with 1800000L as the limit, before any result is
				// read.
				FutureData.take(futureList, 1800000L);

				String errorStream = "Servers ";
				for (int i = 0; i < serverNames.length; i++) {
					// A positive error code counts as a reply; zero or below counts as a failure.
					// For example, with servers a, b and c where only b fails, errorCnt becomes 1
					// and errorStream becomes "Servers [b] ".
					if (futureList[i].errorCode() > 0) 
						futureDataList[i] = futureList[i].extractData();

					else {
						errorCnt++;
						errorStream += "[" + serverNames[i] + "] ";
					}
				}

				if(errorCnt > 0)
					System.err.println("Fail to send: " + errorStream);

				// Gives 1 only when every server replied, so one failure is enough to make it -1.
				ExtResponse response = new ExtResponse((errorCnt == 0)? 1: -1);
				
				send(response);
			}
		};
	}

}

/*
 * Handles an external request to push a Chinese user dictionary to every server named by the
 * settings client. The dictionary arrives as the string under "dic" in the request data. The
 * runnable creates one future and job entry per server, dispatches an UpdateChineseUserDicReqMsg
 * to each, then blocks until the futures complete or time out. Failures are counted in errorCnt,
 * which the finally block reads to pick the log line. The caller receives an ExtResponse of 1 when
 * every server answered and -1 otherwise.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic.chinese;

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

public class ExtMessageChineseUserDicApply extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageChineseUserDicApply();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			// Kept as a field of the runnable rather than a local so that runReal's finally block
			// can see failures counted inside sendDictionaries.
			int errorCnt = 0;

			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;
				System.out.println("◆ China User dictionary apply start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				try {
					DataT data = (DataT) ExtMessageChineseUserDicApply.this.m_ExtRequest;
					StringT dic = (StringT) data.get("dic");
					
					String[] serverNames = SettingManagerClient.getInstance().getServerNames();
					sendDictionaries(serverNames, dic.value);
					
					// Reached only if sendDictionaries returned without throwing; an exception
					// leaves success false, prints the failed line and still propagates.
					success = true;
				} finally {
					if (success && errorCnt == 0) {
						System.out.println("◆ China  User dictionary apply finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("◆ China User dictionary apply failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}
			
			private void sendDictionaries(String[] serverNames, String dictionaries) throws InterruptedException, IRException {

				FutureData[] futureList = new FutureData[serverNames.length];
				JobInfo[] jobInfoList = new JobInfo[serverNames.length];
				Message[] futureDataList = new Message[serverNames.length];

				// Every future is registered before any message is sent, so each reply can be
				// matched by the future ID carried in its JobInfo.
				for (int i = 0; i < serverNames.length; i++) {
					futureList[i] = new FutureData("UserDictionary", i);

					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				for (int i = 0; i < serverNames.length; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverNames[i]);

					UpdateChineseUserDicReqMsg reqMsg = new UpdateChineseUserDicReqMsg(source, destination, jobInfoList[i], dictionaries);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				FutureData.take(futureList, 1800000L);
				String errorStream = "Servers ";

				for (int i = 0; i < serverNames.length; i++) {
					// A positive error code counts as success, and zero or negative as failure.
					// For servers a, b and c where only b fails, errorCnt becomes 1, errorStream
					// becomes "Servers [b] " and the response code is -1.
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "[" + serverNames[i] + "] ";
					}
				}

				if (errorCnt > 0) {
					System.err.println("Fail to send: " + errorStream);
				}
				ExtResponse response = new ExtResponse((errorCnt == 0) ? 1 : -1);
				ExtMessageChineseUserDicApply.this.send(response);
			}
		};
	}
}

/*
 * Pushes a Japanese user dictionary text, taken from an external request, to every configured
 * server and answers the caller with one status. The runnable reads the "dic" string from the
 * request body and registers one future per server name. It then dispatches an
 * UpdateJapaneseUserDicReqMsg to each server and waits on all the futures together. A future whose
 * error code is zero or below counts as a failure, and that count sets both the logged outcome and
 * the response code.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic.japanese;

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

/**
 * 
 * CONTRACTOR MESSAGE
 * 
 */
public class ExtMessageJapaneseUserDicApply extends ExtNetMessage {
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageJapaneseUserDicApply();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		// errorCnt belongs to the runnable instance; sendDictionaries increments it and the
		// finally block in runReal reads it.
		return new ExtFailOverRunnable(this) {
			int errorCnt = 0;
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;
				
				System.out.println("◆ Japan User dictionary apply start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				try {
					DataT data = (DataT) ExtMessageJapaneseUserDicApply.this.m_ExtRequest;
					StringT dic = (StringT) data.get("dic");

					String[] serverNames = SettingManagerClient.getInstance().getServerNames();

					sendDictionaries(serverNames, dic.value);
					success = true;
				} finally {
					// If sendDictionaries throws, success is still false, so the failure line is
					// printed before the exception propagates.
					if (success && errorCnt == 0) {
						System.out.println("◆ Japan  User dictionary apply finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("◆ Japan User dictionary apply failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}
			
			private void sendDictionaries(String[] serverNames, String dictionaries) throws InterruptedException, IRException {
				FutureData[] futureList = new FutureData[serverNames.length];
				JobInfo[] jobInfoList = new JobInfo[serverNames.length];
				Message[] futureDataList = new Message[serverNames.length];
				// Futures are registered first because each request needs the JobInfo built from
				// its future id.
				for( int i=0; i< serverNames.length; i++ ) {
					futureList[i] = new FutureData("UserDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				for( int i=0; i< serverNames.length; i++ ) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverNames[i]);
					UpdateJapaneseUserDicReqMsg reqMsg = new UpdateJapaneseUserDicReqMsg(source,destination,jobInfoList[i],dictionaries);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				// Blocks until all futures settle or the limit of 30 * 60 * 1000 = 1,800,000
				// elapses.
				FutureData.take(futureList, 30 * 60 * 1000);
				String errorStream = "Servers ";
				for( int i=0; i< serverNames.length; i++ ) {
					if( futureList[i].errorCode()>0 ) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "["+serverNames[i]+"] ";
					}
				}
				
				if(errorCnt > 0){
					System.err.println("Fail to send: " + errorStream);
				}
				// Example: with three servers where the second reports error code 0, errorCnt
				// becomes 1, errorStream becomes "Servers [name] " and the response is -1; only
				// zero failures yield 1.
				ExtResponse response = new ExtResponse(errorCnt==0?1:-1);
				ExtMessageJapaneseUserDicApply.this.send(response);
			}
		};
	}
}

/*
 * Handles an external request carrying a ready-made feedback-word dictionary and pushes it to
 * cluster servers. The runnable reads collectionID, profileID and the dictionary from the request.
 * It targets every server in the network list when collectionID is empty, otherwise the
 * collection's residence servers. sendDictionaries registers one future per destination,
 * dispatches a FeedbackWordApplyReqMsg to each, waits, and counts failures in the shared errorCnt
 * field. It then answers the caller with 1 on full success or -1 otherwise, and runReal logs
 * finished or failed from the same counter.
 */
package com.seldatix.ir.server.msg.management.dictionary.feedbackword;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.FeedbackWordDictionary;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.Set;

public class ExtMessageFeedbackWordDicApply extends ExtNetMessage {

	public Transmitable getInstance() {
		return new ExtMessageFeedbackWordDicApply();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			// Shared by runReal and sendDictionaries and only ever incremented, so the finally
			// block in runReal sees the failures counted during the send.
			int errorCnt = 0;

			public void runReal() throws IRException, InterruptedException {

				boolean isSuccess = false;

				System.out.println("Applying FeedbackWord Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				try {
					// The payload must be a DataT with string entries collectionID and profileID
					// and the dictionary under dic; a missing or mistyped entry throws before any
					// send, and finally then logs failure.
					DataT data = (DataT) m_ExtRequest;
					String collectionID = ((StringT) data.get("collectionID")).value;
					String profileID = ((StringT) data.get("profileID")).value;
					FeedbackWordDictionary dictionary = (FeedbackWordDictionary) data.get("dic");

					GlobalIdentifier[] gids;
					if( StringUtil.isEmpty( collectionID ) ) {
						Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
						gids = new GlobalIdentifier[serverlist.size()];
						int i = 0;
						for(GlobalIdentifier gid : serverlist) {
							gids[i] = gid;
							i++;
						}
					} else {
						gids =CollectionDestinationFactory.getCollectionResidence( collectionID );
					}

					// The dictionary moves from key dic to key dictionary, the key
					// FeedbackWordApplyReqMsg reads on the receiving server.
					DataT sendData = new DataT(3);
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("dictionary", dictionary);
					isSuccess = sendDictionaries(gids, sendData);
				} finally {

					// 사전 반영 작업이 모두 종료되었음을 알리기 위한 로그 메시지 출력
					if(isSuccess && errorCnt==0) {
						System.out.println("Applying FeedbackWord Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying FeedbackWord Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}

				}

			}

			private boolean sendDictionaries( GlobalIdentifier[] gids, DataT data ) throws InterruptedException, IRException {

				int destinations = gids.length;
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];

				for( int i=0; i<destinations; i++ ) {
					futureList[i] = new FutureData("FeedbackWordDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				for( int i=0; i<destinations; i++ ) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					FeedbackWordApplyReqMsg reqMsg = new FeedbackWordApplyReqMsg(source, gids[i],
							jobInfoList[i], data );
					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				FutureData.take( futureList, 1800000 );

				for( int i=0; i< destinations; i++ ) {
					// A positive errorCode counts as success and its data is extracted; zero or
					// below counts as a failure. For example, three destinations with one failing
					// give errorCnt 1 and a response of -1.
					if(futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
					}
				}

				ExtResponse response = new ExtResponse(errorCnt == 0 ? 1 : -1);
				ExtMessageFeedbackWordDicApply.this.send(response);

				if( errorCnt == 0 ) {
					return true;
				} else {
					return false;
				}
			}
		};
	}

}

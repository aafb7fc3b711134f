/*
 * Handles an external request that already carries a DocumentRankingDictionary and forwards it,
 * with the collection and profile IDs, to every node where the collection resides. It follows the
 * same send-and-wait path as the database-driven apply, with one DocumentRankingApplyReqMsg and
 * one FutureData per node. It reads nothing from and writes nothing to the database and records no
 * task result. Instead, sendDictionaries answers the external caller with an ExtResponse once all
 * futures have been waited on.
 */
package com.seldatix.ir.server.msg.management.dictionary.documentranking;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.DocumentRankingDictionary;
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

public class ExtMessageDocumentRankingDicApply extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageDocumentRankingDicApply();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			// Shared by sendDictionaries and the finally block in runReal; it starts at 0 for each
			// runnable.
			int errorCnt = 0;

			public void runReal() throws IRException, InterruptedException {

				boolean success = false;
				System.out.println("Applying DocumentRanking Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				try {
					
					DataT dataT = (DataT) ExtMessageDocumentRankingDicApply.this.m_ExtRequest;
					String collectionID = ((StringT) dataT.get("collectionID")).value;
					String profileID = ((StringT) dataT.get("profileID")).value;
					DocumentRankingDictionary dictionary = (DocumentRankingDictionary) dataT.get("dictionary");

					// A missing collectionID throws before any node is contacted, so no
					// ExtResponse is sent from this code, and the finally block logs a failure
					// because success is still false.
					if (StringUtil.isEmpty(collectionID)) {
						throw new IRException((byte) 2, "Apply DocumentRankingDictionary : collectionID is null.");
					}

					GlobalIdentifier[] gids = CollectionDestinationFactory.getCollectionResidence(collectionID);

					// The dictionary object is passed on as received, while the IDs are wrapped
					// again as new StringT values under the keys that DocumentRankingApplyReqMsg
					// reads.
					DataT dataT2 = new DataT(3);
					dataT2.put("collectionID", new StringT(collectionID));
					dataT2.put("profileID", new StringT(profileID));
					dataT2.put("dictionary", dictionary);

					success = sendDictionaries(gids, dataT2);
				} finally {
					if (success && errorCnt == 0) {
						System.out.println("Applying DocumentRanking Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying DocumentRanking Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}

			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT messageHeader) throws InterruptedException, IRException {

				int nDestination = gids.length;
				FutureData futureDataList[] = new FutureData[nDestination];
				JobInfo jobInfoList[] = new JobInfo[nDestination];
				Message messageHeaderList[] = new Message[nDestination];

				// All futures are registered and given JobInfos before the first request is
				// dispatched.
				for (int i = 0; i < nDestination; i++) {
					futureDataList[i] = new FutureData("DocumentRankingDictionary", i);
					int futureID = addFuture(futureDataList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureID);
				}

				for (int i = 0; i < nDestination; i++) {
					GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier dst = gids[i];
					DocumentRankingApplyReqMsg msg = new DocumentRankingApplyReqMsg(src, dst, jobInfoList[i], messageHeader);
					com.seldatix.ir.framework.service.dispatcher.Dispatcher.putMessageIfAvailable(msg);
				}

				FutureData.take(futureDataList, 30 * 60 * 1000L);

				String destNames = "Servers ";
				for (int i = 0; i < nDestination; i++) {
					// A positive errorCode marks a node that answered; any other value adds it to
					// errorCnt. Only that count decides the response.
					if (futureDataList[i].errorCode() > 0) {
						messageHeaderList[i] = futureDataList[i].extractData();
					} else {
						destNames += "[" + gids[i] + "] ";
						errorCnt++;
					}
				}
				// 1 reports success, -1 reports failure to the external caller
				ExtResponse response = new ExtResponse((errorCnt == 0) ? 1 : -1);
				ExtMessageDocumentRankingDicApply.this.send(response);
				// The return value becomes success in runReal, so the log line matches the
				// response: two of two nodes answering give 1 and the finished line.
				return (errorCnt == 0) ? true : false;
			}
		};
	}
}

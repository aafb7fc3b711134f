/*
 * Forwards a category-ranking dictionary that arrives ready-made in the external request to every
 * server hosting the collection, then answers the caller with a success or failure code. runReal
 * unpacks collectionID, profileID and the dictionary stored under "dic", repacks them, and passes
 * them to sendDictionaries. sendDictionaries dispatches one request per server, waits for all
 * replies, and sends the ExtResponse itself. errorCnt, shared with runReal, drives the final log
 * line, and no database is read or written.
 */
package com.seldatix.ir.server.msg.management.dictionary.categoryranking;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingDictionary;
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

public class ExtMessageCategoryRankingDicApply extends ExtNetMessage {
	public ExtMessageCategoryRankingDicApply() {
		super();
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageCategoryRankingDicApply();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this, 'D') {
			int errorCnt = 0;

			@Override
			public void runReal() throws IRException, InterruptedException {
				boolean success = false;
				System.out.println("Applying CategoryRanking Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				try {
					DataT data = (DataT) m_ExtRequest;

					String collectionID = ((StringT) data.get("collectionID")).value;
					String profileID = ((StringT) data.get("profileID")).value;

					// The dictionary is read under the key "dic" but forwarded under the key
					// "dictionary", so the servers receive the same object under a different name.
					CategoryRankingDictionary dictionary = (CategoryRankingDictionary) data.get("dic");

					// An empty collection ID throws before any server is contacted, so no
					// ExtResponse is sent on this path.
					if (StringUtil.isEmpty(collectionID)) {
						throw new IRException(IRException.ERROR,
								"Cannot apply CategoryRankingDictionary : collectionID is null.");
					}

					GlobalIdentifier[] gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
					DataT sendData = new DataT(3);

					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("dictionary", dictionary);

					success = sendDictionaries(gids, sendData);
				} finally {
					if (success && errorCnt == 0) {
						System.out.println("Applying CategoryRanking Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying CategoryRanking Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}

			// Registers every future before dispatching any request, then waits up to 30 minutes
			// (1,800,000 ms) for all replies.
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException,
					IRException {
				int destinations = gids.length;

				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];

				for (int i = 0; i < destinations; i++) {
					futureList[i] = new FutureData("CategoryRankingDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				for (int i = 0; i < destinations; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();

					CategoryRankingApplyReqMsg reqMsg = new CategoryRankingApplyReqMsg(source, gids[i], jobInfoList[i],
							data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				FutureData.take(futureList, 30 * 60 * 1000L); // 30분

				String errorStream = "Servers ";
				for (int i = 0; i < destinations; i++) {
					// A positive error code counts as a reply; any other value increments errorCnt
					// and adds the server to the error text.
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}

				// The caller gets 1 when every server replied with a positive code and -1
				// otherwise. The response is sent before returning, so the finally block in
				// runReal only logs.
				ExtResponse response = new ExtResponse(errorCnt == 0 ? 1 : -1);
				ExtMessageCategoryRankingDicApply.this.send(response);
				
				if (errorCnt == 0)
					return true;
				else
					return false;				
			}
		};
	}
}

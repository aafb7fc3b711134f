/*
 * Applies a ranking model sent in an external request to every server that holds the named
 * collection. The request's collection ID, profile ID and model are checked, then repacked, and
 * one RankingModelApplyReqMsg is sent per destination. Each destination has its own FutureData and
 * JobInfo so that its reply can be matched. The runnable waits on all of the futures together,
 * counts the failures in the shared errorCnt, and answers the caller with a single ExtResponse. A
 * finally block logs finished or failed from that count.
 */
package com.seldatix.ir.server.msg.management.dictionary.rankingmodel;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.rankingmodel.RankingModel;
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

public class ExtMessageRankingModelDicApply extends ExtNetMessage{

	@Override
	public Transmitable getInstance() {
		return new ExtMessageRankingModelDicApply();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			// Set only inside sendDictionaries and read in the finally block of runReal, so the
			// "finished" log needs a true return and zero failed destinations.
			int errorCnt = 0;
			@Override
			public void runReal() throws IRException, InterruptedException {
				boolean success = false;
				System.out.println("Applying RankingModel start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				try {
					DataT data = (DataT)m_ExtRequest;
					String collectionID = ((StringT)data.get("collectionID")).value;
					String profileID = ((StringT)data.get("profileID")).value;
					RankingModel rankingModel = (RankingModel)data.get("model");
					// Both IDs are checked before any message goes out, so a throw here sends
					// nothing and the finally block logs failure.
					if(StringUtil.isEmpty(collectionID)){
						throw new IRException(IRException.ERROR, "Apply RankingModel : collectionID is null.", ProfileKey.getKey(collectionID, profileID));
					}
					if(StringUtil.isEmpty(profileID)){
						throw new IRException(IRException.ERROR, "Apply RankingModel : profileID is null.", ProfileKey.getKey(collectionID, profileID));
					}
					// Destinations are the servers where the collection resides, and each one
					// receives the same sendData.
					GlobalIdentifier[] gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
					// Sized for the three entries put below. The model travels under the key
					// "dictionary", which is the key RankingModelApply reads, not "model".
					DataT sendData = new DataT(3);
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("dictionary", rankingModel);
					success = sendDictionaries(gids, sendData);
				} finally {
					if (success && errorCnt == 0) System.out.println("Applying RankingModel finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					else System.out.println("Applying RankingModel failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				}
			}

			// Builds one future per destination and registers it with addFuture to get its ID.
			// That ID is paired with this job's ID in a JobInfo, so each reply can be routed back
			// to its own slot. If gids is empty, every loop is skipped, errorCnt stays 0 and the
			// response code is 1.
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException{
				int destinations = gids.length;
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];

				for(int i=0;i<destinations;i++){
					futureList[i] = new FutureData("RankingModel",i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(),futureId);
				}

				//RankingModel 전송
				for(int i=0;i<destinations;i++){
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					RankingModelApplyReqMsg reqMsg = new RankingModelApplyReqMsg(source,gids[i],jobInfoList[i],data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				// Blocks on all the futures at once, with the limit 1800000, before any result is
				// counted.
				FutureData.take(futureList, 1800000L);

				String errorStream = "Servers " ;
				for(int i =0; i< destinations; i++){
					// A future with an errorCode above zero counts as delivered. Any other code
					// increments errorCnt and adds that gid to errorStream.
					if(futureList[i].errorCode()>0){
						futureDataList[i] = futureList[i].extractData();
					}else{
						errorCnt++;
						errorStream +="[" + gids[i] + "] ";
					}
				}

				// One response covers all destinations. For example, with three servers and one
				// failure, errorCnt is 1, the code sent is -1 and the method returns false.
				ExtResponse response = new ExtResponse(errorCnt==0?1:-1);
				send(response);
				return errorCnt==0?true:false;
			}
		};
	}


}

/*
 * Builds a recommend dictionary from the database rows for a collection and profile, and pushes it
 * to servers. With an empty collection ID it goes to every known server, otherwise to the servers
 * holding the collection. Each row's keyword maps to its recommend list joined by tabs.
 * sendDictionaries sends one RecommendApplyReqMsg per server, waits on per-server futures and
 * writes the job result through putResult2DB. Only when every server succeeds are the rows marked
 * as applied with RecommendDB.updateApply. One connection is opened at the start and closed in the
 * finally block.
 */
package com.seldatix.ir.server.msg.management.dictionary.recommend;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.recommend.Recommend;
import com.seldatix.ir.common.database.handler.dictionary.RecommendDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.RecommendDictionary;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.CharBuffer;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

public class ExtMessageJobApplyRecommend extends ExtDBMessage{


	@Override
	public Transmitable getInstance() {
		return new ExtMessageJobApplyRecommend();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			// Shared by sendDictionaries, the finally log and finalizeRun, which reports this
			// count in its failure text.
			int errorCnt = 0;
			@Override
			public void runReal() throws IRException, InterruptedException {
				boolean success = false;
				System.out.println("Applying Recommend Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				DataT data = (DataT)m_ExtRequest;

				String collectionID = ((StringT)data.get("collectionID")).value;
				String profileID = ((StringT)data.get("profileID")).value;

				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					Recommend[] recommends = RecommendDB.getList(conn, collectionID, profileID, null);

					// Sized by row count, with one entry per Recommend row, whose value is the
					// output of makeValue for that row's list.
					RecommendDictionary dictionary = new RecommendDictionary(recommends.length);
					for(Recommend recommend : recommends){
						String keyword = recommend.getKeyword();
						char[] value = makeValue(recommend.getRecommendList());
						dictionary.add(keyword, value, 0, value.length);
					}


					GlobalIdentifier[] gids;

					// An empty collectionID means the dictionary goes to every server in the
					// server list, copied into an array in the set's iteration order.
					if(StringUtil.isEmpty(collectionID)){
						Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
						gids = new GlobalIdentifier[serverlist.size()];
						int i = 0;

						for(GlobalIdentifier gid : serverlist){
							gids[i]	= gid;
							i++;
						}
					}else{//Collection 단위
						gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
					}

					// isSystem is always false here, and profileID is passed through even when
					// empty.
					DataT sendData = new DataT(4);
					sendData.put("isSystem", new BooleanT(false));
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("dictionary", dictionary);

					success = sendDictionaries(gids, sendData);

					// Rows are marked applied only after all destinations have succeeded, and
					// sendDictionaries has already written the job result by this point.
					if (success){
						//DB Update
						RecommendDB.updateApply(conn, collectionID, profileID);

						// Chooses the log label. For example, collection c1 with no profile gives
						// "[collectionID=c1]", and no collection at all gives "[System]".
						String dest = null;
						if(StringUtil.isEmpty(collectionID)){
							dest = "[System]";
						}else if(StringUtil.isEmpty(profileID)){
							dest = "[collectionID=" + collectionID + "]";
						}else{
							dest = "[collectionID=" + collectionID + "][profileID=" + profileID + "]";
						}
						System.out.println("Recommend applied. " + dest);
					}

				} catch (SQLException e) {
					throw new IRException((byte) 2, "Apply Recommend : Cannot get list of Recommend.", ProfileKey.getKey(collectionID, profileID));
				}finally{
					// The connection is closed on every path, and a close error is ignored so that
					// it cannot replace the original exception.
					if(conn!=null)try {conn.close();} catch (SQLException e) {}
					if (success && errorCnt == 0) System.out.println("Applying Recommend Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					else System.out.println("Applying Recommend Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				}
			}

			//추천어 목록을 탭으로 구분하여 합침.
			private char[] makeValue(String[] value){
				CharBuffer buf = new CharBuffer();

				for (int i = 0; i<value.length; i++) {
					String v = value[i];
					buf.append(v);
					if (i!=value.length-1) buf.append('\t');
				}

				return buf.toCharArray();
			}

			//Recommend 사전 반영시작
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException{
				int destinations = gids.length;
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];

				// Each destination gets its own future, registered through addFuture, and a
				// JobInfo that carries this job's ID and that future's ID.
				for(int i=0;i<destinations;i++){
					futureList[i] = new FutureData("RecommendDictionary",i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(),futureId);
				}

				//RecommendDictionary 전송
				for(int i=0;i<destinations;i++){
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					RecommendApplyReqMsg reqMsg = new RecommendApplyReqMsg(source,gids[i],jobInfoList[i],data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				// Waits on all futures together, with the limit 1800000, before counting results.
				FutureData.take(futureList, 1800000L);

				String errorStream = "Servers " ;
				for(int i =0; i< destinations; i++){
					// An errorCode above zero counts as success. Any other code increments
					// errorCnt and appends the gid to errorStream.
					if(futureList[i].errorCode()>0){
						futureDataList[i] = futureList[i].extractData();
					}else{
						errorCnt++;
						errorStream +="[" + gids[i] + "] ";
					}
				}

				if(errorCnt>0){
					// Writes a failure record, for example "Servers [g1] , Failed at 1 servers."
					// when one server fails.
					putResult2DB(jobId, 'D', 'B',errorStream+", Failed at " + errorCnt + " servers.");
					return false;
				}else{
					putResult2DB(jobId, 'D','A',"success");
					return true;
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Writes a failure record for this job that includes the errorCnt reached so far.
				putResult2DB(jobId, 'D','B',"Cannot apply Recommend Dictionary, Failed at " + errorCnt +" servers.");
			}
		};
	}
}

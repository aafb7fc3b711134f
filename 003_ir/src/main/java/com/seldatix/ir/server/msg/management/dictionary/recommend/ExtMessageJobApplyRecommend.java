/*
 * Rebuilds a recommend dictionary for one collection and profile from database rows and pushes it
 * to the servers that host it, or to every known server when no collection is given. The anonymous
 * runnable does the work in runReal. It checks that the collection can be served, loads the rows
 * over one JDBC connection and builds the dictionary. It then sends one apply request per target
 * and waits for all replies. When the broker lists child IDs, the collection is virtual and each
 * child is sent the dictionary. Apply flags and the notice log are written only if every send
 * succeeds, and errorCnt is shared by all the runnable's methods.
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
import com.seldatix.ir.server.log.noticelog.DictionaryNoticeLogger;
import com.seldatix.ir.server.msg.DictionaryFailOverRunnable;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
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

public class ExtMessageJobApplyRecommend extends ExtDBMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageJobApplyRecommend();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new DictionaryFailOverRunnable() {

			// Counts failed targets across every sendDictionaries call in this run, including one
			// call per child of a virtual collection; it is never reset.
			int errorCnt = 0;

			@Override
			public void runReal() throws IRException, InterruptedException {
				// Stays false on any exception or failed send, so the finally block then prints
				// the failure line.
				boolean success = false;
				
				System.out.println("Applying Recommend Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// 1. extract request
				DataT data = (DataT) m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;

				Connection conn = null;
				try {
					// 1. 검색 가능한 상태인지 Check
					if (!isFeasible(collectionID)) {
						throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID
										+ " do not respond well.", ProfileKey.getKey(collectionID));
					}
	
					// 2. Build Dictionaries
					conn = ConnectionFactory.getConnection();
					Recommend[] recommends = RecommendDB.getList(conn, collectionID, profileID, null);

					// Sized to the row count; a row with keyword "k" and list ["a","b"] is stored
					// as "k" mapped to "a\tb".
					RecommendDictionary dictionary = new RecommendDictionary(recommends.length);
					for (Recommend recommend : recommends) {
						String keyword = recommend.getKeyword();
						char[] value = makeValue(recommend.getRecommendList());
						dictionary.add(keyword, value, 0, value.length);
					}
					
					
					String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
					boolean isVirtual = (realCollections != null);
					
					if (isVirtual){
						boolean welldone = true;
						
						for(String collection : realCollections){
							// The non-short-circuit &= still sends to every child after a failure,
							// and welldone ends true only if all children succeeded.
							welldone &= applyDictionaries(collection, profileID, dictionary);
						}
						
						success = welldone;
						
					}else{
						success = applyDictionaries(collectionID, profileID, dictionary);
					}

					// 5. Log and Notice
					if (success) {
						// Runs on the still-open connection, first for the requested ID and then
						// for each child; the connection is closed only in finally.
						RecommendDB.updateApply(conn, collectionID, profileID);
						
						if (isVirtual) {
							for(String collection : realCollections){
								RecommendDB.updateApply(conn, collection, profileID);
							}
						}
						
						String dest;
						// Chooses the log label: an empty collectionID gives "[System]", "c1" with
						// an empty profileID gives "[collectionID=c1]", and both set gives
						// "[collectionID=c1][profileID=p1]".
						if (StringUtil.isEmpty(collectionID)) {
							dest = "[System]";

						} else if (StringUtil.isEmpty(profileID)) {
							dest = "[collectionID=" + collectionID + "]";

						} else {
							dest = "[collectionID=" + collectionID + "][profileID=" + profileID + "]";
						}
						System.out.println("Recommend applied. " + dest);
						
						DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger(collectionID, profileID, DictionaryNoticeLogger.DicType.RECOMMEND);
						noticeLogger.logNotice();
						
					}

				} catch (SQLException e) {
					throw new IRException(IRException.ERROR, "Apply Recommend : Cannot get list of Recommend.",
						ProfileKey.getKey(collectionID, profileID));
				} finally {
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {
						}
					}
					
					if ( !success || errorCnt > 0){
						System.out.println("Applying Recommend Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else{
						System.out.println("Applying Recommend Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
					
				}
			}
			
			// An empty collectionID targets every server in the network manager's list; otherwise
			// the targets are the collection's residence. The message always carries isSystem
			// false.
			private boolean applyDictionaries(String collectionID, String profileID, RecommendDictionary dictionary) throws IRException, InterruptedException{
				
				
				GlobalIdentifier[] gids = null;
				
				if (StringUtil.isEmpty(collectionID)) {
					Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();

					gids = new GlobalIdentifier[serverlist.size()];
					int i = 0;

					for (GlobalIdentifier gid : serverlist) {
						gids[i] = gid;
						i++;
					}
				} else {
					gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
				}
				
				DataT sendData = new DataT(4);
				sendData.put("isSystem", new BooleanT(false));
				sendData.put("collectionID", new StringT(collectionID));
				sendData.put("profileID", new StringT(profileID));
				sendData.put("dictionary", dictionary);

				// 3. Send dictionaries
				return sendDictionaries(gids, sendData);
			}

			// Joins with a tab between items and none after the last: ["a","b","c"] gives
			// "a\tb\tc", and an empty array gives an empty value.
			private char[] makeValue(String[] keywords) {
				CharBuffer buf = new CharBuffer();
				for (int i = 0; i < keywords.length; i++) {
					String keyword = keywords[i];
					buf.append(keyword);
					if (i != keywords.length - 1) {
						buf.append('\t');
					}
				}
				return buf.toCharArray();
			}

			// Every future is registered before any request is dispatched, so each reply can be
			// matched through its JobInfo, and then all futures are awaited together. A target
			// succeeds only when its future's error code is above zero; any other target raises
			// errorCnt and is named in the text stored by putResult2DB. That call records 'A' when
			// errorCnt is zero and 'B' otherwise. With no targets nothing is sent, and the result
			// depends only on failures already in errorCnt.
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException,
							IRException {
				int destinations = gids.length;
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];

				for (int i = 0; i < destinations; i++) {
					futureList[i] = new FutureData("RecommendDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				for (int i = 0; i < destinations; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					RecommendApplyReqMsg reqMsg = new RecommendApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				FutureData.take(futureList, 1800000);

				String errorStream = "Servers ";
				for (int i = 0; i < destinations; i++) {
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();

					} else {
						errorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}

				if (errorCnt > 0) {
					putResult2DB(jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers.");

					return false;

				} else {
					putResult2DB(jobId, 'D', 'A', "success");

					return true;
				}

			}

			// Records a 'B' result carrying the failure count reached so far, which is 0 if no
			// reply was checked.
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				putResult2DB(jobId, 'D', 'B', "Cannot apply Recommend Dictionary, Failed at " + errorCnt + " servers.");
			}
		};
	}

}

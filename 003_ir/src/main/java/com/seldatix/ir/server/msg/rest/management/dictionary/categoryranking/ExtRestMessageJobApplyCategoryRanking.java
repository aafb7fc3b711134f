/*
 * Builds category-ranking dictionaries from database rows and pushes them to every server hosting
 * each requested collection, then marks the rows as applied. The request carries parallel
 * collections and profiles arrays that are read pair by pair. A virtual collection, one with child
 * ids from the broker, gets a separate dictionary per child, with field ids remapped to that
 * child. sendDictionaries fans a request out through the dispatcher, waits on one future per
 * server, and writes the job result to the database. The shared errorCnt field is read by the
 * closing log in runReal and by finalizeRun.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.categoryranking;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRanking;
import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRankingKeyword;
import com.seldatix.ir.common.database.handler.dictionary.CategoryRankingDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingDictionary;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingElement;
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
import com.seldatix.ir.server.msg.management.dictionary.categoryranking.CategoryRankingApplyReqMsg;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExtRestMessageJobApplyCategoryRanking extends ExtDBMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageJobApplyCategoryRanking();
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new DictionaryFailOverRunnable() {
			
			// This count is shared by every sendDictionaries call in the run and is never reset.
			// Each send returns false only for its own failures, and once any server fails the final
			// log reports failure.
			int errorCnt = 0;
						
			@Override
			public void runReal() throws IRException, InterruptedException {

				boolean success = false;
				System.out.println("Applying CategoryRanking Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				DataT dt = (DataT) m_ExtRequest;
				Transmitable[] collectionsT = ((ArrayT) dt.get("collections")).value;
				Transmitable[] profilesT = ((ArrayT) dt.get("profiles")).value;
				String[] collections = TransmitableUtil.toStringArray(collectionsT);
				String[] profiles = TransmitableUtil.toStringArray(profilesT);
				
				Connection conn = null;
				try {
					// profiles is indexed with the same i as collections, so it needs at least as
					// many entries as collections.
					for (int i = 0; i < collections.length; i++) {
						
						String collectionID = collections[i];
						String profileID = profiles[i];
						if(!isFeasible(collectionID)) { throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));}
						if (StringUtil.isEmpty(collectionID)) { throw new IRException(IRException.ERROR, "collectionID is null."); }
						
						// One connection is opened lazily on the first pair and reused for all
						// later pairs; the finally block closes it once.
						if (conn == null) conn = ConnectionFactory.getConnection();
						
						String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
						// A non-null child list from the broker is what marks a collection as
						// virtual; a real collection gets null.
						boolean isVirtual = realCollections != null;
						
						if (isVirtual) {
							/* if virtual, create and apply a dictionary for each real collection */
							boolean welldone = true;
							for (String collection : realCollections) {
								CategoryRankingDictionary dictionary = makeDictionary(conn, collectionID, profileID, isVirtual, collection);
								// The compound &= always evaluates applyDictionaries, so every
								// child collection is still sent its dictionary after an earlier
								// child failed; welldone just stays false.
								welldone &= applyDictionaries(collection, profileID, dictionary);
							}
							// success is reassigned for each pair, so after the loop it reflects
							// only the last pair; failures of earlier pairs reach the final log
							// through errorCnt.
							success = welldone;
						} else {
							CategoryRankingDictionary dictionary = makeDictionary(conn, collectionID, profileID, isVirtual, null);
							success = applyDictionaries(collectionID, profileID, dictionary);
						}
						
						if (success) {
							// The virtual parent and each of its children are marked applied, but
							// only when every child succeeded.
							CategoryRankingDB.updateApply(conn, collectionID, profileID);
							if (isVirtual) {
								for (String collection : realCollections) {
									CategoryRankingDB.updateApply(conn, collection, profileID);
								}
							}
							
							String dest;
							if (StringUtil.isEmpty(collectionID)) {
								dest = "[System]";
							} else if (StringUtil.isEmpty(profileID)) {
								dest = "[collectionID=" + collectionID + "]";
							} else {
								dest = "[collectionID=" + collectionID + "][profileID=" + profileID + "]";
							}
							System.out.println("CategoryRanking applied. "  + dest);
							
							DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger(collectionID, profileID, DictionaryNoticeLogger.DicType.CATEGORYRANKING);
							noticeLogger.logNotice();
						}
					}
				} catch (SQLException e) {
					throw new IRException(IRException.ERROR, "Apply CategoryRanking : Cannot get list of CategoryRanking.", e);
				} finally {
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {}
					}
					// The run is logged as failed if the last pair failed or any server failed in
					// any send, counted by errorCnt.
					if (success == false || errorCnt != 0) {
						System.out.println("Applying CategoryRanking Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying CategoryRanking Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}
			
			/**
			 * 사전을 만든다. virtual collection인 경우 파라매터 realCollection을 이용하여 필드의 id를 치환한다.
			 * 
			 * @param conn
			 * @param collectionID
			 * @param profileID
			 * @param isVirtual
			 * @param realCollection
			 * @return CategoryRankingDictionary
			 * @throws SQLException
			 * @throws IRException
			 */
			private CategoryRankingDictionary makeDictionary(Connection conn, String collectionID, String profileID, boolean isVirtual, String realCollection) throws SQLException, IRException {
				
				// Only the keyword count is used here, passed to the dictionary constructor; the
				// dictionary entries come from the category rows grouped below.
				CategoryRankingKeyword[] keywords = CategoryRankingDB.getListKeyword(conn, collectionID, profileID, null);
				CategoryRankingDictionary dictionary = new CategoryRankingDictionary(keywords.length);
				
				Map<String, List<CategoryRanking>> categoryMap = new HashMap<>();
				CategoryRanking[] categoryRankings = CategoryRankingDB.getListUsableAllCategory(conn,collectionID, profileID, CategoryRankingDB.ORDER_REG_DATE, true);

				for (int i = 0; i < categoryRankings.length; i++) {
					String keyword = categoryRankings[i].getKeyword();
					if (isVirtual) {
						// For a virtual collection, the stored field id belongs to the union
						// index, so it is looked up per child and replaced with the first id
						// mapped for realCollection. This mutates the row objects just loaded,
						// which are re-read on every makeDictionary call.
						HashMap<String, ArrayList<String>> catIndexMap = BrokerManager.getInstance().getBrokerUnionCatIndexInfo(collectionID, new String[]{categoryRankings[i].getField()});
						categoryRankings[i].setField(catIndexMap.get(realCollection).get(0));
					}

					List<CategoryRanking> list;
					// Groups the rows by keyword, keeping the query's row order within each
					// keyword's list; a keyword with three rows yields one list of three.
					if (categoryMap.containsKey(keyword)) {
						list = categoryMap.get(keyword);
					} else {
						list = new ArrayList<CategoryRanking>();
					}
					list.add(categoryRankings[i]);
					categoryMap.put(keyword, list);
				}
				
				try {
					// One CategoryRankingElement is added per distinct keyword; HashMap iteration
					// gives no fixed order of elements.
					Iterator<String> iter = categoryMap.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						List<CategoryRanking> categoryList = categoryMap.get(key);
						CategoryRanking[] categories = categoryList.toArray(new CategoryRanking[0]);
						dictionary.add(new CategoryRankingElement(key, categories));
					}
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot add CategoryRanking to dictionary.", ProfileKey.getKey(collectionID, profileID), e);
				}
				
				return dictionary;
			}
			
			/**
			 * 사전을 server들에 apply 시킨다( virtual collection인 경우 collection들에 개별적으로 적용)
			 * 
			 * @param collectionID
			 * @param profileID
			 * @param dictionary
			 * @return true if every server applied the dictionary
			 * @throws IRException
			 * @throws InterruptedException
			 */
			private boolean applyDictionaries(String collectionID, String profileID, CategoryRankingDictionary dictionary) throws IRException, InterruptedException {
				
				boolean success = false;
				// The servers that host this collection are the targets; each receives the same
				// sendData.
				GlobalIdentifier[] gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
				
				DataT sendData = new DataT(3);
				sendData.put("collectionID", new StringT(collectionID));
				sendData.put("profileID", new StringT(profileID));
				sendData.put("dictionary", dictionary);
										
				success = sendDictionaries(gids, sendData);
				
				return success;
			}
			
			/**
			 * Sends the dictionary data to the given servers and records the result of the job.
			 * 
			 * @param gids
			 * @param data
			 * @return true if every server responded successfully
			 * @throws InterruptedException
			 * @throws IRException
			 */
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {
				
				// futureList, jobInfoList and futureDataList are parallel arrays indexed by
				// destination.
				int destinations = gids.length;
				FutureData futureList[] = new FutureData[destinations];
				JobInfo jobInfoList[] = new JobInfo[destinations];
				Message futureDataList[] = new Message[destinations];
				
				//create future instance with length of destination number
				for (int i = 0; i < destinations; i++) {
					futureList[i] = new FutureData("CategoryRankingDictionary", i);
					// The id returned by addFuture goes into the JobInfo, so a server's reply can
					// be matched to its own future.
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				
				//put request message to dispatcher
				for (int i = 0; i < destinations; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					CategoryRankingApplyReqMsg reqMsg = new CategoryRankingApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				
				// wait up to 30 minutes
				FutureData.take(futureList, 1200000 * 3 / 2);
				String errorStream = "Servers ";
				int failCnt = 0;
				for (int i = 0; i < destinations; i++) {
					// Only a positive errorCode counts as success; zero or negative increments
					// both the per-call failCnt and the run-wide errorCnt and appends that
					// server's id to the message.
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						failCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}
				
				if (failCnt > 0) {
					// With two failed servers the stored text reads like "Servers [g1] [g2] ,
					// Failed at 2 servers."; with none, the result "success" is stored instead.
					putResult2DB(jobId, 'D', 'B', errorStream + ", Failed at " + failCnt + " servers." );
					return false;
				} else {
					putResult2DB(jobId, 'D', 'A', "success");
					return true;
				}
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Records a failure result whose count is the run-wide errorCnt, which covers
				// failures from every sendDictionaries call made so far.
				putResult2DB(jobId, 'D', 'B', "Cannot apply CategoryRanking Dictionary, Failed at " + errorCnt + " servers." );
			}
			
		};
	}

}

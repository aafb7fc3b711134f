/*
 * Builds a category-ranking dictionary from the database for one collection and profile, sends it
 * to every server that hosts the collection, and marks the rankings as applied once all servers
 * reply. runReal reads the request, loads keywords and usable rankings over one JDBC connection,
 * groups the rankings by keyword into dictionary elements, and hands the packed request to
 * sendDictionaries. sendDictionaries registers one future per destination, dispatches the
 * requests, waits for the replies, and records the outcome with the task manager and in the job
 * result table. The errorCnt field is shared by both methods, so the final log line in runReal
 * reflects server failures.
 */
package com.seldatix.ir.server.msg.management.dictionary.categoryranking;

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
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExtMessageCategoryRankingApply extends AbstractTaskExtDBMessage {
	public ExtMessageCategoryRankingApply() {
		super();
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageCategoryRankingApply();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			// Counts destination servers whose reply did not carry a positive error code.
			// sendDictionaries sets it and the finally block of runReal reads it, so it lives on
			// the runnable rather than in either method.
			int errorCnt = 0;

			@Override
			public void runReal() throws IRException, InterruptedException {
				boolean success = false;
				System.out.println("Applying CategoryRanking Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				DataT data = (DataT) m_ExtRequest;

				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;
				Connection conn = null;

				try {
					// Checked before a connection is opened, so an empty collection ID fails
					// without touching the database. profileID is not checked here and may be
					// empty.
					if (StringUtil.isEmpty(collectionID))
						throw new IRException(IRException.ERROR, "collectionID is null.");

					conn = ConnectionFactory.getConnection();

					// CategoryRankingKeyword キーワード取得
					CategoryRankingKeyword[] keywords = CategoryRankingDB.getListKeyword(conn, collectionID, profileID, null);
					// The capacity is the keyword count, but elements are added later for each
					// distinct keyword found among the rankings.
					CategoryRankingDictionary dictionary = new CategoryRankingDictionary(keywords.length);

					// 利用可能な CategoryRanking 一覧取得（登録日順）
					CategoryRanking[] categoryRankings = CategoryRankingDB.getListUsableAllCategory(conn, collectionID, profileID,
							CategoryRankingDB.ORDER_REG_DATE, true);

					try {						
						if (categoryRankings != null) {
							// Each element holds one keyword together with the usable rankings
							// registered under that keyword, in the order the keywords are first seen.
							Map<String, List<CategoryRanking>> byKeyword = new LinkedHashMap<String, List<CategoryRanking>>();
							// Example: rankings A(k1), B(k2), C(k1) in registration order give k1
							// -> [A, C] and k2 -> [B]. The dictionary therefore receives two
							// elements, with k1 first.
							for (CategoryRanking ranking : categoryRankings) {
								List<CategoryRanking> own = byKeyword.get(ranking.getKeyword());
								if (own == null) {
									own = new ArrayList<CategoryRanking>();
									byKeyword.put(ranking.getKeyword(), own);
								}
								own.add(ranking);
							}
							for (Map.Entry<String, List<CategoryRanking>> e : byKeyword.entrySet())
								dictionary.add(new CategoryRankingElement(e.getKey(),
										e.getValue().toArray(new CategoryRanking[e.getValue().size()])));
						}
					} catch (IOException e) {
						// Only a failure while adding to the dictionary is wrapped here. SQL
						// errors from the loads above go to the outer catch.
						throw new IRException(IRException.ERROR, "Cannot add CategoryRanking to dictionary.",
								ProfileKey.getKey(collectionID, profileID), e);
					}

					// gids lists the servers where the collection resides, and each one receives
					// the same sendData.
					GlobalIdentifier[] gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
					DataT sendData = new DataT(3);
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("dictionary", dictionary);

					// Success and failure results are already recorded inside sendDictionaries.
					// This method only decides whether to mark the database rows as applied.
					success = sendDictionaries(gids, sendData);

					if (success) {
						// The apply flag is updated only when every server replied with a positive
						// code. Any failed server leaves the rows unchanged.
						CategoryRankingDB.updateApply(conn, collectionID, profileID);

						String dest;
						// The label names the narrowest scope given; for example, collection
						// "news" with an empty profile logs [collectionID=news].
						if (StringUtil.isEmpty(collectionID))
							dest = "[System]";
						else if (StringUtil.isEmpty(profileID))
							dest = "[collectionID=" + collectionID + "]";
						else
							dest = "[collectionID=" + collectionID + "][profileID=" + profileID + "]";

						System.out.println("CategoryRanking applied. " + dest);
					}
				} catch (SQLException e) {
					throw new IRException("Cannot get list of CategoryRanking.",
							ProfileKey.getKey(collectionID, profileID), e);
				} finally {
					if (conn != null) {
						// Close errors are ignored so that they cannot replace an exception
						// already leaving the try block.
						try {
							conn.close();
						} catch (SQLException e) {
						}
					}

					// Any path that leaves success false logs "failed", including an exception
					// thrown before the send.
					if (success && errorCnt == 0)
						System.out.println("Applying CategoryRanking Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					else
						System.out.println("Applying CategoryRanking Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				}
			}

			// Sends the same packed data to each destination and waits up to 30 minutes (1,800,000
			// ms) for all replies. Returns true only when every future ends with a positive error
			// code.
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {
				int destinations = gids.length;

				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];

				// Every future is registered in a first pass and every request is sent in a
				// second, so each request carries the JobInfo with its own future ID.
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
					// A positive error code counts as a successful reply and its data is
					// extracted. Any other value adds the server's identifier to the error text.
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}

				if (errorCnt > 0) {
					// With two failures the text reads, for example, "Servers [g1] [g3] , Failed
					// at 2 servers.". The result row is written with 'B' here and with 'A' on
					// success.
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageCategoryRankingApply.this, false, errorStream + ", Failed at " + errorCnt + " servers."));
					putResult2DB(ExtMessageCategoryRankingApply.this.jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers." );
					return false;
				}

				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageCategoryRankingApply.this, true, "success"));
				putResult2DB(ExtMessageCategoryRankingApply.this.jobId, 'D', 'A', "success" );
				return true;
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Reports a failed task result with a fixed message, separate from the results
				// that sendDictionaries records.
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageCategoryRankingApply.this, false, "Cannot apply CategoryRanking Dictionary."));
			}
		};
	}

}

/*
 * Builds a document-ranking dictionary for one collection and profile from the database and pushes
 * it to each server that CollectionDestinationFactory.getCollectionResidence returns for that
 * collection. runReal loads the keywords, then the ranked documents of each keyword, and packs
 * collectionID, profileID and the dictionary into one DataT for sendDictionaries. sendDictionaries
 * registers one future per server, dispatches one DocumentRankingApplyReqMsg per server, waits on
 * all futures and records the job outcome with putResult2DB. The database is marked as applied
 * only when every server answered successfully.
 */
package com.seldatix.ir.server.msg.management.dictionary.documentranking;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.documentranking.DocumentRanking;
import com.seldatix.ir.common.database.entity.profile.documentranking.DocumentRankingKeyword;
import com.seldatix.ir.common.database.handler.dictionary.DocumentRankingDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.DocumentRankingDictionary;
import com.seldatix.ir.common.msg.dictionary.DocumentRankingElement;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public class ExtMessageJobApplyDocumentRanking extends ExtDBMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageJobApplyDocumentRanking();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		FailOverRunnable runnable = new FailOverRunnable() {
			// Counts the servers whose future came back with a non-positive error code. It is
			// raised in sendDictionaries and read by the final log line in runReal and by
			// finalizeRun.
			int errorCnt = 0;

			@Override
			public void runReal() throws IRException, InterruptedException {
				boolean success = false;
				System.out.println("Applying DocumentRanking Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				DataT data = (DataT) m_ExtRequest;
				final String collectionID = ((StringT) data.get("collectionID")).value;
				final String profileID = ((StringT) data.get("profileID")).value;

				Connection conn = null;
				try {
					// An empty collectionID is rejected before a connection is taken, so in that
					// case the finally block has no connection to close and logs failure.
					if(StringUtil.isEmpty(collectionID)) {
						throw new IRException((byte) 2, "collectionID is null.");
					}
					
					conn = ConnectionFactory.getConnection();

					// The keywords are fetched first and the dictionary is sized to their count.
					// Each keyword then costs one more query for its documents, all on the same
					// connection.
					DocumentRankingKeyword[] keywords = DocumentRankingDB.getListKeyword(conn, collectionID, profileID, null);
					DocumentRankingDictionary dictionary = new DocumentRankingDictionary(keywords.length);
					for(DocumentRankingKeyword keyword : keywords) {
						String keywordName = keyword.getKeyword();
						DocumentRanking[] documentRankings = DocumentRankingDB.getListDocument(conn, collectionID, profileID, keywordName, null);
						try {
							dictionary.add(new DocumentRankingElement(keywordName, documentRankings));
						} catch (IOException e) {
							throw new IRException((byte) 2, "Cannot add DocumentRanking to dictionary.", ProfileKey.getKey(collectionID, profileID), e);
						}
					}

					// The destinations are the servers hosting the collection, and the same DataT
					// instance is sent to each of them.
					GlobalIdentifier[] gids = CollectionDestinationFactory.getCollectionResidence(collectionID);

					DataT sendData = new DataT(3);
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("dictionary", dictionary);

					success = sendDictionaries(gids, sendData);
					if(success) {
						// This marks the entries as applied only after every server accepted the
						// dictionary. On any failure, sendDictionaries has already written the
						// failure record and nothing is marked.
						DocumentRankingDB.updateApply(conn, collectionID, profileID);
					
						String dest = "";
						if(StringUtil.isEmpty(collectionID)) {
							dest = "[System]";
						} else {
							if(StringUtil.isEmpty(profileID)) {
								dest = "[collectionID=" + collectionID + "]";
							} else {
								dest = "[collectionID=" + collectionID + "][profileID=" + profileID + "]";
							}
						}
					
						System.out.println("DocumentRanking applied. " + dest);
					}
				} catch (SQLException e) {
					throw new IRException((byte) 2, "Cannot get list of DocumentRanking.", ProfileKey.getKey(collectionID, profileID), e);
				} finally {
					if(conn != null) {						
						// A failure to close is ignored, so it cannot replace an exception already
						// thrown from the try block.
						try { conn.close(); } catch (SQLException e) {}
					}
					
					if(success && errorCnt == 0) {
						System.out.println("Applying DocumentRanking Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying DocumentRanking Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}
			
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {
				int destinations = gids.length;
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];

				// Every future is registered with addFuture, and its id is put into a JobInfo,
				// before the first message is dispatched. Index i ties futureList[i],
				// jobInfoList[i] and gids[i] together.
				for (int i = 0; i < destinations; i++) {
					futureList[i] = new FutureData("DocumentRankingDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				for (int i = 0; i < destinations; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					DocumentRankingApplyReqMsg reqMsg = new DocumentRankingApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				
				FutureData.take(futureList, 1800000l);

				String errorStream = "Servers ";
				// A positive errorCode counts as success, while zero or negative adds one to
				// errorCnt and appends the server's gid to errorStream. For example, with three
				// servers where only the second fails, the record reads "Servers [gid2] , Failed
				// at 1 servers." and false is returned.
				for (int i = 0; i < destinations; i++) {
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}

				if (errorCnt > 0) {
					putResult2DB(ExtMessageJobApplyDocumentRanking.this.jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers.");
					return false;
				}
				
				putResult2DB(ExtMessageJobApplyDocumentRanking.this.jobId, 'D', 'A', "success");
				return true;
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// This writes a failure record with the current errorCnt. If the run failed before
				// sendDictionaries counted anything, the record reports 0 servers.
				putResult2DB(ExtMessageJobApplyDocumentRanking.this.jobId, 'D', 'B', "Cannot apply DocumentRanking Dictionary, Failed at " + errorCnt + " servers.");
			}
		};
		return runnable;
	}
}

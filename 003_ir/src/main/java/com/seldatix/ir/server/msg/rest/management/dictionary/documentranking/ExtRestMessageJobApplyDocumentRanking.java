/*
 * Builds a document ranking dictionary from the database for each requested collection and profile
 * pair, pushes it to every server that holds the collection, and records the outcome as a job
 * result. runReal pairs the collections and profiles arrays by index and loads all keywords and
 * their ranked documents into a DocumentRankingDictionary. It hands the dictionary to
 * applyDictionaries, which finds the hosting servers and calls sendDictionaries to dispatch one
 * request per server and wait for the replies. Virtual collections fan out to each child
 * collection instead. The errorCnt field is shared across these calls and is reported by
 * finalizeRun.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.documentranking;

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
import com.seldatix.ir.server.log.noticelog.DictionaryNoticeLogger;
import com.seldatix.ir.server.msg.DictionaryFailOverRunnable;
import com.seldatix.ir.server.msg.management.dictionary.documentranking.DocumentRankingApplyReqMsg;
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

public class ExtRestMessageJobApplyDocumentRanking extends ExtDBMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageJobApplyDocumentRanking();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new DictionaryFailOverRunnable() {
			// Counts failed servers across every sendDictionaries call in this run; it decides the
			// final log line and the count finalizeRun writes.
			int errorCnt = 0;

			@Override
			public void runReal() throws IRException, InterruptedException {
				// Overwritten for each pair, so the finally block reports the outcome of the last
				// pair processed together with errorCnt.
				boolean success = false;
				System.out.println("Applying DocumentRanking Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				DataT data = (DataT) m_ExtRequest;
				Transmitable[] collectionsT = ((ArrayT) data.get("collections")).value;
				Transmitable[] profilesT = ((ArrayT) data.get("profiles")).value;
				String[] collections = TransmitableUtil.toStringArray(collectionsT);
				String[] profiles = TransmitableUtil.toStringArray(profilesT);
				
				Connection conn = null;
				try {
					for (int i = 0; i < collections.length; i ++) {
						String collectionID = collections[i];
						String profileID = profiles[i];
						// Feasibility is checked before the empty-ID check, and either failure
						// throws out of the loop, so the remaining pairs are not processed.
						if (!isFeasible(collectionID))
							throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
						if(StringUtil.isEmpty(collectionID)) {
							throw new IRException(IRException.ERROR, "collectionID is null.");
						}
						else {
							// The connection is opened lazily on the first valid pair, reused for
							// every later pair, and closed once in the finally block.
							if (conn == null)
								conn = ConnectionFactory.getConnection();
							
							// Each keyword triggers its own document query, so building the
							// dictionary costs one query per keyword plus the keyword list query.
							DocumentRankingKeyword[] keywords = DocumentRankingDB.getListKeyword(conn, collectionID, profileID, null);
							DocumentRankingDictionary dictionary = new DocumentRankingDictionary(keywords.length);
							for (DocumentRankingKeyword keyword : keywords) {
								String documentKeyword = keyword.getKeyword();
								DocumentRanking[] documentRankings = DocumentRankingDB.getListDocument(conn, collectionID, profileID, documentKeyword, null);
								try {
									// An IOException while adding is rethrown as IRException with
									// the collection and profile key, which stops the whole run.
									dictionary.add(new DocumentRankingElement(documentKeyword, documentRankings));
								} catch(IOException e) {
									throw new IRException(IRException.ERROR, "Cannot add DocumentRanking to dictionary.", ProfileKey.getKey(collectionID, profileID), e);
								}
							}
								
							boolean isVirtual = false;
							String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
							isVirtual = realCollections != null;

							// The &= operator does not short-circuit, so every child collection
							// still receives the dictionary after one child fails; success is true
							// only if all children succeed.
							if (isVirtual) {
								boolean welldone = true;
								for (String collection : realCollections) {
									welldone &= applyDictionaries(collection, profileID, dictionary);
								}
								success = welldone;
							} else {
								success = applyDictionaries(collectionID, profileID, dictionary);
							}
							
							// Apply state is updated only after every target server replied
							// successfully, first for the parent and then for each child of a
							// virtual collection.
							if (success) {
								DocumentRankingDB.updateApply(conn, collectionID, profileID);

								if (isVirtual) {
									for (String collection : realCollections) {
										DocumentRankingDB.updateApply(conn, collection, profileID);
									}
								}
								// For the console message, the label is [System] when there is no
								// collection, the collection ID alone when there is no profile,
								// and otherwise both IDs.
								String dest;
								if(StringUtil.isEmpty(collectionID)) {
									dest = "[System]";
								}
								else if(StringUtil.isEmpty(profileID)) {
									dest = "[collectionID=" + collectionID + "]";
								}
								else {
									dest = "[collectionID=" + collectionID + "][profileID=" + profileID + "]";
								}
								System.out.println("DocumentRanking applied. " + dest);

								DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger(collectionID, profileID, DictionaryNoticeLogger.DicType.DOCUMENTRANKING);
								noticeLogger.logNotice();

							}
						}
					}
				} catch(SQLException e) {
					throw new IRException(IRException.ERROR, "Apply DocumentRanking : Cannot get list of DocumentRanking.", e);
				} finally {
					if(conn != null) {
						try {
							conn.close();
						} catch(SQLException e) {}
					}
					if (success && this.errorCnt == 0) {
						System.out.println("Applying DocumentRanking Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying DocumentRanking Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}

			private boolean applyDictionaries(String collectionID, String profileID, DocumentRankingDictionary dictionary) throws IRException, InterruptedException {

                // Looks up the servers holding this collection; each one becomes a destination in
                // sendDictionaries.
                GlobalIdentifier[] gids = CollectionDestinationFactory.getCollectionResidence(collectionID);

				DataT sendData = new DataT(3);
				sendData.put("collectionID", (new StringT(collectionID)));
				sendData.put("profileID", (new StringT(profileID)));
				sendData.put("dictionary", dictionary);
				return sendDictionaries(gids, sendData);
			}

			// Sends the same payload to every server and waits for all replies, treating a
			// positive error code as success. Each call writes its own job result, so a virtual
			// collection records one result per child.
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {
				int destinations = gids.length;
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];
				// All futures are registered and their JobInfo built before any request is
				// dispatched, so each request carries the job ID and its own future's ID.
				for(int i = 0; i < destinations; i++) {
					futureList[i] = new FutureData("DocumentRankingDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				for(int i = 0; i < destinations; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					DocumentRankingApplyReqMsg reqMsg = new DocumentRankingApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				// The wait limit is 1000 * 60 * 30 = 1,800,000, that is thirty minutes in
				// milliseconds.
				FutureData.take(futureList, 1000 * 60 * 30);

				String errorStream = "Servers ";
				int failedCnt = 0;
				for(int i = 0; i < destinations; i++) {
					// Failed servers are listed by their GlobalIdentifier in errorStream and
					// counted both for this call and in the run-wide errorCnt.
					if(futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					}
					else {
						errorCnt++;
						failedCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}
				if(failedCnt > 0) {
					// The failure message lists each failed server followed by the number of
					// failures in this call.
					putResult2DB(jobId, 'D', 'B', errorStream + ", Failed at " + failedCnt + " servers.");
					return false;
				}
				else {
					putResult2DB(jobId, 'D', 'A', "success");
					return true;
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Writes a failure result using the run-wide errorCnt, so the count covers
				// failures from every sendDictionaries call made in this run.
				putResult2DB(jobId, 'D', 'B', "Cannot apply DocumentRanking Dictionary, Failed at " + errorCnt + " servers.");
			}
		};
	}
}

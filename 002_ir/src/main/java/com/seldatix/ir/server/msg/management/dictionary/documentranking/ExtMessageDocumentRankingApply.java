/*
 * Handles an external task request to push the stored document-ranking dictionary of a collection,
 * or of one profile in it, to every node where that collection resides. runReal reads the keywords
 * and their ranked documents from the database, builds a DocumentRankingDictionary, wraps it with
 * the IDs in a DataT and calls sendDictionaries, which sends one DocumentRankingApplyReqMsg per
 * node and waits on their futures. The rows are marked as applied only when every node has
 * answered, and sendDictionaries records the result through TaskManager and putResult2DB whether
 * the send succeeded or failed. finalizeRun records a failed result.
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

public class ExtMessageDocumentRankingApply extends AbstractTaskExtDBMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageDocumentRankingApply();
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		
		return new FailOverRunnable() {
			
			// Failure count shared by sendDictionaries, which adds one per failed node, and the
			// finally block, which uses it to pick the finished or failed log line; it starts at 0
			// for each runnable that extractNxRunnable returns.
			int errorCnt = 0;

			public void runReal() throws IRException, InterruptedException  {

				boolean success = false;
				System.out.println("Applying DocumentRanking Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				DataT dataT = (DataT) ExtMessageDocumentRankingApply.this.m_ExtRequest;
				String collectionID = ((StringT) dataT.get("collectionID")).value;
				String profileID = ((StringT) dataT.get("profileID")).value;

				Connection conn = null;
				try {

					// The check sits inside the try so the finally block still logs a failure;
					// conn is still null at this point, so nothing is closed.
					if (StringUtil.isEmpty(collectionID)) {
						throw new IRException((byte) 2, "collectionID is null.");
					}

					conn = ConnectionFactory.getConnection();

					// The dictionary's capacity equals the keyword count, and each element holds
					// one keyword with the documents from a second query for that keyword; for
					// example, 3 keywords give 3 elements.
					DocumentRankingKeyword[] listKeyword = DocumentRankingDB.getListKeyword(conn, collectionID, profileID, null);
					DocumentRankingDictionary dictionary = new DocumentRankingDictionary(listKeyword.length);

					for (DocumentRankingKeyword categoryKeyword: listKeyword) {
						String keyword = categoryKeyword.getKeyword();
						DocumentRanking[] listDocument = DocumentRankingDB.getListDocument(conn, collectionID, profileID, keyword, null);
						try {
							dictionary.add(new DocumentRankingElement(keyword, listDocument));
						} catch (IOException e) {
							// An IOException from add ends the whole apply before any node has
							// been sent anything.
							throw new IRException((byte) 2, "Cannot add DocumentRanking to dictionary.", ProfileKey.getKey(collectionID, profileID), e);
						}
					}

					// The same DataT instance goes into every request, so all nodes receive the
					// same IDs and dictionary.
					GlobalIdentifier[] gids = CollectionDestinationFactory.getCollectionResidence(collectionID);

					DataT dataT2 = new DataT(3);
					dataT2.put("collectionID", new StringT(collectionID));
					dataT2.put("profileID", new StringT(profileID));
					dataT2.put("dictionary", dictionary);

					success = sendDictionaries(gids, dataT2);

					// Only full success marks the database as applied. collectionID is known to be
					// non-empty here, so dest names just the collection when profileID is empty:
					// collection c1 with an empty profile gives "[collectionID=c1]".
					if (success) {
						DocumentRankingDB.updateApply(conn, collectionID, profileID);
						String dest = StringUtil.isEmpty(collectionID)  ? "[System]" : (StringUtil.isEmpty(profileID) ? "[collectionID=" + collectionID + "]" : "[collectionID=" + collectionID + "][profileID=" + profileID + "]");
						System.out.println("DocumentRanking applied. " + dest);
					}
				} catch (SQLException e) {
					throw new IRException((byte) 2, "Cannot get list of DocumentRanking.", ProfileKey.getKey(collectionID, profileID), e);
				} finally {

					// The connection is closed on every exit once it was obtained, and an
					// SQLException from close is ignored so it does not replace an exception
					// already in flight.
					if(conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {}
					}
					
					if(success && (errorCnt == 0)) {
						System.out.println("Applying DocumentRanking Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying DocumentRanking Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}

			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT messageHeader) throws InterruptedException, IRException {

				int nDestination = gids.length;
				// One FutureData per destination; all of them are registered with addFuture before
				// the first message goes out, and each JobInfo pairs this job's ID with that
				// future's ID.
				FutureData futureDataList[] = new FutureData[nDestination];
				JobInfo jobInfoList[] = new JobInfo[nDestination];
				Message messageHeaderList[] = new Message[nDestination];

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

				// Waits on all futures at once with a limit of 30 * 60 * 1000.
				FutureData.take(futureDataList, 30 * 60 * 1000L);

				String destNames = "Servers ";
				for (int i = 0; i < nDestination; i++) {
					// A positive errorCode marks a node that answered; zero or negative adds the
					// node to destNames and errorCnt. Three nodes with one failure end as "Servers
					// [node] , Failed at 1 servers.".
					if (futureDataList[i].errorCode() > 0) {
						messageHeaderList[i] = futureDataList[i].extractData();
					} else {
						destNames += "[" + gids[i] + "] ";
						errorCnt++;
					}
				}

				// Each outcome is recorded twice, as a TaskManager result and through
				// putResult2DB, with 'A' on success and 'B' on failure. With no residence nodes
				// nothing is sent, errorCnt stays 0 and the apply counts as a success.
				if (errorCnt > 0) {
					TaskManager.getInstance().putTaskResult(
							new TaskResult(ExtMessageDocumentRankingApply.this, false, destNames + ", Failed at " + errorCnt + " servers."));
					ExtMessageDocumentRankingApply.this.putResult2DB(ExtMessageDocumentRankingApply.this.jobId, 'D', 'B', destNames + ", Failed at " + errorCnt + " servers.");
					return false;
				} else {
					TaskManager.getInstance().putTaskResult(
							new TaskResult(ExtMessageDocumentRankingApply.this, true, "success"));
					ExtMessageDocumentRankingApply.this.putResult2DB(ExtMessageDocumentRankingApply.this.jobId, 'D', 'A', "success");
					return true;
				}
			}

			// Records a failed task result through TaskManager.
			public void finalizeRun() throws InterruptedException, IRException {
				TaskManager.getInstance().putTaskResult(
						new TaskResult(ExtMessageDocumentRankingApply.this, false, "Cannot apply CategoryRanking Dictionary."));
			}
		};
	}}

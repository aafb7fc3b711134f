/*
 * Builds a document-ranking dictionary for one collection and profile from the database and pushes
 * it to every server hosting that collection, or to each child of a virtual collection. runReal
 * reads the request and loads each keyword with its ranked documents into a
 * DocumentRankingDictionary. It then calls applyDictionaries once per target collection, which
 * packs the payload and hands it to sendDictionaries to dispatch one message per server and wait
 * for replies. Database rows are marked applied and a notice is logged only when every send
 * succeeds, and the errorCnt field is shared by all those calls and by finalizeRun.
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
import com.seldatix.ir.server.log.noticelog.DictionaryNoticeLogger;
import com.seldatix.ir.server.msg.DictionaryFailOverRunnable;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public class ExtMessageJobApplyDocumentRanking extends ExtDBMessage
{
	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageJobApplyDocumentRanking();
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new DictionaryFailOverRunnable() {
			// Lives on this runnable instance, so it sums failed servers over every
			// sendDictionaries call made during one run.
			int errorCnt = 0;

			@Override
			public void runReal() throws IRException, InterruptedException
			{
				boolean success = false;
				System.out.println("Applying DocumentRanking Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				// The request is cast to DataT and its collectionID and profileID entries to
				// StringT, so the caller must send them in that form.
				DataT dataT = (DataT) m_ExtRequest;

				String collectionID = ((StringT)dataT.get("collectionID")).value;
				String profileID = ((StringT)dataT.get("profileID")).value;
				Connection conn = null;

				try {

					if (!isFeasible(collectionID)) {
						throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
					}

					if (StringUtil.isEmpty(collectionID)) {
						throw new IRException(IRException.ERROR, "collectionID is null.");
					}

					conn = ConnectionFactory.getConnection();

					// Loads all keywords, then runs one document query per keyword on the same
					// connection, so N keywords cost N+1 queries; the dictionary is sized to N up
					// front.
					DocumentRankingKeyword keywords[] = DocumentRankingDB.getListKeyword(conn, collectionID, profileID, null);
					DocumentRankingDictionary dic = new DocumentRankingDictionary(keywords.length);
					for (DocumentRankingKeyword keyword : keywords) {
						String key = keyword.getKeyword();
						DocumentRanking[] documents = DocumentRankingDB.getListDocument(conn, collectionID, profileID, key, null);
						// An IOException from add becomes an IRException, which ends the run
						// before anything is sent.
						try {
							dic.add(new DocumentRankingElement(key, documents));
						} catch (IOException e) {
							throw new IRException(IRException.ERROR, "Cannot add DocumentRanking to dictionary.", ProfileKey.getKey(collectionID, profileID), e);
						}
					}


					String[] childIds;
					// A non-null result from getChildIds marks a virtual collection, and the
					// childIds assigned inside the condition are reused below for the apply
					// updates.
					boolean isVCollection = (((childIds = BrokerManager.getInstance().getChildIds(collectionID)) != null));

					// a virtual collection is applied to each of its child collections
					if (isVCollection) {
						boolean tmp = true;
						for (String cID : childIds) {
							// &= does not short-circuit, so every child is still sent after one
							// fails. With children a, b and c where b fails, all three are called
							// and success ends false. Because errorCnt is never reset, once b
							// counts a failure, c's call also returns false.
							tmp &= applyDictionaries(cID, profileID, dic);
						}
						success = tmp;
					}
					else
					{
						success = applyDictionaries(collectionID, profileID, dic);
					}


					// The applied flag is written for the requested collection and, for a virtual
					// one, for each child too; nothing is marked on any failure.
					if (success) {
						DocumentRankingDB.updateApply(conn, collectionID, profileID);
						if(isVCollection){
							for (String cID : childIds) {
								DocumentRankingDB.updateApply(conn, cID, profileID);
							}
						}

						String dest = null;
						// collectionID cannot be empty here because of the earlier check; with
						// collectionID c1 and an empty profileID the tag reads [collectionID=c1].
						if (StringUtil.isEmpty(collectionID)) {
							dest = "[System]";
						}
						else if (StringUtil.isEmpty(profileID)) {
							dest = "[collectionID=" + collectionID + "]";
						}
						else {
							dest = "[collectionID=" + collectionID + "][profileID=" + profileID + "]";
						}

						System.out.println("DocumentRanking applied. " + dest);

						DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger(collectionID, profileID, DictionaryNoticeLogger.DicType.DOCUMENTRANKING);
						noticeLogger.logNotice();
					}

				} catch (SQLException e) {
					// Only SQLException is wrapped; IRException and InterruptedException pass
					// through, and the finally block still runs.
					throw new IRException(IRException.ERROR, "Cannot get list of DocumentRanking.", ProfileKey.getKey(collectionID, profileID), e);
				}
				finally {
					// Close failures are ignored so they cannot replace the outcome. The finished
					// line needs both success and no counted server errors.
					if (conn != null) try { conn.close(); } catch (SQLException e) {}

					if (success && errorCnt == 0) {
						System.out.println("Applying DocumentRanking Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying DocumentRanking Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}

			private boolean applyDictionaries(String collectionID, String profileID, DocumentRankingDictionary dict) throws IRException, InterruptedException
			{
				boolean success = false;
				// The same three-entry payload goes in every destination message for this
				// collection.
				GlobalIdentifier[] destinations = CollectionDestinationFactory.getCollectionResidence(collectionID);
				DataT data = new DataT(3);
				data.put("collectionID", new StringT(collectionID));
				data.put("profileID", new StringT(profileID));
				data.put("dictionary", dict);

				success = sendDictionaries(destinations, data);

				return success;
			}

			private boolean sendDictionaries(GlobalIdentifier[] destinations, DataT data) throws InterruptedException, IRException
			{
				// The three arrays are indexed alike: future i, its JobInfo and its result belong
				// to destinations[i]. All futures are registered and given job IDs before any
				// message is dispatched.
				FutureData[] futureList = new FutureData[destinations.length];
				JobInfo[] jobInfoList = new JobInfo[destinations.length];
				Message[] results = new Message[destinations.length];
				int futureDataID;

				for (int i = 0; i < destinations.length; i++) {
					futureList[i] = new FutureData("DocumentRankingDictionary", i);
					futureDataID = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureDataID);
				}

				for (int i = 0; i < destinations.length; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					DocumentRankingApplyReqMsg message = new DocumentRankingApplyReqMsg(source, destinations[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(message);
				}

				// Blocks on the whole future array with one fixed timeout; afterwards each future
				// is judged by its errorCode.
				FutureData.take(futureList, 1800000L);

				String errors = "Servers ";
				for (int i = 0; i < futureList.length; i++) {
					// A positive errorCode counts as success and its data is kept. Zero or
					// negative counts the server as failed and appends it, e.g. "Servers [g1] ,
					// Failed at 1 servers."
					if (futureList[i].errorCode() > 0)
						results[i] = futureList[i].extractData();
					else  {
						errorCnt++;
						errors = errors + "[" + destinations[i] + "] ";
					}
				}

				if (errorCnt > 0) {
					// The result row uses the enclosing message's jobId; the failure path writes
					// 'B' and the success path 'A'.
					putResult2DB(ExtMessageJobApplyDocumentRanking.this.jobId, 'D', 'B', errors + ", Failed at " + errorCnt + " servers.");
					return false;
				}

				putResult2DB(ExtMessageJobApplyDocumentRanking.this.jobId, 'D', 'A', "success");
				return true;
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
				// Records a failure with errorCnt as counted so far, which is zero if the run
				// stopped before any replies were judged.
				putResult2DB(ExtMessageJobApplyDocumentRanking.this.jobId, 'D', 'B', "Cannot apply DocumentRanking Dictionary, Failed at " + errorCnt + " servers.");
			}
		};
	}
}

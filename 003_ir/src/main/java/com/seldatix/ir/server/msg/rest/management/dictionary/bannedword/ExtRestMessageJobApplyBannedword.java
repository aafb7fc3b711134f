/*
 * Runs a job that loads each requested collection's banned keywords from the database and pushes
 * them as a BannedWordDictionary to the servers holding that collection. runReal walks the
 * parallel collections and profiles arrays, checks each collection with isFeasible and builds its
 * dictionary. It then calls applyDictionaries for the collection itself or, when BrokerManager
 * lists children, for each child. applyDictionaries picks the destination servers, and
 * sendDictionaries sends one BannedWordApplyReqMsg per server, waits on the matching futures and
 * records the outcome with putResult2DB. A collection's apply marks are updated, and a notice
 * logged, only when it succeeds.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.bannedword;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord;
import com.seldatix.ir.common.database.handler.dictionary.BannedWordDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.BannedWordDictionary;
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
import com.seldatix.ir.server.msg.management.dictionary.bannedword.BannedWordApplyReqMsg;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

public class ExtRestMessageJobApplyBannedword extends ExtDBMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageJobApplyBannedword();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new DictionaryFailOverRunnable() {

			// Counts failed destinations across the whole job and is never reset; each
			// sendDictionaries call judges its own result by its own failures.
			int errorCnt = 0;

			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;

				System.out.println("Applying BannedWord Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				DataT data = (DataT) m_ExtRequest;
				Transmitable[] collectionsT = ((ArrayT) data.get("collections")).value;
				Transmitable[] profilesT = ((ArrayT) data.get("profiles")).value;

				Connection conn = null;
				String[] collections = TransmitableUtil.toStringArray(collectionsT);
				String[] profiles = TransmitableUtil.toStringArray(profilesT);
				try {
					for (int i = 0; i < collections.length; i++) {
						String collectionID = collections[i];
						// profiles is read at the same index as collections, so it must hold at
						// least as many entries.
						String profileID = profiles[i];

						// A collection that fails this check aborts the whole job with
						// IRException; collections handled earlier in the loop stay applied.
						if (!isFeasible(collectionID)) {
							throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
						}

						// one connection is shared by all collections and closed in finally
						if (conn == null) {
							conn = ConnectionFactory.getConnection();
						}
						BannedWord[] bannedWords = BannedWordDB.getList(conn, collectionID, profileID, null);
						// The dictionary is sized to the number of stored words and filled with
						// their keywords only.
						BannedWordDictionary dictionary = new BannedWordDictionary(bannedWords.length);
						for (BannedWord bannedWord : bannedWords) {
							dictionary.add(bannedWord.getKeyword());
						}

						String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
						boolean isVirtual = (realCollections != null ? true : false);
						if (isVirtual) {
							boolean welldone = true;
							for (String collection : realCollections) {
								// &= does not short-circuit, so every child still gets the
								// dictionary after an earlier child fails, and welldone ends true
								// only if all children succeeded.
								welldone &= applyDictionaries(collection, profileID, dictionary);
							}
							success = welldone;
						} else {
							success = applyDictionaries(collectionID, profileID, dictionary);
						}

						// success is overwritten for each collection, so after the loop it holds
						// only the last collection's outcome, which the finally block combines
						// with errorCnt.
						if (success) {
							// Apply marks are written for the parent and, for a virtual
							// collection, for each child, and only after every destination
							// answered well.
							BannedWordDB.updateApply(conn, collectionID, profileID);

							if (isVirtual) {
								for (String collection : realCollections) {
									BannedWordDB.updateApply(conn, collection, profileID);
								}
							}

							String dest;
							// dest only shapes the console line: an empty collection ID prints
							// [System], and an empty profile prints just the collection.
							if (StringUtil.isEmpty(collectionID)) {
								dest = "[System]";
							} else if (StringUtil.isEmpty(profileID)) {
								dest = "[collectionID=" + collectionID + "]";
							} else {
								dest = "[collectionID=" + collectionID + "][profileID=" + profileID + "]";
							}
							System.out.println(bannedWords.length + " bannedWords applied. " + dest);

							DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger(collectionID, profileID, DictionaryNoticeLogger.DicType.BANNEDWORD);
							noticeLogger.logNotice();
						}
					}
				} catch (SQLException e) {
					throw new IRException(IRException.ERROR, "Cannot get list of BannedWords.", e);
				} finally {
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {
						}
					}

					// The finished message needs the last collection to have succeeded and no
					// failed destination anywhere in the job.
					if (success && errorCnt == 0) {
						System.out.println("Applying BannedWord Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying BannedWord Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}

			private boolean applyDictionaries(String collectionID, String profileID, BannedWordDictionary dictionary) throws InterruptedException, IRException {
				boolean success = false;
				GlobalIdentifier[] gids;
				// An empty collection ID targets every server known to NetworkManager instead of
				// the servers holding the collection.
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

				DataT sendData = new DataT(3);
				sendData.put("collectionID", new StringT(collectionID));
				sendData.put("profileID", new StringT(profileID));
				sendData.put("dictionary", dictionary);
				success = sendDictionaries(gids, sendData);
				return success;
			}

			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {
				// With zero destinations nothing is sent, and the call reports success.
				int destinations = gids.length;
				int callErrorCnt = 0;
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];

				// 1. FutureList
				for (int i = 0; i < destinations; ++i) {
					// Each future is registered with the job through addFuture, and its id travels
					// with the job id in the JobInfo attached to that server's request.
					futureList[i] = new FutureData("BannedWordDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				// 2. send Message to Servers List
				for (int i = 0; i < destinations; i++) {
					// All requests are dispatched before any waiting, so the single take call
					// below waits on all of them together.
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					BannedWordApplyReqMsg reqMsg = new BannedWordApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				// 3. WaitList
				FutureData.take(futureList, 1800000L);

				String errorStream = "Servers ";
				for (int i = 0; i < destinations; i++) {
					// A future with a positive errorCode counts as success and its reply data is
					// kept; zero or negative counts as a failure and adds the server to
					// errorStream.
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						callErrorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}
				// 4. Check : error count
				if (callErrorCnt > 0) {
					// With three servers and one failure, the stored text names that server and
					// ends with "Failed at 1 servers.", and the call returns false.
					putResult2DB(jobId, 'D', 'B', errorStream + ", Failed at " + callErrorCnt + " servers.");
					return false;
				} else {
					putResult2DB(jobId, 'D', 'A', "success");
					return true;
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// The reported count is errorCnt, the total across the whole job, not the count
				// from a single sendDictionaries call.
				putResult2DB(jobId, 'D', 'B', "Cannot apply BannedWord Dictionary, Failed at " + errorCnt + " servers.");
			}
		};
	}
}

/*
 * Builds a banned-word dictionary from stored rows for a collection and profile, then pushes it to
 * the servers that host it. It checks feasibility first, then loads the keywords over a database
 * connection. If the broker reports child collections, it sends one batch per child; otherwise it
 * sends a single batch for the collection itself. Only when every batch succeeds does it mark the
 * collection and its children as applied, print the word count and log a notice. Each batch writes
 * an 'A' or 'B' job result, and finalizeRun writes a 'B' result.
 */
package com.seldatix.ir.server.msg.management.dictionary.bannedword;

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
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

public class ExtMessageJobApplyBannedWord extends ExtDBMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageJobApplyBannedWord();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new DictionaryFailOverRunnable() {

			// Shared by every sendDictionaries call in one run and never reset, so failures from
			// earlier child batches carry into later ones and into finalizeRun.
			int errorCnt = 0;

			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;
				System.out.println("Applying BannedWord Dictionary start : "+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				DataT data = (DataT) m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;

				Connection conn = null;
				try {
					// This check runs before a connection is opened, so conn is still null and the
					// finally block skips closing it.
					if (!isFeasible(collectionID)) {
						throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID
								+ " do not respond well.", ProfileKey.getKey(collectionID));
					}

					conn = ConnectionFactory.getConnection();
					BannedWord[] bannedWords = BannedWordDB.getList(conn, collectionID, profileID, null);
					// Sized to the number of rows, one keyword per row.
					BannedWordDictionary dictionary = new BannedWordDictionary(bannedWords.length);
					for (BannedWord bannedWord : bannedWords) {
						dictionary.add(bannedWord.getKeyword());
					}

					String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
					// A non-null array of child IDs marks a virtual collection. An empty array
					// still takes the virtual branch, sends nothing and leaves success true.
					boolean isVirtual = (realCollections == null) ? false : true;

					if (isVirtual) {
						boolean welldone = true;
						for (String collection : realCollections) {
							// &= does not short-circuit, so every child is sent even after one
							// fails. For example, with children A, B and C where B fails, all
							// three are sent and welldone ends false.
							welldone &= applyDictionaries(collection, profileID, dictionary);
						}
						success = welldone;
					} else {
						success = applyDictionaries(collectionID, profileID, dictionary);
					}

					if (success) {
						// Both the collection itself and each of its children are marked as
						// applied.
						BannedWordDB.updateApply(conn, collectionID, profileID);
						if (isVirtual) {
							for (String collection : realCollections) {
								BannedWordDB.updateApply(conn, collection, profileID);
							}
						}
						
						// Label for the console line: an empty collection prints [System], and a
						// collection without a profile prints only the collection ID.
						String dest = "";
						if(StringUtil.isEmpty(collectionID)){
							dest = "[System]";
						} else if(StringUtil.isEmpty(profileID)){
							dest = "[collectionID="+collectionID+"]";
						} else {
							dest = "[collectionID="+collectionID+"][profileID="+profileID+"]";
						}
						System.out.println(bannedWords.length + " bannedWords applied. " + dest);
						DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger(collectionID, profileID, DictionaryNoticeLogger.DicType.BANNEDWORD);
						noticeLogger.logNotice();
					}
				} catch (SQLException e) {
					// A database error becomes an IRException. The finally block still closes the
					// connection and prints the failure line.
					throw new IRException(IRException.ERROR, "Cannot get list of BannedWords.", ProfileKey.getKey(collectionID, profileID));
				} finally {
					if (conn != null)
						try {
							// Errors on close are swallowed, so they cannot replace the result or
							// an exception already in flight.
							conn.close();
						} catch (SQLException e) {
						}
					// Both flags are checked, because errorCnt can be nonzero even when success
					// came out true.
					if(success && errorCnt == 0){
						System.out.println("Applying BannedWord Dictionary finished : "+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying BannedWord Dictionary failed : "+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}

			// Chooses destinations the same way ExtMessageBannedWordDicApply does: all servers for
			// an empty collection ID, otherwise the collection's residence. It then sends one
			// payload of three entries.
			private boolean applyDictionaries(String collectionID, String profileID, BannedWordDictionary dictionary)
					throws InterruptedException, IRException {
				boolean success = false;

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

				DataT sendData = new DataT(3);
				sendData.put("collectionID", new StringT(collectionID));
				sendData.put("profileID", new StringT(profileID));
				sendData.put("dictionary", dictionary);

				success = sendDictionaries(gids, sendData);

				return success;
			}

			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {
				int destinations = gids.length;
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];

				for (int i = 0; i < destinations; i++) {
					futureList[i] = new FutureData("BannedWordDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				for (int i = 0; i < destinations; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					BannedWordApplyReqMsg reqMsg = new BannedWordApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				// Waits at most 1,800,000 ms for the replies.
				FutureData.take(futureList, (long) 1000 * 60 * 30); // 1800초
				String errorStream = "Servers ";
				for (int i = 0; i < destinations; i++) {
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}

				// The result is written per batch. Because errorCnt is cumulative, the count in
				// the 'B' message covers every batch so far, and any batch after a failure also
				// returns false.
				if (errorCnt > 0) {
					putResult2DB(jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers.");
					return false;
				} else {
					putResult2DB(jobId, 'D', 'A', "success");
					return true;
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				putResult2DB(jobId, 'D', 'B', "Cannot apply BannedWord Dictionary, Failed at " + errorCnt
						+ " servers.");
			}
		};
	}

}

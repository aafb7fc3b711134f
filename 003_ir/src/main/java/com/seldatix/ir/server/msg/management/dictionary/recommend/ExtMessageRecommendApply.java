/*
 * Rebuilds a recommend dictionary for a collection and profile from database rows. It sends the
 * dictionary to every server hosting that collection, or to every known server when the collection
 * is empty, and reports the outcome to the task manager as well as through putResult2DB. runReal
 * loads rows over one JDBC connection, joins each row's recommendations with makeValue, resolves
 * the targets and calls sendDictionaries. That method registers a future per target, dispatches
 * the requests and waits for all replies. The database apply flag is updated only after every
 * target succeeds, and errorCnt, kept on the runnable, decides the final log line.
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
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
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

public class ExtMessageRecommendApply extends AbstractTaskExtDBMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageRecommendApply();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			// Counts targets whose reply lacked a positive error code; it is set by
			// sendDictionaries and read by the finally block.
			int errorCnt = 0;

			@Override
			public void runReal() throws IRException, InterruptedException {
				// Stays false on any exception or failed send, which makes the finally block print
				// the failure line.
				boolean success = false;
				
				System.out.println("Applying Recommend Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// 1. extract request
				DataT data = (DataT) m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;

				Connection conn = null;
				try {

					// 2. Build Dictionaries
					conn = ConnectionFactory.getConnection();
					Recommend[] recommends = RecommendDB.getList(conn, collectionID, profileID, null);

					// Adds one entry per row: keyword "k" with list ["a","b"] is stored as "k"
					// mapped to "a\tb".
					RecommendDictionary dictionary = new RecommendDictionary(recommends.length);
					for (Recommend recommend : recommends) {
						String keyword = recommend.getKeyword();
						char[] value = makeValue(recommend.getRecommendList());
						dictionary.add(keyword, value, 0, value.length);
					}

					// 3. Find target
					GlobalIdentifier[] gids = null;
					// An empty collectionID targets every server in the network manager's list,
					// copied into an array in the set's iteration order.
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

					// 4. Send dictionaries
					DataT sendData = new DataT(4);
					sendData.put("isSystem", new BooleanT(false));
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("dictionary", dictionary);

					// With zero targets nothing is sent and sendDictionaries returns true, so the
					// apply flag is still updated.
					success = sendDictionaries(gids, sendData);

					// 5. Log and Notice
					if (success) {
						// Uses the connection that stays open until finally, so this update must
						// come before the close there.
						RecommendDB.updateApply(conn, collectionID, profileID);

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

			// Puts a tab between items and none after the last: ["a","b","c"] gives "a\tb\tc", and
			// an empty array gives an empty value.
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

			// Every future is registered before any request goes out so replies can be matched by
			// JobInfo, and then all are awaited together. A target succeeds only when its future's
			// error code is above zero; each other target raises errorCnt and is named in the
			// failure text. The outcome goes to the task manager first and then to putResult2DB,
			// with 'A' for full success and 'B' otherwise.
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
					TaskManager.getInstance().putTaskResult(
									new TaskResult(ExtMessageRecommendApply.this, false, errorStream + ", Failed at "
													+ errorCnt + " servers."));

					putResult2DB(jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers.");

					return false;

				} else {
					TaskManager.getInstance().putTaskResult(
									new TaskResult(ExtMessageRecommendApply.this, true, "success"));

					putResult2DB(jobId, 'D', 'A', "success");

					return true;
				}

			}

			// Reports only a failed TaskResult; unlike sendDictionaries, it writes nothing through
			// putResult2DB.
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				TaskManager.getInstance().putTaskResult(
								new TaskResult(ExtMessageRecommendApply.this, false,
												"Cannot apply Recommend Dictionary."));
			}
		};
	}

}

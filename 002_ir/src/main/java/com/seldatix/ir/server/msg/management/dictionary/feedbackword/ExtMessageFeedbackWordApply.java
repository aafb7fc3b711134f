/*
 * Loads every feedback keyword from the database into a FeedbackWordDictionary, pushes it to
 * servers, and marks the keywords as applied once all servers have accepted it. The keyword query
 * takes only the connection, so collectionID and profileID do not filter what is loaded. They are
 * forwarded with the dictionary and decide the destinations. sendDictionaries sends one
 * FeedbackWordApplyReqMsg per server, waits on all futures, and reports the outcome both to the
 * TaskManager as a TaskResult and to the database through putResult2DB.
 */
package com.seldatix.ir.server.msg.management.dictionary.feedbackword;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.feedback.FeedbackKeywordEntity;
import com.seldatix.ir.common.database.handler.feedback.FeedbackKeywordDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.FeedbackWordDictionary;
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
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

public class ExtMessageFeedbackWordApply extends AbstractTaskExtDBMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageFeedbackWordApply();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		FailOverRunnable runnable = new FailOverRunnable() {
			// Counts the failed servers in sendDictionaries, and the final log line in runReal
			// reads it to choose between "finished" and "failed".
			int errorCnt = 0;

			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;
				System.out.println("Applying FeedbackWord Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				DataT data = (DataT) m_ExtRequest;
				final String collectionID = ((StringT) data.get("collectionID")).value;
				final String profileID = ((StringT) data.get("profileID")).value;

				Connection conn = null;
				try {
					// The connection comes from ConnectionPool and is handed back with release in
					// the finally block rather than closed.
					conn = ConnectionPool.getInstance().acquire();

					FeedbackKeywordEntity[] keywords = FeedbackKeywordDB.excuteSelect(conn);

					// The dictionary is sized to the keyword count. An empty table gives an empty
					// dictionary, which is still sent.
					FeedbackWordDictionary dictionary = new FeedbackWordDictionary(keywords.length);
					for (FeedbackKeywordEntity entity : keywords) {
						dictionary.add(entity.getKeyword());
					}

					// Without a collection the dictionary goes to every known server
					GlobalIdentifier[] gids;
					if(StringUtil.isEmpty(collectionID)) {
						Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
						// The server set is copied into an array in the set's iteration order, so
						// it can be indexed alongside the futures in sendDictionaries.
						gids = new GlobalIdentifier[serverlist.size()];
						int i = 0;
						for(GlobalIdentifier gid : serverlist) {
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
					if (success) {
						// This runs only when every destination succeeded. The log line below
						// reports the number of keywords loaded, not the number of servers.
						FeedbackKeywordDB.excuteUpdateApply(conn);
					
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

						System.out.println(keywords.length + " FeedbackWords applied. " + dest);
					}
				} catch (SQLException e) {
					// SQL failures become an IRException keyed by collection and profile, and the
					// finally block still releases the connection and logs failure.
					throw new IRException((byte) 2, "Cannot get list of FeedbackWords.", ProfileKey.getKey(collectionID, profileID));
				} finally {
					if (conn != null) {
						ConnectionPool.getInstance().release(conn);
					}

					if (success && errorCnt == 0) {
						System.out.println("Applying FeedbackWord Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying FeedbackWord Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}

			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {
				int destinations = gids.length;
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];

				// All futures are registered and paired with a JobInfo before any message is
				// dispatched. Index i links futureList[i], jobInfoList[i] and gids[i].
				for (int i = 0; i < destinations; i++) {
					futureList[i] = new FutureData("FeedbackWordDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				for (int i = 0; i < destinations; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					FeedbackWordApplyReqMsg reqMsg = new FeedbackWordApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				FutureData.take(futureList, 1800000l);

				String errorStream = "Servers ";
				// A positive errorCode is a success, while zero or negative adds one to errorCnt
				// and the gid to errorStream. For example, two servers where the first fails give
				// "Servers [gid1] , Failed at 1 servers." and the method returns false.
				for (int i = 0; i < destinations; i++) {
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}

				if (errorCnt > 0) {
					// In both branches the TaskManager result is posted before the database
					// record, and both carry the same text.
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageFeedbackWordApply.this, false, errorStream + ", Failed at " + errorCnt + " servers."));
					putResult2DB(ExtMessageFeedbackWordApply.this.jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers.");
					return false;
				}

				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageFeedbackWordApply.this, true, "success"));
				putResult2DB(ExtMessageFeedbackWordApply.this.jobId, 'D', 'A', "success");
				return true;
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {

			}
		};
		return runnable;
	}
}

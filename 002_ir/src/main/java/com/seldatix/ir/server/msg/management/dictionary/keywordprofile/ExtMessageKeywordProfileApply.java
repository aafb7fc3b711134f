/*
 * Builds a keyword-to-profile-name dictionary from the database rows listed for a collection ID
 * and pushes it to the servers that should hold it, as a task tracked by the task manager. runReal
 * reads the rows, picks the targets and passes the packed request to sendDictionaries.
 * sendDictionaries sends one apply request per server, waits for all replies, and reports the
 * outcome both as a TaskResult and in the job result table. The database apply update follows only
 * a fully successful send. errorCnt is shared between sendDictionaries and the closing log line in
 * runReal.
 */
package com.seldatix.ir.server.msg.management.dictionary.keywordprofile;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.keywordprofile.KeywordProfile;
import com.seldatix.ir.common.database.handler.dictionary.KeywordProfileDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.KeywordProfileDictionary;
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

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

public class ExtMessageKeywordProfileApply extends AbstractTaskExtDBMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageKeywordProfileApply();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			// Counts servers that did not report success. It is kept as a field because runReal's
			// finally block reads it after sendDictionaries returns.
			int	errorCnt	= 0;

			@Override
			public void runReal() throws IRException, InterruptedException {
				boolean ret = false;

				System.out.println("Applying KeywordProfile Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				DataT data = (DataT) m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value;
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();

					KeywordProfile[] keywordProfiles = KeywordProfileDB.getList(conn, collectionID, null);

					// The row count sizes the dictionary. Each keyword maps to the characters of
					// its profile name, added over their full length.
					KeywordProfileDictionary dictionary = new KeywordProfileDictionary(keywordProfiles.length);
					for (KeywordProfile keywordProfile : keywordProfiles) {
						String key = keywordProfile.getKeyword();
						char[] value = keywordProfile.getProfileName().toCharArray();
						dictionary.add(key, value, 0, value.length);
					}

					GlobalIdentifier[] gids;
					// With an empty collection ID, the dictionary is broadcast to every server in
					// the network manager's list, copied into an array in the set's iteration
					// order. Otherwise only the collection's residence servers are targeted.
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

					DataT sendData = new DataT(2);
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("dictionary", dictionary);

					ret = sendDictionaries(gids, sendData);

					// updateApply runs only after every target succeeded. When any target failed,
					// the rows are left untouched and the failure has already been recorded by
					// sendDictionaries.
					if (ret) {
						KeywordProfileDB.updateApply(conn, collectionID);
						System.out.println("KeywordProfile applied. [collectionID=" + collectionID + "]");
					}
				} catch (SQLException e) {
					// Failures from both listing and updateApply end up here and are rethrown with
					// the collection's profile key.
					throw new IRException((byte) 2, "Apply KeywordProfile : Cannot get list of KeywordProfile.", ProfileKey.getKey(collectionID, ""));
				} finally {
					// Errors while closing are ignored so they do not replace the outcome of the
					// work above.
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {
						}
					}
					if (ret && errorCnt == 0) {
						System.out.println("Applying KeywordProfile Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying KeywordProfile Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}

			}

			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {
				int destinations = gids.length;

				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];

				// Every future is registered and given its JobInfo before any request is
				// dispatched, so each message carries the future ID its reply is matched to.
				for (int i = 0; i < destinations; i++) {
					futureList[i] = new FutureData("KeywordProfileDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				for (int i = 0; i < destinations; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					KeywordProfileApplyReqMsg m = new KeywordProfileApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(m);
				}

				// One wait covers all futures, bounded by 1800 * 1000 = 1,800,000 in take's time
				// unit.
				FutureData.take(futureList, 1800 * 1000);

				String errorStream = "Servers ";
				for (int i = 0; i < destinations; i++) {
					// A positive error code counts as success. For failures at g2 and g5, the text
					// becomes "Servers [g2] [g5] , Failed at 2 servers.".
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += ("[" + gids[i] + "] ");
					}
				}

				if (errorCnt > 0) {
					// The same failure text goes to the task manager and to the job table with
					// status 'B'; the success path below uses 'A'.
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageKeywordProfileApply.this, false, errorStream + ", Failed at " + errorCnt + " servers."));
					putResult2DB(jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers.");
					return false;
				}

				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageKeywordProfileApply.this, true, "success"));
				putResult2DB(jobId, 'D', 'A', "success");
				return true;
			}

			// Only the task manager is told of the failure on this path; no job table result is
			// written here.
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageKeywordProfileApply.this, false, "Cannot apply KeywordProfile Dictionary."));
			}
		};
	}
}

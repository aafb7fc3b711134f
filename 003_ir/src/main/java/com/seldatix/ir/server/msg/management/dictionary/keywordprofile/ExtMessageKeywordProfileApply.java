/*
 * Applies a collection's keyword profile dictionary as a managed task. It loads every keyword
 * profile from the database and builds one KeywordProfileDictionary. It sends the dictionary to
 * the collection's residence, or to every known server when the collection ID is empty, and waits
 * up to 30 minutes. sendDictionaries reports each outcome twice: as a TaskResult to TaskManager
 * and as a 'D' row via putResult2DB. The profiles are marked applied only after every destination
 * confirms. Unlike the job variant, there is no feasibility check and no notice log. finalizeRun
 * posts only a failed TaskResult.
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

	public ExtMessageKeywordProfileApply() {
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageKeywordProfileApply();
	}

	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			// Counts failed destinations. sendDictionaries raises it, and the finally block of
			// runReal reads it. It stays 0 if the run fails before sending.
			int errorCnt = 0;

			public void runReal() throws IRException, InterruptedException {

				boolean success = false;
				System.out.println("Applying KeywordProfile Dictionary start : "
						+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				DataT dataT = (DataT) ExtMessageKeywordProfileApply.this.m_ExtRequest;
				String collectionID = ((StringT) dataT.get("collectionID")).value;

				Connection conn = null;

				try {
					// One connection serves both the read and the apply update, and the finally
					// block closes it.
					conn = ConnectionFactory.getConnection();
					KeywordProfile[] keywordProfileList = KeywordProfileDB.getList(conn, collectionID, null);

					// Sized to the profile count. Each profile adds its keyword mapped to the
					// whole profile name as characters.
					KeywordProfileDictionary keywordProfileDictionary = new KeywordProfileDictionary(keywordProfileList.length);

					for (KeywordProfile keywordProfile : keywordProfileList) {
						String keyword = keywordProfile.getKeyword();
						char[] profileName = keywordProfile.getProfileName().toCharArray();
						keywordProfileDictionary.add(keyword, profileName, 0, profileName.length);
					}

					GlobalIdentifier[] destinations;
					// An empty collection ID sends to every server in NetworkManager's list. The
					// set is copied into an array in iteration order.
					if (StringUtil.isEmpty(collectionID)) {
						Set<GlobalIdentifier> set = NetworkManager.getInstance().getServerList();
						destinations = new GlobalIdentifier[set.size()];
						int idx = 0;
						for (GlobalIdentifier gid : set) {
							destinations[idx] = gid;
							idx++;
						}
					} else {
						destinations = CollectionDestinationFactory.getCollectionResidence(collectionID);
					}

					DataT reqData = new DataT(2);
					reqData.put("collectionID", new StringT(collectionID));
					reqData.put("dictionary", keywordProfileDictionary);

					// updateApply runs only after all destinations report success, so a partial
					// apply leaves the rows unmarked.
					success = sendDictionaries(destinations, reqData);
					if (success) {
						KeywordProfileDB.updateApply(conn, collectionID);
						System.out.println("KeywordProfile applied. [collectionID=" + collectionID + "]");
					}

				} catch (SQLException e) {
					// SQL failures from the read or the apply update become IRException, and the
					// connection is still closed in finally.
					throw new IRException(IRException.ERROR,
							"Apply KeywordProfile : Cannot get list of KeywordProfile.", ProfileKey.getKey(
									collectionID, ""));

				} finally {
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {
						}
					}

					// The finished line needs a true result and zero failed servers.
					if (success && errorCnt == 0) {
						System.out.println("Applying KeywordProfile Dictionary finished : "
								+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying KeywordProfile Dictionary failed : "
								+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}

			private boolean sendDictionaries(GlobalIdentifier[] destinations, DataT reqData)
					throws InterruptedException, IRException {

				FutureData[] jobs = new FutureData[destinations.length];
				JobInfo[] jobInfo = new JobInfo[destinations.length];
				Message[] results = new Message[destinations.length];

				// All futures are registered before any request is dispatched. Index i ties future
				// i, jobInfo i and destination i together.
				for (int i = 0; i < destinations.length; i++) {
					jobs[i] = new FutureData("KeywordProfileDictionary", i);
					int futureID = addFuture(jobs[i]);
					jobInfo[i] = new JobInfo(getJobID(), futureID);
				}

				for (int i = 0; i < destinations.length; i++) {
					GlobalIdentifier gid = NetworkManager.getInstance().getMyGid();
					KeywordProfileApplyReqMsg msg = new KeywordProfileApplyReqMsg(gid, destinations[i], jobInfo[i],
							reqData);
					Dispatcher.putMessageIfAvailable(msg);
				}

				// Waits on every future together for at most 1,800,000 ms, which is 30 minutes.
				FutureData.take(jobs, 1800000L);

				String errStream = "Servers ";
				for (int i = 0; i < destinations.length; i++) {
					// A positive error code is success. Zero or a negative value counts as a
					// failure, and that destination is added to the error text.
					if (jobs[i].errorCode() > 0)
						results[i] = jobs[i].extractData();
					else {
						errorCnt++;
						errStream += "[" + destinations[i] + "] ";
					}
				}

				// With three failures out of four, TaskManager receives a false TaskResult. The
				// database row gets code 'B' and the text "Servers [g1] [g2] [g3] , Failed at 3
				// servers.". The method returns false.
				if (errorCnt > 0) {
					TaskManager.getInstance().putTaskResult(
							new TaskResult(ExtMessageKeywordProfileApply.this, false, errStream + ", Failed at "
									+ errorCnt + " servers."));
					
					ExtMessageKeywordProfileApply.this.putResult2DB(ExtMessageKeywordProfileApply.this.jobId, 'D',
							'B', errStream + ", Failed at " + errorCnt + " servers.");
					return false;
				} else {
				    // On success the task result and the database row both say "success" and code
				    // 'A' is stored.
				    TaskManager.getInstance().putTaskResult(
                            new TaskResult(ExtMessageKeywordProfileApply.this, true, "success"));
					
					ExtMessageKeywordProfileApply.this.putResult2DB(ExtMessageKeywordProfileApply.this.jobId, 'D',
							'A', "success");
				}

				return true;
			}

			// Posts a failed TaskResult with a fixed message and writes nothing to the job result
			// table.
			public void finalizeRun() throws InterruptedException, IRException {
			    TaskManager.getInstance().putTaskResult(
			            new TaskResult(ExtMessageKeywordProfileApply.this, false, "Cannot apply KeywordProfile Dictionary."));
			}

		};
	}

}

/*
 * Runs a scheduled incremental index build for the collection held in the message body, by sending
 * requests to other servers and blocking on each reply in turn. runReal calls processIndexing,
 * which writes status and log entries, checks the serving servers and the master, then either
 * requests the repository build followed by the index build, or only the index build when the
 * collection is a join. Every remote step registers a FutureData, sends a request carrying a
 * JobInfo with this job's id and the future's id, then waits on take() and checks errorCode. A
 * successful index build recursively indexes the collection's join collections, and only the
 * top-level call posts the task result. finalizeRun unlocks the collection, runs the "failed"
 * script and posts a failed task result.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.IndexFieldIdType;
import com.seldatix.ir.common.setting.collection.KeywordFreqSettingType;
import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.IndexFailOverRunnable;
import com.seldatix.ir.server.msg.management.idxkeyfreq.MaxFreqIndexKeywordBuildReqMsg;
import com.seldatix.ir.server.servers.msg.repository.RepositoryBuildAddReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.ThrowableT;

import java.io.IOException;
import java.util.List;

public class IndexBuildAddScheduleReqMsg extends AbstractTaskIndexNxMessage {

	/**
	 * Reference id for the top-level build. Nested join builds pass a collection id instead, and
	 * requestIndexBuild compares against this value so that only the outermost build posts a task
	 * result.
	 */
	private static final String EMPTY = "";

	public IndexBuildAddScheduleReqMsg() {
		// taskId stays at Integer.MIN_VALUE until setTaskId assigns one.
		this.taskId = Integer.MIN_VALUE;
	}

	public IndexBuildAddScheduleReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, boolean auto) {
		super(false, source, destination, null, null);
		// The body has two slots: slot 0 holds the collection id and slot 1 the auto flag, and
		// getCollectionID and isAuto read these same indices.
		this.body = new Message(2);
		this.body.setString(0, collectionID);
		this.body.setBoolean(1, auto);

		this.taskId = Integer.MIN_VALUE;
	}

	public Transmitable getInstance() {
		return new IndexBuildAddScheduleReqMsg();
	}

	public String getCollectionID() {
		return this.body.getString(0);
	}

	public boolean isAuto() {
		return this.body.getBoolean(1);
	}

	public FailOverRunnable extractNxRunnable() {
		return new IndexFailOverRunnable() {

			// Shared by every method of this runnable, including the recursive processIndexing
			// calls for join collections. It is only assigned when the master check fails, and it
			// is passed on to the sub-requests and the task results.
			private boolean isReplaceMaster = false;

			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = getCollectionID();
				isAuto();

				// The top-level run has no referencing collection.
				processIndexing(collectionID, EMPTY);
			}

			private void processIndexing(String collectionId, String referenceId) throws IRException, InterruptedException {
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionId);
				// A missing collection setting throws before any status or log entry is written.
				if(cSetting == null) throw new IRException(IRException.ERROR, "Index build add : Collection does not exist.", ProfileKey.getKey(collectionId));

				// The status is set here before any log entry is written. Later, code 7 is written
				// on success paths and code 8 on failure paths.
				IndexingStatus.getInstance(collectionId).set(1, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionId).setExcuteType(2);
				IndexingStatus.getInstance(collectionId).updateResentStatus();

				// The log entry starts in state 'P' and records the referencing collection. It is
				// stored right away, so the run is recorded even if a later check throws.
				IndexLog status = new IndexLog(collectionId);
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('I');
				status.setExecutionType('A');
				status.setStatus('P');
				status.setReferencedCollection(referenceId);

				updateIndexLog(IndexBuildAddScheduleReqMsg.class, collectionId, status);

				noticeLogger.setCollectionName(status.getCollection());
				noticeLogger.setIndexType(status.getIndexingType());
				// The notice is logged with 'B' before any checks. The paths below log 'F' on
				// failure and 'S' on success.
				noticeLogger.setStatus('B');
				noticeLogger.logNotice();

				// Look over servers serving the collection
				if (!isFeasible(collectionId)) {
					// When a serving server does not respond, the log entry is marked failed and
					// the build stops before any request is dispatched.
					updateIndexLog(IndexBuildAddScheduleReqMsg.class, collectionId, status.fail());
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionId + " do not respond well.", ProfileKey.getKey(collectionId));
				}

				// Checking for the activeness of master server
				if (!checkMasterServer(collectionId)) {
					// master change is needed.
					isReplaceMaster = replaceMasterServer(collectionId, true);
					if (isReplaceMaster) {
						// The setting is read again after a master replacement, so the server name
						// taken below comes from the updated setting.
						cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionId);
					}
				}

				// Step 1. Prepare indexing
				status = preparedUpdateIndex(collectionId, status);

				// Requests go from this node to the server named in the setting.
				String serverName = cSetting.getServer();

				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);

				MirrorSettingType mirrorSetting = cSetting.getMirrorSetting();
				boolean useMirror = false;
				// The binary flag is true only when a mirror setting exists, isUseMirror is true
				// and a mirror is configured. For example, isUseMirror true with getMirror null
				// gives false.
				if (mirrorSetting == null || !mirrorSetting.isUseMirror() || mirrorSetting.getMirror() == null) {
					useMirror = false;
				} else {
					useMirror = mirrorSetting.isUseMirror();
				}				

				boolean isBinaryIndex = useMirror;

				// Step 3. Is a join collection? yes or no 
				if (cSetting.isJoin()) {
					// Join collections skip the repository step and go straight to the index build
					// with the prepared log entry.
					requestIndexBuild(collectionId, referenceId, source, destination, isBinaryIndex, status);
				} else {
					requestRepositoryBuild(collectionId, referenceId, source, destination, isBinaryIndex, status);
				}
			}

			private void requestRepositoryBuild(String collectionId, String referenceId, GlobalIdentifier source, GlobalIdentifier destination, boolean isBinaryIndex, IndexLog status) throws InterruptedException, IRException {
				// Step 2. Request build repository 
				FutureData repositoryFutureData = new FutureData("repositoryBuildAddReq", 0);
				// The future id is sent inside the JobInfo next to this job's id, and take() below
				// waits on this same future.
				int futureId = addFuture(repositoryFutureData);
				JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);
				RepositoryBuildAddReqMsg repositoryBuildAddReqMsg = new RepositoryBuildAddReqMsg(source, destination, repositoryJobInfo, collectionId, status, isReplaceMaster);
				Dispatcher.putMessageIfAvailable(repositoryBuildAddReqMsg);

				// put message, wait, and receive
				repositoryFutureData.take();
				// An errorCode of zero or less means no usable reply came back. In that case the
				// prepared log entry is marked failed, status 8 is set and the build throws.
				if (repositoryFutureData.errorCode() <= 0) {
					System.out.println("◆ Repository Build Failed.");
					updateIndexLog(IndexBuildAddScheduleReqMsg.class, collectionId, status.fail());
					IndexingStatus.getInstance(collectionId).set(8, -1, System.currentTimeMillis());
					
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					throw new IRException(IRException.ERROR, "Index build add : Build repository failed.", ProfileKey.getKey(collectionId));
				}

				// The reply holds the success flag in slot 0, the updated flag in slot 1 and the
				// repository step's IndexLog in slot 2. That IndexLog replaces the local entry
				// from here on.
				Message repositoryData = repositoryFutureData.extractData();
				boolean success = repositoryData.getBoolean(0);
				boolean updated = repositoryData.getBoolean(1);
				IndexLog rStatus = (IndexLog) repositoryData.get(2);

				// A reported failure marks the returned log entry failed and throws.
				if (!success) {
					System.out.println("◆ Repository Build Failed.");
					updateIndexLog(IndexBuildAddScheduleReqMsg.class, collectionId, rStatus.fail());					
					
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					throw new IRException(IRException.ERROR, "Index build add : Build repository failed.", ProfileKey.getKey(collectionId));
				}

				// When nothing was updated, no index build is requested. The log closes as a
				// success with default dates for the indexing start and end, the post script runs,
				// and the task result is posted directly.
				if (!updated) {
					// no data was found
					System.out.println("◆ Repository Build finished.");
					rStatus.setIndexingStarted(DateUtil.getDefaultDate());
					rStatus.setIndexingEnded(DateUtil.getDefaultDate());
					
					IndexBuildAddScheduleReqMsg.this.updateIndexLog(IndexBuildAddScheduleReqMsg.class, collectionId, rStatus.success());
					noticeLogger.setStatus('S');
					noticeLogger.logNotice();
					executeScript(collectionId, source, destination, "post", rStatus.getIndexingType());
					IndexingStatus.getInstance(collectionId).set(7, -1, System.currentTimeMillis());
					
					System.out.println("◆ Incremental Index Finished (" + collectionId + ") : " +  DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildAddScheduleReqMsg.this, true, "Incremental Index Finished.", isReplaceMaster));					
				} else {
					System.out.println("◆ Repository Build Finished.");
					// The log is stored in state 'I' with the repository end time, then handed to
					// the index build as its starting entry.
					rStatus.setEnded(System.currentTimeMillis());
					rStatus.setStatus('I');
					IndexBuildAddScheduleReqMsg.this.updateIndexLog(IndexBuildAddScheduleReqMsg.class, collectionId, rStatus);

					requestIndexBuild(collectionId, referenceId, source, destination, isBinaryIndex, rStatus);
				}
				
				// Set indexing status finish!!
				IndexingStatus.getInstance(collectionId).set(7, -1, System.currentTimeMillis());
				
			}

			private void requestIndexBuild(String collectionId, String referenceId, GlobalIdentifier source, GlobalIdentifier destination, boolean isBinaryIndex, IndexLog rStatus) throws InterruptedException, IRException {
				// Step 2. Request build index
				FutureData indexFutureData = new FutureData("repositoryBuildAddReq", 0);
				int indexFutureId = addFuture(indexFutureData);
				JobInfo indexJobInfo = new JobInfo(getJobID(), indexFutureId);

				// The index request carries the reference id, the binary flag, the current log
				// entry and the master replacement flag.
				IndexBuildSyncReqMsg indexBuildAddReqMsg = new IndexBuildSyncReqMsg(source, destination, indexJobInfo, collectionId, referenceId, isBinaryIndex, rStatus, isReplaceMaster);
				Dispatcher.putMessageIfAvailable(indexBuildAddReqMsg);

				// put message, wait, and receive
				indexFutureData.take();

				// iSuccess becomes true only when a reply with an errorCode above zero reports
				// true in slot 0. This lets the single check at the end handle both a missing
				// reply and a reported failure.
				boolean iSuccess = false;
				if (indexFutureData.errorCode() > 0) {
					Message indexData = indexFutureData.extractData();
					iSuccess = ((BooleanT) indexData.get(0)).value;

					if (iSuccess) {
						try {
							// Step 3. Build join collections which this collection refers to
							List<String> joinColls = CoreSettingService.getInstance().getJoinCollection(collectionId);
							// Each join collection of this one is indexed in sequence, with this
							// collection's id as its reference id, before this collection's own
							// log is marked a success. The first join collection that throws stops
							// the loop, and this collection is then marked failed with a generic
							// error.
							for (String joinColl : joinColls) {
								System.out.println("◆ Index Join Collection start.");
								processIndexing(joinColl, collectionId);
								System.out.println("◆ Index Join Collection Finished.");
							}
						} catch (IRException e) {
							updateIndexLog(IndexBuildAddScheduleReqMsg.class, collectionId, rStatus.fail());
							noticeLogger.setStatus('F');
							noticeLogger.logNotice();
							// Set error status!!
							IndexingStatus.getInstance(collectionId).set(8, -1, System.currentTimeMillis());
							throw new IRException(IRException.ERROR, "Index build add : Build index failed.", ProfileKey.getKey(collectionId));
						}

						// One max-frequency keyword build is requested per configured index field,
						// in order. If any of them throws, the exception leaves this method before
						// the log is marked a success.
						CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionId);
						KeywordFreqSettingType keywordFreqSetting = cSetting.getKeywordFreqSetting();
						if (keywordFreqSetting != null) {
							List<IndexFieldIdType> idxFields = keywordFreqSetting.getIndexFieldId();
							for (IndexFieldIdType idxField : idxFields) {
								// Step 3. Set MaxFreqIndexKeyword Proc
								requestBuildMaxFreqIndexKeyword(source, destination, collectionId, idxField.getId());
							}
						}

						// Slot 1 of the index reply holds the IndexLog that is stored as a
						// success.
						IndexLog iStatus = (IndexLog) indexData.get(1);
						
						updateIndexLog(IndexBuildAddScheduleReqMsg.class, collectionId, iStatus.success());
						// Set complete status!!
						IndexingStatus.getInstance(collectionId).set(7, -1, System.currentTimeMillis());
						
						noticeLogger.setStatus('S');
						noticeLogger.logNotice();

						// Step 4. execute post script
						executeScript(collectionId, source, destination, "post", rStatus.getIndexingType());
						System.out.println("◆ Incremental Index Finished (" + collectionId + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						// Nested builds for join collections do not post a result, so the
						// scheduled task gets exactly one success result, from the outermost call.
						if (EMPTY.equals(referenceId)) {
							TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildAddScheduleReqMsg.this, true, "Incremental Index Finished.", isReplaceMaster));
						}
					}
				}

				// This check runs after the success branch as well. It only throws when the reply
				// was missing or reported failure.
				if (indexFutureData.errorCode() <= 0 || !iSuccess) {
					updateIndexLog(IndexBuildAddScheduleReqMsg.class, collectionId, rStatus.fail());
					// Set error status!!
					IndexingStatus.getInstance(collectionId).set(8, -1, System.currentTimeMillis());
					throw new IRException(IRException.ERROR, "Index build add : Build index failed.", ProfileKey.getKey(collectionId));
				}

			}

			// A reported failure throws with the Throwable from reply slot 1 as its cause. A
			// missing reply throws without a cause.
			private void requestBuildMaxFreqIndexKeyword(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, String indexID) throws IRException, InterruptedException {
				FutureData maxfreqFutureData = new FutureData("maxFreqIndexKeywordBuildReqMsg", 0);
				int maxfreqFutureId = addFuture(maxfreqFutureData);
				JobInfo maxfreqJobInfo = new JobInfo(getJobID(), maxfreqFutureId);
				MaxFreqIndexKeywordBuildReqMsg maxFreqBuildReqMsg = new MaxFreqIndexKeywordBuildReqMsg(source, destination, maxfreqJobInfo, collectionID, indexID, false);
				Dispatcher.putMessageIfAvailable(maxFreqBuildReqMsg);

				// put message, wait, and receive
				maxfreqFutureData.take();

				if (maxfreqFutureData.errorCode() > 0) {
					Message maxfreqData = maxfreqFutureData.extractData();
					boolean successMaxfreq = ((BooleanT) maxfreqData.get(0)).value;
					if (successMaxfreq) {
						System.out.println("◆ Building maxfreq index keyword set to DB is succeed.");
					} else {
						throw new IRException(IRException.ERROR, "Building maxfreq index keyword set to DB is failed.", ((ThrowableT) maxfreqData.get(1)).getThrowable());
					}
				} else {
					System.out.println("◆ Building maxfreq index keyword set to DB is failed.");
					throw new IRException(IRException.ERROR, "Building maxfreq index keyword set is failed.");
				}				
			}

			// The method blocks until the script reply arrives but does not read its data or error
			// code, so the script's outcome does not change the build's result.
			private void executeScript(String collectionID, GlobalIdentifier source, GlobalIdentifier destination, String shellType, char indexType) throws InterruptedException {
				FutureData executeScriptFutureData = new FutureData("executeScriptReqMsg", 0);
				int executeScriptFutureId = addFuture(executeScriptFutureData);
				JobInfo executeScriptJobInfo = new JobInfo(getJobID(), executeScriptFutureId);
				ExecuteScriptReqMsg executeScriptReqMsg = new ExecuteScriptReqMsg(source, destination, executeScriptJobInfo, collectionID, shellType, indexType);
				Dispatcher.putMessageIfAvailable(executeScriptReqMsg);

				// put message, wait, and receive
				executeScriptFutureData.take();
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// The collection lock in the base directory is released only when a collection
				// service exists for the id.
				String collectionID = getCollectionID();
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				if(cs != null) {
					CollectionSetting cSetting = cs.getSetting();
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());

					try {
						lock.unlock();
					} catch (IOException e1) {
						// A failed unlock posts the status and task result here, then throws, so
						// the notice and script below do not happen.
						IndexingStatus.getInstance(collectionID).set(8, 0, System.currentTimeMillis());
						TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildAddScheduleReqMsg.this, false, "Incremental index failed."));
						throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e1);
					}
				}

				noticeLogger.setStatus('F');
				noticeLogger.logNotice();

				// The server for the "failed" script comes from getOldCollectionSetting, not from
				// the setting read in processIndexing.
				String serverName = CoreSettingService.getInstance().getOldCollectionSetting(collectionID).getServer();

				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);
				// The failure script is run with indexing type 'I', and the call blocks until its
				// reply arrives.
				executeScript(collectionID, source, destination, "failed", 'I');
				// Set error status!!
				IndexingStatus.getInstance(collectionID).set(8, 0, System.currentTimeMillis());

				// The failed result is posted without the master replacement flag that the success
				// results carry.
				TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildAddScheduleReqMsg.this, false, "Incremental index failed."));
			}
		};
	}

	public NxMessage getNxMessage() {
		// The message is its own NxMessage.
		return this;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

}

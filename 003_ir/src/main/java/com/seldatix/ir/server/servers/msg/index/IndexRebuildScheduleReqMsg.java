/*
 * Runs a full rebuild of one collection as a message. Its runnable checks the collection, opens a
 * running index log, then sends three requests in order to the collection's server: rebuild the
 * repository, build the index, and apply the change. It blocks on a FutureData after each request
 * and reads the reply by slot position. Most failures mark the log 'F', send a notice and throw
 * IRException. Success marks the log 'S', runs the "post" script and reports to TaskManager, while
 * finalizeRun releases the collection lock and runs the "failed" script.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.database.handler.IndexLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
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
import com.seldatix.ir.server.servers.msg.repository.RepositoryRebuildReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.ThrowableT;

import java.io.IOException;
import java.sql.SQLException;

/**
 * 
 * 색인을 시작하는 메시지를 전달한다.
 * 
 *
 */
public class IndexRebuildScheduleReqMsg extends AbstractTaskIndexNxMessage {
	
	/**
	 * Empty instance that getInstance returns; like the other constructor it starts taskId at
	 * Integer.MIN_VALUE.
	 */
	public IndexRebuildScheduleReqMsg() {
		// Integer.MIN_VALUE stays in place until setTaskId assigns an id.
		this.taskId = Integer.MIN_VALUE;
	}
	
	public IndexRebuildScheduleReqMsg(GlobalIdentifier src, GlobalIdentifier dst, String collectionID, boolean auto) {
		super(false, src, dst, null, null);
		// Two-slot body: slot 0 holds the collection ID and slot 1 the auto flag, and
		// getCollectionID and isAuto read those same slots.
		body = new Message(2);

		body.setString(0, collectionID);
		body.setBoolean(1, auto);
		
		this.taskId = Integer.MIN_VALUE;
	}

	public Transmitable getInstance() {
		return new IndexRebuildScheduleReqMsg();
	}
	
	@Override
	public String getCollectionID() {
		return body.getString(0);
	}
	
	/**
	 * Picks the run's labels: true gives IndexingStatus execute type 1 and log execution type 'A',
	 * false gives 2 and 'M'.
	 */
	public boolean isAuto() {
		return body.getBoolean(1);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		
		return new IndexFailOverRunnable() {
			// Set only when replaceMasterServer succeeds, and passed in the success and cancel
			// TaskResults.
			private boolean isReplaceMaster = false;
			
			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = IndexRebuildScheduleReqMsg.this.getCollectionID();
				boolean auto = IndexRebuildScheduleReqMsg.this.isAuto();
				
				NetworkManager networkManager = NetworkManager.getInstance();

				System.out.println("◆  Index rebuild start ("+collectionID+") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				// Missing settings throw before any status or log is written, so no 'F' log or
				// notice follows.
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
					
				if (cSetting == null) {
					throw new IRException(IRException.ERROR, "Collection does not exists.", ProfileKey.getKey(collectionID));
				}
				
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(auto ? 1 : 2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();
					
				// Fresh log row for this run: indexing type 'R', status 'R', with wall-clock start
				// and nano time; later stages carry the server's returned copy instead.
				IndexLog status = new IndexLog(collectionID);
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('R');
				status.setExecutionType(auto ? 'A' : 'M');
				status.setStatus('R');
				// Writes only when IrProperties.USE_DB is on; an SQLException is printed and
				// swallowed, so the rebuild goes on.
				updateIndexLog(collectionID, status);

				IndexRebuildScheduleReqMsg.this.noticeLogger.setCollectionName(status.getCollection());
				IndexRebuildScheduleReqMsg.this.noticeLogger.setIndexType(status.getIndexingType());
				// 'B' notice is sent before the feasibility check, so an infeasible run still gets
				// a begin notice followed by an 'F' notice.
				IndexRebuildScheduleReqMsg.this.noticeLogger.setStatus('B');
				IndexRebuildScheduleReqMsg.this.noticeLogger.logNotice();
				
				if (!isFeasible(collectionID)) {
					onFailAction(collectionID, status);
					throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
				}

				// When the master check fails, the setting is reloaded only if replacement
				// succeeded, so cSetting.getServer below names the new server.
				if(!checkMasterServer(collectionID)) {
					isReplaceMaster = replaceMasterServer(collectionID, false);
					if(isReplaceMaster) cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				}

				String serverName = cSetting.getServer();
				GlobalIdentifier src = networkManager.getMyGid();
				GlobalIdentifier dst = networkManager.getServerGid(serverName);

				// Each remote step follows one pattern: register a FutureData to get an id, wrap
				// it with the job id in a JobInfo so the reply finds this future, dispatch the
				// request, then block in take.
				FutureData repositoryFutureData = new FutureData("repositoryRebuildReq", 0);
				int futureId = addFuture(repositoryFutureData);
				JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);

				RepositoryRebuildReqMsg repositoryRebuildReqMsg = new RepositoryRebuildReqMsg(src, dst, repositoryJobInfo, collectionID, status);
				Dispatcher.putMessageIfAvailable(repositoryRebuildReqMsg);

				repositoryFutureData.take();

				// An errorCode above zero counts as a usable reply; zero or less takes the final
				// else branch, which unlocks and fails with the original local status.
				if (repositoryFutureData.errorCode() > 0) {
					Message repositoryData = repositoryFutureData.extractData();

					// Repository reply slots: 0 success, 1 whether anything was updated, 2 the
					// server's IndexLog, 3 a ThrowableT read only on failure.
					BooleanT success = (BooleanT) repositoryData.get(0);
					BooleanT updated = (BooleanT) repositoryData.get(1);
					IndexLog rStatus = (IndexLog) repositoryData.get(2);

					if (!success.value) {
						System.out.println("◆ Repository Rebuild Failed.");
						onFailAction(collectionID, rStatus);
						ThrowableT remoteExceptionT = (ThrowableT) repositoryData.get(3);
						Throwable remoteThrowable = remoteExceptionT.getThrowable();
						// The remote throwable becomes the cause when present; otherwise only the
						// message is thrown.
						if (remoteThrowable != null) throw new IRException(IRException.ERROR, "Build repository failed.", ProfileKey.getKey(collectionID), remoteThrowable);
						else throw new IRException(IRException.ERROR, "Build repository failed.", ProfileKey.getKey(collectionID));
					}

					// When updated is false, the else branch treats the run as having no documents
					// and cancels it without throwing.
					if (updated.value) {
						System.out.println("◆ Repository Rebuild finished.");

						rStatus.setEnded(System.currentTimeMillis());
						// Status 'I' is written before the index build starts, so a crash during
						// that build leaves the log at 'I'.
						rStatus.setStatus('I');
						updateIndexLog(collectionID, rStatus);
						
						IndexingStatus.getInstance(collectionID).set(4, 0, System.currentTimeMillis());

						FutureData indexFutureData = new FutureData("indexBuildAllReq", 0);
						int indexFutureId = addFuture(indexFutureData);
						JobInfo indexJobInfo = new JobInfo(getJobID(), indexFutureId);

						IndexBuildAllReqMsg indexBuildAllReqMsg = new IndexBuildAllReqMsg(src, dst, indexJobInfo, collectionID, rStatus);
						Dispatcher.putMessageIfAvailable(indexBuildAllReqMsg);

						indexFutureData.take();
						
						// The lock is released here before throwing, as in every branch that fails
						// on errorCode.
						if (indexFutureData.errorCode() <= 0) {
							unlock();
							
							System.out.println("◆ Index Rebuild Failed.");
							onFailAction(collectionID, rStatus);
							throw new IRException(IRException.ERROR, "Build index failed.", ProfileKey.getKey(collectionID));
						}

						Message indexData = indexFutureData.extractData();

						BooleanT iSuccess = (BooleanT) indexData.get(0);
						// Index reply slots: 0 success, 1 the server's IndexLog, 2 a ThrowableT
						// read only on failure.
						IndexLog iStatus = (IndexLog) indexData.get(1);

						if (!iSuccess.value) {
							System.out.println("◆ Index Rebuild Failed.");
							onFailAction(collectionID, iStatus);
							ThrowableT remoteExceptionT = (ThrowableT) indexData.get(2);
							Throwable remoteThrowable = remoteExceptionT.getThrowable();
							if (remoteThrowable != null) throw new IRException(IRException.ERROR, "Build Index failed.", ProfileKey.getKey(collectionID), remoteThrowable);
							else throw new IRException(IRException.ERROR, "Build Index failed.", ProfileKey.getKey(collectionID));
						}

						System.out.println("◆ Index Rebuild finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						
						// This stamps rStatus, but the change stage and the final 'S' write use
						// iStatus from the index reply.
						rStatus.setEnded(System.currentTimeMillis());
						updateIndexLog(collectionID, rStatus);
						IndexingStatus.getInstance(collectionID).setIndexEndTime(System.currentTimeMillis());
						IndexingStatus.getInstance(collectionID).updateResentStatus();
						
						FutureData changeFutureData = new FutureData("indexBuildAllChangeReq", 0);
						int changeFutureId = addFuture(changeFutureData);
						JobInfo changeJobInfo = new JobInfo(getJobID(), changeFutureId);

						IndexBuildAllChangeReqMsg indexBuildAllChangeReqMsg = new IndexBuildAllChangeReqMsg(
								src, dst, changeJobInfo, collectionID);
						Dispatcher.putMessageIfAvailable(indexBuildAllChangeReqMsg);

						changeFutureData.take();
						
						// Only errorCode is checked for this stage; the reply body is not read.
						if (changeFutureData.errorCode() <= 0) {
							unlock();
							
							System.out.println("◆ Change Failed.");
							onFailAction(collectionID, iStatus);
							throw new IRException(IRException.ERROR, "Change collection failed.", ProfileKey.getKey(collectionID));
						}

						System.out.println("◆ Change finished.");
						
						iStatus.setStatus('S');
						iStatus.setEnded(System.currentTimeMillis());
						updateIndexLog(collectionID, iStatus);

						IndexRebuildScheduleReqMsg.this.noticeLogger.setStatus('S');
						IndexRebuildScheduleReqMsg.this.noticeLogger.logNotice();
						
						// Uses the first log's indexing type, which is always 'R' here.
						executeScript(collectionID, src, dst, "post", status.getIndexingType());
						System.out.println("◆ Index Rebuild finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						
						// Success result, carrying whether the master server was replaced.
						TaskManager.getInstance().putTaskResult( new TaskResult(IndexRebuildScheduleReqMsg.this, true, "Full index finished.", isReplaceMaster));
					} else {
						// Cancel path: it unlocks, logs 'F', runs the "failed" script and reports
						// an unsuccessful result, but returns normally instead of throwing.
						unlock();
						
						System.out.println("Cancel full index, empty documents.");
						onFailAction(collectionID, rStatus);
						executeScript(collectionID, src, dst, "failed", status.getIndexingType());
						TaskManager.getInstance().putTaskResult( new TaskResult(IndexRebuildScheduleReqMsg.this, false, "Full index finished.", isReplaceMaster));
					}
					// Reached after both the success and the cancel path, clearing any pending
					// cancel request.
					IndexingStatus.getInstance(collectionID).setIndexCancel(false);
				} else {
					unlock();
					
					System.out.println("◆ Repository Rebuild Failed");
					onFailAction(collectionID, status);
					throw new IRException(IRException.ERROR, "Repository build failed.", ProfileKey.getKey(collectionID));
				}
			}
			
			// Shared failure bookkeeping: marks the given log 'F' with an end time, saves it,
			// sends an 'F' notice and resets IndexingStatus.
			private void onFailAction(String collectionID, IndexLog status) throws IRException {
				status.setStatus('F');
				status.setEnded(System.currentTimeMillis());
				updateIndexLog(collectionID, status);
				IndexRebuildScheduleReqMsg.this.noticeLogger.setStatus('F');
				IndexRebuildScheduleReqMsg.this.noticeLogger.logNotice();
				
				// IndexingState값 리셋
				IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
			}
			
			private void updateIndexLog(String collectionID, IndexLog status) throws IRException {
				if (IrProperties.USE_DB) {
					IndexLogDB db = new IndexLogDB();
					try {
						db.update(status);
					} catch (SQLException e) {
						System.err.println("Update index log to database is failed.");
						e.printStackTrace();
					}
				}
			}
			
			// Blocks until the server answers; the reply is not inspected, so a script failure
			// does not change the outcome.
			private void executeScript(String collectionID, GlobalIdentifier src, GlobalIdentifier dst, String shellType, char indexType) throws InterruptedException {
				FutureData executeScriptFutureData = new FutureData("executeScriptReqMsg", 0);
				int executeScriptFutureId = addFuture(executeScriptFutureData);
				JobInfo executeScriptJobInfo = new JobInfo(getJobID(), executeScriptFutureId);

				ExecuteScriptReqMsg executeScriptReqMsg = new ExecuteScriptReqMsg(src, dst, executeScriptJobInfo, collectionID, shellType, indexType);
				Dispatcher.putMessageIfAvailable(executeScriptReqMsg);

				executeScriptFutureData.take();
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				try {
					String collectionID = IndexRebuildScheduleReqMsg.this.getCollectionID();
					
					IndexingStatus.getInstance(collectionID).setIndexCancel(false);
					unlock();

					CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
					String serverName = cSetting.getServer();
					GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier dst = NetworkManager.getInstance().getServerGid(serverName);
					executeScript(collectionID, src, dst, "failed", 'R');
				} finally {
					// In finally, so a failed TaskResult is posted even if unlocking or the script
					// throws.
					TaskManager.getInstance().putTaskResult( new TaskResult(IndexRebuildScheduleReqMsg.this, false, "Index Rebuild failed."));
				}
			}

			// Does nothing when no CollectionService exists for the collection; otherwise it
			// builds a CollectionLock on the base directory and wraps an IOException in
			// IRException.
			private void unlock() throws IRException {
				String collectionID = IndexRebuildScheduleReqMsg.this.getCollectionID();
				
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				if (cs != null) {
					CollectionSetting cSetting = cs.getSetting();
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
					try {
						lock.unlock();
					} catch (IOException e1) {
						throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e1);
					}
				}
			}
		};
	}

	/**
	 * Returns this same object as its NxMessage.
	 */
	public NxMessage getNxMessage() {
		return this;
	}

	public int getTaskId() {
		return taskId;
	}

	/**
	 * Replaces the Integer.MIN_VALUE that both constructors set.
	 */
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

}

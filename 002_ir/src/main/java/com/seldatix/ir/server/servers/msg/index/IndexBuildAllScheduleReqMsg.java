/*
 * Runs a full index of one collection as a chain of three remote requests: repository build, then
 * index build, then change. Each request is sent through the Dispatcher to the collection's
 * configured server, and this job waits for it on a FutureData it has registered. Progress goes to
 * two places: the per-collection IndexingStatus and IndexLog records written through
 * updateIndexLog. The repository reply returns the log that the index step continues, and the
 * index reply returns the log that the change step finishes. A failure at any step marks the
 * current log failed through onFailAction and throws IRException. finalizeRun clears the cancel
 * flag, releases the collection lock and, in a finally block, posts a failed TaskResult.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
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
import com.seldatix.ir.server.servers.msg.repository.RepositoryBuildAllReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.ThrowableT;

import java.io.IOException;

/**
 * The body holds only the collection ID and the auto flag; taskId is inherited, starts at
 * Integer.MIN_VALUE in both constructors, and is read and replaced through getTaskId and
 * setTaskId.
 */
public class IndexBuildAllScheduleReqMsg extends AbstractTaskIndexNxMessage {

	
	/**
	 * Empty instance returned by getInstance; its body is not set here.
	 */
	public IndexBuildAllScheduleReqMsg() {
		taskId = Integer.MIN_VALUE;
	}

	/**
	 * Body layout: slot 0 is the collection ID and slot 1 is the auto flag, which getCollectionID
	 * and isAuto read back by the same indexes.
	 */
	public IndexBuildAllScheduleReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, boolean auto) {
		super(false, source, destination, null, null);
		
		body = new Message(2);
		body.setString(0, collectionID);
		body.setBoolean(1, auto);
		
		taskId = Integer.MIN_VALUE;
	}
	
	@Override
	public Transmitable getInstance() {
		return new IndexBuildAllScheduleReqMsg();
	}
	
	public String getCollectionID() {
		return body.getString(0);
	}
	
	public boolean isAuto() {
		return body.getBoolean(1);
	}
	
	/**
	 * The runnable reads everything from this message's body, so it works on whichever collection
	 * the body names.
	 */
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = getCollectionID();
				boolean auto = isAuto();
				
				NetworkManager networkManager = NetworkManager.getInstance();
								
				{
					System.out.println("◆ Full Index Start(" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
	
					// A missing setting throws before any status or log is written, so an unknown
					// collection leaves no trace in IndexingStatus or IndexLog.
					CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
					if (cSetting == null) {
						throw new IRException((byte) 2, "Collection does not exist.", ProfileKey.getKey(collectionID));
					}
					
					// Records status code 1 with the start time; the execute type is 1 for an
					// automatic run and 2 for a manual one.
					IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
					IndexingStatus.getInstance(collectionID).setExcuteType(auto ? 1 : 2);
												
					IndexingStatus.getInstance(collectionID).updateResentStatus();
					
					// This log goes out with the repository request, so the remote side starts
					// from a log already marked running with type 'F' and 'A' or 'M' as its
					// execution type.
					IndexLog status = new IndexLog(collectionID);
					status.setStarted(System.currentTimeMillis());
					status.setNanoTime(System.nanoTime());
					status.setIndexingType('F');
					status.setExecutionType(auto ? 'A' : 'M');
					status.setStatus('R'); // Running
					updateIndexLog(IndexBuildAllScheduleReqMsg.class, collectionID, status);
	
					// All three requests go from this node to the server named in the collection
					// setting.
					String serverName = cSetting.getServer();
					GlobalIdentifier source = networkManager.getMyGid();
					GlobalIdentifier destination = networkManager.getServerGid(serverName);

					// Logs shared by the repository, index and change steps
					IndexLog rStatus;
					IndexLog iStatus;
	
					// Start Repository Build
					{				
						// Each step follows the same pattern: register a FutureData, build a
						// JobInfo from this job's ID and the returned future ID, dispatch the
						// request, then block in take() until the reply arrives.
						FutureData repositoryFutureData = new FutureData("repositoryBuildAllReq", 0);
						int futureId = addFuture(repositoryFutureData);
						JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);
						
						RepositoryBuildAllReqMsg repositoryBuildAllReqMsg = new RepositoryBuildAllReqMsg(source, destination, repositoryJobInfo, collectionID, false, status);
						
						Dispatcher.putMessageIfAvailable(repositoryBuildAllReqMsg);
	
						repositoryFutureData.take();
						
						// An error code of zero or below counts as a failed exchange: the lock is
						// released and the local log is marked failed before the exception.
						if (repositoryFutureData.errorCode() <= 0) {
							unlock();
							System.out.println("◆ Repository Build Failed");
							onFailAction(collectionID, status);
							throw new IRException((byte) 2, "Repository build failed.", ProfileKey.getKey(collectionID));
						}
						
						// Reply layout: slot 0 is success, slot 1 is whether anything was built,
						// slot 2 is the repository's IndexLog, and slot 3 wraps any remote
						// Throwable.
						Message repositoryData = repositoryFutureData.extractData();
						BooleanT success = (BooleanT)repositoryData.get(0);
						BooleanT updated = (BooleanT)repositoryData.get(1);
						rStatus = (IndexLog)repositoryData.get(2);
						// On a remote failure, the log returned by the remote side is the one
						// marked failed; the remote Throwable, when present, becomes the
						// exception's cause.
						if (!success.value) {
							System.out.println("◆ Repository Build Failed.");
							onFailAction(collectionID, rStatus);
							ThrowableT remoteExceptionT = (ThrowableT) repositoryData.get(3);
							Throwable remoteThrowable = remoteExceptionT.getThrowable();
	
							if (remoteThrowable != null)
								throw new IRException((byte) 2, "Build repository failed.", ProfileKey.getKey(collectionID), remoteThrowable);
							else
								throw new IRException((byte) 2, "Build repository failed.", ProfileKey.getKey(collectionID));
						} else {
							// On success, rStatus is stored with status 'I' and status code 4 is
							// recorded; rStatus is then handed to the index step.
							if (updated.value) {
								System.out.println("◆ Repository Build finished.");
								rStatus.setEnded(System.currentTimeMillis());
								rStatus.setStatus('I');
								updateIndexLog(IndexBuildAllScheduleReqMsg.class, collectionID, rStatus);
								
								IndexingStatus.getInstance(collectionID).set(4, 0, System.currentTimeMillis());
							} else {
								// Nothing was built, so the run stops here: the lock is released,
								// the log is marked failed, a TaskResult with false is posted and
								// neither later step runs.
								unlock();
								System.out.println("Cancel full index, empty documents.");
								onFailAction(collectionID, rStatus);
								TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildAllScheduleReqMsg.this, false, "Full index finished."));
								IndexingStatus.getInstance(collectionID).setIndexCancel(false);
								return;
							}
						}
					}
	
					// Start Index Build
					{				
						// The index request carries rStatus, so the index step continues the
						// repository step's log.
						FutureData indexFutureData = new FutureData("indexBuildAllReq", 0);
						int futureId = addFuture(indexFutureData);
						JobInfo indexJobInfo = new JobInfo(getJobID(), futureId);

						IndexBuildAllReqMsg indexBuildAllReqMsg = new IndexBuildAllReqMsg(source, destination, indexJobInfo, collectionID, rStatus);
						
						Dispatcher.putMessageIfAvailable(indexBuildAllReqMsg);

						indexFutureData.take();
						
						if (indexFutureData.errorCode() <= 0) {
							unlock();
							System.out.println("◆ Index Build Failed.");
							onFailAction(collectionID, rStatus);
							throw new IRException((byte) 2, "Build index failed.", ProfileKey.getKey(collectionID));
						}
	
						// Reply layout: slot 0 is success, slot 1 is the index IndexLog, and slot
						// 2 wraps any remote Throwable.
						Message indexData = indexFutureData.extractData();
						BooleanT iSuccess = (BooleanT)indexData.get(0);
						iStatus = (IndexLog)indexData.get(1);
						if (!iSuccess.value) { // SUCCESS FALSE
							System.out.println("◆ Index Build Failed.");
							onFailAction(collectionID, iStatus);
							ThrowableT remoteExceptionT = (ThrowableT) indexData.get(2);
							Throwable remoteThrowable = remoteExceptionT.getThrowable();
	
							if (remoteThrowable != null)
								throw new IRException((byte) 2, "Build Index failed.", ProfileKey.getKey(collectionID), remoteThrowable);
							else
								throw new IRException((byte) 2, "Build Index failed.", ProfileKey.getKey(collectionID));
						} else { // SUCCESS TRUE
							System.out.println("◆ Index Build finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
							// The repository log gets its end time here; iStatus is held for the
							// change step to close.
							rStatus.setEnded(System.currentTimeMillis());
							updateIndexLog(IndexBuildAllScheduleReqMsg.class, collectionID, rStatus);
							
							IndexingStatus.getInstance(collectionID).setIndexEndTime(System.currentTimeMillis());
							IndexingStatus.getInstance(collectionID).updateResentStatus();
	
						}
					}
	
					// Start Change
					{
						// For the change step only the error code is checked; the reply data is
						// not read.
						FutureData changeFutureData = new FutureData("indexBuildAllChangeReq", 0);
						int futureId = addFuture(changeFutureData);
						JobInfo changeJobInfo = new JobInfo(getJobID(), futureId);
						
						IndexBuildAllChangeReqMsg indexBuildAllChangeReqMsg = new IndexBuildAllChangeReqMsg(source, destination, changeJobInfo, collectionID);
						
						Dispatcher.putMessageIfAvailable(indexBuildAllChangeReqMsg);
	
						changeFutureData.take();
						
						if (changeFutureData.errorCode() <= 0) {
							unlock();
							System.out.println("◆ Change Failed.");
							onFailAction(collectionID, iStatus);
							throw new IRException((byte) 2, "Change collection failed.", ProfileKey.getKey(collectionID));
						} else {
							System.out.println("◆ Change finished.");
							// Closing iStatus with 'S', setting status code 7 and posting a true
							// TaskResult happen only after all three steps succeed.
							iStatus.setStatus('S');
							iStatus.setEnded(System.currentTimeMillis());
							updateIndexLog(IndexBuildAllScheduleReqMsg.class, collectionID, iStatus);
							System.out.println("◆ Full Index finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
							IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
							TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildAllScheduleReqMsg.this, true, "Full index finished."));
						}
					}
					
					// Reached only after the change step succeeds; the empty-build path clears the
					// flag itself before returning, and failures throw first.
					IndexingStatus.getInstance(collectionID).setIndexCancel(false);
				}
			}

			// Marks whichever log is current at the failure point as 'F', stores it, and records
			// status code 8.
			private void onFailAction(String collectionID, IndexLog status) throws IRException {
				status.setStatus('F');
				status.setEnded(System.currentTimeMillis());
				updateIndexLog(IndexBuildAllScheduleReqMsg.class, collectionID, status);
				
				IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				try {
					String collectionID = getCollectionID();
								
					IndexingStatus.getInstance(collectionID).setIndexCancel(false);
	
					unlock();
				} finally {
					TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildAllScheduleReqMsg.this, false, "Full index failed."));
				}
			}

			// Does nothing when no CollectionService exists for the ID; otherwise it unlocks the
			// lock in the collection's base directory and wraps an IOException as IRException.
			private void unlock() throws IRException {
				String collectionID = getCollectionID();

				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				if (cs != null) {
					// Unlock
					CollectionSetting cSetting = cs.getSetting();
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
					try {
						lock.unlock();
					} catch (IOException e) {
						throw new IRException((byte) 2, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
					}
				}
			
			}

		};
	}

	/**
	 * Returns this message itself.
	 */
	public NxMessage getNxMessage() {
		return this;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

}

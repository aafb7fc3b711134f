/*
 * Runs an incremental index of a collection, started either automatically or manually. It asks the
 * collection's server for a repository incremental build and waits on a future. If the reply says
 * no data was updated, it records success without indexing. Otherwise it sends an index sync
 * request with the repository's IndexLog and waits again. Each stage persists the log through
 * updateIndexLog and updates the shared IndexingStatus, and failures throw IRException.
 * finalizeRun unlocks the collection's lock file under its base directory, then posts status 8 and
 * a failed TaskResult.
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
import com.seldatix.ir.server.servers.msg.repository.RepositoryBuildAddReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.IOException;

public class IndexBuildAddScheduleReqMsg extends AbstractTaskIndexNxMessage {
	{
		// Instance initializer: taskId starts at Integer.MIN_VALUE until setTaskId assigns one.
		taskId = Integer.MIN_VALUE;
	}

	public IndexBuildAddScheduleReqMsg() {
		super();
	}

	/**
	 * Body layout: slot 0 is the collection ID and slot 1 the auto flag read by isAuto.
	 */
	public IndexBuildAddScheduleReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, boolean auto) {
		super(false, source, destination, null, null);

		this.body = new Message(2);
		this.body.setString(0, collectionID);
		this.body.setBoolean(1, auto);
	}

	@Override
	public Transmitable getInstance() {
		return new IndexBuildAddScheduleReqMsg();
	}

	@Override
	public String getCollectionID() {
		return this.body.getString(0);
	}

	public boolean isAuto() {
		return this.body.getBoolean(1);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = getCollectionID();
				boolean auto = isAuto();
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);

				// Runs before the null check, so status already shows a start when a missing
				// collection makes the method throw.
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());				
				System.out.println("◆ Incremental Index start(" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
	
				if (cSetting == null) {
					throw new IRException((byte) 2, "Collection does not exists.", ProfileKey.getKey(collectionID));
				}

				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());				
				// The auto flag picks execute type 1 or 2 here and execution type 'A' or 'M' in
				// the log below.
				IndexingStatus.getInstance(collectionID).setExcuteType(auto ? 1 : 2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				
				IndexLog status = new IndexLog(collectionID);
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('I');
				status.setExecutionType(auto ? 'A' : 'M');

				// The initial log row is persisted with status 'P' before the repository request
				// is sent.
				status.setStatus('P');
				updateIndexLog(IndexBuildAddScheduleReqMsg.class, collectionID, status);

				String serverName = cSetting.getServer();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);

				FutureData repositoryFutureData = new FutureData("repositoryBuildAddReq", 0);
				int futureId = addFuture(repositoryFutureData);
				JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);
				// The repository request carries the local status log, so the repository side
				// continues the same row.
				RepositoryBuildAddReqMsg repositoryBuildAddReqMsg = new RepositoryBuildAddReqMsg(source, destination, repositoryJobInfo, collectionID, status);

                Dispatcher.putMessageIfAvailable(repositoryBuildAddReqMsg); // SEND Repository Incremental reqeust
				repositoryFutureData.take();

				// A positive error code means reply data is present. Otherwise the final else
				// branch fails the task using the local status, since no repository log came back.
				if (repositoryFutureData.errorCode() > 0) {
					Message data = repositoryFutureData.extractData();
					// Reply layout: slot 0 is success, slot 1 whether the repository changed, and
					// slot 2 the repository's IndexLog.
					BooleanT success = (BooleanT)data.get(0);
					boolean updated = ((BooleanT)data.get(1)).value;
					IndexLog rStatus = (IndexLog)data.get(2);

					if (success.value == false) {
						rStatus.setStatus('F');
						rStatus.setEnded(System.currentTimeMillis());
						updateIndexLog(IndexBuildAddScheduleReqMsg.class, collectionID, rStatus);
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						throw new IRException((byte) 2, "Repository build failed.", ProfileKey.getKey(collectionID));
					}

					// Nothing changed, so the index stage is skipped. The indexing times are
					// zeroed on the local status, while rStatus is the row marked 'S' and
					// persisted.
					if (updated == false) {
						status.setIndexingStarted(0L);
						status.setIndexingEnded(0L);

						rStatus.setStatus('S');
						rStatus.setEnded(System.currentTimeMillis());

						updateIndexLog(IndexBuildAddScheduleReqMsg.class, collectionID, rStatus);
						IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						System.out.println("◆ incremental index finished." + "(" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildAddScheduleReqMsg.this, true, "incremental index finished."));
						
					}
					else {

						// A second future is registered for the index stage.
						FutureData indexFutureData = new FutureData("repositoryBuildAddReq", 0);
						addFuture(indexFutureData);
						JobInfo indexJobInfo = new JobInfo(getJobID(), futureId);
						System.out.println("◆ Index Build request.");

						// The sync request goes to the same server and carries rStatus.
						IndexBuildSyncReqMsg indexBuildAddReqMsg = new IndexBuildSyncReqMsg(source, destination, indexJobInfo, collectionID, rStatus);
		                Dispatcher.putMessageIfAvailable(indexBuildAddReqMsg); // SEND Index Add reqeust
						indexFutureData.take();
						// Stays false unless the reply has data and slot 0 is true, so the check
						// below covers both a missing reply and an explicit failure.
						boolean iSuccess = false;

						if (indexFutureData.errorCode() > 0) {
							Message indexData = indexFutureData.extractData();
							iSuccess = ((BooleanT)indexData.get(0)).value;
							if(iSuccess) {
								// On success the index stage's own returned log is marked 'S' and
								// persisted.
								IndexLog iStatus = (IndexLog)indexData.get(1);
								// Update Index Log
								iStatus.setStatus('S');
								iStatus.setEnded(System.currentTimeMillis());
								updateIndexLog(IndexBuildAddScheduleReqMsg.class, collectionID, iStatus);
								IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
								System.out.println("◆ incremental index finished." + "(" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
								TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildAddScheduleReqMsg.this, true, "incremental index finished."));
								
							}
						}
						
						if (indexFutureData.errorCode() <= 0 || iSuccess == false) {
							rStatus.setStatus('F');
							rStatus.setEnded(System.currentTimeMillis());
							updateIndexLog(IndexBuildAddScheduleReqMsg.class, collectionID, rStatus);
							IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
							throw new IRException((byte) 2, "Index build failed.", ProfileKey.getKey(collectionID));
						} 
					}
					// Reached only when neither path threw, that is, when nothing was updated or
					// the index stage succeeded.
					IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
				} else {
					// No reply data: the original local log is marked 'F' and persisted before
					// throwing.
					System.out.println("◆ Repository build fail.");
					status.setStatus('F');
					status.setEnded(System.currentTimeMillis());
					updateIndexLog(IndexBuildAddScheduleReqMsg.class, collectionID, status);
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					throw new IRException((byte) 2, "Repository build failed.", ProfileKey.getKey(collectionID));
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {

				String collectionID = getCollectionID();

				// With no CollectionService registered for the ID, no unlock is tried and only the
				// status and failed result are posted.
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				if (cs != null) {
					CollectionSetting cSetting = cs.getSetting();
					// The lock is addressed by the collection's base directory taken from its live
					// setting.
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
					try {
						lock.unlock();
					} catch (IOException e) {
						// An unlock IOException posts the status and TaskResult here, then
						// leaves.
						IndexingStatus.getInstance(collectionID).set(8, 0, System.currentTimeMillis());
						TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildAddScheduleReqMsg.this, false, "Incremental index failed."));
						throw new IRException((byte) 2, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
					}
				}
				
				// Reached after a successful unlock or when no service exists; the unlock-failure
				// path has already posted these and thrown.
				IndexingStatus.getInstance(collectionID).set(8, 0, System.currentTimeMillis());
				TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildAddScheduleReqMsg.this, false, "Incremental index failed."));		
			}

		};
	}

	@Override
	public NxMessage getNxMessage() {
		return this;
	}

	@Override
	public int getTaskId() {
		return this.taskId;
	}

	@Override
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

}

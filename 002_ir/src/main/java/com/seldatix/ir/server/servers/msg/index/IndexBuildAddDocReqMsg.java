/*
 * Runs an add-document request for a collection as two stages that wait in turn. It first sends a
 * repository document-add request to the server named in the collection's setting and waits on a
 * future for the reply. If the repository stage succeeds, it sends an index sync request with the
 * IndexLog the repository returned and waits again. Each step writes the IndexLog through
 * updateIndexLog and updates the shared per-collection IndexingStatus. A failure throws
 * IRException, and finalizeRun posts a failed TaskResult.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.repository.RepositoryDocumentAddReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.StringT;

public class IndexBuildAddDocReqMsg extends AbstractTaskIndexNxMessage {
	private static final String SERVICE = "IndexBuildAddDocReqMsg";
	{
		// Instance initializer: each new message starts with taskId at Integer.MIN_VALUE until
		// setTaskId assigns one.
		taskId = Integer.MIN_VALUE;
	}

	public IndexBuildAddDocReqMsg() {
		super();
	}

	/**
	 * Body layout: slot 0 is the collection ID and slot 1 the document IDs as a StringT array.
	 */
	public IndexBuildAddDocReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, String[] addDocIDs) {
		super(false, source, destination, null, null);
		this.body = new Message(2);
		this.body.setString(0, collectionID);
		this.body.setArray(1, StringT.convert(addDocIDs));
	}

	/**
	 * Same layout plus slot 2, the watcher ID; only this constructor writes slot 2.
	 */
	public IndexBuildAddDocReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, String[] addDocIDs, String dbWatcherID) {
		super(false, source, destination, null, null);
		this.body = new Message(3);
		this.body.setString(0, collectionID);
		this.body.setArray(1, StringT.convert(addDocIDs));
		this.body.setString(2, dbWatcherID);

	}

	@Override
	public Transmitable getInstance() {
		return new IndexBuildAddDocReqMsg();
	}

	@Override
	public String getCollectionID() {
		return this.body.getString(0);
	}

	public String[] getDocIds() {
		Transmitable[] docIDt = this.body.getArray(1);
		return StringT.convert(docIDt);
	}
	
	/**
	 * Reads slot 2, which only the five-argument constructor fills.
	 */
	public String getDbWatcherID() {
		return this.body.getString(2) == null ? null : this.body.getString(2);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException {

				String collectionID = getCollectionID();
				String[] docIds = getDocIds();
				String dbWatcherID = getDbWatcherID(); 
				
				System.out.println("◆ Add document start(" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				// Looks up the setting before any log is written, so an unknown collection throws
				// with nothing persisted.
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				if (cSetting == null) {
					throw new IRException((byte) 2, "Add Document : Collection does not exist.", ProfileKey.getKey(collectionID));
				}

				// The first log row is persisted before any remote request, so the start is
				// recorded even if a later stage fails.
				IndexLog status = new IndexLog(collectionID);

				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('A');
				status.setExecutionType('M');

				status.setStatus('R');
				updateIndexLog(IndexBuildAddDocReqMsg.class, collectionID, status);

				// Every step fetches the same per-collection IndexingStatus, so later set calls
				// overwrite this start state with 7 on success or 8 on failure.
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());				
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();

				
				String serverName = cSetting.getServer();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);

				FutureData repositoryFutureData = new FutureData("repositoryDocumentAddReq", 0);
				// The JobInfo pairs this job's ID with the future ID that addFuture returned. The
				// request carries it, and take() then waits for that future.
				int futureId = addFuture(repositoryFutureData);
				JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);
				RepositoryDocumentAddReqMsg repositoryDocumentAddReqMsg = new RepositoryDocumentAddReqMsg(source, destination, repositoryJobInfo, collectionID, docIds, dbWatcherID, status);

                Dispatcher.putMessageIfAvailable(repositoryDocumentAddReqMsg); // Send repository document add request
				repositoryFutureData.take();
				System.out.println("◆ Repository build finished.");
				// A positive error code means reply data is present. Otherwise the else branch
				// fails the task, using the local status log because no repository log came back.
				if (repositoryFutureData.errorCode() > 0) {
					// Reply layout: slot 0 is a BooleanT success flag and slot 1 the repository's
					// IndexLog. From here on, that returned log, not the local one, is the row
					// that gets updated.
					Message data = repositoryFutureData.extractData();
					BooleanT success = (BooleanT)data.get(0);
					IndexLog rStatus = (IndexLog)data.get(1);

					if (success.value == false) {
						rStatus.setStatus('F');
						rStatus.setEnded(System.currentTimeMillis());
						updateIndexLog(IndexBuildAddDocReqMsg.class, collectionID, rStatus);
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						throw new IRException((byte) 2, "Add Document : Repository build failed.", ProfileKey.getKey(collectionID));
					}
					
					// Update Repository Log
					rStatus.setEnded(System.currentTimeMillis());
					rStatus.setStatus('I');
					updateIndexLog(IndexBuildAddDocReqMsg.class, collectionID, rStatus);
					
					// A second future is registered for the index stage.
					FutureData indexFutureData = new FutureData("repositoryBuildAddReq", 0);
					addFuture(indexFutureData);
					JobInfo indexJobInfo = new JobInfo(getJobID(), futureId);
					System.out.println("◆ Index Build request.");
					// The index request goes to the same destination server and carries rStatus,
					// so it continues the same log row.
					IndexBuildSyncReqMsg indexBuildAllReqMsg = new IndexBuildSyncReqMsg(source, destination, indexJobInfo, collectionID, rStatus);

	                Dispatcher.putMessageIfAvailable(indexBuildAllReqMsg); // Send index build request
					indexFutureData.take();
					// Stays false unless the reply has data and slot 0 is true, so the check below
					// covers both a missing reply and an explicit failure.
					boolean iSuccess = false;
					
					if (indexFutureData.errorCode() > 0) {
						Message indexData = indexFutureData.extractData();
						iSuccess = ((BooleanT)indexData.get(0)).value;
						
						if(iSuccess) {
							// On success the index stage's own returned log is the one marked 'S'
							// and persisted.
							IndexLog iStatus = (IndexLog)indexData.get(1);
							// Update Index Log
							iStatus.setStatus('S');
							iStatus.setEnded(System.currentTimeMillis());						
							updateIndexLog(IndexBuildAddDocReqMsg.class, collectionID, iStatus);
							IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
							System.out.println("◆ Add document finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
							// The success TaskResult is posted here; the else branch below only
							// sets the status and returns.
							TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildAddDocReqMsg.this, true, "Add document finished."));
						}
					}
					
					if (indexFutureData.errorCode() <= 0 || iSuccess == false) {
						rStatus.setStatus('F');
						rStatus.setEnded(System.currentTimeMillis());
						updateIndexLog(IndexBuildAddDocReqMsg.class, collectionID, rStatus);
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						throw new IRException((byte) 2, "Add Document : Index build failed.", ProfileKey.getKey(collectionID));
						
					} 
					else{
						IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						return;
					}
				} 
				else {
					System.out.println("◆ Repository build failed.");
					status.setStatus('F');
					status.setEnded(System.currentTimeMillis());
					updateIndexLog(IndexBuildAddDocReqMsg.class, collectionID, status);
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					throw new IRException((byte) 2, "Add Document : Repository build failed.", ProfileKey.getKey(collectionID));
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {				
				// Posts a failed TaskResult. Unlike the incremental schedule message, no
				// collection lock is released here.
				TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildAddDocReqMsg.this, false, "Document add failed."));
			}

		};
	}

	@Override
	public NxMessage getNxMessage() {
		return this;
	}

	@Override
	public int getTaskId() {
		return taskId;
	}

	@Override
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	@Override
	public boolean isLockBeforeQueueing() {
		return true;
	}

	@Override
	public boolean lockBeforeExecuting() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean lockBeforeQueueing() {
		return true;
	}
}

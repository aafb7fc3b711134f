/*
 * Runs a manual change of a collection's indexes. The runnable records an index log entry, a
 * notice and an indexing status, then checks that the collection's servers are reachable and that
 * their settings agree. Only after that does it send IndexBuildAllChangeReqMsg to the collection's
 * destination and wait for the result. On success it records the finish and puts a successful
 * TaskResult in TaskManager. Each failure path logs and throws an IRException, and finalizeRun
 * posts a failed TaskResult.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.IndexFailOverRunnable;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

public class IndexBuildChangeReqMsg extends AbstractTaskIndexNxMessage {
	private static final String SERVICE = "IndexBuildChangeReqMsg";
	
	public IndexBuildChangeReqMsg() {
		super();
		// The task id starts at Integer.MIN_VALUE until setTaskId assigns a real one.
		taskId = Integer.MIN_VALUE;
	}

	/**
	 * The body holds only the collection id, at slot 0.
	 */
	public IndexBuildChangeReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID) {
		super(false, source, destination, null, null);
		body = new Message(1);
		body.setString(0, collectionID);
		taskId = Integer.MIN_VALUE;
	}

	@Override
	public Transmitable getInstance() {
		return new IndexBuildChangeReqMsg();
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new IndexFailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = IndexBuildChangeReqMsg.this.getCollectionID();
				System.out.println("◆ Change start(" + collectionID + ") : "
						+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				// The log entry is written in its started state before any check, so a failure
				// still finds an entry to mark as failed.
				IndexLog status = new IndexLog(collectionID);
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('C');
				status.setExecutionType('M');
				status.setStatus('P');
				IndexBuildChangeReqMsg.this.updateIndexLog(IndexBuildChangeReqMsg.class, collectionID, status);
				
				IndexBuildChangeReqMsg.this.noticeLogger.setCollectionName(collectionID);
				IndexBuildChangeReqMsg.this.noticeLogger.setIndexType(status.getIndexingType());
				IndexBuildChangeReqMsg.this.noticeLogger.setStatus('B');
				IndexBuildChangeReqMsg.this.noticeLogger.logNotice();
				
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();

				// If the inherited feasibility check fails, the log entry is marked failed and a
				// second notice is logged with the new status before throwing. Nothing has been
				// sent to other servers at that point.
				if (!isFeasible(collectionID)) {
					IndexBuildChangeReqMsg.this.updateIndexLog(IndexBuildChangeReqMsg.class, collectionID, status.fail());
					IndexBuildChangeReqMsg.this.noticeLogger.setStatus('F');
					IndexBuildChangeReqMsg.this.noticeLogger.logNotice();
					throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
				}
				
				// The validation round-trip must pass before the change request is sent. It throws
				// when it fails.
				checkCondition();
				
				FutureData changeFutureData = new FutureData("indexBuildAllChangeReq", 0);
				int changeFutureId = addFuture(changeFutureData);
				JobInfo changeJobInfo = new JobInfo(getJobID(), changeFutureId);
				GlobalIdentifier collectionDestination = CollectionDestinationFactory.getCollectionGid(collectionID);
				
				// The change request uses this message's own source as its sender, while
				// checkCondition uses this server's gid.
				IndexBuildAllChangeReqMsg indexBuildAllChangeReqMsg = new IndexBuildAllChangeReqMsg(IndexBuildChangeReqMsg.this.source, collectionDestination, changeJobInfo, collectionID);
				
				Dispatcher.putMessageIfAvailable(indexBuildAllChangeReqMsg);
				
				changeFutureData.take();
				
				// Only a positive error code counts as success here. Zero or any negative value
				// takes the failure branch.
				if(changeFutureData.errorCode() > 0) {
					System.out.println("◆ Change finished : "
							+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
					TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildChangeReqMsg.this, true, "Change finished."));
				}
				else {
					System.out.println("◆ Change failed.");
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					throw new IRException(IRException.ERROR, "Change collection failed.", ProfileKey.getKey(collectionID));
				}
			}
			
			// Sends an IndexChangeSettingEqualityReqMsg to the collection's destination and blocks
			// on its reply. Validation passes only if the error code is non-negative, the data is
			// non-null and slot 0 is a BooleanT holding true. A missing slot, any other type or
			// false all fail. The finally block prints the finish line whether validation passes
			// or throws.
			private void checkCondition() throws IRException, InterruptedException {
				try{
					System.out.println("Repository & Index Change Validation start");
					String collectionID = IndexBuildChangeReqMsg.this.getCollectionID();
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier collectionGid = CollectionDestinationFactory.getCollectionGid(collectionID);
					
					FutureData futureData = new FutureData("Validating changing index", 0);
					int id = addFuture(futureData);
					JobInfo validateJobInfo = new JobInfo(getJobID(), id);
					NxMessage validationMsg = new IndexChangeSettingEqualityReqMsg(source, collectionGid, validateJobInfo, collectionID);
					Dispatcher.putMessageIfAvailable(validationMsg);
					
					futureData.take();
					
					boolean validated = false;
					if (futureData.errorCode() >= 0) {
						Message data = futureData.extractData();
						if (data != null) {
							Transmitable isSuccess = data.get(0);
							if (isSuccess != null && isSuccess instanceof BooleanT) {
								validated = ((BooleanT) isSuccess).value;
							}
						}
					}
					
					if (validated == false) {
						throw new IRException(IRException.ERROR, "Change Collection : Validating conditions for changing indexes is failed.", ProfileKey.getKey(collectionID));
					}
				}
				finally{
					System.out.println("Repository & Index Change Validation finished.");	
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException 
			{
				// This posts a failed TaskResult. On the success path, runReal has already posted
				// a successful one.
				TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildChangeReqMsg.this, false, "Change failed."));
			}
		};
	}

	/**
	 * This message serves as its own task message for the task framework.
	 */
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
}

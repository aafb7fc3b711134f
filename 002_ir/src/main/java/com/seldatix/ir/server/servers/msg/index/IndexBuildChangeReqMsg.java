/*
 * Handles a request to switch a collection over to a changed index, with the collection ID as the
 * only body field. The runnable marks the collection's IndexingStatus as running, then makes two
 * blocking round trips: a validation request (IndexChangeSettingEqualityReqMsg), then
 * IndexBuildAllChangeReqMsg. Each request is paired with a FutureData registered on the runnable,
 * so the reply can be matched through a JobInfo. A positive error code on the change reply ends in
 * a success TaskResult; any failed step throws IRException, and finalizeRun posts the failure
 * TaskResult.
 */
package com.seldatix.ir.server.servers.msg.index;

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
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

public class IndexBuildChangeReqMsg extends AbstractTaskIndexNxMessage {
	
	private static final String SERVICE = IndexBuildChangeReqMsg.class.getSimpleName();

	public IndexBuildChangeReqMsg() {
        // Integer.MIN_VALUE marks that no task ID has been given yet; setTaskId replaces it.
        this.taskId = Integer.MIN_VALUE;
	}
	
	public IndexBuildChangeReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID) {
		super(false, source, destination, null, null);
        // Body layout: slot 0 is the collection ID, read back by getCollectionID.
        this.body = new Message(1);
        body.setString(0, collectionID);
        this.taskId = Integer.MIN_VALUE;
	}

	public Transmitable getInstance() {
		return new IndexBuildChangeReqMsg();
	}
	
	@Override
	public String getCollectionID() {
		String collectionID = body.getString(0);
		return collectionID;
	}

	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = IndexBuildChangeReqMsg.this.getCollectionID();
		        System.out.println("◆ Change start("+ collectionID +") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
		        // These status writes happen before checkCondition, so they are made even when
		        // validation then throws.
		        IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
		        IndexingStatus.getInstance(collectionID).setExcuteType(2);
		        IndexingStatus.getInstance(collectionID).updateResentStatus();

		        // Throws IRException unless validation confirms the change, so the change request
		        // below is sent only after a positive answer.
		        checkCondition();
		        
		        FutureData changeFutureData = new FutureData("indexBuildAllChangeReq", 0);;
		        // Inside the anonymous class, this is the runnable, so the future is registered on
		        // it. The JobInfo built from its job ID and this future ID travels with the
		        // request so the reply can complete this future, and take() blocks until then.
		        int changeFutureId = this.addFuture(changeFutureData);
		        JobInfo changeJobInfo = new JobInfo(this.getJobID(), changeFutureId);
		        
		        GlobalIdentifier collectionDestination = CollectionDestinationFactory.getCollectionGid(collectionID);
		        // Unlike checkCondition, which names this node's own GID as sender, this request
		        // names the original message's source.
		        IndexBuildAllChangeReqMsg indexBuildAllChangeReqMsg = new IndexBuildAllChangeReqMsg(IndexBuildChangeReqMsg.this.source, collectionDestination, changeJobInfo, collectionID);
		        Dispatcher.putMessageIfAvailable(indexBuildAllChangeReqMsg);
		        changeFutureData.take();
		        
		        // Only an error code above zero counts as success; zero or a negative code takes
		        // the failure branch and throws.
		        if (changeFutureData.errorCode() > 0) {
			        System.out.println("◆ Change finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
			        IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
			        TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildChangeReqMsg.this, true, "Change finished."));
		        } else {
		        	System.out.println("◆ Change failed.");
		        	IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
		        	throw new IRException((byte) 2, "Change collection failed.", ProfileKey.getKey(collectionID));
		        }
			}
			
			// Validation passes only when the reply has an error code of 0 or more, carries data,
			// and has a BooleanT with value true at slot 0. A missing body, a non-boolean slot or
			// false all lead to IRException.
			private void checkCondition() throws IRException, InterruptedException {
				try {
					System.out.println("Repository & Index Change Validation start");
					String collectionID = IndexBuildChangeReqMsg.this.getCollectionID();
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier collectionGid = CollectionDestinationFactory.getCollectionGid(collectionID);
					FutureData futureData = new FutureData("Validating changing index", 0);
					
					int id = this.addFuture(futureData);
					JobInfo validateJobInfo = new JobInfo(this.getJobID(), id);

					NxMessage validationMsg = new IndexChangeSettingEqualityReqMsg(source, collectionGid, validateJobInfo, collectionID);
					Dispatcher.putMessageIfAvailable(validationMsg);
					futureData.take();
					
					boolean validated = false;
					if(futureData.errorCode() >= 0) {
						Message data = futureData.extractData();
						if(data != null) {
							Transmitable isSuccess = data.get(0);
							if(isSuccess != null && isSuccess instanceof BooleanT && ((BooleanT)isSuccess).value) {
								validated = true;
							}
						}
					}

					if(!validated) {
						throw new IRException((byte) 2, "Change Collection : Validating conditions for changing indexes is failed.", ProfileKey.getKey(collectionID));
					}
				} finally {
					// Runs on both the validated and the throwing path, so the finish line is
					// printed either way.
					System.out.println("Repository & Index Change Validation finished.");
				}
			}

			public void finalizeRun() throws InterruptedException, IRException {
	        	// Posts the failure result; the success result comes from runReal instead.
	        	TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildChangeReqMsg.this, false, "Change failed."));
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
}

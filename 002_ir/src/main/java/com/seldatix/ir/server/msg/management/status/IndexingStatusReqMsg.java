/*
 * Answers a request for indexing status. A request that names no collection gets the most recent
 * status copy, and one that names a collection gets that collection's copy. The reply goes back as
 * an IndexingStatusResMsg through the dispatcher queue.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;

public class IndexingStatusReqMsg extends NxMessage {
	public IndexingStatusReqMsg() {}
	
	/**
	 * Slot of the collection id in the body; only the constructor that takes an id fills it.
	 */
	private static final int COLLECTION_ID = 0;
	
	public IndexingStatusReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo info) {
		super(false, source, destination, info, null);
		// An empty body means no collection id, which runReal reads as a request for the most
		// recent status.
		body = new Message(0);
	}
	
	public IndexingStatusReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo info, String collectionId) {
		super(false, source, destination, info, null);
		body = new Message(1);
		body.setString(COLLECTION_ID, collectionId);
	}

	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(
				NetworkManager.getInstance().getMyGid(),
				NetworkManager.getInstance().getAdminGid(),
				jobInfo) {
			/*
			 * 1. status 복사본 생성 
			 * 2. 리턴 
			 */
			public void runReal() throws InterruptedException, IRException {
				String collectionId = null;
				// The body length, not a null check on the value, decides which status is read.
				if(body.values.length > 0) {
					StringT collectionIdT = (StringT) body.get(COLLECTION_ID);
					collectionId = collectionIdT.value;	
				}
				
				IndexingStatus status = null;
				if(collectionId == null) {
					status = IndexingStatus.getRecentStatusCopy();
				}
				else {
					status = IndexingStatus.getCopyOf(collectionId);
				}
				
				// The reply reuses this job's jobInfo.
				Dispatcher.getInstance().put2Queue( new IndexingStatusResMsg( source, destination, jobInfo, status ) );
			}
		};
	}

	public Transmitable getInstance() {
		return new IndexingStatusReqMsg();
	}

}

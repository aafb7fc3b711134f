/*
 * Builds a request for indexing progress and, when the framework runs it, answers with a snapshot
 * of IndexingStatus. A request either carries one collection id in body slot 0 or carries an empty
 * body. The runnable checks the body length to choose between the per-collection status and the
 * most recently updated one, copies it, and queues an IndexingStatusResMsg on the Dispatcher.
 */
package com.seldatix.ir.extension.drama.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.msg.status.IndexingStatus;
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

	private static final int COLLECTION_ID = 0;
	
	public IndexingStatusReqMsg() {
		
	}
	
	/**
	 * An empty body makes runReal report the most recently updated status instead of a named
	 * collection.
	 */
	public IndexingStatusReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
		super(false, source, destination, jobInfo, null);
		body = new Message(0);
	}
	
	public IndexingStatusReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionid) {
		super(false, source, destination, jobInfo, null);
		body = new Message(1);
		body.setString(COLLECTION_ID, collectionid);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The runnable is addressed from this node's id to the admin id, both as returned by
		// NetworkManager.
		return new FutureFailOverRunnable(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), jobInfo) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				String collectionId = null;
				if(IndexingStatusReqMsg.this.body.values.length > 0) {
					StringT collectionIdT = (StringT) IndexingStatusReqMsg.this.body.get(COLLECTION_ID);
					collectionId = collectionIdT.value;
				}
				IndexingStatus status = null;
				if(collectionId == null) {
					status = IndexingStatus.getRecentStatusCopy();
				} else {
					// getCopyOf creates and registers a NOTHING entry when the collection has
					// none, so an unknown id is answered with a fresh status rather than failing.
					status = IndexingStatus.getCopyOf(collectionId);
				}
				Dispatcher.getInstance().put2Queue(new IndexingStatusResMsg(source, destination, jobInfo, status));
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new IndexingStatusReqMsg();
	}

}

/*
 * Request message that asks the server holding a collection for that collection's document counts.
 * The body holds only the collection id. On the receiving side the runnable reads the counts from
 * the local CollectionService and its index, wraps them in a CollectionStatus with this server's
 * name, and dispatches a CollectionStatusResMsg that reuses the request's JobInfo so the sender's
 * waiting future can be matched.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.CollectionStatus;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class CollectionStatusReqMsg extends NxMessage {

	public CollectionStatusReqMsg() {
		
	}
	
	public CollectionStatusReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID) {
		// The parent gets a null body, which is then replaced by a one-slot Message holding the
		// collection id; getCollectionID reads it back from slot 0.
		super(false, source, destination, jobInfo, null);
		body = new Message(1);
		body.setString(0, collectionID);
	}

	@Override
	public String getCollectionID() {
		return this.body.getString(0);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				String collectionID = CollectionStatusReqMsg.this.getCollectionID();
				NetworkManager nm = NetworkManager.getInstance();
				
				CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);
				// Four counts are taken: total and deleted documents from the collection service,
				// and the last document id and the delete-list entry count from the index. They
				// fill the CollectionStatus in that order, after the server name, the collection
				// id and false.
				int repositoryLastDocID 	= collectionService.getTotalDocuments();
				int repositoryDeleted 		= collectionService.getDeletedDocuments();
				int indexLastDocID 			= collectionService.getIndex().getLastDocumentId();
				int indexDeleted 			= collectionService.getIndex().getDelList().nEntry();
				
				CollectionStatus collectionStatus 
					= new CollectionStatus(nm.getMyServerName(), collectionID, false, repositoryLastDocID, repositoryDeleted, indexLastDocID, indexDeleted);
				
				Dispatcher.putMessageIfAvailable(new CollectionStatusResMsg(source, destination, jobInfo, collectionStatus));
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new CollectionStatusReqMsg();
	}

}

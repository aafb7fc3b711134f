/*
 * Refreshes a collection's indexing status from the counts its collection service and index hold
 * now, and replies with those counts. runReal reads total and deleted documents from the
 * repository, and the last document ID and deleted-list entry count from the index. It writes
 * figures into IndexingStatus, then dispatches an UpdateIndexingStatusResMsg carrying all four
 * values.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class UpdateIndexingStatusReqMsg extends NxMessage{

	public UpdateIndexingStatusReqMsg() {}

	public UpdateIndexingStatusReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID) {
		super(source, destination, jobInfo);
		// Only slot 0, the collection ID, is filled, and getCollectionID reads it back.
		body = new Message(2);
		body.setString(0, collectionID);
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				String collectionID = UpdateIndexingStatusReqMsg.this.getCollectionID();
				CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);
				int repositoryLastDocID = collectionService.getTotalDocuments();
				int repositoryDeleted =  collectionService.getDeletedDocuments();
				int indexLastDocID = collectionService.getIndex().getLastDocumentId();
				int indexDeleted = collectionService.getIndex().getDelList().nEntry();

				// The collected count is reset to 0. Both the repository and the index figures in
				// IndexingStatus are then set from the index's last document ID.
				IndexingStatus.getInstance(collectionID).setCollectedDocuments(0);

				IndexingStatus.getInstance(collectionID).setRepositoryDocuments(indexLastDocID);
				IndexingStatus.getInstance(collectionID).setIndexDocuments(indexLastDocID);

				IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());

				// The four ints go in the order the response constructor stores them: repository
				// total, repository deleted, index last ID, then index deleted.
				Dispatcher.putMessageIfAvailable(new UpdateIndexingStatusResMsg(source, destination, jobInfo, repositoryLastDocID, repositoryDeleted, indexLastDocID, indexDeleted));
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new UpdateIndexingStatusReqMsg();
	}
}

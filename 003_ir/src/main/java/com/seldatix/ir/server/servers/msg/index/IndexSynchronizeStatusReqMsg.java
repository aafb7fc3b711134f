/*
 * Asks a node for the synchronization status of one collection and answers with four counts. The
 * body holds the collection ID in slot 0 and a has-repository flag in slot 1. The runnable built
 * by extractNxRunnable reads both, gathers the counts from the local CollectionService and its
 * index, and dispatches an IndexSynchronizeStatusResMsg carrying them.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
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

public class IndexSynchronizeStatusReqMsg extends NxMessage {

	/**
	 * The no-argument form is what getInstance uses to create an empty message of this type.
	 */
	public IndexSynchronizeStatusReqMsg() {
	}
	
	public IndexSynchronizeStatusReqMsg(GlobalIdentifier src, GlobalIdentifier dest, JobInfo jobInfo, String collectionID, boolean hasRepository) {
		super(src, dest, jobInfo);
		
		this.body = new Message(2);
		this.body.setString(0, collectionID);
		this.body.setBoolean(1, hasRepository);
	}
	
	@Override
	public Transmitable getInstance() {
		return new IndexSynchronizeStatusReqMsg();
	}
	
	@Override
	public String getCollectionID() {
		return this.body.getString(0); 
	}

	public boolean isHasRepository() {
		return this.body.getBoolean(1); 
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		FailOverRunnable fr = new FutureFailOverRunnable(super.destination, super.source, super.jobInfo) {
			public void runReal() throws InterruptedException, IRException {
				CollectionService cs = CoreService.getInstance().getCollectionService(getCollectionID());
				// Repository counts are read only when the flag is true. With false, both
				// repository values are sent as 0, while the two index values are still read from
				// the index.
				int repositoryLastDocID = (isHasRepository()) ? cs.getTotalDocuments() : 0;
				int repositoryDeleted = (isHasRepository()) ? cs.getDeletedDocuments() : 0;
				int indexLastDocID = cs.getIndex().getLastDocumentId();
				int indexDeleted = cs.getIndex().getDelList().nEntry();
				Dispatcher.putMessageIfAvailable(new IndexSynchronizeStatusResMsg(source, destination, jobInfo, repositoryLastDocID, repositoryDeleted, indexLastDocID, indexDeleted));
			}
		};
		return fr;
	}

}

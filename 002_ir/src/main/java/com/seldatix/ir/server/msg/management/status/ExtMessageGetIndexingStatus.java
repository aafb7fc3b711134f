/*
 * Answers an external request for a collection's indexing status, or for the status with no
 * collection ID when the payload is null. It resolves the node serving the collection. If that
 * node is this one, it uses the local status copy. Otherwise it sends that node an
 * IndexingStatusReqMsg and waits up to 3000 ms on one future, then overlays the local execute
 * type, index type, end time and current status onto the remote result. Finally, stage times that
 * start before the previous stage ends are zeroed, and the result is sent with code 0.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageGetIndexingStatus extends ExtNetMessage {


    @Override
    public ExtFailOverRunnable extractNxRunnable() {
	
	return new ExtFailOverRunnable(this) {

	    public void runReal() throws IRException, InterruptedException {

		// Get Global Identifier by collection ID
		StringT collectionIdT = (StringT) m_ExtRequest;
		String collectionId = null;
		// A null payload keeps collectionId null, which selects the IndexingStatusReqMsg form
		// without a collection ID below.
		if (collectionIdT != null) {
		    collectionId = collectionIdT.value;
		}

		GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
		GlobalIdentifier dest = CollectionDestinationFactory.getCollectionGid(collectionId);

		IndexingStatus indexingStatus = new IndexingStatus();
		IndexingStatus adminStatus = IndexingStatus.getCopyOf(collectionId);
		// When the collection is served here, a copy of the local status is returned, so the
		// adjustments below reach only the reply. Otherwise the remote status is fetched and
		// merged with local fields.
		if (dest.equals(src)) {
		    indexingStatus = adminStatus;
		} else {
		    IndexingStatus remoteStatus = null;
		    FutureData[] futureData = new FutureData[1];
		    futureData[0] = new FutureData("indexingStatus-0", 0);
		    JobInfo jobInfo = new JobInfo(getJobID(), addFuture(futureData[0]));
		    Dispatcher.putMessageIfAvailable(collectionId == null ? new IndexingStatusReqMsg(src, dest, jobInfo) : new IndexingStatusReqMsg(src, dest, jobInfo, collectionId));
		    // Waits at most 3000 ms. A negative error code or missing data falls back to an empty
		    // IndexingStatus, so the merge below still has an object to work on.
		    FutureData.take(futureData, 3000L);

		    if (futureData[0].errorCode() < 0 || futureData[0].extractData() == null) {
			remoteStatus = new IndexingStatus();
		    } else {
			remoteStatus = (IndexingStatus) futureData[0].extractData().get(0);
		    }

		    // The execute type and index type always come from the local status and override the
		    // remote values.
		    remoteStatus.setExcuteType(adminStatus.getExcuteType());

		    remoteStatus.setIndexType(adminStatus.getIndexType());

		    // Only for index types 'F' and 'R' does the local end time replace the remote one.
		    if (remoteStatus.getIndexType() == 'F' || remoteStatus.getIndexType() == 'R') {
			remoteStatus.setIndexEndTime(adminStatus.getIndexEndTime());
		    }

		    // Example: local 5 with remote 3 sends 5; local 4 with remote 3 keeps 3. A remote
		    // value of 5 or more is never replaced here.
		    if (adminStatus.getCurrentStatus() >= 5 && remoteStatus.getCurrentStatus() < 5) {
			remoteStatus.setCurrentStatus(adminStatus.getCurrentStatus());
		    }
		    indexingStatus = remoteStatus;
		}

		// Clear stage times that started before the preceding stage ended
		if (indexingStatus.getIndexStartTime() < indexingStatus.getRepositoryEndTime()) {
		    // Example: a repository end of 200 and an index start of 150 set both the index start
		    // and the index end to 0.
		    indexingStatus.setIndexStartTime(0L);
		    indexingStatus.setIndexEndTime(0L);
		}

		if (indexingStatus.getRepositoryStartTime() < indexingStatus.getCollectEndTime()) {
		    indexingStatus.setRepositoryStartTime(0L);
		    indexingStatus.setRepositoryEndTime(0L);
		}

		ExtResponse response = new ExtResponse(0, indexingStatus);

		ExtMessageGetIndexingStatus.this.send(response);
	    }
	};
    }

    @Override
    public Transmitable getInstance() {
	return new ExtMessageGetIndexingStatus();
    }
}

/*
 * Reports the index synchronization status of one collection. A status request for the collection
 * is dispatched to this node's own network identity, with a FutureData registered under the
 * current job. The handler then blocks until that future is filled. It takes the first element of
 * the returned message as an IndexSynchronizeStatus and sends it back with result code 1.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.IndexSynchronizeStatus;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.management.failover.index.IndexSynchronizeStatusAllReqMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageIndexSynchronizeStatus extends ExtNetMessage
{
	private IndexSynchronizeStatus indexSynchronizeStatus;
	
	public Transmitable getInstance()
	{
		return new ExtMessageIndexSynchronizeStatus();
	}

	public String getCollectionID()
	{
		// The request body must be a DataT whose "collectionID" entry is a StringT.
		return (((StringT) ((DataT) m_ExtRequest).get("collectionID")).value);
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
        return new ExtFailOverRunnable(this)
        {
			public void runReal() throws InterruptedException, IRException
			{
				// Source and destination are both this node's identifier, so the status request is
				// sent to this node itself.
				GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier dest = NetworkManager.getInstance().getMyGid();
				FutureData indexSyncStatusFutureData = new FutureData("indexSynchronizeStatusAllReq", 0);
				
				// The future is registered before the request is dispatched, so the reply can be
				// matched to it through the futureId carried in JobInfo.
				int futureId = addFuture(indexSyncStatusFutureData);
				JobInfo indexSyncStatusJobInfo = new JobInfo(getJobID(), futureId);
				IndexSynchronizeStatusAllReqMsg indexSynchronizeStatusAllReqMsg = new IndexSynchronizeStatusAllReqMsg(src, dest, indexSyncStatusJobInfo, getCollectionID());

		        Dispatcher.putMessageIfAvailable(indexSynchronizeStatusAllReqMsg);
		        // take blocks until the reply fills the future; an interrupt during the wait ends
		        // runReal with InterruptedException.
		        indexSyncStatusFutureData.take();
		        
		        Message resultData = indexSyncStatusFutureData.extractData();
				// The status is expected at index 0 of the reply message, and a different type
				// there causes a ClassCastException.
				IndexSynchronizeStatus indexSynchronizeStatus = (IndexSynchronizeStatus)resultData.get(0);
				ExtResponse response = new ExtResponse(1, indexSynchronizeStatus);
				send(response);
			}
        };
	}	
}

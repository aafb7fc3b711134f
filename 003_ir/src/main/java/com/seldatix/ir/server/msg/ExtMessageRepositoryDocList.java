/*
 * Serves an external request for a page of repository documents. runReal reads collectionID,
 * schemaIDs, start and length from a DataT body and sends a RepositoryDocListReqMsg to the server
 * holding the collection. It waits on a FutureData and returns the reply data unchanged with code
 * 1.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.repository.IndexedRepositoryReqT;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.repository.RepositoryDocListReqMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageRepositoryDocList extends ExtNetMessage {
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageRepositoryDocList();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		
		return new ExtFailOverRunnable(this){
			
			@Override
			public void runReal() throws IRException, InterruptedException {
				
				int errorCode = 0;
				int errorCount = 0;
				
				// The body must be a DataT with collectionID as a StringT, schemaIDs as an ArrayT
				// of StringT, and start and length as IntegerT.
				DataT data = (DataT)m_ExtRequest;
				String collectionID = ((StringT)data.get("collectionID")).value;
								
				// schema IDs arrive as an ArrayT of StringT values
				Transmitable[] schemaIdTs = ((ArrayT)data.get("schemaIDs")).value;				
				String[] schemaIDs = StringT.convert(schemaIdTs);	
				
				int start = ((IntegerT)data.get("start")).value;
				int length = ((IntegerT)data.get("length")).value;
				
				// The extractor list is a single empty name and the document ID is empty, because
				// this request names no single document and asks for no term extraction.
				IndexedRepositoryReqT indexedRepositoryReq = new IndexedRepositoryReqT( collectionID, schemaIDs, new String[]{""}, "" );
				
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				CollectionDestinationFactory.getInstance();
				GlobalIdentifier destination = CollectionDestinationFactory.getCollectionGid(collectionID);

				FutureData future = new FutureData("RepositoryDocListReqMsg", 0);
				int futureId = addFuture(future);
				JobInfo jobInfo = new JobInfo( getJobID(), futureId);
				
				// start and length travel as separate arguments beside the request body.
				RepositoryDocListReqMsg message = new RepositoryDocListReqMsg(source, destination, jobInfo, indexedRepositoryReq, start, length);
				Dispatcher.putMessageIfAvailable(message);
				// take() follows the dispatch so that the reply can be matched to this future
				// through the futureId in JobInfo.
				future.take();
				Message resData = future.extractData();
				
				// Code 1 is sent whatever the reply holds; this handler has no error response of
				// its own.
				ExtResponse response = new ExtResponse(1, resData);
				send(response);
			}
			
		};
		
	}
	
}

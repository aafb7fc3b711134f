/*
 * Handles an external SVM model-info request by forwarding it to the node that owns the collection
 * and blocking until the answer arrives. runReal registers a future and sends an
 * SvmModelInfoReqMsg whose JobInfo carries this job's ID and the future ID. It then waits on the
 * future and returns slot 0 of the future's data to the external caller as an ExtResponse.
 */
package com.seldatix.ir.extension.category.msg.modelinfo;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageSvmModelInfo extends ExtNetMessage{
	
	public ExtMessageSvmModelInfo(){
		super();
	}
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageSvmModelInfo();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this){

			@Override
			public void runReal() throws InterruptedException, IRException {
				
				String collectionID = ( (SvmModelInfoReqT) ExtMessageSvmModelInfo.this.m_ExtRequest).getCollectionID();
				
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = CollectionDestinationFactory.getCollectionGid( collectionID);
				
				FutureData future = new FutureData( "SvmModelInfoReqT", 0 );
				// The future is registered before the request is built because its ID goes into
				// the JobInfo that the request carries.
				int futureId = addFuture(future);
				JobInfo jobInfo = new JobInfo( getJobID(), futureId );
				
				SvmModelInfoReqMsg msg = new SvmModelInfoReqMsg(source, destination, jobInfo, 
						( (SvmModelInfoReqT) ExtMessageSvmModelInfo.this.m_ExtRequest ) );
				
				Dispatcher.putMessageIfAvailable( msg );
				
				// Blocks this runnable until the future is filled.
				future.take();
				
				Message futureData = future.extractData();
				
				// Slot 0 of the future data is expected to be the SvmModelInfoResT that
				// SvmModelInfoResMsg places there.
				SvmModelInfoResT result = (SvmModelInfoResT) (futureData.get(0));
				
				ExtResponse response = new ExtResponse( 1, result );
				ExtMessageSvmModelInfo.this.send( response );
			}
			
		};
	}

}

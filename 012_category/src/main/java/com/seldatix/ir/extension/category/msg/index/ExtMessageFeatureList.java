/*
 * Serves an external request for the terms of one category. It routes the FeatureListReqT to the
 * collection's node as a FeatureListReqMsg, waits on a future for the reply, and sends the
 * FeatureListResT found there back to the external caller. FeatureListReqMsg reads the feature-set
 * file on that node and answers with a FeatureListResMsg carrying the same JobInfo.
 */
package com.seldatix.ir.extension.category.msg.index;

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

/**
 * 카테고리에 소속된 텀 리스트를 가져오도록 해야함. 
 * 요청 메시지로 카테고리 아이디를 가져옴.
 *
 */
public class ExtMessageFeatureList extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageFeatureList();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = ((FeatureListReqT)m_ExtRequest).getCollectionID();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = CollectionDestinationFactory.getCollectionGid(collectionID);
				FutureData future = new FutureData( "FeatureListReq", 0);
				// Registering the future yields the id that goes into the JobInfo, so this has to
				// happen before the message is built and dispatched.
				int futureID = this.addFuture(future);
				JobInfo jobInfo = new JobInfo(this.getJobID(), futureID);
				FeatureListReqMsg msg = new FeatureListReqMsg(source, destination, jobInfo, 
						(FeatureListReqT)m_ExtRequest);
				
				Dispatcher.putMessageIfAvailable(msg);					
				future.take();
				Message data = future.extractData();				
				// Slot 0 of the reply body holds the FeatureListResT that FeatureListResMsg placed
				// there.
				FeatureListResT keyListRes = (FeatureListResT)data.get(0);
				
				ExtResponse extResponse = new ExtResponse(1, keyListRes);
				ExtMessageFeatureList.this.send(extResponse);
			}
		};
	}

}

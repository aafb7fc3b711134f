/*
 * Forwards an external feature search request to the node owning the collection and returns that
 * node's SearchFeatureResT to the caller. The runnable looks up this node and the collection's
 * node, then registers a future whose id is packed with the job id into a JobInfo. It dispatches a
 * SearchFeatureReqMsg, waits for the future to be filled, and sends slot 0 of the reply wrapped in
 * an ExtResponse.
 */
package com.seldatix.ir.extension.category.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.extension.category.msg.management.categoryRecommend.SearchFeatureReqMsg;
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
 * 텀으로 카테고리를 검색하도록 해야함.
 *
 */
public class ExtMessageSearchFeature extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageSearchFeature();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				String collectionID = ((SearchFeatureReqT)m_ExtRequest).getCollectionID();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destinatio = CollectionDestinationFactory.getCollectionGid(collectionID);
				FutureData future = new FutureData( "SearchFeatureReqT", 0);
				int futureId = this.addFuture(future);
				JobInfo jobInfo = new JobInfo(this.getJobID(), futureId);
				SearchFeatureReqMsg msg = new SearchFeatureReqMsg(source, destinatio, jobInfo, (SearchFeatureReqT)m_ExtRequest);
				
				Dispatcher.putMessageIfAvailable(msg);
				future.take();
				Message data = future.extractData();
				// The cast assumes the answering side put a SearchFeatureResT in slot 0; another
				// type raises ClassCastException here, and no response is sent.
				SearchFeatureResT searchCateRes = (SearchFeatureResT)data.get(0);			
				
				ExtResponse extResponse = new ExtResponse(1, searchCateRes);
				ExtMessageSearchFeature.this.send(extResponse);
			}
		};
	}

}

/*
 * Handles an external category validation request by forwarding it to the node that serves the
 * collection and replying with that node's boolean result. The runnable built in extractNxRunnable
 * registers a future and sends a CategoryValidationReqMsg tagged with the job and future ids. It
 * then blocks until the future is filled and wraps the first element of the answer in an
 * ExtResponse. The future is added first because its id goes into the JobInfo that the outgoing
 * message carries.
 */
package com.seldatix.ir.extension.category.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.extension.category.msg.management.categoryRecommend.CategoryValidationReqMsg;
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
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageCategoryValidation extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {		
		return new ExtMessageCategoryValidation();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				
				// 질의
				String collectionID = ((CategoryValidationReqT)m_ExtRequest).getCollectionID();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = CollectionDestinationFactory.getCollectionGid(collectionID);
				
				// 응답을 받을 곳
				FutureData future = new FutureData("CategoryValidationReqT", 0);
				int futureID = this.addFuture(future);
				JobInfo jobInfo = new JobInfo(this.getJobID(), futureID);
				CategoryValidationReqMsg msg = new CategoryValidationReqMsg(source, destination, jobInfo, (CategoryValidationReqT)m_ExtRequest);
				
				// 비동기 질의 (Q)
				Dispatcher.putMessageIfAvailable(msg);	
				
				// 객체가 완성 될 때 까지 기다림
				future.take();
								
				Message data = future.extractData();
				
				// Slot 0 of the reply body is expected to be a BooleanT; any other type fails here
				// with ClassCastException, and no response is sent.
				BooleanT categoryValidationResult = (BooleanT)data.get(0);
				
				// 응답
				ExtResponse extResponse = new ExtResponse(1, categoryValidationResult);
				ExtMessageCategoryValidation.this.send(extResponse);
			}
		};
	}

}

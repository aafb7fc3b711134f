/*
 * Handles an external request to validate a category field's features. runReal reads option,
 * collectionID and categoryField from the request's DataT. For option 1 it dispatches a
 * ValidateFeatureReqMsg and blocks on a registered future until the node's reply fills it. The
 * reply's first boolean becomes the result, and one ExtResponse carrying it is sent back from the
 * finally block once the try is entered.
 */
package com.seldatix.ir.extension.category.msg.util;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageValidateUtil extends ExtNetMessage {

	/**
	 * Value of the request's "option" field that selects the validation path; any other value
	 * skips straight to a false response.
	 */
	public final static int VALIDATE_FEATURE = 1;
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageValidateUtil();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				
				DataT dataT = (DataT)ExtMessageValidateUtil.this.m_ExtRequest;
				
				int option = ((IntegerT)dataT.get("option")).value;
				String collectionID = ((StringT)dataT.get("collectionID")).value;
				String categoryField = ((StringT)dataT.get("categoryField")).value;
				
				boolean result = false;
				try {
					
					switch (option) {
					case VALIDATE_FEATURE:
						
						FutureData vfFutureData = new FutureData("validateFutureReq", 0);
						// The future is registered before dispatch so its id can go into the
						// JobInfo, which the reply carries back to fill this future.
						int vfFutureId = this.addFuture(vfFutureData);
						
						JobInfo vfJobInfo = new JobInfo(this.getJobID(), vfFutureId);
						ValidateFeatureReqMsg validateFeatureReqMsg = new ValidateFeatureReqMsg(ExtMessageValidateUtil.this.source, ExtMessageValidateUtil.this.destination, vfJobInfo, collectionID, categoryField);
						Dispatcher.putMessageIfAvailable(validateFeatureReqMsg);
						
						
						// Blocks this runnable until the reply arrives; the result is read only
						// when errorCode() is positive and the reply holds data, otherwise it
						// stays false.
						vfFutureData.take();
						if(vfFutureData.errorCode() > 0) {
							if(vfFutureData.extractData() != null) {
								Message rmesg = vfFutureData.extractData();
								result = rmesg.getBoolean(0);
							}
						}

						break;
						
					default:
						break;
					}
				
				} catch (Exception e) {
					// Errors while dispatching or reading the reply are only printed, so the
					// response falls back to false.
					e.printStackTrace();
				} finally {
					// Sent from finally, so the caller always gets a response; it is true only
					// when the node reported success.
					ExtResponse response = new ExtResponse(1, new BooleanT(result));
					ExtMessageValidateUtil.this.send(response);
				}
			}
		};
	}
}

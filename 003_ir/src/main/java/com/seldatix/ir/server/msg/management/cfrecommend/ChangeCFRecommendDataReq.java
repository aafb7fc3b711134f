/*
 * Asks the receiving node to swap in a new CFRecommendManager for one collection; the collection
 * ID travels as the only string in the body. The runnable looks up the collection service and
 * calls changeCFRecommendManager on it. It answers with a ChangeCFRecommendDataRes holding true,
 * or false when the collection is unknown. If an IRException is raised inside the try, it instead
 * sends an alert message and a FutureFailMsg, so the waiter receives a failure message rather than
 * a boolean reply.
 */
package com.seldatix.ir.server.msg.management.cfrecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailMsg;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ChangeCFRecommendDataReq extends NxMessage {

	@Override
	public Transmitable getInstance() {
		return new ChangeCFRecommendDataReq();
	}

	public ChangeCFRecommendDataReq() {
	}

	public ChangeCFRecommendDataReq(GlobalIdentifier dataSource, GlobalIdentifier dataDest, JobInfo jobInfo, String collectionID) {
		super(dataSource, dataDest, jobInfo);

		body = new Message(1);
		body.setString(0, collectionID);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				try {
					boolean success = true;
					String collection = getCollection();
					CollectionService cs = CoreService.getInstance().getCollectionService(collection);
					// An unknown collection is reported as a false result, not as an exception,
					// and changeCFRecommendManager is skipped.
					if (cs == null) {
						System.out.println("Collection does not exist : " + collection);
						success = false;
					} else {
						cs.changeCFRecommendManager();
					}

					if (!success) {
						Dispatcher.putMessageIfAvailable(new ChangeCFRecommendDataRes(source, destination, jobInfo, new BooleanT(false)));
					} else {
						Dispatcher.putMessageIfAvailable(new ChangeCFRecommendDataRes(source, destination, jobInfo, new BooleanT(true)));
					}
				} catch (IRException e) {
					// The alert is dispatched first. Next comes the fail message addressed with
					// the same jobInfo as a normal reply would use.
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
					FutureFailMsg failMsg = new FutureFailMsg(source, destination, jobInfo);
					Dispatcher.putMessageIfAvailable(failMsg);
				}
			}

			private String getCollection() {
				return ChangeCFRecommendDataReq.this.body.getString(0);
			}

		};
	}
}

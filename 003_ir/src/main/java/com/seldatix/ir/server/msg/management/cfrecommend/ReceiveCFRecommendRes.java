/*
 * Reply that carries the receiver's LdtReceiver port in body slot 0, which SendCFRecommendReq
 * reads with getInt(0) to open its connection. Both runnable methods are empty, so nothing runs
 * when it arrives; the message serves only as the reply for the sender's port future.
 */
package com.seldatix.ir.server.msg.management.cfrecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ReceiveCFRecommendRes extends FutureResMsg {

	public ReceiveCFRecommendRes() {}

	public ReceiveCFRecommendRes(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, int port) {
		super(source, destination, jobInfo);

		Message realData = new Message(1);
		realData.setInt(0, port);

		super.setBody(realData);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		FailOverRunnable nxRunnable = new FailOverRunnable() {

			@Override
			public void runReal() throws InterruptedException, IRException {
				
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};

		return nxRunnable;
	}

	@Override
	public Transmitable getInstance() {
		return new ReceiveCFRecommendRes();
	}

}

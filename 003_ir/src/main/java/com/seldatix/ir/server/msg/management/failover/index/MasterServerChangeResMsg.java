/*
 * Reply to a master server change request, carrying one success flag in body slot 0 back to the
 * requester along with the request's jobInfo. Its runnable has empty bodies, so handling it on
 * arrival runs no work of its own.
 */
package com.seldatix.ir.server.msg.management.failover.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class MasterServerChangeResMsg extends FutureResMsg {

	/**
	 * Empty form used by getInstance so an instance can be created and its body filled in later.
	 */
	public MasterServerChangeResMsg() {}

	public MasterServerChangeResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		super(source, destination, jobInfo);
		Message realData = new Message(1);
		realData.setBoolean(0, success);
		super.setBody(realData);
	}

	@Override
	public Transmitable getInstance() {
		return new MasterServerChangeResMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws InterruptedException, IRException {
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}
}

/*
 * Returns the outcome of a service server change to the requester as one boolean in body slot 0,
 * taken from the requesting runnable's wellDone flag.
 */
package com.seldatix.ir.server.msg.management.failover.server;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.ServerFailOverRunnable;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ServiceServerChangeResMsg extends FutureResMsg {	

	public ServiceServerChangeResMsg() {
	}

	public ServiceServerChangeResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		super(source, destination, jobInfo);

		Message realData = new Message(1);
		realData.setBoolean(0, success);
		super.setBody(realData);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		// The ServerFailOverRunnable here has empty runReal and finalizeRun, so receiving this
		// message triggers no work of its own.
		return new ServerFailOverRunnable() {
			public void runReal() throws InterruptedException, IRException {			}
			public void finalizeRun() throws InterruptedException, IRException {}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ServiceServerChangeResMsg();
	}

}

/*
 * Reply carrying only a success flag in slot 0 of its body, for whoever is waiting on the given
 * job. Its runnable has empty methods, so executing it does nothing.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SuccessOrFailureResMsg extends FutureResMsg {

	public SuccessOrFailureResMsg() {
	}

	public SuccessOrFailureResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		super(source, destination, jobInfo);

		// One slot: the success flag at index 0.
		Message realData = new Message(1);
		realData.setBoolean(0, success);
		super.setBody(realData);
	}

	public FailOverRunnable extractNxRunnable() {
		// Both methods are empty, so running this message performs no work.
		return new FailOverRunnable() {
			public void finalizeRun() throws InterruptedException, IRException {
			}
			public void runReal() throws InterruptedException, IRException {
			}
		};
	}

	/**
	 * Returns a new empty instance with no body set.
	 */
	public Transmitable getInstance() {
		return new SuccessOrFailureResMsg();
	}
}

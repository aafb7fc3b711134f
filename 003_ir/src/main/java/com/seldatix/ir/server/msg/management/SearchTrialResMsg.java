/*
 * Carries a ResultSet as the single body slot of a FutureResMsg; the runnable it yields on receipt
 * has empty bodies, so handling the message runs no work of its own.
 */
package com.seldatix.ir.server.msg.management;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SearchTrialResMsg extends FutureResMsg {

	public SearchTrialResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, ResultSet resultSet) {
		super(source, destination, jobInfo);

		// The body has exactly one slot, index 0, holding the result set as given.
		Message msg = new Message(1);
		msg.set(0, resultSet);

		super.setBody(msg);
	}
	
	/**
	 * Leaves the body unset; getInstance returns instances built this way.
	 */
	public SearchTrialResMsg() {
		super();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException {
				
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				
			}
		};
	}

	public Transmitable getInstance() {
		return new SearchTrialResMsg();
	}

}

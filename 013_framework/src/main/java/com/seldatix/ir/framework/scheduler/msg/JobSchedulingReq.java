/*
 * Runnable form of a scheduling request: when run, it puts its message into the scheduler it was
 * built with, so the queuing happens on whichever thread executes this runnable.
 */
package com.seldatix.ir.framework.scheduler.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.scheduler.ThreadJobScheduler;

public class JobSchedulingReq extends FailOverRunnable{

	private final JobSchedulingReqMsg _message;

	private final ThreadJobScheduler _scheduler;

	public JobSchedulingReq(JobSchedulingReqMsg message, ThreadJobScheduler jobScheduler) {
		_message = message;
		_scheduler = jobScheduler;
	}
	
	@Override
	public void runReal() throws IRException, InterruptedException {
		_scheduler.schedule(_message);
	}

	@Override
	public void finalizeRun() throws InterruptedException, IRException {
	}
}

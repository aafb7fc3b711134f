/*
 * Carries the outcome of a collection service reload back to the requester as a single boolean in
 * body slot 0.
 */
package com.seldatix.ir.server.msg.management.failover.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ReloadCollectionServiceResMsg extends FutureResMsg {

	public ReloadCollectionServiceResMsg() {
	}
	
	public ReloadCollectionServiceResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		super(source, destination, jobInfo);
		
		Message realData = new Message(1);
		realData.setBoolean(0, success);
		
		super.setBody(realData);
	}

	public Transmitable getInstance() {
		return new ReloadCollectionServiceResMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The returned runnable has empty runReal and finalizeRun, so handling this message runs
		// no work of its own; the value that matters is the success flag set in the constructor.
		return new FailOverRunnable() {
			public void runReal() throws InterruptedException, IRException {
			}
			public void finalizeRun() throws InterruptedException,IRException {
			}			
		};
	}
}

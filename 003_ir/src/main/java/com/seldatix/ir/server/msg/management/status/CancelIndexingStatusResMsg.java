/*
 * Response message that carries one IndexingStatus back to the sender of a cancel-indexing
 * request, addressed by source, destination and JobInfo. Its runnable's runReal and finalizeRun
 * are empty, so receiving it does no work in this class. getInstance returns a blank instance made
 * with the no-argument constructor.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class CancelIndexingStatusResMsg extends FutureResMsg {
	public CancelIndexingStatusResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, IndexingStatus indexingStatus) {
		super(source, destination, jobInfo);
		
		// The status is stored whole at slot 0 of a one-slot body.
		Message body = new Message(1);
		body.set(0, indexingStatus);
		
		super.setBody(body);
	}

	public CancelIndexingStatusResMsg() {	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			@Override
			public void runReal() throws IRException, InterruptedException {	}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException { }
		};
	}
	
	@Override
	public Transmitable getInstance() {
		return new CancelIndexingStatusResMsg();
	}

}

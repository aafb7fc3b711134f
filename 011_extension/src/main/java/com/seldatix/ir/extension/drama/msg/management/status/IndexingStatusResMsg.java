/*
 * Carries one IndexingStatus snapshot back to the requester in body slot 0, as built by the
 * runnable of IndexingStatusReqMsg.
 */
package com.seldatix.ir.extension.drama.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.msg.status.IndexingStatus;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexingStatusResMsg extends FutureResMsg {

	public IndexingStatusResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, IndexingStatus status) {
		super(source, destination, jobInfo);
		Message message = new Message(1);
		message.set(0, status);
		super.setBody(message);
	}

	public IndexingStatusResMsg() {
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// Both runReal and finalizeRun are empty, so extracting and running this message does no
		// work of its own here.
		return new FailOverRunnable() {
			
			@Override
			public void runReal() throws IRException, InterruptedException {
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}


	@Override
	public Transmitable getInstance() {
		return new IndexingStatusResMsg();
	}

}

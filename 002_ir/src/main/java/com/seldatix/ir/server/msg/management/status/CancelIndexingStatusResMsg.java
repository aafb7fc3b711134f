/*
 * Reply carrying an IndexingStatus in body slot 0 back to the cancel-status requester; the status
 * is either the most recent one or one collection's. Both phases of its runnable are empty, so
 * receiving it runs nothing here.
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

	public CancelIndexingStatusResMsg(GlobalIdentifier src, GlobalIdentifier dest, JobInfo jobInfo, IndexingStatus status) {
		super(src, dest, jobInfo);
		
		Message message = new Message(1);
		message.set(0, status);
		super.setBody(message);
	}

	/**
	 * No-argument form used by getInstance; it sets no body.
	 */
	public CancelIndexingStatusResMsg() {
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

	@Override
	public Transmitable getInstance() {
		return new CancelIndexingStatusResMsg();
	}
}

/*
 * Response message that returns one search Result to the requester in a single-slot body.
 * Receiving it runs no work: the runnable from extractNxRunnable has empty runReal and
 * finalizeRun, so the message only carries the result.
 */
package com.seldatix.ir.server.servers.msg.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SearchResMsg extends FutureResMsg {

	public SearchResMsg() {
		// To do nothing.
	}

	public SearchResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Result result) {
		// Null is passed as the base body, then the one-slot body with the result at slot 0 is
		// installed.
		super(source, destination, jobInfo, null);
		final Message body = new Message(1);
		body.set(0, result);
		super.setBody(body);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException {
				// To do nothing.
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// To do nothing.
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new SearchResMsg();
	}
}

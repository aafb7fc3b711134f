/*
 * Reply to a RedirectReqMsg. Its one-slot body holds the lookup text at index 0, and it is
 * addressed with the request's JobInfo. Its runnable has empty runReal and finalizeRun methods.
 */
package com.seldatix.ir.server.msg.management.dictionary.redirect;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class RedirectResMsg extends FutureResMsg {

	public RedirectResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String result) {

		super(source, destination, jobInfo);

		Message message = new Message(1);
		message.setString(0, result);

		super.setBody(message);
	}

	/**
	 * Used by getInstance to create empty instances.
	 */
	public RedirectResMsg() {

	}

	@Override
	public FailOverRunnable extractNxRunnable() {

		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException {

			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {

			}
		};
	}

	@Override
	public Transmitable getInstance() {

		return new RedirectResMsg();
	}
}

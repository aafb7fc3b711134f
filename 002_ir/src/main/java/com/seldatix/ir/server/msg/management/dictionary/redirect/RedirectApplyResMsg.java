/*
 * Reply to a RedirectApplyReqMsg, addressed with the request's JobInfo and holding one boolean
 * success flag at index 0 of its body. Both runReal and finalizeRun of its runnable are empty, so
 * handling it runs no work of its own.
 */
package com.seldatix.ir.server.msg.management.dictionary.redirect;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class RedirectApplyResMsg extends FutureResMsg {

	public RedirectApplyResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {

		super(source, destination, jobInfo);

		Message message = new Message(1);
		message.setBoolean(0, success);

		super.setBody(message);
	}

	/**
	 * Used by getInstance to create empty instances.
	 */
	public RedirectApplyResMsg() {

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

		return new RedirectApplyResMsg();
	}
}

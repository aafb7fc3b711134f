/*
 * Reply to the setting-change requests, carrying a single boolean success flag in slot 0 of its
 * body. Running it on arrival does nothing, because both of its runnable hooks are empty.
 */
package com.seldatix.ir.server.msg.statuschange;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ProcessModifiedSettingResMsg extends FutureResMsg {
	public ProcessModifiedSettingResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean isSuccess) {
		super(source, destination, jobInfo);
		
		// The body has exactly one slot, and index 0 holds the flag, so any reader must take the
		// boolean from index 0.
		final Message body = new Message(1);
		body.setBoolean(0, isSuccess);
		super.setBody(body);
	}
	
	/**
	 * This constructor sets no body; it is the form returned by getInstance.
	 */
	public ProcessModifiedSettingResMsg() {
		super();
	}

	
	@Override
	public FailOverRunnable extractNxRunnable() {
		// Both runReal and finalizeRun are empty, so executing this reply has no side effect of
		// its own.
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
		return new ProcessModifiedSettingResMsg();
	}

}

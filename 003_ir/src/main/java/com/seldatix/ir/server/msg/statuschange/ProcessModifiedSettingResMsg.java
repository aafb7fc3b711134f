/*
 * Builds a reply whose one-slot body holds only a success flag. Running it on arrival does
 * nothing. The no-argument constructor and getInstance yield an empty instance with no body set.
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
	public ProcessModifiedSettingResMsg(GlobalIdentifier destination, GlobalIdentifier source, JobInfo jobInfo, boolean success) {
		super(destination, source, jobInfo);
		
		// Slot 0 holds the success flag, so a reader of this reply takes the result from index 0.
		Message body = new Message(1);
		body.setBoolean(0, success);
		super.setBody(body);
	}

	public ProcessModifiedSettingResMsg() {
		
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		// Both hooks are empty, so handling this reply has no side effect here.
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

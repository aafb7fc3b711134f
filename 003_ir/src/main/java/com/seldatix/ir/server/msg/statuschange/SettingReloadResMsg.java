/*
 * Reply to a setting reload request that stores its success flag in slot 0 of a one-slot body and
 * does no work when run.
 */
package com.seldatix.ir.server.msg.statuschange;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SettingReloadResMsg extends FutureResMsg {
	
	/**
	 * The reload request's handler calls this with success fixed at true.
	 */
	public SettingReloadResMsg(GlobalIdentifier destination, GlobalIdentifier source, JobInfo jobInfo, boolean success) {
		super(destination, source, jobInfo);
		
		Message body = new Message(1);
		body.setBoolean(0, success);
		super.setBody(body);
	}

	/**
	 * Empty instance with no body, as returned by getInstance.
	 */
	public SettingReloadResMsg() {
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			
			@Override
			public void runReal() throws IRException, InterruptedException {
				// Do nothing
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				
			}
			
		};
	}

	@Override
	public Transmitable getInstance() {
		return new SettingReloadResMsg();
	}
}

/*
 * Reply to SettingUpdateReqMsg whose body is a one-slot Message holding a boolean success flag;
 * its runnable has empty runReal and finalizeRun, so running it here does nothing.
 */
package com.seldatix.ir.framework.setting.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SettingUpdateResMsg extends FutureResMsg {

	public SettingUpdateResMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		super(source, destination, jobInfo);
		
        Message msgBody = new Message(1);
        msgBody.setBoolean(0, success);
        super.setBody(msgBody);
	}
	
	

	/**
	 * Leaves the body unset; used by getInstance.
	 */
	public SettingUpdateResMsg() {
	}



	@Override
	public FailOverRunnable extractNxRunnable() {
		// Both hooks are empty, so this runnable performs no work.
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
		return new SettingUpdateResMsg();
	}


}

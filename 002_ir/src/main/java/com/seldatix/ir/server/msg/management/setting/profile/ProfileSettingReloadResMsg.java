/*
 * Reply to a profile setting reload request, carrying one boolean in body slot 0 that reports
 * success. Its own runnable has empty runReal and finalizeRun bodies, so receiving it does no work
 * here.
 */
package com.seldatix.ir.server.msg.management.setting.profile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ProfileSettingReloadResMsg extends FutureResMsg{
	public ProfileSettingReloadResMsg(GlobalIdentifier src, GlobalIdentifier dest,
			JobInfo jobInfo, boolean success) {
		super(src, dest, jobInfo);
		Message message = new Message(1);
		message.setBoolean(0, success);
		super.setBody(message);
	}
	
	/**
	 * No-argument form used by getInstance; it sets no body.
	 */
	public ProfileSettingReloadResMsg()
	{}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			public void runReal() throws IRException, InterruptedException {
			}
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ProfileSettingReloadResMsg();
	}
}

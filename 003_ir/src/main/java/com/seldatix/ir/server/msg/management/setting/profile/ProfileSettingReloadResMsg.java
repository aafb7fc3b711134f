/*
 * Response message that carries one boolean back to the side that sent a profile setting reload
 * request, addressed by source, destination and JobInfo. Its runnable's runReal and finalizeRun
 * are both empty, so receiving it does no work in this class.
 */
package com.seldatix.ir.server.msg.management.setting.profile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ProfileSettingReloadResMsg extends FutureResMsg {

	public ProfileSettingReloadResMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, boolean bool) {
		super(source, destination, jobInfo);
		
		// The body has exactly one slot, and the flag sits at index 0, where a receiver reads it
		// with getBoolean(0).
		Message body = new Message(1);
		body.setBoolean(0, bool);
		super.setBody(body);
	}
	
	public ProfileSettingReloadResMsg() {
		
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException,
					InterruptedException {
			}

			@Override
			public void finalizeRun() throws InterruptedException,
					IRException {
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ProfileSettingReloadResMsg();
	}
}

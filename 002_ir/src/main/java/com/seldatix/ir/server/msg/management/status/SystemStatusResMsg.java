/*
 * Carries one SystemStatus back to the requester in a single-slot body; receiving it needs no
 * further work, so its runnable does nothing.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.SystemStatus;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SystemStatusResMsg extends FutureResMsg {
	public SystemStatusResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo,	SystemStatus systemStatus) {
		super(source, destination, jobInfo);
		Message message = new Message(1);
		// The status is stored in slot 0, the only slot.
		message.set(0, systemStatus);
		super.setBody(message);
	}

	/**
	 * No-argument form returned by getInstance; the body is not set here.
	 */
	public SystemStatusResMsg() {}

	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			public void runReal() throws IRException, InterruptedException {
				//리턴할 메세지가 추가로 없으므로 아무것도 하지 않는다.
			}
			public void finalizeRun() throws InterruptedException, IRException {}
		};
	}

	public Transmitable getInstance() {
		return new SystemStatusResMsg();
	}
}

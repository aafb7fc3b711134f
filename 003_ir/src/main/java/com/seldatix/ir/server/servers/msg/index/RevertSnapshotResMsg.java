/*
 * Reply that carries a success flag and an index log back to the side waiting on its job. Both
 * methods of its runnable are empty, so running it does no work of its own.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class RevertSnapshotResMsg extends FutureResMsg {

	public RevertSnapshotResMsg() {
	}

	public RevertSnapshotResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, IndexLog status) {
		super(source, destination, jobInfo, null);

		// Slot 0 holds the success flag and slot 1 the index log.
		Message realData = new Message(2);
		realData.setBoolean(0, success);
		realData.set(1, status);
		super.setBody(realData);
	}

	public FailOverRunnable extractNxRunnable() {
		// Neither method has a body, so running or finalizing this runnable has no effect.
		return new FailOverRunnable() {
			public void finalizeRun() throws InterruptedException, IRException {
			}
			public void runReal() throws InterruptedException, IRException {
			}
		};
	}

	/**
	 * Returns a new empty instance with no body set.
	 */
	public Transmitable getInstance() {
		return new RevertSnapshotResMsg();
	}
}

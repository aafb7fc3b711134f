/*
 * Replies to a full index build with a three-slot body: the success flag, the IndexLog, and the
 * exception wrapped in a ThrowableT. The five-argument constructor delegates with a null
 * exception, and the runnable does nothing when run, so the message only carries these results.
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
import com.seldatix.ir.util.msg.type.ThrowableT;

public class IndexBuildAllResMsg extends FutureResMsg {

	public IndexBuildAllResMsg() {
	}

	public IndexBuildAllResMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, boolean success,
			IndexLog status) {
		this(source, destination, jobInfo, success, status, null);
	}

	public IndexBuildAllResMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, boolean success,
			IndexLog status, IRException ex) {
		// The parent gets a null body, and the three-slot message set below replaces it.
		super(source, destination, jobInfo, null);

		Message realData = new Message(3);
		realData.setBoolean(0, success);
		realData.set(1, status);
		// ex is wrapped even when null, so slot 2 is always filled with a ThrowableT.
		realData.set(2, new ThrowableT(ex));

		super.setBody(realData);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			@Override
			public void runReal() throws InterruptedException, IRException {
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {

			}
		};
	}

	@Override
	public Transmitable getInstance() {
		// Returns an empty instance, which the framework fills from the received body.
		return new IndexBuildAllResMsg();
	}
}

/*
 * Carries the outcome of a full repository build back to the admin node: success, whether
 * documents were updated, the IndexLog with its timings, and any IRException. Its runnable's two
 * methods are empty, so receiving the message runs nothing itself; the values travel only in the
 * body.
 */
package com.seldatix.ir.server.servers.msg.repository;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ThrowableT;

public class RepositoryBuildAllResMsg extends FutureResMsg {
	public RepositoryBuildAllResMsg() {
		super();
	}

	public RepositoryBuildAllResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, boolean updated, IndexLog status) {
		this(source, destination, jobInfo, success, updated, status, null);
	}

	/**
	 * Body slots: 0 is success, 1 is updated, 2 is the status log, and 3 is the exception wrapped
	 * in ThrowableT, which is null when the six-argument constructor is used. The null body passed
	 * to super is replaced by setBody.
	 */
	public RepositoryBuildAllResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, boolean updated, IndexLog status, IRException ex) {
		super(source, destination, jobInfo, null);

		Message realData = new Message(4);
		realData.setBoolean(0, success);
		realData.setBoolean(1, updated);
		realData.set(2, status);
		realData.set(3, new ThrowableT(ex));
		super.setBody(realData);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// Both finalizeRun and runReal are no-ops.
		return new FailOverRunnable() {
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}

			@Override
			public void runReal() throws InterruptedException, IRException {
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new RepositoryBuildAllResMsg();
	}
}

/*
 * Reply to a RepositoryBuildAddReqMsg that reports whether the build succeeded, whether updated
 * documents were found, and the IndexLog filled in during the run. Both steps of its runnable are
 * empty, so the body is the only data it carries.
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

public class RepositoryBuildAddResMsg extends FutureResMsg {
	public RepositoryBuildAddResMsg() {
	}

	/**
	 * Body slot 0 holds the success flag, slot 1 whether checkUpdateDocs found updates, and slot 2
	 * the IndexLog, which is marked 'F' when success is false.
	 */
	public RepositoryBuildAddResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, boolean updated, IndexLog status) {
		super(source, destination, jobInfo, null);
		Message realData = new Message(3);
		realData.setBoolean(0, success);
		realData.setBoolean(1,  updated);
		realData.set(2, status);
		super.setBody(realData);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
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
		return new RepositoryBuildAddResMsg();
	}

}

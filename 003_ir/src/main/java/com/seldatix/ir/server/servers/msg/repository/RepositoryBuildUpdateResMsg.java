/*
 * Reply to a repository build/update request, carrying the success flag, whether any documents
 * were updated, and the filled-in IndexLog. Its runnable does nothing, so a receiving node
 * performs no work when this message arrives.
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

public class RepositoryBuildUpdateResMsg extends FutureResMsg {

	public RepositoryBuildUpdateResMsg() {
		super();
	}

	/**
	 * Body layout is slot 0 success, slot 1 updated, slot 2 IndexLog; the null passed to super is
	 * replaced by setBody.
	 */
	public RepositoryBuildUpdateResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, boolean updated, IndexLog status) {
		super(source, destination, jobInfo, null);
		Message realData = new Message(3);
		realData.setBoolean(0, success);
		realData.setBoolean(1, updated);
		realData.set(2, status);
		super.setBody(realData);
	}

	/**
	 * Both runReal and finalizeRun are empty, so running this message has no side effects.
	 */
	public FailOverRunnable extractNxRunnable() {
		
		return new FailOverRunnable() {
		
			public void runReal() throws InterruptedException, IRException {
				
			}
			
			public void finalizeRun() throws InterruptedException, IRException { }
		};
	}

	public Transmitable getInstance() {
		return new RepositoryBuildUpdateResMsg();
	}
}

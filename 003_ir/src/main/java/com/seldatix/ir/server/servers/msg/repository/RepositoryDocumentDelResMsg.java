/*
 * Reply to RepositoryDocumentDelReqMsg that carries a success flag and the IndexLog back to the
 * requester. Its runnable's runReal and finalizeRun are both empty, so receiving it runs no work
 * of its own.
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

public class RepositoryDocumentDelResMsg extends FutureResMsg {
	
	public RepositoryDocumentDelResMsg() { }

	public RepositoryDocumentDelResMsg(GlobalIdentifier src, GlobalIdentifier dst, JobInfo info, boolean succ, IndexLog indexLog) {
		super(src, dst, info, null);
		
		// Slot 0 holds the success flag and slot 1 holds the IndexLog with its timings. The null
		// given to the superclass constructor is replaced through setBody.
		Message msg = new Message(2);
		msg.setBoolean(0, succ);
		msg.set(1, indexLog);
		
		super.setBody(msg);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			
			public void runReal() throws InterruptedException, IRException {}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {}
		};
	}
	
	@Override
	public Transmitable getInstance() {
		return new RepositoryDocumentDelResMsg();
	}
}

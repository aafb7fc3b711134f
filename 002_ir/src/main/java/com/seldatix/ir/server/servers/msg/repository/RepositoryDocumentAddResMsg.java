/*
 * Carries the outcome of a repository document add back to the requester as a future response. The
 * body holds a success flag and the IndexLog status. Receiving it runs nothing, because both
 * runnable hooks are empty.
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

public class RepositoryDocumentAddResMsg extends FutureResMsg{

	public RepositoryDocumentAddResMsg() {
		
	}
	
	public RepositoryDocumentAddResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, IndexLog status) {
		// The body is passed as null here and replaced by setBody below once the two-slot message
		// is filled.
		super(source, destination, jobInfo, null);
		// Slot 0 holds the success flag and slot 1 the IndexLog, matching
		// RepositoryDocumentDelResMsg.
		Message realData = new Message(2);
		realData.setBoolean(0, success);
		realData.set(1, status);
		
		super.setBody(realData);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable(){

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
		// Returns an empty instance of the same type with no body.
		return new RepositoryDocumentAddResMsg();
	}
}

/*
 * Carries the outcome of a repository document delete back as a future response. The body holds a
 * success flag and the IndexLog status. Both runnable hooks are empty, so the message itself does
 * nothing on receipt.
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

public class RepositoryDocumentDelResMsg extends FutureResMsg{

	public RepositoryDocumentDelResMsg() {
		
	}
	
	public RepositoryDocumentDelResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, IndexLog status) {
		// Starts with a null body, which setBody below replaces with the two-slot message.
		super(source, destination, jobInfo, null);
		// Slot 0 is the success flag and slot 1 the IndexLog sent by RepositoryDocumentDelReqMsg.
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
		return new RepositoryDocumentDelResMsg();
	}
	
}

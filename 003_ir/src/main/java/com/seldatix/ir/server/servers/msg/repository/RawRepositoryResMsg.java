/*
 * Reply carrying an IndexedRepositoryResT in body slot 0, built by RawRepositoryReqMsg with either
 * the stored field values or empty ones. Its runnable has empty finalizeRun and runReal methods,
 * so dispatching it does no work of its own.
 */
package com.seldatix.ir.server.servers.msg.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.repository.IndexedRepositoryResT;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class RawRepositoryResMsg extends FutureResMsg
{
	public RawRepositoryResMsg()
	{
	}
	
	public RawRepositoryResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, IndexedRepositoryResT repositoryRes)
	{
		// The body is supplied as null and then set to a one-slot Message holding the result.
		super(source, destination, jobInfo, null);
		
		Message message = new Message(1);
		message.set(0, repositoryRes);
		super.setBody(message);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			
			}
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				
			};
		};
	}

	@Override
	public Transmitable getInstance() {
		return new RawRepositoryResMsg();
	}
}

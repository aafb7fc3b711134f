/*
 * Reply with an empty body that a mirror sync returns to its requester for the job named by its
 * JobInfo. Both hooks of its runnable are empty.
 */
package com.seldatix.ir.server.servers.msg.mirror;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * Mirror 컬렉션 sync 응답 Message
 * 
 *
 */
public class MirrorSyncResMsg extends FutureResMsg
{
	public MirrorSyncResMsg(){
	}
	
	public MirrorSyncResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo)
	{
		// The body is a zero-slot Message, since the reply carries no data.
		super(source, destination, jobInfo, new Message(0));
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new FailOverRunnable()
		{
			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{

			}

			@Override
			public void runReal() throws InterruptedException, IRException
			{

			}
		};
	}

	@Override
	public Transmitable getInstance()
	{
		return new MirrorSyncResMsg();
	}
}

/*
 * Request that, when run on the receiving node, calls PipeIndexManager.shutdownNow and sends a
 * PipeShutdownResMsg back to the requester. The reply goes from the local node's identifier to
 * this message's source, with the same jobInfo. On IRException an alert is queued first, then a
 * reply with a false flag and the exception.
 */
package com.seldatix.ir.server.servers.msg.pipe;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.index.pipe.PipeIndexManager;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Transmitable;

public class PipeShutdownReqMsg extends NxMessage
{
	public PipeShutdownReqMsg()
	{
	}

	public PipeShutdownReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo)
	{
		super(source, destination, jobInfo);
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new FutureFailOverRunnable(destination, source, jobInfo, 'I')
		{
			@Override
			public void runReal() throws InterruptedException, IRException
			{
				
				// Local source and destination shadow the fields, so the reply travels back to the
				// original sender.
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = PipeShutdownReqMsg.this.getSource();
				
				boolean status = true;
				try 
				{
					PipeIndexManager.getInstance().shutdownNow();
					Dispatcher.putMessageIfAvailable(new PipeShutdownResMsg(source, destination, jobInfo, status));
				}
				catch ( IRException e )
				{
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
					
					// The flag is flipped only after the alert, so the failure reply carries false
					// together with the caught exception.
					status = false;
					Dispatcher.putMessageIfAvailable(new PipeShutdownResMsg(source, destination, jobInfo, status, e));
				}
				
			}
		};
	}

	@Override
	public Transmitable getInstance()
	{
		return new PipeShutdownReqMsg();
	}
}

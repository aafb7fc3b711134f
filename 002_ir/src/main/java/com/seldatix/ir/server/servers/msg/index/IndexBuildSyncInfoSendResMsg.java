/*
 * Defines the reply for a mirror sync-info send request. The body holds a single boolean success
 * flag in slot 0. The no-arg constructor and getInstance produce an empty instance, and the
 * runnable built by extractNxRunnable does nothing when it runs. The runnable takes destination
 * before source, in the same order the request's runnable uses.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexBuildSyncInfoSendResMsg extends FutureResMsg
{
    public IndexBuildSyncInfoSendResMsg(){}
    
    public IndexBuildSyncInfoSendResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success)
    {
        super(source, destination, jobInfo);
        
        // The message has one slot, so the index passed to setBoolean must stay 0 for readers of
        // this reply.
        Message message = new Message(1);
        message.setBoolean(0, success);
        super.setBody(message);
        
    }

    @Override
    public Transmitable getInstance()
    {
        return new IndexBuildSyncInfoSendResMsg();
    }
    
	@Override
	public FailOverRunnable extractNxRunnable() 
	{
		return new FutureFailOverRunnable(destination, source, jobInfo)
		{
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				
			}

		};	
	}

}

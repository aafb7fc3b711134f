/*
 * Abstract base reply with the same two-slot body as the pipe result messages: a success flag in
 * slot 0 and the wrapped exception, possibly null, in slot 1. Concrete subclasses such as
 * RepositorySuccessResMsg supply getInstance.
 */
package com.seldatix.ir.server.servers.msg.pipe;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.type.ThrowableT;

public abstract class PipeInternalSuccessResMsg extends FutureResMsg
{
	public PipeInternalSuccessResMsg()
	{
		
	}

	public PipeInternalSuccessResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success)
	{
		// Success path: delegates with a null exception.
		this(source, destination, jobInfo, success, null);
	}

	public PipeInternalSuccessResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, IRException ex)
	{
		super(source, destination, jobInfo, null);
	
		Message realData = new Message(2);
		realData.setBoolean(0, success);
		realData.set(1, new ThrowableT(ex));
	
		super.setBody(realData);
	}
}

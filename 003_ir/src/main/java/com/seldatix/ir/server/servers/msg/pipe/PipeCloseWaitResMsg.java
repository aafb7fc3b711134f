/*
 * Reply to a close-wait request whose body is a two-slot Message: slot 0 holds the success flag
 * and slot 1 wraps the exception, which is null when the four-argument constructor is used.
 */
package com.seldatix.ir.server.servers.msg.pipe;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ThrowableT;

public class PipeCloseWaitResMsg extends FutureResMsg
{
	public PipeCloseWaitResMsg()
	{

	}

	public PipeCloseWaitResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success)
	{
		this(source, destination, jobInfo, success, null);
	}

	public PipeCloseWaitResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, IRException ex)
	{
		// The body is passed as null here and replaced by setBody once both slots are filled.
		super(source, destination, jobInfo, null);

		Message realData = new Message(2);
		realData.setBoolean(0, success);
		realData.set(1, new ThrowableT(ex));

		super.setBody(realData);
	}

	@Override
	public Transmitable getInstance()
	{
		return new PipeCloseWaitResMsg();
	}
}

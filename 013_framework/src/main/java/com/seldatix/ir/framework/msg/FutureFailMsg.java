/*
 * Response message that reports a failed future. Its body holds just -1 in slot 0, the slot
 * FutureResMsg uses for its error code. Its runnable does nothing when run or finalized.
 */
package com.seldatix.ir.framework.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class FutureFailMsg extends NxMessage
{

	public FutureFailMsg()
	{
		super();
	}

	public FutureFailMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo)
	{
		super(true, source, destination, jobInfo, null);
		// Only one slot, so unlike FutureResMsg there is no payload in slot 1.
		this.body = new Message(1);
		this.body.setInt(0, -1);
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException
			{

			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{

			}
		};
	}

	@Override
	public Transmitable getInstance()
	{
		return new FutureFailMsg();
	}
}

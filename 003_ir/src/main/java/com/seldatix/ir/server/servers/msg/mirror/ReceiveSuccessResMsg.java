/*
 * Reply that reports the outcome of a collection receive as a boolean in body slot 0;
 * ReceiveCollectionReqMsg sends it with true under the change JobInfo. Both hooks of its runnable
 * are empty.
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
 * Mirror 컬렉션 응답 Message
 * 
 *
 */
public class ReceiveSuccessResMsg extends FutureResMsg
{
	public ReceiveSuccessResMsg() {
	}

	public ReceiveSuccessResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success){
		// Built with a null body; the one-slot body holding the flag is set once it is filled.
		super(source, destination, jobInfo, null);

		Message realData = new Message(1);
		realData.setBoolean(0, success);

		super.setBody(realData);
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
		return new ReceiveSuccessResMsg();
	}
}

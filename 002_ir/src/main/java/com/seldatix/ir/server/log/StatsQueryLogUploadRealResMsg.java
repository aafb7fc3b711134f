/*
 * Reply to a statistics upload. Its body is one boolean that is true when the upload finished
 * without error. Its runnable does nothing on delivery.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class StatsQueryLogUploadRealResMsg extends FutureResMsg
{
	public StatsQueryLogUploadRealResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean error)
	{
		super(source, destination, jobInfo);
		
		Message message = new Message(1);
		// Stores the negation, so error == false is sent as true.
		message.setBoolean(0, !error);
		
		super.setBody(message);
	}

	public StatsQueryLogUploadRealResMsg()
	{
		super();
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new FailOverRunnable()
		{	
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
		return new StatsQueryLogUploadRealResMsg();
	}				

}

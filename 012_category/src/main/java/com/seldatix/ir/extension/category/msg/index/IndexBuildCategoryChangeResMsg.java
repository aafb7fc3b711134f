/*
 * Carries the outcome of a category index change back to the requester as a future response whose
 * body holds one boolean, true when the change finished.
 */
package com.seldatix.ir.extension.category.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexBuildCategoryChangeResMsg extends FutureResMsg
{

	public IndexBuildCategoryChangeResMsg()
	{

	}

	public IndexBuildCategoryChangeResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success)
	{
		// The null body handed to the superclass is replaced right after by setBody with the
		// one-slot success message.
		super(source, destination, jobInfo, null);

		Message realData = new Message(1);

		realData.setBoolean(0, success);
		super.setBody(realData);
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{

		// Both methods are empty, so dispatching this response runs no work of its own.
		return new FailOverRunnable()
		{
			@Override
			public void runReal() throws InterruptedException, IRException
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

		return new IndexBuildCategoryChangeResMsg();
	}

}

/*
 * Reply to a category index build, sent as a future response whose three-slot body holds the
 * success flag, the IndexLog with timing and status, and the exception wrapped in ThrowableT. Its
 * runnable does nothing when dispatched.
 */
package com.seldatix.ir.extension.category.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ThrowableT;

public class IndexBuildCategoryResMsg extends FutureResMsg
{

	public IndexBuildCategoryResMsg()
	{

	}

	public IndexBuildCategoryResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, IndexLog status)
	{
		// This form passes a null exception, so slot 2 still holds a ThrowableT, wrapping null.
		this(source, destination, jobInfo, success, status, null);
	}

	public IndexBuildCategoryResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, IndexLog status, IRException ex)
	{
		// The null body handed to the superclass is replaced by setBody once the three slots are
		// filled.
		super(source, destination, jobInfo, null);

		Message realData = new Message(3);

		realData.setBoolean(0, success);
		realData.set(1, status);
		realData.set(2, new ThrowableT(ex));

		super.setBody(realData);
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{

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

		return new IndexBuildCategoryResMsg();
	}

}

/*
 * Concrete success or failure reply that takes its whole body layout from
 * PipeInternalSuccessResMsg and only adds getInstance, which returns a fresh empty instance.
 */
package com.seldatix.ir.server.servers.msg.pipe;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Transmitable;

public class RepositorySuccessResMsg extends PipeInternalSuccessResMsg
{
	public RepositorySuccessResMsg()
	{
	}

	public RepositorySuccessResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success)
	{
		// Success path with no exception, so slot 1 of the body wraps null.
		this(source, destination, jobInfo, success, null);
	}

	public RepositorySuccessResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo,
			boolean success, IRException ex)
	{
		super(source, destination, jobInfo, success , ex);
	}
	
	@Override
	public Transmitable getInstance() {
		return new RepositorySuccessResMsg();
	}

}

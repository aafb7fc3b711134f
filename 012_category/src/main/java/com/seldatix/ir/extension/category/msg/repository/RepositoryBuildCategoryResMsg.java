/*
 * Carries the result of a category repository build back to the requester: the success and updated
 * flags, the IndexLog with timings and inserted count, and any IRException wrapped in a
 * ThrowableT. The wrapper holds null when the build did not throw. Its runnable does nothing when
 * the message arrives.
 */
package com.seldatix.ir.extension.category.msg.repository;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ThrowableT;

public class RepositoryBuildCategoryResMsg extends FutureResMsg {

	
	public RepositoryBuildCategoryResMsg() {
		super();
	}
	
	public RepositoryBuildCategoryResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success
			, boolean updated, IndexLog status) {
		// Used on the success path, so no exception is attached.
		this(source, destination, jobInfo, success, updated, status, null);
	}

	public RepositoryBuildCategoryResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success
			, boolean updated, IndexLog status, IRException ex) {
		super(source, destination, jobInfo, null);
		
		// Slots are 0 success, 1 updated, 2 status and 3 the exception wrapper; super is given a
		// null body, so this one replaces it.
		Message realData = new Message(4);
		realData.setBoolean(0, success);
		realData.setBoolean(1, updated);
		realData.set(2, status);
		realData.set(3, new ThrowableT(ex));
		
		super.setBody(realData);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}

			@Override
			public void runReal() throws InterruptedException, IRException {
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new RepositoryBuildCategoryResMsg();
	}

}

/*
 * Response message for a full index build, carrying its outcome in a three-slot body: a success
 * flag, the build's IndexLog, and any exception wrapped in a ThrowableT. The runnable it returns
 * does nothing in either phase, and getInstance returns a blank instance whose body is not set.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ThrowableT;

public class IndexBuildAllResMsg extends FutureResMsg {

	public IndexBuildAllResMsg() {
		
	}
	
	public IndexBuildAllResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, IndexLog status) {
		this(source, destination, jobInfo, success, status, null);
	}
	
	public IndexBuildAllResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, IndexLog status, IRException ex) {
		super(source, destination, jobInfo, null);
		
		// The body layout is slot 0 for success, slot 1 for the IndexLog and slot 2 for the
		// ThrowableT. The schedule request reads exactly these indexes from the index-build reply,
		// so reordering the slots breaks that reader. The five-argument constructor passes a null
		// exception, which still occupies slot 2.
		Message realData = new Message(3);
		realData.setBoolean(0, success);
		realData.set(1, status);
		realData.set(2, new ThrowableT(ex));
		
		super.setBody(realData);
	}

	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			public void finalizeRun() throws InterruptedException, IRException {
			}

			public void runReal() throws InterruptedException, IRException {
			}
			
		};
	}

	public Transmitable getInstance() {
		return new IndexBuildAllResMsg();
	}

}

/*
 * Reply to a synchronize-all request, carrying a success flag in slot 0 and the IndexLog in slot 1
 * of a two-slot body. Its runnable does nothing in either runReal or finalizeRun, so receiving
 * this message triggers no work through it.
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

public class IndexSynchronizeAllResMsg extends FutureResMsg {
	
	public IndexSynchronizeAllResMsg(){
		super();
	}
	
	public IndexSynchronizeAllResMsg (GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, IndexLog status) {
		// The superclass is given null as data, and setBody then installs the two-slot body in its
		// place.
		super(source, destination, jobInfo, null);
		Message realData = new Message(2);
		realData.setBoolean(0, success);
		realData.set(1, status);
		super.setBody(realData);
	}
	
	@Override
	public Transmitable getInstance() {
		return new IndexSynchronizeAllResMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		
		return new FailOverRunnable() {

			@Override
			public void runReal() throws InterruptedException, IRException {

			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {

			}
		};
	}
}

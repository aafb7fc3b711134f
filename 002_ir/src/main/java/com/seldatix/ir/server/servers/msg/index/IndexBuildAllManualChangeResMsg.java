/*
 * Replies to a manual index change with a single boolean success flag at body slot 0. Its runnable
 * does nothing when run, so the message carries data only.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexBuildAllManualChangeResMsg extends FutureResMsg {

	public IndexBuildAllManualChangeResMsg() {
		super();
	}
	
	public IndexBuildAllManualChangeResMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		// The parent gets a null body, which is then replaced by the one-slot message holding the
		// flag.
		super(source, destination, jobInfo, null);

		Message realData = new Message(1);
		realData.setBoolean(0, success);
		super.setBody(realData);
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

	@Override
	public Transmitable getInstance() {
		// Returns an empty instance, which the framework fills from the received body.
		return new IndexBuildAllManualChangeResMsg();
	}

}

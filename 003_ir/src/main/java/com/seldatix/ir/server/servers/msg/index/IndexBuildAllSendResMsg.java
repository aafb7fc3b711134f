/*
 * Carries the mirror-send result back to the requester, with a single boolean at body index 0.
 * IndexBuildAllSendReqMsg sends it with true once the mirror confirms receipt. Its runnable's
 * runReal is empty, so any effect on arrival comes from FutureResMsg and FutureFailOverRunnable.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexBuildAllSendResMsg extends FutureResMsg {

	public IndexBuildAllSendResMsg() {
		super();
	}
	
	/**
	 * The success flag is the body's only slot, at index 0.
	 */
	public IndexBuildAllSendResMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		super(source, destination, jobInfo);
		Message message = new Message(1);
		message.setBoolean(0, success);
		super.setBody(message);
	}
	
	@Override
	public Transmitable getInstance() {
		return new IndexBuildAllSendResMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {

			@Override
			public void runReal() throws IRException, InterruptedException {
			}
		};
	}

}

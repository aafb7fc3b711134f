/*
 * Reply that reports whether the collection change succeeded, carrying one boolean in body slot 0.
 * Both methods of its runnable are empty, so handling this message starts no work of its own.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexBuildAllChangeResMsg extends FutureResMsg {

	/**
	 * Blank instance returned by getInstance.
	 */
	public IndexBuildAllChangeResMsg() {
	}

	public IndexBuildAllChangeResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		// Null is passed as the superclass body and replaced right after with a one-slot Message
		// holding the success flag.
		super(source, destination, jobInfo, null);
		
		Message realData = new Message(1);
		realData.setBoolean(0, success);
		
		super.setBody(realData);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws InterruptedException, IRException {}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new IndexBuildAllChangeResMsg();
	}

}

/*
 * Reply to IndexChangeReqMsg that carries a single boolean success flag in body slot 0.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexChangeResMsg extends FutureResMsg {
	public IndexChangeResMsg() {
	}

	public IndexChangeResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean isSuccess) {
		super(source, destination, jobInfo, null);
		Message realData = new Message(1);
		realData.setBoolean(0, isSuccess);
		super.setBody(realData);
	}

	/**
	 * Both runnable methods are empty; the message only carries its body.
	 */
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			public void finalizeRun() throws InterruptedException, IRException {
			}

			public void runReal() throws InterruptedException, IRException {
			}
		};
	}

	/**
	 * Returns a blank instance with no body set.
	 */
	@Override
	public Transmitable getInstance() {
		return new IndexChangeResMsg();
	}

}

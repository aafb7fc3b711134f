/*
 * Carries the overall initialization result back to whoever sent the initialize request, as one
 * boolean in body slot 0. Handling it on arrival runs no work, because both runnable steps are
 * empty.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class InitializeCollectionResMsg extends FutureResMsg {

	public InitializeCollectionResMsg() {
	}
	
	public InitializeCollectionResMsg(GlobalIdentifier src, GlobalIdentifier dest, JobInfo jobInfo, boolean initClear) {
		super(src, dest, jobInfo);
		
		Message realData = new Message(1);
		realData.setBoolean(0, initClear);
		super.setBody(realData);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		FailOverRunnable fr = new FailOverRunnable() {
			@Override
			public void runReal() throws InterruptedException, IRException {
			}
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
		return fr;
	}

	@Override
	public Transmitable getInstance() {
		return new InitializeCollectionResMsg();
	}
}

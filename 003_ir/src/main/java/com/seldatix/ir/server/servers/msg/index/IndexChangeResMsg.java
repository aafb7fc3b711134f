/*
 * Replies to an index change request with one boolean in body slot 0 telling whether the change
 * succeeded. Both methods of its runnable are empty, so running it here does no work.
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
	
	public IndexChangeResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		super(source, destination, jobInfo, null);	
		// The success flag is put into a one-slot Message, which replaces the null body passed to
		// super.
		Message realData = new Message(1);
		realData.setBoolean(0, success);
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
		return new IndexChangeResMsg();
	}
}

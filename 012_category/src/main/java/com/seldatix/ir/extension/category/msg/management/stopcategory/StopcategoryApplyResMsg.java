/*
 * Carries the result of a stop-category apply back to the requester. The body is a one-slot
 * Message whose slot 0 holds the replace count as an int. Its runnable does nothing in either
 * runReal or finalizeRun, so receiving it triggers no work of its own.
 */
package com.seldatix.ir.extension.category.msg.management.stopcategory;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class StopcategoryApplyResMsg extends FutureResMsg {
	public StopcategoryApplyResMsg(GlobalIdentifier source, GlobalIdentifier destination, 
			JobInfo jobInfo, int replaces ) {
		super(source, destination, jobInfo);
		Message message = new Message(1);
		message.setInt( 0, replaces );
		super.setBody(message);
	}
	/**
	 * No-argument form that getInstance uses to create an empty instance.
	 */
	public StopcategoryApplyResMsg( ) {
		super();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable(){

			@Override
			public void runReal() throws IRException {}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {}	
		};
	}

	@Override
	public Transmitable getInstance() {
		return new StopcategoryApplyResMsg();
	}

}

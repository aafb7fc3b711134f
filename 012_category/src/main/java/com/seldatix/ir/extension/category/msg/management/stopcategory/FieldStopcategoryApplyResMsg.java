/*
 * Reply sent back to the admin node carrying how many collections had their field stopcategory
 * dictionaries replaced. The no-argument constructor serves getInstance. Receiving the message
 * runs nothing here, because both runnable methods are empty.
 */
package com.seldatix.ir.extension.category.msg.management.stopcategory;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class FieldStopcategoryApplyResMsg extends FutureResMsg {
	
	public FieldStopcategoryApplyResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, int replaces) {
		super(source, destination, jobInfo);
		Message message = new Message(1);
		// Slot 0 carries the replace count as an int.
		message.setInt(0, replaces);
		super.setBody(message);
	}
	
	public FieldStopcategoryApplyResMsg() {
		super();
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		// Both runReal and finalizeRun are empty, so no work is done on receipt.
		return new FailOverRunnable(){
			public void runReal() throws IRException {
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new FieldStopcategoryApplyResMsg();
	}

}

/*
 * Empty-bodied acknowledgement that a server queues after updating its user compound noun
 * dictionary; its jobInfo ties it to the request.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class UpdateUserCnDicResMsg extends FutureResMsg {

	public UpdateUserCnDicResMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo) {
		super(source, destination, jobInfo);
		// A zero-slot body, so nothing but addressing and jobInfo is sent.
		setBody(new Message(0));
	}

	public UpdateUserCnDicResMsg() {
		super();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The runnable's methods are empty, so this class adds no handling work of its own when
		// the message arrives.
		return new FailOverRunnable() {
			@Override
			public void runReal() throws IRException {
				
			}
			
			@Override
			public void finalizeRun() throws InterruptedException,
					IRException {
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new UpdateUserCnDicResMsg();
	}

}

/*
 * Lets an external client wake the task manager. The reply is always status 1 with true, whatever
 * the task manager does after waking.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageNotifyJob extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageNotifyJob();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {		
			@Override
			public void runReal() throws IRException, InterruptedException {
				
				// wake up the task manager
				TaskManager.getInstance().wakeup();
				ExtResponse response = new ExtResponse(1, new BooleanT(true));
				send(response);	
			}		
		};
	}

}

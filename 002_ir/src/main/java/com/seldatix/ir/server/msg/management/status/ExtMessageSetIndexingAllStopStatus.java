/*
 * Handles an external request that switches the task manager's all-stop indexing flag on or off,
 * and replies with the boolean the switch returns.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageSetIndexingAllStopStatus extends ExtNetMessage {
	public ExtMessageSetIndexingAllStopStatus() {}
	
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws InterruptedException, IRException {
				// The request body is read as a BooleanT.
				BooleanT request = (BooleanT) m_ExtRequest;
				boolean set = request.value;
				
				// True calls setAllStopIndexing and false calls unsetAllStopIndexing; whichever
				// result comes back is sent unchanged with code 0.
				boolean after = false;
				if(set) {
					after = TaskManager.getInstance().setAllStopIndexing();
				}
				else {
					after = TaskManager.getInstance().unsetAllStopIndexing();
				}
				
				send(new ExtResponse(0, new BooleanT(after)));
			}
		};
	}
	
	public Transmitable getInstance() {
		return new ExtMessageSetIndexingAllStopStatus();
	}

}

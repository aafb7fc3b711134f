/*
 * Answers an external request with the single boolean from TaskManager.isAllStopIndexing, wrapped
 * in a BooleanT and sent with response code 0. The request payload is not read, and nothing else
 * is looked up or changed.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageGetIndexingAllStopStatus extends ExtNetMessage{

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws InterruptedException, IRException {
				boolean isAllStop = TaskManager.getInstance().isAllStopIndexing();
				
				BooleanT isAllStopT = new BooleanT(isAllStop);
				
				ExtMessageGetIndexingAllStopStatus.this.send(new ExtResponse(0, isAllStopT));
			}			
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageGetIndexingAllStopStatus();
	}

}

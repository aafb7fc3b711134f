/*
 * Handles an external request for every collection monitor known to TaskManager. It wraps the
 * returned array in an ArrayT and sends it back as a response with code 0. The request payload is
 * not read.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.database.entity.CollectionMonitor;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;

public class ExtMessageGetAllCollectionMonitors extends ExtNetMessage {

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				// The array is passed on as TaskManager returns it, with no filtering here.
				CollectionMonitor [] cms = TaskManager.getInstance().getAllMonitor();
				ArrayT arrayT = new ArrayT(cms);
				ExtMessageGetAllCollectionMonitors.this.send(new ExtResponse(0, arrayT));
			}
			
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageGetAllCollectionMonitors();
	}
}

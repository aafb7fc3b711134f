/*
 * Handles an external request whose payload is a single collection ID, and answers with that
 * collection's monitor from TaskManager, using response code 0.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.database.entity.CollectionMonitor;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageGetCollectionMonitor extends ExtNetMessage {

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws IRException, InterruptedException {
				// The request must be a StringT, or the cast throws before any response is sent.
				// The monitor is sent as getMonitor returns it, with no check here.
				StringT request = (StringT) m_ExtRequest;
				String collectionID = request.value;
				
				CollectionMonitor monitor = TaskManager.getInstance().getMonitor(collectionID);
				ExtMessageGetCollectionMonitor.this.send(new ExtResponse(0, monitor));
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageGetCollectionMonitor();
	}
}

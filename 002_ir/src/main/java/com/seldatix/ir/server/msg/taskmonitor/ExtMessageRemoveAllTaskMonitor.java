/*
 * Handles an external request to clear every task status held by TaskManager. Once the removal
 * returns, it sends an ExtResponse that carries no value.
 */
package com.seldatix.ir.server.msg.taskmonitor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageRemoveAllTaskMonitor extends ExtNetMessage {

	/**
	 * Looked up by class name once at class load and returned by typecode().
	 */
	protected static int typecode = TransmitableKnownFactory.getType(ExtMessageRemoveAllTaskMonitor.class.getName());

	protected int typecode() {
		return this.typecode;
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {

				// The request body is never read, so any payload is ignored and the removal always
				// covers all tasks.
				TaskManager.getInstance().removeAllTaskStatus();

				System.out.println("[TaskMonitor]Remove monitor : Remove All Monitors.");

				// The reply is sent only after removeAllTaskStatus returns; an exception there
				// leaves the caller without this response.
				ExtMessageRemoveAllTaskMonitor.this.send(new ExtResponse(1));
			}
		};
	}

	public Transmitable getInstance() {
		return new ExtMessageRemoveAllTaskMonitor();
	}

}

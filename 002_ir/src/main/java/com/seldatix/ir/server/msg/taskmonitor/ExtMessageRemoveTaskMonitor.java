/*
 * Handles an external request to drop the stored status of one named task. It reads the name from
 * the request, logs it, has TaskManager remove that task's status and then sends back an empty
 * ExtResponse.
 */
package com.seldatix.ir.server.msg.taskmonitor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageRemoveTaskMonitor extends ExtNetMessage {

	/**
	 * Resolved by class name once at class load; typecode() returns it.
	 */
	protected static int typecode = TransmitableKnownFactory.getType(ExtMessageRemoveTaskMonitor.class.getName());

	protected int typecode() {
		return this.typecode;
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {

				// The request must be a StringT holding the task name; any other type fails this
				// cast.
				final StringT taskNameT = (StringT) ExtMessageRemoveTaskMonitor.this.m_ExtRequest;
				final String taskName = taskNameT.value;
				
				System.out.println("[TaskMonitor]Remove monitor : " + taskName);

				TaskManager.getInstance().removeTaskStatus(taskName);

				// The reply carries no value, so the caller learns only that removeTaskStatus
				// returned without throwing.
				ExtMessageRemoveTaskMonitor.this.send(new ExtResponse(1));
			}
		};
	}

	public Transmitable getInstance() {
		return new ExtMessageRemoveTaskMonitor();
	}

}

/*
 * Answers an external query for the status byte of one named task. It reads the task name from the
 * request, asks TaskManager for that task's status and sends the byte back unchanged in an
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
import com.seldatix.ir.util.msg.type.ByteT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageGetTaskMonitor extends ExtNetMessage {
	
	/**
	 * The type code is looked up by class name once, when the class loads, and typecode() returns
	 * that shared value.
	 */
	protected static int typecode = TransmitableKnownFactory.getType(ExtMessageGetTaskMonitor.class
			.getName());

	protected int typecode() {
		return this.typecode;
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				
				// The request must be a StringT holding the task name; a request of any other type
				// fails this cast with a ClassCastException.
				final StringT taskNameT = (StringT) ExtMessageGetTaskMonitor.this.m_ExtRequest;
				final String taskName = taskNameT.value;
				
				final byte status = TaskManager.getInstance().checkTaskStatus(taskName);
				
				// The raw status byte is wrapped as it is; turning it into a meaning is left to
				// the caller.
				final ByteT statusT = new ByteT(status);
				
				ExtMessageGetTaskMonitor.this.send(new ExtResponse(1, statusT));
			}
		};
	}

	public Transmitable getInstance() {
		return new ExtMessageGetTaskMonitor();
	}

}

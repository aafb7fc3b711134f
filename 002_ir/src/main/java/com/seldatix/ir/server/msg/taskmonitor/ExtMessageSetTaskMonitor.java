/*
 * Handles an external request to store a status for a named task. The request arrives as a
 * TaskMonitorKey holding both the task name and the status byte. TaskManager records the pair, the
 * status is logged in readable form, and an empty ExtResponse is sent back.
 */
package com.seldatix.ir.server.msg.taskmonitor;

import com.seldatix.ir.common.TaskMonitorKey;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageSetTaskMonitor extends ExtNetMessage {

	/**
	 * Looked up by class name once at class load and returned by typecode().
	 */
	protected static int typecode = TransmitableKnownFactory.getType(ExtMessageSetTaskMonitor.class.getName());

	protected int typecode() {
		return this.typecode;
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {

				// Casting through Object lets this compile whatever m_ExtRequest's declared type
				// is; the real type check happens at run time, and a request that is not a
				// TaskMonitorKey throws ClassCastException.
				final TaskMonitorKey taskMonitor = (TaskMonitorKey) (Object) ExtMessageSetTaskMonitor.this.m_ExtRequest;

				final String taskName = taskMonitor.getTaskName();
				final byte taskStatus = taskMonitor.getStatus();

				// The status byte is stored unchanged; the two get-style messages later return
				// this same byte.
				TaskManager.getInstance().setTaskStatus(taskName, taskStatus);

				// statusToString is used only for this log line; the stored value stays the raw
				// byte.
				System.out.println("[TaskMonitor] Set monitor : " + taskName + " set " + TaskMonitorKey.statusToString(taskStatus));

				ExtMessageSetTaskMonitor.this.send(new ExtResponse(1));
			}
		};
	}

	public Transmitable getInstance() {
		return new ExtMessageSetTaskMonitor();
	}

}

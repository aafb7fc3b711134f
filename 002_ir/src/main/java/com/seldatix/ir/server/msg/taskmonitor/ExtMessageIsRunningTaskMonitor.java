/*
 * Answers an external query with a yes or no: whether a named task is in a running state. It reads
 * the task name, gets the task's status byte from TaskManager, maps it to a boolean and sends that
 * boolean back in an ExtResponse.
 */
package com.seldatix.ir.server.msg.taskmonitor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageIsRunningTaskMonitor extends ExtNetMessage {

	/**
	 * Resolved by class name once at class load; typecode() returns this shared value.
	 */
	protected static int typecode = TransmitableKnownFactory.getType(ExtMessageIsRunningTaskMonitor.class.getName());

	protected int typecode() {
		return this.typecode;
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {

				// The request must be a StringT with the task name, or this cast throws.
				final StringT taskNameT = (StringT) ExtMessageIsRunningTaskMonitor.this.m_ExtRequest;
				final String taskName = taskNameT.value;
				// The flag starts false, so every status other than the two checked below gives
				// false. That includes the case the log message calls a task that does not exist.
				boolean isRunning = false;

				final byte status = TaskManager.getInstance().checkTaskStatus(taskName);

				// status 1 and 2 both count as running
				if (status == 1 || status == 2) {
					// For example, status 2 sets the flag to true and logs this line, while status
					// 0 leaves it false and logs the other line.
					System.out.println("[TaskMonitor] Check monitor : " + taskName + " is now running state!! can't interrupt.");
					isRunning = true;
				} else {
					System.out.println("[TaskMonitor] Check monitor : " + taskName + " is not running state, or not exist.");
				}

				final BooleanT isRunningT = new BooleanT(isRunning);
				// Only the boolean is returned, not the status byte, so callers cannot tell apart
				// the two statuses that count as running.
				ExtMessageIsRunningTaskMonitor.this.send(new ExtResponse(1, isRunningT));
			}
		};
	}

	public Transmitable getInstance() {
		return new ExtMessageIsRunningTaskMonitor();
	}

}

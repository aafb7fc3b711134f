/*
 * Asks the service server to stop as a task message. taskId starts at Integer.MIN_VALUE in both
 * constructors. runReal launches a thread that calls ServiceServer's stopComponent and returns
 * immediately, and equalsTo treats all objects of exactly this class as equal.
 */
package com.seldatix.ir.server.servers.msg.task;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ServerKey;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.server.servers.irserver.type.ServiceServer;
import com.seldatix.ir.server.taskmanager.AbstractTaskNxMessage;
import com.seldatix.ir.server.taskmanager.Deregistable;
import com.seldatix.ir.server.taskmanager.NoTaskResult;
import com.seldatix.ir.util.msg.Transmitable;

public class StopServiceServerTask extends AbstractTaskNxMessage implements NoTaskResult, Deregistable {

	private ServerKey serverKey;

	public StopServiceServerTask() {
		// Integer.MIN_VALUE is the taskId until setTaskId is called; the two-argument constructor
		// sets the same value after super.
		this.taskId = Integer.MIN_VALUE;
	}
	
	public StopServiceServerTask(GlobalIdentifier src, GlobalIdentifier dst) {
		super(src, dst);
		this.taskId = Integer.MIN_VALUE;
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws InterruptedException, IRException {
				Thread stopThread = null;
				// runReal does not wait for this thread, so a failed stop shows only as a printed
				// stack trace. System.runFinalization runs in finally whether the stop succeeded
				// or not.
				stopThread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							System.out.println("Stopping service server...");
							ServiceServer.getInstance().stopComponent();
						} catch(IRException e) {
							e.printStackTrace();
						} catch(InterruptedException e) {
							e.printStackTrace();
						} finally {
							System.runFinalization();
						}
					}
				});
				stopThread.start();
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new StopServiceServerTask();
	}

	@Override
	public NxMessage getNxMessage() {
		return this;
	}
	
	public int getTaskId() {
		return taskId;
	}
	
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	@Override
	public boolean equalsTo(Deregistable target) {
		// Same rule as the broker task's check: exact class equality, so taskIds never matter and
		// subclasses do not match. Calling getClass on a null target throws NullPointerException.
		return target.getClass().equals(StopServiceServerTask.class);
	}
}

/*
 * Asks the broker server to stop as a task message. Both constructors set the inherited taskId to
 * Integer.MIN_VALUE. runReal stops BrokerServer on a separate thread and returns without waiting,
 * and equalsTo matches any object of exactly this class.
 */
package com.seldatix.ir.server.servers.msg.task;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ServerKey;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.server.servers.irserver.type.BrokerServer;
import com.seldatix.ir.server.taskmanager.AbstractTaskNxMessage;
import com.seldatix.ir.server.taskmanager.Deregistable;
import com.seldatix.ir.server.taskmanager.NoTaskResult;
import com.seldatix.ir.util.msg.Transmitable;

public class StopBrokerServerTask extends AbstractTaskNxMessage implements NoTaskResult, Deregistable {

	private ServerKey serverKey;

	public StopBrokerServerTask() {
		// Integer.MIN_VALUE stays the taskId until setTaskId replaces it.
		this.taskId = Integer.MIN_VALUE;
	}
	
	public StopBrokerServerTask(GlobalIdentifier src, GlobalIdentifier dst) {
		super(src, dst);
		this.taskId = Integer.MIN_VALUE;
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws InterruptedException, IRException {
				Thread stopThread = null;
				// Because stopping runs on its own thread, the caller of runReal never sees its
				// failures. IRException and InterruptedException are printed, and
				// System.runFinalization runs in finally either way.
				stopThread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							System.out.println("Stopping broker server...");
							BrokerServer.getInstance().stopComponent();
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
		return new StopBrokerServerTask();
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
		// Only the exact class is compared, so taskId is ignored: instances with taskIds 3 and 7
		// match, a subclass instance does not, and a null target throws NullPointerException.
		return StopBrokerServerTask.class.equals(target.getClass());
	}
}

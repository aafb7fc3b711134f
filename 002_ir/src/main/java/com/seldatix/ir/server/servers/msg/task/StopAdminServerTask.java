/*
 * Asks the admin server to stop. When the runnable from extractNxRunnable is run, runReal hands
 * the shutdown to a new thread and returns at once, so its caller is not blocked while AdminServer
 * stops.
 */
package com.seldatix.ir.server.servers.msg.task;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.server.servers.irserver.type.AdminServer;
import com.seldatix.ir.util.msg.Transmitable;

public class StopAdminServerTask extends NxMessage {

	public StopAdminServerTask(GlobalIdentifier src, GlobalIdentifier dst) {
		super(src, dst);
	}
	
	public StopAdminServerTask() {
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws InterruptedException, IRException {
				Thread stopThread = null;
				// Failures of stopComponent are only printed, not rethrown. The finally block
				// calls System.runFinalization whether or not stopping succeeded.
				stopThread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							System.out.println("Stopping admin server...");
							AdminServer.getInstance().stopComponent();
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
		return new StopAdminServerTask();
	}

	/**
	 * Returns this same object, not a copy.
	 */
	public NxMessage getNxMessage() {
		return this;
	}
}

/*
 * Provides a base thread that wraps a subclass's runReal and finalizeRun with shutdown and failure
 * handling. If run catches an OutOfMemoryError, it sends a fatal alert and asks ServerRestarter to
 * restart. It reports an IRException as an alert only for non-system threads, and only until
 * setStopInprogress is called. It then always calls finalizeRun and, if one exists, passes the
 * thread to ProcessCpuChecker. Shutdown sets the volatile shutdownRequested flag, which runReal
 * can poll through isShutdownRequested, and then joins using the shared wait time.
 */
package com.seldatix.ir.framework.common;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.serversetting.ServerSettingType;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.framework.system.checker.ProcessCpuChecker;

public abstract class NxThread extends Thread {
	private static ServerSettingType.ThreadSettingType setting = SettingManagerClient.getInstance().getServerSetting().getThreadSetting();

	/**
	 * The wait time is read once from the thread settings. setJoinWaitTime changes it for every
	 * thread, and each shutdown copies the current value into myJoinWaitTime.
	 */
	private static volatile long joinWaitTime = setting.getJoinWaitTime();
	private volatile long myJoinWaitTime = joinWaitTime;
	protected volatile boolean shutdownRequested = false;
	private boolean isSystemComponent = true;

	private static boolean stopInprogress = false;

	public NxThread(boolean isSystemComponent) {
		this.isSystemComponent = isSystemComponent;
	}

	/**
	 * Lets runReal finish on its own for up to one join wait, then passes the same base time to
	 * shutdownNow so that elapsed-time messages count from this first request.
	 */
	public void shutdownAfterJobDone() throws InterruptedException {
		myJoinWaitTime = joinWaitTime;
		long base = System.currentTimeMillis();

		shutdownRequested = true;
		this.join(myJoinWaitTime);
		shutdownNow(base);
	}

	public void shutdownNow() throws InterruptedException {
		shutdownNow(System.currentTimeMillis());
	}

	public void shutdownNow(long base) throws InterruptedException {

		myJoinWaitTime = joinWaitTime;
		shutdownRequested = true;
		interrupt();

		// Keeps joining until the thread has ended. Once the wait since base reaches one join
		// wait, each further pass prints the elapsed time; for example, with a 3000 ms wait,
		// messages start on the first pass that ends at or after 3000 ms.
		while (isAlive()) {
			this.join(myJoinWaitTime);

			if (myJoinWaitTime <= (System.currentTimeMillis() - base)) {
				System.out.println("[Waiting Thread :" + getName() + "] [Wait Time :" + (System.currentTimeMillis() - base) + " ms]");
			}
		}
		System.out.println("Thread [" + this.getName() + "] successfully joined...");

	}

	public static void setJoinWaitTime(long t) {
		joinWaitTime = t;
	}

	final public boolean isShutdownRequested() {
		return shutdownRequested;
	}

	final public void run() {
		try {
			try {
				runReal();
			} catch (OutOfMemoryError oe) {
				oe.printStackTrace(); // TODO 어떻게 처리하는게 좋을까?
				AlertingReqMsg ac = (AlertingReqMsg) AlertingReqMsg.create(
						new IRException(IRException.FATAL, "OutOfMemory Error is occurred.", oe));
				Dispatcher.putMessageIfAvailable(ac);
				ServerRestarter.getInstance().restart();
			}

		} catch (IRException e) {
			if (!stopInprogress) {
				try {
					if (!isSystemComponent) {
						AlertingReqMsg ac = (AlertingReqMsg) AlertingReqMsg.create(e);
						Dispatcher.putMessageIfAvailable(ac);
					}
				} catch (InterruptedException e1) {
				}
			}
		} catch (InterruptedException e) {

		} finally {
			try {
				finalizeRun();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				ProcessCpuChecker instance = ProcessCpuChecker.getInstance();
				if (instance != null) {
					instance.process(Thread.currentThread());
				}
			}
		}
	}

	public abstract void runReal() throws IRException, InterruptedException;

	public abstract void finalizeRun() throws InterruptedException;

	public static void setStopInprogress() {
		stopInprogress = true;
	}

}

/*
 * Starts the emergency subsystem on a daemon thread. The constructor links the shared
 * RestartManager and a new ExaminerManager to each other. When the operator reports conditions, it
 * also subscribes the restart manager to them. Once the server manager is running, run loads the
 * registered property file once and hands the parsed nodes to the examiner manager. It then leaves
 * a background refresher reloading that file every few seconds. The manager thread itself only
 * sleeps until it is interrupted, and then it stops the refresher.
 */
package com.seldatix.ir.mgr.emergency;

import com.seldatix.ir.mgr.emergency.properties.XPropertyManager;
import com.seldatix.ir.mgr.frame.Processor;
import com.seldatix.ir.mgr.frame.ServerManager;
import com.seldatix.ir.util.log.Logger;

public class EmergencyManager extends Thread {
	public static final Logger logger = EmergencyGlobal.logger;

	final RestartManager restartManager;
	final ExaminerManager examinerManager;
	final String propertyFileName;
	final XPropertyManager propManager = new XPropertyManager();
	final ServerManager serverManager;

	/**
	 * RestartManager is a singleton, so a second EmergencyManager gets the first instance, with
	 * its original server manager and processor.
	 */
	public EmergencyManager(String propertyFileName, ServerManager serverManager, Processor processor) {
		this.serverManager = serverManager;
		restartManager = RestartManager.getInstance(serverManager, processor);
		examinerManager = new ExaminerManager(restartManager);
		restartManager.setExaminerManager(examinerManager);
		if (processor.operator != null && processor.operator instanceof ConditionReporter) {
			((ConditionReporter) processor.operator).registerObserver(restartManager);
		}

		this.propertyFileName = propertyFileName;
		propManager.registerProperty(this.propertyFileName);
		propManager.registerProcessor(examinerManager);

		setName("Emergency Manager");
		setDaemon(true);
	}

	public void run() {
		logger.info("Running EmergencyManager...");

		try {
			// An interrupt during this wait ends the thread before any properties are loaded or
			// the refresher exists.
			waitUntilServerManagerRun();
		} catch (InterruptedException e1) {
			return;
		}

		propManager.process();

		final Thread refresherThread = new Thread(new PropertyRefresher(propManager, examinerManager));
		refresherThread.setName("Property Refresher");
		refresherThread.start();

		// Parks the thread indefinitely; only an interrupt leads on to stopping the refresher.
		try {
			while (true)
				Thread.sleep(Long.MAX_VALUE);
		} catch (InterruptedException e) {
			logger.info("EmergencyManager is interrupted...");
		}

		refresherThread.interrupt();
		logger.info("EmergencyManager stopped ...");
	}

	private void waitUntilServerManagerRun() throws InterruptedException {
		while (!serverManager.isRunning())
			Thread.sleep(1000);
	}

	public static class PropertyRefresher implements Runnable {
		/**
		 * Milliseconds slept after each refresh attempt; the first attempt runs right after the
		 * refresher starts.
		 */
		private static final int DEFAULT_REFRESH_GAP = 5000;

		private final XPropertyManager propManager;
		private final Object examinerMonitor;

		PropertyRefresher(XPropertyManager propManager, Object examinerMonitor) {
			this.propManager = propManager;
			this.examinerMonitor = examinerMonitor;
		}

		public void run() {
			logger.info("PropertyRefresher is running ...");

			while (true) {
				// Refresh is skipped while a restart is in progress. Holding the lock keeps a
				// reload from replacing examiners halfway through a restart. The examiner monitor
				// is taken before the restart lock, in the same order as condition reports.
				synchronized (examinerMonitor) {
					synchronized (EmergencyGlobal.RESTART_LOCK) {
						if (!EmergencyGlobal.ON_RESTART) {
							propManager.refresh();
						}
					}
				}
				try {
					Thread.sleep(DEFAULT_REFRESH_GAP);
				} catch (InterruptedException e) {
					logger.info("PropertyRefresher is interrupted ...");
					break;
				}
			}

			logger.info("PropertyRefresher stopped ...");

		}

	}

}

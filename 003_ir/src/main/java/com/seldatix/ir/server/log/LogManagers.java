/*
 * Starts and stops the log managers as one unit: the job, error, index and notice managers on
 * admin servers only, then the server, query and feedback managers everywhere. stop0 stops them in
 * reverse order, nesting each call in finally so every stop is tried even when an earlier one
 * throws. When several stops throw, the last exception is the one that propagates.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.server.log.feedback.FeedbackLogManager;
import com.seldatix.ir.util.common.IrProperties;

/**
 * 로그 처리 관련 서비스를 제공하는 클래스
 */
public class LogManagers implements NxManagerable {

	private static final LogManagers instance = new LogManagers();
	
	public static LogManagers getInstance() {
		return instance;
	}

	boolean isRunning = false;

	@Override
	public boolean isRunning() {
		return isRunning;
	}

	@Override
	public synchronized void startComponent() throws IRException, InterruptedException {
		if (isRunning) {
			return;
		}
		
		try {
			if (IrProperties.isAdmin()) {
				JobLogManager.getInstance().startComponent();
				ErrorLogManager.getInstance().startComponent();
				IndexLogManager.getInstance().startComponent();
				NoticeLogManager.getInstance().startComponent();
			}
			ServerLogManager.getInstance().startComponent();
			QueryLogManager.getInstance().startComponent();
			FeedbackLogManager.getInstance().startComponent();
			isRunning = true;
		} finally {
			// isRunning is still false here only if a start threw. In that case every manager,
			// started or not, gets stopComponent before the exception leaves.
			if (!isRunning){
				stop0();
			}
		}
	}
	
	private void stop0() throws IRException, InterruptedException {
		try {
			FeedbackLogManager.getInstance().stopComponent();
		} finally {
			try {
				QueryLogManager.getInstance().stopComponent();
			} finally {
				try {
					ServerLogManager.getInstance().stopComponent();
				} finally {
					if (IrProperties.isAdmin()) {
						try {
							NoticeLogManager.getInstance().stopComponent();
						} finally {
							try {
								IndexLogManager.getInstance().stopComponent();
							} finally {
								try {
									ErrorLogManager.getInstance().stopComponent();
								} finally {
									JobLogManager.getInstance().stopComponent();
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public synchronized void stopComponent() throws IRException, InterruptedException {
		if (!isRunning) {
			return;
		}
		// The flag is cleared before stopping, so the component counts as stopped even if a stop
		// throws.
		isRunning = false;
		
		stop0();
	}
}

/*
 * Singleton that starts and stops the individual log managers as one component. The job, error and
 * index managers run only on an admin server; the server and query managers run on every server.
 * If a start throws partway, the finally block calls stop0 to stop them all. stop0 stops them in
 * the reverse order, nesting finally blocks so each stop is tried even when an earlier one throws.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.util.common.IrProperties;

public class LogManagers implements NxManagerable {

	private static final LogManagers instance = new LogManagers();

	/**
	 * 오류, 질의, 작업 로그 저장을 담당하는 모듈의 instance를 구함
	 * @return 오류, 질의, 작업 로그 저장을 담당하는 모듈의 instance
	 */
	public static LogManagers getInstance() {
		return instance;
	}

	/**
	 * Set only after every manager has started, and read by the finally block to detect a partial
	 * start.
	 */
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
			// 관리 모드일 경우에만 작업, 오류, 색인 로그를 처리한다.
			if(IrProperties.isAdmin()) {
				JobLogManager.getInstance().startComponent();
				ErrorLogManager.getInstance().startComponent();
				
				IndexLogManager.getInstance().startComponent();
			}

			ServerLogManager.getInstance().startComponent();
			QueryLogManager.getInstance().startComponent();

			isRunning = true;
		}
		finally {
			if (!isRunning) {
				// Also stops managers that never started, since stop0 does not know how far the
				// start got.
				stop0();
			}
		}
	}

	private void stop0() throws IRException, InterruptedException {
		try {
			QueryLogManager.getInstance().stopComponent();
		}
		finally {
			try {
				ServerLogManager.getInstance().stopComponent();
			}
			finally {
				if (IrProperties.isAdmin()) {
					try {
						IndexLogManager.getInstance().stopComponent();
					}
					finally {
						try {
							ErrorLogManager.getInstance().stopComponent();
						}
						finally {
							JobLogManager.getInstance().stopComponent();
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

		// The flag is cleared before stopping, so it is false even if a stop throws.
		isRunning = false;

		stop0();
	}
}

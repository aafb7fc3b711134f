/*
 * Base for log components that share the log setting and a running flag. start, stop and reload
 * check that flag and delegate the real work to subclass hooks. The setting is fetched once at
 * construction and fetched again on each reload while running.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.log.LogSetting;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.IrProperties;

/**
 *
 * 로그를 관리하기 위한 부모 클래스
 *
 */
public abstract class AbstractLogManager implements NxManagerable {

	protected static final boolean DEBUG_LOG = IrProperties.isDebug("com.seldatix.ir.server.log");

	private LogSetting setting;

	private boolean running = false;

	protected AbstractLogManager() throws IRException {
		setting = (LogSetting) SettingManagerClient.getInstance().getSetting(SettingKey.createLogSettingKey());
	}

	@Override
	public final synchronized boolean isRunning() {
		return running;
	}

	@Override
	public final synchronized void startComponent() throws IRException, InterruptedException {
		// Starting twice does nothing, and running becomes true only if startComponentReal returns
		// normally.
		if (running)
			return;

		startComponentReal();
		running = true;
	}

	@Override
	public final synchronized void stopComponent() throws IRException, InterruptedException {
		if (!running)
			return;

		try {
			// running is cleared before the hook runs, so a failure in stopComponentReal still
			// leaves the component marked stopped.
			running = false;
		} finally {
			stopComponentReal();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// Stops the component when it is garbage collected, if it was still running.
			stopComponent();
		} finally {
			super.finalize();
		}
	}

	protected final synchronized LogSetting getSetting() {
		return setting;
	}

	protected abstract boolean isDebug();

	public final synchronized void reload() throws IRException, InterruptedException {
		if (!running)
			return;

		try {
			setting = (LogSetting) SettingManagerClient.getInstance().getSetting(SettingKey.createLogSettingKey());
		} finally {
			reloadReal();
		}
	}

	protected abstract void reloadReal() throws IRException, InterruptedException;

	protected abstract void startComponentReal() throws IRException, InterruptedException;

	protected abstract void stopComponentReal() throws IRException, InterruptedException;

	/**
	 * Property names for per-log debug switches, all nested under the same base name that
	 * DEBUG_LOG checks.
	 */
	protected static class DebugProperty {

		protected static final String LOG = "com.seldatix.ir.server.log";

		protected static final String ERROR_LOG = LOG + ".error";

		protected static final String JOB_LOG = LOG + ".job";

		protected static final String NOTICE_LOG = LOG + ".notice";

		protected static final String INDEX_LOG = LOG + ".index";

		protected static final String SERVER_LOG = LOG + ".server";

		protected static final String QUERY_LOG = LOG + ".query";

		protected static final String FULL_QUERY_LOG = QUERY_LOG + ".full";

		protected static final String FULL_QUERY_LOG_FILE = QUERY_LOG + ".fullfile";

		protected static final String POPULAR_QUERY_LOG = QUERY_LOG + ".popular";

		protected static final String FAIL_QUERY_LOG = QUERY_LOG + ".fail";

		protected static final String STATS_QUERY_LOG = QUERY_LOG + ".stats";

	}

}

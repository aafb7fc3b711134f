/*
 * Base of the log managers. It resolves the log directory once at class load and holds the
 * LogSetting fetched at construction and on each reload. It also guards start, stop and reload
 * with a running flag. startComponent sets running only after startComponentReal returns, so a
 * start that throws leaves the manager stopped. stopComponent clears running before calling
 * stopComponentReal, so a stop that throws still counts as stopped. reload does nothing unless
 * running, and reloadReal runs even when fetching the setting throws.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.FileUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.log.LogSetting;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.IrProperties;

import java.io.File;

abstract class AbstractLogManager implements NxManagerable {
	
	/**
	 * Read once at class load; subclasses also consult isDebug for their own flag.
	 */
	protected static final boolean DEBUG_LOG = IrProperties.isDebug("com.seldatix.ir.server.log");
	
	private static final String DFLT_LOG_DIRECTORY = "logs";
	
	/**
	 * Evaluated once when the class loads; later changes to the server log directory setting do
	 * not move LOG_DIRECTORY.
	 */
	private static String serverLogDir = SettingManagerClient.getInstance().getServerSetting().getBasic().getServerLogDir();
	
	
	public static File LOG_DIRECTORY;
	static {
		// An empty setting selects the default home/servers/<this server name>/logs; any other
		// value is used as the path as given.
		if(serverLogDir.equals("")) {
			LOG_DIRECTORY = FileUtil.constructWith(new String[] { IrProperties.getHome(), "servers", NetworkManager.getInstance().getMyServerName(), DFLT_LOG_DIRECTORY });
		} else {
			LOG_DIRECTORY = new File(serverLogDir);
		}
	}
	
	
	private LogSetting setting;
	
	private boolean running = false;
	
	protected AbstractLogManager() throws IRException {
		super();
		setting = (LogSetting) SettingManagerClient.getInstance().getSetting(SettingKey.createLogSettingKey());
	}
	
	public final synchronized boolean isRunning() { return running; }
	
	/**
	 * If startComponentReal throws, running stays false, so a later call retries the whole start.
	 */
	public final synchronized void startComponent() throws IRException, InterruptedException {
		if (running) { return; }
		startComponentReal();
		running = true;
	}
	
	public final synchronized void stopComponent() throws IRException, InterruptedException {
		if (!running) { return; }
		try {
			running = false;
		} finally {
		 	stopComponentReal();
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
			stopComponent();
		} finally {
			super.finalize();
		}
	}
	
	protected final synchronized LogSetting getSetting() { return setting; }
	
	protected abstract boolean isDebug();
	
	public final synchronized void reload() throws IRException, InterruptedException {
		if (!running) { return; }
		try {
			setting = (LogSetting) SettingManagerClient.getInstance().getSetting(SettingKey.createLogSettingKey());
		} finally {
			// Runs in finally so subclasses refresh their own state even when fetching the new
			// setting fails; the old setting is then kept.
			reloadReal();
		}
	}
	
	protected abstract void reloadReal() throws IRException, InterruptedException;
	
	protected abstract void startComponentReal() throws IRException, InterruptedException;
	
	protected abstract void stopComponentReal() throws IRException, InterruptedException;
	
	/**
	 * Property keys for IrProperties.isDebug; LOG is the same key DEBUG_LOG is read with.
	 */
	protected static class DebugProperty {
		protected static final String LOG = "com.seldatix.ir.server.log";
		protected static final String ERROR_LOG = "com.seldatix.ir.server.log.error";
		protected static final String JOB_LOG = "com.seldatix.ir.server.log.job";
		protected static final String INDEX_LOG = "com.seldatix.ir.server.log.index";
		protected static final String SERVER_LOG = "com.seldatix.ir.server.log.server";
		protected static final String QUERY_LOG = "com.seldatix.ir.server.log.query";
		protected static final String FULL_QUERY_LOG = "com.seldatix.ir.server.log.query.full";
		protected static final String FULL_QUERY_LOG_FILE = "com.seldatix.ir.server.log.query.fullfile";
		protected static final String POPULAR_QUERY_LOG = "com.seldatix.ir.server.log.query.popular";
		protected static final String FAIL_QUERY_LOG = "com.seldatix.ir.server.log.query.fail";
		protected static final String STATS_QUERY_LOG = "com.seldatix.ir.server.log.query.stats";
	}
	
}

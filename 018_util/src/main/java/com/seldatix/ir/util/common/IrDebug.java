package com.seldatix.ir.util.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Debug output switched on by key. Startup properties enable keys: with ir.debug=true, each
 * property of Option.SERVER_KEYS set to true turns on its key (IrProperties.setDebugServer). A
 * key covers every name below it, so "com.seldatix.ir.server.log" covers the whole log package.
 */
public class IrDebug {

	public static class Option {

		/**
		 * Startup property name to the debug key it turns on.
		 */
		public static final Map<String, String> SERVER_KEYS = new LinkedHashMap<String, String>();

		private static final String[] CLIENT_KEYS;

		static {
			SERVER_KEYS.put("ir.debug.log", "com.seldatix.ir.server.log");
			SERVER_KEYS.put("ir.debug.log.error", "com.seldatix.ir.server.log.error");
			SERVER_KEYS.put("ir.debug.log.index", "com.seldatix.ir.server.log.index");
			SERVER_KEYS.put("ir.debug.log.job", "com.seldatix.ir.server.log.job");
			SERVER_KEYS.put("ir.debug.log.notice", "com.seldatix.ir.server.log.notice");
			SERVER_KEYS.put("ir.debug.log.server", "com.seldatix.ir.server.log.server");
			SERVER_KEYS.put("ir.debug.log.query", "com.seldatix.ir.server.log.query");
			SERVER_KEYS.put("ir.debug.log.query.full", "com.seldatix.ir.server.log.query.full");
			SERVER_KEYS.put("ir.debug.log.query.fullfile", "com.seldatix.ir.server.log.query.fullfile");
			SERVER_KEYS.put("ir.debug.log.query.popular", "com.seldatix.ir.server.log.query.popular");
			SERVER_KEYS.put("ir.debug.log.query.fail", "com.seldatix.ir.server.log.query.fail");
			SERVER_KEYS.put("ir.debug.log.query.stats", "com.seldatix.ir.server.log.query.stats");
			SERVER_KEYS.put("ir.debug.index", "index");
			SERVER_KEYS.put("ir.debug.index.merge.log", "index.merge.log");
			SERVER_KEYS.put("ir.debug.system.io", "com.seldatix.ir.framework.system.checker.SystemIOChecker");
			SERVER_KEYS.put("ir.debug.workerThread", "com.seldatix.ir.framework.system.checker.WorkerThreadChecker");
			SERVER_KEYS.put("ir.debug.memoryCache", "com.seldatix.ir.framework.system.checker.MemoryCacheStat");
			CLIENT_KEYS = SERVER_KEYS.values().toArray(new String[SERVER_KEYS.size()]);
		}

		public static String getServerKey(String property) {
			return SERVER_KEYS.get(property);
		}

		/**
		 * The i-th key, in the order of SERVER_KEYS, for the flags a client passes.
		 */
		public static String getClientKey(int i) {
			return CLIENT_KEYS[i];
		}

		/**
		 * The tag that starts a debug line for the startup property: "[ir.debug.system.io] ".
		 */
		public static String prefix(String property) {
			return "[" + property + "] ";
		}
	}

	/**
	 * Prints the message with the class name when a key covering className is on.
	 */
	public static void debug(String className, String message) {
		if (IrProperties.isDebug(className)) {
			System.out.println("[DEBUG][" + className + "] " + message);
		}
	}
}

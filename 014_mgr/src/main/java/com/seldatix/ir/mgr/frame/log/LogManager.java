/*
 * Gives out one cached Logger per key, so every caller asking with the same key shares one log.
 * All callers use the same map under one class-wide lock. Each new logger gets a filter and
 * collection built for its key, a directory chosen from the launcher setting or a default, and a
 * rotation mode chosen from the launcher's rotate type. The two getLogger overloads differ in how
 * the key is formed and in the fourth boolean passed to the Logger constructor.
 */
package com.seldatix.ir.mgr.frame.log;

import com.seldatix.ir.mgr.frame.Launcher;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.log.LogCollections;
import com.seldatix.ir.util.log.LogComparator;
import com.seldatix.ir.util.log.LogFilter;
import com.seldatix.ir.util.log.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Logger 객체는 Logger 이름당 하나만 생성된다.
 */
public class LogManager {
	public static class ServerName {
		/**
		 * Builds the map key for a server, e.g. (2, 7, "idx") gives
		 * "group_2_serverID_7_serverName_idx".
		 */
		public static String toString(int serverGroup, int serverID, String serverName) {
			return new StringBuilder("group_").append(serverGroup).append("_serverID_").append(serverID).append(
			    "_serverName_").append(serverName).toString();
		}
	}

	/**
	 * Holds the loggers for both overloads. It is a plain HashMap, so all access goes through the
	 * synchronized block on LogManager.class.
	 */
	final static Map<String, Logger> LOGGERS = new HashMap<String, Logger>();

	/**
	 * Default log directory, used only when the launcher has no directory set. It is resolved
	 * once, at class load, from the IR home.
	 */
	final static String ROOT = new StringBuilder(String.valueOf(IrProperties.getHome())).append("/serverManager/logs")
	    .toString();
	final static LogComparator LOG_COMPARATOR = new LogComparator();

	static final String ROTATE_TYPE_DAY = "day";
	static final String ROTATE_TYPE_SIZE = "size";

	/**
	 * The check, the creation and the put all run in one lock. Without it, two threads could each
	 * build a Logger for the same key and one would be lost.
	 */
	public static Logger getLogger(String identity) throws IOException {
		synchronized (LogManager.class) {
			Logger logger = LOGGERS.get(identity);

			if (logger == null) {
				LogFilter logFilter = new LogFilter(identity);
				LogCollections logCollections = new LogCollections(LOG_COMPARATOR, logFilter);
				String loggerDir = "";

				// A null or empty launcher directory falls back to ROOT.
				if ((Launcher.getInstance().getLoggerDir() != null) && (!Launcher.getInstance().getLoggerDir().equals(""))) {
					loggerDir = Launcher.getInstance().getLoggerDir();
				} else {
					loggerDir = ROOT;
				}

				// Only "size", in any case, selects size-based rotation with the launcher's max
				// file size. Any other value, such as "day", takes the period-only constructor.
				if (Launcher.getRotateType().equalsIgnoreCase(ROTATE_TYPE_SIZE)) {
					logger = new Logger(logCollections, loggerDir, false, true, Launcher.getInstance().getLoggerPeriod(),
					    Launcher.getMaxFileSize());
				} else {
					logger = new Logger(logCollections, loggerDir, false, true, Launcher.getInstance().getLoggerPeriod());
				}

				LOGGERS.put(identity, logger);
			}

			return logger;
		}
	}

	/**
	 * Shares the map with the string overload, so a string key equal to a ServerName key returns
	 * the same Logger. This overload passes false where the string overload passes true.
	 */
	public static Logger getLogger(int serverGroup, int serverID, String serverName) throws IOException {
		synchronized (LogManager.class) {
			Logger logger = LOGGERS.get(ServerName.toString(serverGroup, serverID, serverName));

			if (logger == null) {
				LogFilter logFilter = new LogFilter(ServerName.toString(serverGroup, serverID, serverName));
				LogCollections logCollections = new LogCollections(LOG_COMPARATOR, logFilter);
				String loggerDir = "";

				if ((Launcher.getInstance().getLoggerDir() != null) && (!Launcher.getInstance().getLoggerDir().equals(""))) {
					loggerDir = Launcher.getInstance().getLoggerDir();
				} else {
					loggerDir = ROOT;
				}

				if (Launcher.getRotateType().equalsIgnoreCase(ROTATE_TYPE_SIZE)) {
					logger = new Logger(logCollections, loggerDir, false, false, Launcher.getInstance().getLoggerPeriod(),
					    Launcher.getMaxFileSize());
				} else {
					logger = new Logger(logCollections, loggerDir, false, false, Launcher.getInstance().getLoggerPeriod());
				}

				LOGGERS.put(ServerName.toString(serverGroup, serverID, serverName), logger);
			}

			return logger;
		}
	}
}

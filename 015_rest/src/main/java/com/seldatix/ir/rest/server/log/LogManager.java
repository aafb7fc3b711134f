/*
 * Hands out one FileLogger per component name, each writing under $REST_HOME/log. The first
 * request for a name builds the logger with a filter for that name and the shared comparator. It
 * then caches the logger and starts its daily rolling timer.
 */
package com.seldatix.ir.rest.server.log;

import com.seldatix.ir.rest.setting.ServerSetting;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LogManager {
	
	static final Map<String, FileLogger> LOGGERS = new HashMap<String, FileLogger>();
	static final String LOG_PATH = System.getenv( "REST_HOME" ) + "/log";
	
	static final LogComparator LOG_COMPARATOR = new LogComparator();

	public static FileLogger getLogger(String component) throws IOException {
		
		// The class lock keeps two threads from each building a FileLogger, and a timer, for the
		// same component.
		synchronized(LogManager.class) {
			
			FileLogger logger = LOGGERS.get(component);
			
			if ( logger != null ) {
				return logger;
			}
			
			LogFilter filter = new LogFilter(component);
			LogCollections collections = new LogCollections(LOG_COMPARATOR, filter);

			// No console output and newline after each message. The backup period setting is
			// passed as the number of backups kept.
			logger = new FileLogger(collections, LOG_PATH, false, true, getLogBackupPeriod());
			LOGGERS.put(component, logger);
			logger.schedule();
			
			return logger;			
		}
		
	}
	
	private static int getLogBackupPeriod() {
		
		return ServerSetting.getInstance().getLogBackupPeriod();	
	}
  
}

/*
 * Names server log files with the "server" prefix, the ".dat" suffix and the shared date-time
 * format, through one shared instance.
 */
package com.seldatix.ir.server.log;

final class ServerLogFileNameFormatter extends AbstractLogFileNameFormatter {

	private static final String PREFIX = "server";
	private static final String POSTFIX = ".dat";
	
	private static final ServerLogFileNameFormatter instance = new ServerLogFileNameFormatter(PREFIX, POSTFIX, DATE_TIME_FORMAT);
	
	private ServerLogFileNameFormatter(String prefix, String postfix, DateFormat dateFormat) {
		super(prefix, postfix, dateFormat);
	}
	
	static ServerLogFileNameFormatter getInstance() {
		return instance;
	}

}

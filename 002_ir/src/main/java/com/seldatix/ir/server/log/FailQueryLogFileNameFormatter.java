/*
 * The single shared formatter for failed-query log file names, built with prefix "fail", suffix
 * ".dat" and the inherited DATE_TIME_FORMAT when the class loads.
 */
package com.seldatix.ir.server.log;

final class FailQueryLogFileNameFormatter extends AbstractLogFileNameFormatter {

	/**
	 * Private, so the static instance returned by getInstance is the only one.
	 */
	private FailQueryLogFileNameFormatter(String prefix, String postfix, DateFormat format) {
		super(prefix, postfix, format);
	}
	
	static FailQueryLogFileNameFormatter getInstance() {
		return instance;
	}
	
	/*------------------------------------------------------------------------------
	 * fields
	 *----------------------------------------------------------------------------*/
	
	private static final String PREFIX = "fail";
	private static final String POSTFIX = ".dat";
	private static final FailQueryLogFileNameFormatter instance = new FailQueryLogFileNameFormatter(PREFIX, POSTFIX, DATE_TIME_FORMAT);

}

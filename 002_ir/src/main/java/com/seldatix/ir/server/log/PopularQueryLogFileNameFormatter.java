/*
 * Builds and parses popular-query log file names from the prefix "popular", a date-time in
 * DATE_TIME_FORMAT and the suffix ".dat", through one shared instance.
 */
package com.seldatix.ir.server.log;

final class PopularQueryLogFileNameFormatter extends AbstractLogFileNameFormatter {

	private static final String PREFIX = "popular";

	private static final String POSTFIX = ".dat";

	/**
	 * Built once at class load; getInstance always returns this object.
	 */
	private static final PopularQueryLogFileNameFormatter instance = new PopularQueryLogFileNameFormatter(PREFIX, POSTFIX, DATE_TIME_FORMAT);

	private PopularQueryLogFileNameFormatter(String prefix, String postfix, DateFormat format) {
		super(prefix, postfix, format);
	}

	static PopularQueryLogFileNameFormatter getInstance() {
		return instance;
	}
}

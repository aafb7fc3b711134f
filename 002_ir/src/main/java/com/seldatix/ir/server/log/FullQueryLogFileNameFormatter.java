/*
 * Provides the single name formatter for binary full-query files: prefix "full", suffix ".dat" and
 * DATE_TIME_FORMAT, where the ".log" names use DATE_FORMAT.
 */
package com.seldatix.ir.server.log;

final class FullQueryLogFileNameFormatter extends AbstractLogFileNameFormatter {

	private static final String PREFIX = "full";

	private static final String POSTFIX = ".dat";

	private static final FullQueryLogFileNameFormatter instance =
			new FullQueryLogFileNameFormatter(PREFIX, POSTFIX,
					DATE_TIME_FORMAT);

	static FullQueryLogFileNameFormatter getInstance() {
		return instance;
	}

	private FullQueryLogFileNameFormatter(String prefix, String postfix,
			DateFormat format) {
		super(prefix, postfix, format);
	}

}

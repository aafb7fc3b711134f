/*
 * Provides the single name formatter for text full-query files: prefix "full", suffix ".log" and
 * the base DATE_FORMAT, unlike the ".dat" files of FullQueryLogFileManager.
 */
package com.seldatix.ir.server.log;

final class FullQueryLogFileEntityFileNameFormatter extends AbstractLogFileNameFormatter {

	private static final String PREFIX = "full";

	private static final String POSTFIX = ".log";

	private static final FullQueryLogFileEntityFileNameFormatter instance =
			new FullQueryLogFileEntityFileNameFormatter(PREFIX, POSTFIX,
					DATE_FORMAT);

	static FullQueryLogFileEntityFileNameFormatter getInstance() {
		return instance;
	}

	private FullQueryLogFileEntityFileNameFormatter(String prefix, String postfix,
			DateFormat format) {
		super(prefix, postfix, format);
	}

}

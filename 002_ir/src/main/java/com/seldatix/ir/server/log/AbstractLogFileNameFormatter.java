/*
 * Builds log file names of the form prefix, a dot, the time formatted by the given pattern, then
 * postfix. It parses such names back into dates. Lengths are precomputed so parse can reject
 * malformed names before calling the date parser.
 */
package com.seldatix.ir.server.log;

import java.text.ParseException;
import java.util.Date;

abstract class AbstractLogFileNameFormatter {
	
	private static final String YYYY_MM_DD = "yyyy-MM-dd";
	private static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd-HH-mm-ss";
	
	protected static final DateFormat DATE_FORMAT = new DateFormat(YYYY_MM_DD);
	protected static final DateFormat DATE_TIME_FORMAT = new DateFormat(YYYY_MM_DD_HH_MM_SS);
	
	protected final String prefix;
	protected final String postfix;
	protected final DateFormat format;
	
	private final int length;
	private final String left;
	private final int leftLength;
	private final int expectedFileLength;
	
	protected AbstractLogFileNameFormatter(String prefix, String postfix, DateFormat format) {
		this.prefix = prefix;
		this.postfix = postfix;
		this.format = format;
		
		// Capacity hint for format, from the size reported by the date format.
		length = this.prefix.length() + 1 + this.format.getSize() + this.postfix.length();
		left = this.prefix + ".";
		leftLength = left.length();
		// Shortest acceptable name, with an empty date part; shorter names fail at once.
		expectedFileLength = leftLength + this.postfix.length();
	}
	
	protected final String format(Date time) {
		StringBuilder buf = new StringBuilder(length);
		buf.append(prefix);
		buf.append(".");
		buf.append(format.format(time));
		buf.append(postfix);
		return buf.toString();
	}

	/**
	 * With prefix "query" and postfix ".log", a name "query.X.log" is accepted, and X is handed to
	 * the date format. Any mismatch of shape throws ParseException at offset 0.
	 */
	protected final Date parse(String filename) throws ParseException {
		if (filename.length() < expectedFileLength
				|| !filename.startsWith(left) || !filename.endsWith(postfix)) { throw new ParseException(
				filename, 0); }
		String date = filename.substring(leftLength, filename.length()
				- postfix.length());
		return format.parse(date);
	}

}

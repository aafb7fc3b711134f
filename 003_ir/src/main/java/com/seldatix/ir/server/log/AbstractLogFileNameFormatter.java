/*
 * Builds log file names of the form prefix, a dot, a formatted date, then postfix, and parses such
 * names back into dates. The precomputed lengths let parse reject foreign names before extracting
 * the date part.
 */
package com.seldatix.ir.server.log;

import java.text.ParseException;
import java.util.Date;

public abstract class AbstractLogFileNameFormatter {

	public static final String YYYY_MM_DD = "yyyy-MM-dd";

	public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd-HH-mm-ss";

	public static final DateFormat DATE_FORMAT = new DateFormat(YYYY_MM_DD);

	public static final DateFormat DATE_TIME_FORMAT = new DateFormat(YYYY_MM_DD_HH_MM_SS);

	/**
	 * /log/query.2010-06-17
	 */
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

		length = this.prefix.length() + 1 + this.format.getSize() + this.postfix.length();
		left = this.prefix + ".";

		leftLength = left.length();
		expectedFileLength = leftLength + this.postfix.length();
	}

	protected final String format(Date date) {
		StringBuilder sb = new StringBuilder(length);
		sb.append(prefix);
		sb.append(".");
		sb.append(format.format(date));
		sb.append(postfix);
		return sb.toString();
	}

	public final Date parse(String filename) throws ParseException {
		// For prefix query and postfix .log, left is query. (6 characters) and the minimum length
		// is 10. The date part is the text from index 6 up to four characters before the end.
		if (filename.length() < expectedFileLength || !filename.startsWith(left) || !filename.endsWith(postfix)) {
			throw new ParseException(filename, 0);
		}

		String datePart = filename.substring(leftLength, filename.length() - postfix.length());

		return format.parse(datePart);
	}
}

/*
 * Supplies the single file name formatter for statistics files: prefix "stats", suffix ".dat" and
 * the base class DATE_TIME_FORMAT.
 */
package com.seldatix.ir.server.log;

final class StatsQueryLogFileNameFormatter extends AbstractLogFileNameFormatter
{
	private static final String PREFIX = "stats";
	private static final String POSTFIX = ".dat";
	private static StatsQueryLogFileNameFormatter instance = new StatsQueryLogFileNameFormatter(PREFIX, POSTFIX, DATE_TIME_FORMAT);
	
	private StatsQueryLogFileNameFormatter(String prefix, String postfix,
			DateFormat dateFormat)
	{
		super(prefix, postfix, dateFormat);
	}
	
	static StatsQueryLogFileNameFormatter getInstance()
	{
		return instance;
	}
}

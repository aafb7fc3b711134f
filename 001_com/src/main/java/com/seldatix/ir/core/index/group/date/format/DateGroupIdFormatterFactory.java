/*
 * Picks the formatter from the period type: 1 gives half-year, 2 quarter and 4 week; any other
 * value keeps a fixed-length prefix.
 */
package com.seldatix.ir.core.index.group.date.format;

public class DateGroupIdFormatterFactory {

	public static DateGroupIdFormatter create(int periodType) {
		
		if(periodType == 1) return new HalfYearFormatter();
		
		if(periodType == 2) return new QuarterYearFormatter();
		
		if(periodType == 4) return new WeekFormatter();
		
		return new SubStringFormatter(periodType);
	}
}

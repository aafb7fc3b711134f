/*
 * Groups a date id by keeping a prefix whose length depends on the period type.
 */
package com.seldatix.ir.core.index.group.date.format;

public class SubStringFormatter implements DateGroupIdFormatter {

	/* prefix length of the date id: yearly(0) 4, monthly(3) 6, daily(5) 8, hourly(6) 10, minutes(7) 12, otherwise 14 */	
	private int splitIndex = 0;
	
	public SubStringFormatter(int periodType) {
		setSplitIndex(periodType);
	}
	
	private void setSplitIndex(int periodType) {
		if(periodType == 0) {
			splitIndex = 4;
		} else if (periodType == 3) {
			splitIndex = 6;
		} else if (periodType == 5) {
			splitIndex = 8;
		} else if (periodType == 6) {
			splitIndex = 10;
		} else if (periodType == 7) {
			splitIndex = 12;
		} else {
			splitIndex = 14; 
		}
	}
	
	@Override
	public String format(char[] id) {
		// For period type 3, "20230815…" becomes "202308"; an id shorter than splitIndex makes
		// substring throw.
		return String.valueOf(id).substring(0, splitIndex);
	}
}

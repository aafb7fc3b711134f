/*
 * Groups a date id by half-year: months 1–6 give yyyy01 and months 7–12 give yyyy02. For example,
 * "20230815…" becomes "202302".
 */
package com.seldatix.ir.core.index.group.date.format;

public class HalfYearFormatter implements DateGroupIdFormatter {

	private String year = "";
	private int month = 0;
	private static final String FIRST_HALF_SUFFIX = "01";
	private static final String SECOND_HALF_SUFFIX = "02";
	
	@Override
	public String format(char[] id) {

		year = String.valueOf(id).substring(0, 4);
		month = Integer.parseInt(String.valueOf(id).substring(4, 6));
		
		if(month < 7) {
			return year.concat(FIRST_HALF_SUFFIX);
		} else {
			return year.concat(SECOND_HALF_SUFFIX);
		}
	}

}

/*
 * Groups a date id by quarter using the year and month in its first six characters.
 */
package com.seldatix.ir.core.index.group.date.format;

public class QuarterYearFormatter implements DateGroupIdFormatter {

	private String year = "";
	private int month = 0;
	private final String FIRST_QUARTER_SUFFIX = "01";
	private final String SECOND_QUARTER_SUFFIX = "02";
	private final String THIRD_QUARTER_SUFFIX = "03";
	private final String FOURTH_QUARTER_SUFFIX = "04";
	
	@Override
	public String format(char[] id) {

		year = String.valueOf(id).substring(0, 4);
		month = Integer.parseInt(String.valueOf(id).substring(4, 6));
		
		// Months 1–3 map to 01, 4–6 to 02, 7–9 to 03, and the rest to 04. For example, "20230512…"
		// becomes "202302".
		if(month < 4) {
			return year.concat(FIRST_QUARTER_SUFFIX);
		} else if(month >= 4 && month < 7) {
			return year.concat(SECOND_QUARTER_SUFFIX);
		} else if(month >= 7 && month < 10) {
			return year.concat(THIRD_QUARTER_SUFFIX);
		} else {
			return year.concat(FOURTH_QUARTER_SUFFIX);
		}
	}

}

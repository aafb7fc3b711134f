/*
 * Turns a Calendar's date into an int of the form yyyymmdd, zero-padding month and day; any other
 * format gives -1.
 */
package com.seldatix.ir.rest.util;

import java.util.Calendar;

public class CalendarUtil {
	
	public static String YYYYMMDD_FORMAT = "yyyymmdd";
	
	public static int parseInt(Calendar cal, String format) {
		if (YYYYMMDD_FORMAT.equalsIgnoreCase(format)) {
			// Calendar months start at 0, hence the +1 before padding.
			return Integer.parseInt(String.valueOf(cal.get(Calendar.YEAR)) 
					+ StringUtil.lpadding("0", String.valueOf(cal.get(Calendar.MONTH) + 1), 2) 
					+ StringUtil.lpadding("0", String.valueOf(cal.get(Calendar.DATE)), 2));
		} else {
			return -1;
		}
	}
}

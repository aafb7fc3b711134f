package com.seldatix.ir.rest.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The program's DateUtil plus the few helpers the report commands need on top of it.
 */
public class DateUtil extends com.seldatix.ir.util.common.DateUtil {

	/**
	 * The given time of day; month counts from 1.
	 */
	public static Date getDate(int year, int month, int day, int hour, int minute, int second) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, day, hour, minute, second);
		return cal.getTime();
	}

	public static Date getStartNextWeek(Date date) {
		return getStartBeforeWeek(date, -1);
	}

	public static Date getStartNextMonth(Date date) {
		return getStartBeforeMonth(date, -1);
	}

	/**
	 * Days from start to end, both yyyyMMdd: "20240201" to "20240301" gives 29.
	 */
	public static int daysBetween(String start, String end) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		long diff = format.parse(end).getTime() - format.parse(start).getTime();
		// rounded, so a daylight saving shift inside the range does not cost a day
		return (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
	}
}

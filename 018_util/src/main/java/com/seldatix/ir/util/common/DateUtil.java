package com.seldatix.ir.util.common;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers in the JVM's default time zone. Patterns are SimpleDateFormat patterns; a "start"
 * is the first millisecond of a day, week, month, hour or minute.
 */
public class DateUtil {

	/**
	 * The time stored for "not set": 1970-01-02 00:00:00 local time. Unlike time 0 it lies inside
	 * the range of a database TIMESTAMP column in every time zone.
	 */
	private static final long DEFAULT_TIME;

	static {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(1970, Calendar.JANUARY, 2);
		DEFAULT_TIME = cal.getTimeInMillis();
	}

	public static Date getDefaultDate() {
		return new Date(DEFAULT_TIME);
	}

	public static Timestamp getDefaultTimestamp() {
		return new Timestamp(DEFAULT_TIME);
	}

	/**
	 * The current time in the given pattern, e.g. "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getFormatString(String pattern) {
		return getFormatString(System.currentTimeMillis(), pattern);
	}

	public static String getFormatString(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	public static String getDateString(String pattern) {
		return getFormatString(pattern);
	}

	public static String changeFormat(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Today as yyyyMMdd.
	 */
	public static String getShortDateString() {
		return getFormatString("yyyyMMdd");
	}

	/**
	 * The time as yyyyMMddHHmmss, the form getDate(String) reads.
	 */
	public static String getTimeString(long time) {
		return getFormatString(time, "yyyyMMddHHmmss");
	}

	/**
	 * Reads yyyyMMddHHmmss, yyyyMMddHHmm, yyyyMMddHH or yyyyMMdd, chosen by length. Other text
	 * throws IllegalArgumentException.
	 */
	public static Date getDate(String date) {
		String s = date.trim();
		String pattern = "yyyyMMddHHmmss".substring(0, Math.min(s.length(), 14));
		if (s.length() != 8 && s.length() != 10 && s.length() != 12 && s.length() != 14) {
			throw new IllegalArgumentException("Illegal date : " + date);
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			return format.parse(s);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Illegal date : " + date, e);
		}
	}

	/**
	 * Midnight of the given day; month counts from 1.
	 */
	public static Date getDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, day);
		return cal.getTime();
	}

	/**
	 * Number of days in the month (month from 1).
	 */
	public static int lastDay(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The start of the Calendar.YEAR, MONTH, WEEK_OF_YEAR, DATE, HOUR(_OF_DAY) or MINUTE that
	 * holds time.
	 */
	public static long getStartOf(int field, long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		if (field == Calendar.MINUTE) {
			return cal.getTimeInMillis();
		}
		cal.set(Calendar.MINUTE, 0);
		if (field == Calendar.HOUR || field == Calendar.HOUR_OF_DAY) {
			return cal.getTimeInMillis();
		}
		cal.set(Calendar.HOUR_OF_DAY, 0);
		if (field == Calendar.WEEK_OF_YEAR || field == Calendar.WEEK_OF_MONTH) {
			cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
			if (cal.getTimeInMillis() > time) {
				cal.add(Calendar.DATE, -7);
			}
		} else if (field == Calendar.MONTH) {
			cal.set(Calendar.DAY_OF_MONTH, 1);
		} else if (field == Calendar.YEAR) {
			cal.set(Calendar.DAY_OF_YEAR, 1);
		}
		return cal.getTimeInMillis();
	}

	public static long getDayStart(long time) {
		return getStartOf(Calendar.DATE, time);
	}

	public static long getWeekStart(long time) {
		return getStartOf(Calendar.WEEK_OF_YEAR, time);
	}

	public static long getMonthStart(long time) {
		return getStartOf(Calendar.MONTH, time);
	}

	public static Date getStartCurrentDay() {
		return new Date(getDayStart(System.currentTimeMillis()));
	}

	public static Date getStartCurrentWeek() {
		return new Date(getWeekStart(System.currentTimeMillis()));
	}

	public static Date getStartCurrentMonth() {
		return new Date(getMonthStart(System.currentTimeMillis()));
	}

	public static Date getStartNextDay(Date date) {
		return getStartBefore(date, Calendar.DATE, -1);
	}

	/**
	 * The start of the day days days before date.
	 */
	public static Date getStartBeforeDate(Date date, int days) {
		return getStartBefore(date, Calendar.DATE, days);
	}

	public static Date getStartBeforeWeek(Date date, int weeks) {
		return getStartBefore(date, Calendar.WEEK_OF_YEAR, weeks);
	}

	public static Date getStartBeforeMonth(Date date, int months) {
		return getStartBefore(date, Calendar.MONTH, months);
	}

	private static Date getStartBefore(Date date, int field, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(field, -amount);
		return new Date(getStartOf(field, cal.getTimeInMillis()));
	}

	public static long addMonths(long time, int months) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		cal.add(Calendar.MONTH, months);
		return cal.getTimeInMillis();
	}

	/**
	 * The start of the next minute.
	 */
	public static long getNextMinute() {
		return getNextMinute(1);
	}

	/**
	 * The start of the minute minutes minutes from now.
	 */
	public static long getNextMinute(int minutes) {
		return getStartOf(Calendar.MINUTE, System.currentTimeMillis()) + minutes * 60000L;
	}

	public static boolean isMinuteBased(long time) {
		return getStartOf(Calendar.MINUTE, time) == time;
	}

	public static boolean isHourBased(long time) {
		return getStartOf(Calendar.HOUR_OF_DAY, time) == time;
	}

	public static boolean isDayBased(long time) {
		return getDayStart(time) == time;
	}

	public static boolean isMonthBased(long time) {
		return getMonthStart(time) == time;
	}
}

package com.seldatix.ir.util.common;

import java.util.TimeZone;

/**
 * Durations and time units in milliseconds.
 */
public class TimeUtil {

	private static final long SECOND = 1000L;

	private static final long MINUTE = 60 * SECOND;

	private static final long HOUR = 60 * MINUTE;

	private static final long DAY = 24 * HOUR;

	private static final long[] UNITS = { DAY, HOUR, MINUTE, SECOND, 1L };

	public static boolean isDayBased(long unit) {
		return unit % DAY == 0;
	}

	public static boolean isHourBased(long unit) {
		return unit % HOUR == 0;
	}

	public static boolean isMinuteBased(long unit) {
		return unit % MINUTE == 0;
	}

	/**
	 * Whole local days, hours and minutes since the epoch, so equal values mean the same local
	 * day, hour or minute.
	 */
	public static long getDays(long time) {
		return local(time) / DAY;
	}

	public static long getHours(long time) {
		return local(time) / HOUR;
	}

	public static long getMinutes(long time) {
		return local(time) / MINUTE;
	}

	private static long local(long time) {
		return time + TimeZone.getDefault().getOffset(time);
	}

	/**
	 * "1 day 2 hours 30 minutes"; zero parts are left out and 0 gives "0 ms".
	 */
	public static String getTimeString(long duration) {
		return format(duration, new String[] { " day", " hour", " minute", " second", " ms" }, true, " ");
	}

	/**
	 * "1d2h30m"; zero gives "0ms".
	 */
	public static String getSimplifiedTimeString(long duration) {
		return format(duration, new String[] { "d", "h", "m", "s", "ms" }, false, "");
	}

	/**
	 * "1일 2시간 30분 5초"; zero gives "0밀리초".
	 */
	public static String getTimeStringKOR(long duration) {
		return format(duration, new String[] { "일", "시간", "분", "초", "밀리초" }, false, " ");
	}

	private static String format(long duration, String[] names, boolean plural, String separator) {
		StringBuilder sb = new StringBuilder();
		long left = Math.abs(duration);
		for (int i = 0; i < UNITS.length; i++) {
			long n = left / UNITS[i];
			left %= UNITS[i];
			if (n != 0) {
				if (sb.length() > 0) {
					sb.append(separator);
				}
				sb.append(n).append(names[i]);
				if (plural && n > 1 && i < UNITS.length - 1) {
					sb.append('s');
				}
			}
		}
		if (sb.length() == 0) {
			sb.append(0).append(names[names.length - 1]);
		}
		return duration < 0 ? "-" + sb : sb.toString();
	}
}

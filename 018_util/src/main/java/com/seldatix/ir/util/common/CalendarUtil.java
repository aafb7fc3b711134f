package com.seldatix.ir.util.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The REST gateway's CalendarUtil (parseInt, YYYYMMDD_FORMAT) with ISO 8601 formatting added.
 */
public class CalendarUtil extends com.seldatix.ir.rest.util.CalendarUtil {

	/**
	 * Local time with its offset, e.g. "2024-03-05T14:07:09.120+09:00".
	 */
	public static String formatISO8601(long time) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date(time));
	}
}

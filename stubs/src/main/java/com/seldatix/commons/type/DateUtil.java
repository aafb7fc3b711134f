// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.type;

import java.util.Date;

/** The program's own DateUtil does most of this work. */
public class DateUtil extends com.seldatix.ir.util.common.DateUtil {

	public static Date[] convert(long[] times) {
		Date[] dates = new Date[times.length];
		for (int i = 0; i < times.length; i++) {
			dates[i] = new Date(times[i]);
		}
		return dates;
	}
}

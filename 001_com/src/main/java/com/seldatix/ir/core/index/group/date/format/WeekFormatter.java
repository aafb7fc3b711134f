/*
 * Groups a date id by week, keyed as year, month and week-within-month under Monday-first,
 * four-day-minimum week rules in the Asia/Seoul zone.
 */
package com.seldatix.ir.core.index.group.date.format;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class WeekFormatter implements DateGroupIdFormatter {

	private Calendar calendar;
	private SimpleDateFormat sdf;

	private String year;
	private String month;
	private String day;

	private String idStr;
	
	public WeekFormatter() {
		calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		calendar.setMinimalDaysInFirstWeek(4);
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		sdf = new SimpleDateFormat("yyyyMMWW");	// yyyyMMWW : 연월 + 월 내 주차
		// The formatter gets a copy of the same week rules, so the WW it prints follows them.
		sdf.setCalendar((Calendar) calendar.clone());
	}
	
	@Override
	public String format(char[] id) {
		
		idStr = String.valueOf(id);
		
		year = idStr.substring(0, 4);
		month = idStr.substring(4, 6);
		day = idStr.substring(6, 8);
		
		calendar.set(Calendar.YEAR, Integer.parseInt(year));
		calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
		
		int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// Moves the date to the Thursday of its Monday-first week. Monday (2) gives +3, and Sunday
		// (1) gives -3. A week crossing a month boundary is therefore keyed by the month holding
		// its Thursday; 20231001, a Sunday, becomes 20230928 and formats as "20230904".
		int addDay = 3 - ((currentDayOfWeek + 5) % 7);
		
		calendar.add(Calendar.DAY_OF_WEEK, addDay);
		
		return sdf.format(calendar.getTime());
		
	}
	
}

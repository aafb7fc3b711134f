package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.StatisticalQueryLog;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Builds StatisticalQueryLog rows and merges them into fixed time slots. Rows come in the column
 * order of StatisticalQueryLogDB's selects: requested, response time, the eleven response time
 * slots, cache hit, cache requested, registered, duration.
 */
public class StatisticalQueryLogFactory {

	public static StatisticalQueryLog create(RdbmsColumnValue[] col) {
		if (col == null || col[0] == null) {
			return null;
		}
		int i = 0;
		StatisticalQueryLog log = new StatisticalQueryLog();
		log.setRequested(col[i++].getDouble());
		log.setResponseTime(col[i++].getDouble());
		log.setResponseTime0(col[i++].getDouble());
		log.setResponseTime1(col[i++].getDouble());
		log.setResponseTime2(col[i++].getDouble());
		log.setResponseTime3(col[i++].getDouble());
		log.setResponseTime4(col[i++].getDouble());
		log.setResponseTime5(col[i++].getDouble());
		log.setResponseTime6(col[i++].getDouble());
		log.setResponseTime7(col[i++].getDouble());
		log.setResponseTime8(col[i++].getDouble());
		log.setResponseTime9(col[i++].getDouble());
		log.setResponseTime10(col[i++].getDouble());
		log.setCacheHit(col[i++].getDouble());
		log.setCacheRequested(col[i++].getDouble());
		log.setRegistered(col[i++].getDate().getTime());
		log.setDuration(col[i++].getLong());
		return log;
	}

	/**
	 * The share (0 to 1) of a log covering [registered, registered + duration) that falls in the
	 * slot [slot, slot + units). A log without duration falls wholly in the slot holding it.
	 */
	public static double portion(long registered, long duration, long slot, long units) {
		if (duration <= 0) {
			return (registered >= slot && registered < slot + units) ? 1.0 : 0.0;
		}
		long start = Math.max(registered, slot);
		long end = Math.min(registered + duration, slot + units);
		return end <= start ? 0.0 : (double) (end - start) / duration;
	}

	/**
	 * Merges the logs into one log per slot of units milliseconds from from to to, in time order.
	 * A log spanning several slots is shared among them by portion; logs outside the range are
	 * skipped.
	 */
	public static List merge(Iterator logs, long from, long to, long units) {
		int size = (int) ((to - from) / units);
		StatisticalQueryLog[] merged = new StatisticalQueryLog[size];
		for (int i = 0; i < size; i++) {
			merged[i] = new StatisticalQueryLog();
			merged[i].setRegistered(from + units * i);
			merged[i].setDuration(units);
		}
		while (logs.hasNext()) {
			StatisticalQueryLog log = (StatisticalQueryLog) logs.next();
			long end = log.getRegistered() + Math.max(log.getDuration(), 1L);
			for (int i = Math.max(0, (int) ((log.getRegistered() - from) / units)); i < size; i++) {
				long slot = from + units * i;
				if (slot >= end) {
					break;
				}
				double portion = portion(log.getRegistered(), log.getDuration(), slot, units);
				if (portion > 0) {
					merged[i].merge(log, portion);
				}
			}
		}
		return Arrays.asList(merged);
	}
}

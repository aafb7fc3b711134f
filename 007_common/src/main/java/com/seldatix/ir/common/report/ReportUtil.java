/*
 * Validates report time ranges and turns timestamps and result rows into numbers for this
 * package's report classes. check guarantees the range splits into whole units of one granularity,
 * which getSlot relies on to index a timestamp; isMonth and getPreviousMonthStart pick the
 * comparison window.
 */
package com.seldatix.ir.common.report;

import com.seldatix.commons.develop.NamingConvention;
import com.seldatix.commons.type.DateUtil;
import com.seldatix.commons.type.TimeUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

final class ReportUtil {

	static boolean isMonth(long from, long to) {
		// 한달 단위
		try {
			// True only when both ends are month-aligned and from is the period start just before
			// to; a RuntimeException from DateUtil yields false.
			if (DateUtil.isMonthBased(from) && DateUtil.isMonthBased(to) && getPreviousMonthStart(to) == from) {
				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			return false;
		}
	}

	static long getPreviousMonthStart(long from) {
		// Takes the start of the period holding from, steps back one millisecond, and takes that
		// period's start.
		return DateUtil.getStartOf(5, DateUtil.getStartOf(5, from) - 1);
	}

	static int getSlot(long current, long from, long to, long unit) {
		// Half-open range: current == to gives -1. E.g. from=0, unit=3_600_000, current=7_200_000
		// gives slot 2.
		if (current >= from && current < to) {
			long l = (current - from) / unit;
			if (l <= Integer.MAX_VALUE) {
				return (int)l;
			} else {
				throw new ClassCastException("Cannot convert long to int");
			}
		} else {
			return -1;
		}
	}

	static void check(long from, long to, long unit) {
		if (from >= 0 && to >= 0 && unit >= 0) {
			// from, to and unit must share one granularity: day, hour or minute.
			if (!((TimeUtil.isDayBased(unit) && DateUtil.isDayBased(from) && DateUtil.isDayBased(to)) || (TimeUtil.isHourBased(unit) && DateUtil.isHourBased(
					from) && DateUtil.isHourBased(to)) || (TimeUtil.isMinuteBased(unit) && DateUtil.isMinuteBased(from) && DateUtil.isMinuteBased(to)))) {
				throw new IllegalArgumentException("The range of date is illegal.");
			}
			final long range = to - from;
			final boolean dividable = range % unit == 0; 
			// E.g. a range of 86_400_000 with unit 3_600_000 leaves remainder 0, giving 24 slots.
			if (range <= 0 || !dividable) {
				throw new IllegalArgumentException("Illegal range and unit: " + from + "~" + to + " with unit " + unit);
			}
		} else {
			throw new IllegalArgumentException("Only positive value is available");
		}
	}
	
	static double[] get(String column, List list, Class clazz) {
		try {
			final String field = NamingConvention.db2Java(column);
			// getDeclaredMethod finds only getters declared on clazz itself, not inherited ones.
			final Method method = clazz.getDeclaredMethod(NamingConvention.getGetMethodName(field), null);
			final double[] value = new double[list.size()];
			Object ret;
			int index = 0;
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				ret = method.invoke(iter.next(), null);
				// Each getter must return a Double; any other type throws ClassCastException,
				// which is not converted below.
				value[index++] = ((Double)ret).doubleValue();
			}
			return value;
		} catch (SecurityException e) {
			throw new IllegalArgumentException(e.toString());
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e.toString());
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException(e.toString());
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(e.toString());
		} catch (InvocationTargetException e) {
			throw new IllegalArgumentException(e.toString());
		}
	}
	
	//Console Line Chart
	static String consoleLineChart(final double[] x, final double[][] values, final String[] labels) {
		return null;
	}
}

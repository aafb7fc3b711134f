/*
 * Samples process CPU usage through a CpuUsage object on each update call and keeps the readings
 * in two ring buffers: a 60-slot ring that each update fills, and a 24-slot ring that receives
 * every 60th reading. getInstance hands out one shared checker, and readers and update synchronize
 * on it.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.ir.framework.system.CpuUsage;

import java.util.Observable;

public final class ProcessCpuChecker extends Checker
{
	// Singleton
	//
	private static final Long LONG_ZERO = Long.valueOf(0L);

	private static final int PROCESSORS = Runtime.getRuntime().availableProcessors();

	static ProcessCpuChecker SINGLETON;

	private static final int KIND = 1;
	private static final int PARTS = 2;

	private static final int USAGE = 0;

	private static final int HOUR = 0;
	private static final int MINUTE = 1;
	
	// Singleton
	//
	public static final synchronized ProcessCpuChecker getInstance()
	{
		if (SINGLETON == null)
		{
			return SINGLETON = new ProcessCpuChecker();
		}

		return SINGLETON;
	}

	private final CpuUsage cpuUsage;

	/**
	 * Next write position per kind, as [kind][HOUR] and [kind][MINUTE]; update resets each
	 * position on wrap, so it stays within 0..23 or 0..59.
	 */
	int[][] index = new int[KIND][PARTS];

	// 일
	// 시간
	private double[][][] usage = new double[][][]
	{
			// 시간, 분
			{new double[24], new double[60]} // usage
	};

	private ProcessCpuChecker()
	{
		cpuUsage = new CpuUsage();

		// Takes one reading without storing it, so the rings stay zero until the first update.
		for (int kind = 0; kind < KIND; kind++)
		{
			getCpuUsage(kind);
		}
	}

	private double getCpuUsage(int kind)
	{
		switch (kind)
		{
			case USAGE:
				return cpuUsage.getCpuUsage();
			default:
				return 0D;
		}
	}

	public synchronized double getLatestCpuUsage()
	{
		// The slot before the write position holds the newest reading: with index 0 that is slot
		// 59, which is still 0 before any update.
		return usage[USAGE][MINUTE][(index[USAGE][MINUTE] + 60 - 1) % 60];
	}

	@Override
	public synchronized void update(Observable o, Object arg)
	{
		update();
	}

	private void update()
	{
		for (int kind = 0; kind < KIND; kind++)
		{
			double percentage = getCpuUsage(kind);
			double[][] u = usage[kind];
			int[] i = index[kind];

			u[MINUTE][i[MINUTE]++] = percentage;
			
			// After the 60th reading the position wraps to 0, and that same reading, not an
			// average, goes into the next hour slot.
			if (i[MINUTE] % 60 == 0)
			{
				u[HOUR][i[HOUR]++] = percentage;

				if (i[HOUR] % 24 == 0)
				{
					i[HOUR] = 0;
				}
				i[MINUTE] = 0;
			}
		}
	}

	/**
	 * Passes the thread to CpuUsage.putGarbageThreadCpuTime; this class keeps no state of its own
	 * for it.
	 */
	public void process(Thread currentThread) {
		cpuUsage.putGarbageThreadCpuTime(currentThread);
	}	
	
	// toString
	// 

	@Override
	public String toString()
	{
		final String TAB = ", ";
    
		StringBuilder buf = new StringBuilder();
		buf.append("[");
		buf.append("cpuUsage=").append(getLatestCpuUsage()).append("%");
		buf.append("]");
		return buf.toString();
	}
}

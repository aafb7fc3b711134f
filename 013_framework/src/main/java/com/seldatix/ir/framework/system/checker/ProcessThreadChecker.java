/*
 * Samples four thread counts from the platform ThreadMXBean on each update: peak, total started,
 * live and daemon. Each count goes into a 60-slot ring, then into a 60-slot ring written once per
 * 60 samples, then into a 24-slot ring written once per 60 of those. Peak and started counts roll
 * up by carrying the current value. Live and daemon counts roll up as averages of the finer ring.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.commons.math.DescriptiveStatistics;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.Observable;

public final class ProcessThreadChecker extends Checker
{
	private static ProcessThreadChecker checker = null;

	private static final ThreadMXBean THREAD_BEAN = ManagementFactory.getThreadMXBean();

	private static final int KIND = 4;
	private static final int PARTS = 3;

	private static final int PEAK = 0;
	private static final int STARTED = 1;
	private static final int CURRENT = 2;
	private static final int DAEMON = 3;

	private static final int HOUR = 0;
	private static final int MINUTE = 1;
	private static final int SECOND = 2;

	private static long getPeakThreadCount()
	{
		return THREAD_BEAN.getPeakThreadCount();
	}

	private static long getThread(int kind)
	{
		switch (kind)
		{
			case PEAK:
				return getPeakThreadCount();
			case STARTED:
				return getTotalStartedThreadCount();
			case CURRENT:
				return getCurrentThreadCount();
			case DAEMON:
				return getDaemonThreadCount();
			default:
				return 0L;
		}
	}

	private static long getTotalStartedThreadCount()
	{
		return THREAD_BEAN.getTotalStartedThreadCount();
	}

	private static long getDaemonThreadCount()
	{
		return THREAD_BEAN.getDaemonThreadCount();
	}

	private static long getCurrentThreadCount()
	{
		return THREAD_BEAN.getThreadCount();
	}

	int[][] index = new int[KIND][PARTS];

	// 일
	// 시간
	// 분
	private long[][][] thread = new long[][][]
	{
			// 시간, 분, 초
			{new long[24], new long[60], new long[60]}, // peak
			{new long[24], new long[60], new long[60]}, // started
			{new long[24], new long[60], new long[60]}, // current
			{new long[24], new long[60], new long[60]} // daemon
	};

	/**
	 * Nothing is sampled here, so each getter returns 0 until the first update.
	 */
	private ProcessThreadChecker()
	{
	}

	// Singleton
	//

	public static synchronized ProcessThreadChecker getInstance()
	{
		if (checker == null)
		{
			checker = new ProcessThreadChecker();
		}

		return checker;
	}

	public synchronized long getPeakThreads()
	{
		// Newest sample is the slot before the write position; index 0 means slot 59.
		return thread[PEAK][SECOND][(index[PEAK][SECOND] + 60 - 1) % 60];
	}

	public synchronized long getStartedThreads()
	{
		return thread[STARTED][SECOND][(index[STARTED][SECOND] + 60 - 1) % 60];
	}

	public synchronized long getCurrentThreads()
	{
		return thread[CURRENT][SECOND][(index[CURRENT][SECOND] + 60 - 1) % 60];
	}

	public synchronized long getDaemonThreads()
	{
		return thread[DAEMON][SECOND][(index[DAEMON][SECOND] + 60 - 1) % 60];
	}

	/**
	 * Resets the JVM-wide peak to the current live thread count, so later PEAK samples start from
	 * here; this locks the class, not the instance that update locks.
	 */
	public static synchronized void resetPeakThread()
	{
		THREAD_BEAN.resetPeakThreadCount();
	}

	@Override
	public synchronized void update(Observable o, Object arg)
	{
		for (int kind = 0; kind < KIND; kind++)
		{
			long count = getThread(kind);
			long[][] m = thread[kind];
			int[] i = index[kind];

			switch (kind)
			{
				// Peak and total started do not fall between resets, so the newest value already
				// covers the interval and is copied unchanged into the coarser rings.
				case STARTED:
				case PEAK:
					m[SECOND][i[SECOND]++] = count;

					if (i[SECOND] % 60 == 0) // second
					{
						m[MINUTE][i[MINUTE]++] = count;

						if (i[MINUTE] % 60 == 0) // minute
						{
							m[HOUR][i[HOUR]++] = count;

							// After 24 hour slots the hour position wraps, so hour slots hold the
							// last day.
							if (i[HOUR] % 24 == 0) // day
							{
								i[HOUR] = 0; // hour
							}
							i[MINUTE] = 0; // minute
						}
						i[SECOND] = 0; // second
					}

					break;
				default:
					m[SECOND][i[SECOND]++] = count;

					if (i[SECOND] % 60 == 0) // second
					{
						// Live and daemon counts rise and fall, so each coarser slot gets the
						// average of the finer ring, truncated by the int cast: 30 samples of 10
						// and 30 of 11 store 10.
						m[MINUTE][i[MINUTE]++] = (int) DescriptiveStatistics.average(m[SECOND]);

						if (i[MINUTE] % 60 == 0) // minute
						{
							m[HOUR][i[HOUR]++] = (int) DescriptiveStatistics.average(m[MINUTE]);

							if (i[HOUR] % 24 == 0) // day
							{
								i[HOUR] = 0; // hour
							}
							i[MINUTE] = 0; // minute
						}
						i[SECOND] = 0; // second
					}

					break;
			}
		}
	}

	@Override
	public String toString()
	{
		final String TAB = ", ";

		StringBuilder buf = new StringBuilder();
		buf.append("[");
		buf.append("started=").append(getStartedThreads()).append(TAB);
		buf.append("current=").append(getCurrentThreads()).append(TAB);
		buf.append("daemon=").append(getDaemonThreads()).append(TAB);
		buf.append("peak=").append(getPeakThreads());
		buf.append("]");
		return buf.toString();
	}
}

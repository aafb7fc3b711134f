/*
 * Samples JVM heap figures from Runtime on each update and keeps max, total and used bytes in
 * three cascading rings per kind. The rings are 60 per-update slots, 60 slots that each average
 * one full pass of the first ring, and 24 slots that each average one full pass of the second. The
 * used figure also feeds a running peak. Static helpers report max, used and free heap in a chosen
 * unit without an instance.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.commons.math.DescriptiveStatistics;

import java.util.Observable;

public final class ProcessMemoryChecker extends Checker
{
	// Singleton
	//

	private static ProcessMemoryChecker checker = null;

	private static final Runtime RUNTIME = Runtime.getRuntime();

	private static final int KIND = 3;
	private static final int PARTS = 3;

	private static final int MAX = 0;
	private static final int TOTAL = 1;
	private static final int USED = 2;

	private static final int HOUR = 0;
	private static final int MINUTE = 1;
	private static final int SECOND = 2;

	private static long getMaxMemory()
	{
		return RUNTIME.maxMemory();
	}

	private static long getMemory(int kind)
	{
		switch (kind)
		{
			case MAX:
				return getMaxMemory();
			case TOTAL:
				return getTotalMemory();
			case USED:
				return getUsedMemory();
			default:
				return 0L;
		}
	}

	private static long getTotalMemory()
	{
		return RUNTIME.totalMemory();
	}

	private static long getUsedMemory()
	{
		// Used is committed heap minus its free part, so heap the JVM has not yet committed is
		// excluded.
		return RUNTIME.totalMemory() - RUNTIME.freeMemory();
	}

	/**
	 * unit 'K', 'M' or 'G' gives kilobytes, megabytes or gigabytes (1024-based, truncated); any
	 * other char gives bytes.
	 */
	public static long getMaxMemory(char unit)
	{
		return toUnit(getMaxMemory(), unit);
	}

	public static long getUsedMemory(char unit)
	{
		return toUnit(getUsedMemory(), unit);
	}

	/**
	 * What the heap can still take: max less used.
	 */
	public static long getFreeMemory(char unit)
	{
		// Measured against max rather than total, so heap not yet committed counts as free.
		return toUnit(getMaxMemory() - getUsedMemory(), unit);
	}

	/**
	 * The case is folded first and the shift drops the remainder: 1,610,612,736 bytes with 'g'
	 * gives 1.
	 */
	private static long toUnit(long bytes, char unit)
	{
		switch (Character.toUpperCase(unit))
		{
			case 'K':
				return bytes >> 10;
			case 'M':
				return bytes >> 20;
			case 'G':
				return bytes >> 30;
			default:
				return bytes;
		}
	}

	/**
	 * Largest used-heap sample seen by the constructor or by update; heap use between samples is
	 * not captured.
	 */
	private long peakMemory = 0L;

	// 일
	// 시간
	// 분
	private long[][][] memory = new long[][][]
	{
			// 시간, 분, 초
			{new long[24], new long[60], new long[60]}, // max
			{new long[24], new long[60], new long[60]}, // total
			{new long[24], new long[60], new long[60]} // used
	};

	int[][] index = new int[KIND][PARTS];

	private ProcessMemoryChecker()
	{
		// Only seeds peakMemory; no slot is written, so the latest getters return 0 until the
		// first update.
		for (int kind = 0; kind < KIND; kind++)
		{
			long bytes = getMemory(kind);
			if (kind == USED)
			{
				updatePeakMemory(bytes);
			}
		}
	}

	// Singleton
	//

	public static synchronized ProcessMemoryChecker getInstance()
	{
		if (checker == null)
		{
			checker = new ProcessMemoryChecker();
		}

		return checker;
	}

	public synchronized long getLatestMaxMemory()
	{
		// Newest sample is the slot before the write position: with index 0 that is slot 59, still
		// 0 before any update.
		return memory[MAX][SECOND][(index[MAX][SECOND] + 60 - 1) % 60];
	}

	public synchronized long getLatestTotalMemory()
	{
		return memory[TOTAL][SECOND][(index[TOTAL][SECOND] + 60 - 1) % 60];
	}

	public synchronized long getLatestUsedMemory()
	{
		return memory[USED][SECOND][(index[USED][SECOND] + 60 - 1) % 60];
	}

	@Override
	public synchronized void update(Observable o, Object arg)
	{
		for (int kind = 0; kind < KIND; kind++)
		{
			long bytes = getMemory(kind);
			if (kind == USED)
			{
				updatePeakMemory(bytes);
			}

			long[][] m = memory[kind];
			int[] i = index[kind];

			m[SECOND][i[SECOND]++] = bytes;

			if (i[SECOND] % 60 == 0) // second
			{
				// On every 60th sample, the whole second ring is averaged into the next minute
				// slot; the cast truncates, so an average of 1023.7 stores 1023.
				m[MINUTE][i[MINUTE]++] = (long) DescriptiveStatistics.average(m[SECOND]);

				if (i[MINUTE] % 60 == 0) // minute
				{
					// After 60 minute slots, their average likewise fills one hour slot, and 24
					// hour slots wrap the hour position.
					m[HOUR][i[HOUR]++] = (long) DescriptiveStatistics.average(m[MINUTE]);

					if (i[HOUR] % 24 == 0) // day
					{
						i[HOUR] = 0; // hour
					}
					i[MINUTE] = 0; // minute
				}
				// Positions reset only after the rollups, so each average covers a full pass of
				// the finer ring.
				i[SECOND] = 0; // second
			}
		}
	}

	private void updatePeakMemory(long bytes)
	{
		if (peakMemory < bytes)
		{
			peakMemory = bytes;
		}
	}

	@Override
	public String toString()
	{
		final String TAB = ", ";

		StringBuilder buf = new StringBuilder();
		buf.append("[");
		buf.append("peakMemory=").append(peakMemory).append(TAB);
		buf.append("max=").append(getLatestMaxMemory()).append(TAB);
		buf.append("total=").append(getLatestTotalMemory()).append(TAB);
		buf.append("used=").append(getLatestUsedMemory());
		buf.append(']');
		return buf.toString();
	}
}

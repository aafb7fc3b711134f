/*
 * Records two memory series, total and used, through one shared Observer instance. Each update
 * call reads both values and raises the peak for used. It writes each value into a 60-slot minute
 * ring, and after every 60th sample it stores the average of those slots into a 24-slot hour ring.
 * The latest getters read the minute slot written last.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.commons.math.DescriptiveStatistics;

import java.util.Observable;
import java.util.Observer;

public class SystemMemoryChecker implements Observer {
	private static SystemMemoryChecker		checker		= null;
	private static final Runtime			RUNTIME		= Runtime.getRuntime();
	private static final int				KIND		= 2;
	private static final int 				PARTS		= 2;
	
	private static final int				TOTAL		= 0;
	private static final int				USED		= 1;
	
	private static final int				HOUR		= 0;
	private static final int				MINUTE		= 1;
	
	private static long getMemory(int kind) {
		switch (kind) {
		case TOTAL:
			return getTotalMemory();
		case USED:
			return getUsedMemory();
		default:
			return 0L;
		}
	}
	
	private static long getTotalMemory() {
		return 0L;
	}
	
	private static long getUsedMemory() {
		return 0L;
	}
	
	/**
	 * Only ever raised, by updatePeakMemory.
	 */
	private long peakMemory = 0L;

	int[][]	index	= new int[KIND][PARTS];
	
	private long[][][] memory = {
		{ new long[24], new long[60] },
		{ new long[24], new long[60] }
	};
	
	private SystemMemoryChecker() {}
	
	public static synchronized SystemMemoryChecker getInstance() {
		if (checker == null) {
			checker = new SystemMemoryChecker();
		}
		return checker;
		
	}

	public synchronized long getLatestTotalMemory() {
		// Reads the slot before the next-write index. For example, index 5 reads slot 4, and index
		// 0 reads slot 59.
		return memory[TOTAL][MINUTE][(index[TOTAL][MINUTE]+60-1)%60];
	}
	
	public synchronized long getLatestUsedMemory() {
		return memory[USED][MINUTE][(index[USED][MINUTE]+60-1)%60];
	}
	
	@Override
	public synchronized void update(Observable o, Object arg) {
		for (int kind = 0; kind < KIND; ++kind) {
			long bytes = getMemory(kind);
			if (kind == USED) {
				updatePeakMemory(bytes);
			}
			long[][] m = memory[kind];
			int[] i = index[kind];
			m[MINUTE][i[MINUTE]++] = bytes;
			if (i[MINUTE] % 60 == 0) {
				// Unlike the disk checker, the hour slot gets the average of all 60 minute slots,
				// cast to long.
				m[HOUR][i[HOUR]++] = (long) DescriptiveStatistics.average(m[MINUTE]);
				if (i[HOUR] % 24 == 0) {
					i[HOUR] = 0;
				}
				i[MINUTE] = 0;
			}
		}
	}
	
	private void updatePeakMemory(long bytes) {
		if (peakMemory < bytes) {
			peakMemory = bytes;
		}
	}
	
}

/*
 * Keeps rolling histories of memory figures and query counts in fixed ring buffers at second,
 * minute and hour granularity, and hands out copies reordered newest first. nextSec and nextSecQ
 * fill the second rings. nextMin/nextMinQ and nextHour/nextHourQ each roll a whole finer ring up
 * into one slot of the coarser ring, so a rollup reflects whatever the finer ring holds when it is
 * called. Query counts come from a counter that incCurrentLogCount bumps and nextSecQ differences
 * once per call. One shared instance comes from getInstance.
 */
package com.seldatix.ir.framework.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.MemoryStatus;
import com.seldatix.ir.common.msg.status.QueryStatus;
import com.seldatix.ir.framework.common.NxManagerable;

@Deprecated
public class StatusChecker implements NxManagerable {

	private boolean isRunning = false;
	private CheckerThread checkerThread;

	/**
	 * Rows 0, 1 and 2 hold the max, current and used arguments of nextSec, one column per second
	 * slot.
	 */
	private long[][] memSec = new long[3][60];
	/**
	 * Rows 0 to 2 are integer means of the second rows, and row 3 is the highest used value seen
	 * in that minute's second ring.
	 */
	private long[][] memMin = new long[4][60];
	private long[][] memHour = new long[4][24];

	private long maxUsedMemory = 0;
	/**
	 * Write slots for the second, minute and hour memory rings; each starts at the top slot and
	 * moves down, wrapping from 0 back to the top, so the newest entry sits one above the index.
	 */
	private int[] memCurrentTime = { 59, 59, 23 };

	/**
	 * Per-second query counts; qMin and qHour hold totals, while qMaxMin and qMaxHour hold the
	 * busiest second within each minute or hour.
	 */
	private int[] qSec = new int[60];
	private int[] qMin = new int[60];
	private int[] qHour = new int[24];
	private int[] qMaxMin = new int[60];
	private int[] qMaxHour = new int[24];
	private int maxQuery = 0;
	private int[] qCurrentTime = { 59, 59, 23 };

	private CheckerThread checker;

	private static StatusChecker instance;
	/**
	 * Running counter kept between 0 and Integer.MAX_VALUE - 1; previous is its value at the last
	 * nextSecQ.
	 */
	private int current = 0;
	private int previous = 0;
	private final long startTime = System.currentTimeMillis();

	private StatusChecker() {
	}

	public void nextSec(long max, long current, long used) {
		memSec[0][memCurrentTime[0]] = max;
		memSec[1][memCurrentTime[0]] = current;
		memSec[2][memCurrentTime[0]] = used;
		memCurrentTime[0] -= 1;
		// All-time peak of used, never lowered or reset.
		if (used > maxUsedMemory) {
			maxUsedMemory = used;
		}

		if (memCurrentTime[0] == -1) {
			memCurrentTime[0] = 59;
		}
	}

	public void nextMin() {
		long max = 0;
		long current = 0;
		long used = 0;
		long maxUsed = 0;
		for (int i = 0; i < 60; i++) {
			max += memSec[0][i];
			current += memSec[1][i];
			used += memSec[2][i];
			if (memSec[2][i] > maxUsed) {
				maxUsed = memSec[2][i];
			}
		}

		// The means divide by 60 even when fewer slots were written, so unwritten zeros pull them
		// down: 30 written seconds of 100 sum to 3000 and give 50.
		max /= 60;
		current /= 60;
		used /= 60;

		memMin[0][memCurrentTime[1]] = max;
		memMin[1][memCurrentTime[1]] = current;
		memMin[2][memCurrentTime[1]] = used;
		memMin[3][memCurrentTime[1]] = maxUsed;
		memCurrentTime[1] -= 1;

		if (memCurrentTime[1] == -1) {
			memCurrentTime[1] = 59;
		}
	}

	public void incCurrentLogCount() {
		current += 1;
		if (current == Integer.MAX_VALUE) {
			current = 0;
		}
	}

	public void nextHour() {
		long max = 0;
		long current = 0;
		long used = 0;
		long maxUsed = 0;

		for (int i = 0; i < 60; i++) {
			max += memMin[0][i];
			current += memMin[1][i];
			used += memMin[2][i];
			// Row 3 is the max of the minute peaks rather than a mean, so it is the highest used
			// value in the hour.
			if (memMin[3][i] > maxUsed) {
				maxUsed = memMin[3][i];
			}
		}

		max /= 60;
		current /= 60;
		used /= 60;

		memHour[0][memCurrentTime[2]] = max;
		memHour[1][memCurrentTime[2]] = current;
		memHour[2][memCurrentTime[2]] = used;
		memHour[3][memCurrentTime[2]] = maxUsed;
		memCurrentTime[2] -= 1;

		if (memCurrentTime[2] == -1) {
			memCurrentTime[2] = 23;
		}
	}

	public void nextSecQ() {
		int count;
		// Handles the wrap at Integer.MAX_VALUE: with previous at MAX_VALUE - 3 and five
		// increments, current is 2 and count is MAX_VALUE - (MAX_VALUE - 3) + 2 = 5.
		if (this.current >= this.previous)
			count = this.current - this.previous;
		else
			count = Integer.MAX_VALUE - this.previous + this.current;
		this.previous = this.current;
		qSec[qCurrentTime[0]] = count;
		if (count > maxQuery) {
			maxQuery = count;
		}

		qCurrentTime[0] -= 1;
		if (qCurrentTime[0] == -1) {
			qCurrentTime[0] = 59;
		}
	}

	public void nextMinQ() {
		int current = 0;
		int max = 0;

		for (int i = 0; i < 60; i++) {
			current += qSec[i];
			if (qSec[i] > max) {
				max = qSec[i];
			}
		}

		qMin[qCurrentTime[1]] = current;
		qMaxMin[qCurrentTime[1]] = max;
		qCurrentTime[1] -= 1;

		if (qCurrentTime[1] == -1) {
			qCurrentTime[1] = 59;
		}
	}

	public void nextHourQ() {
		int current = 0;
		int max = 0;

		for (int i = 0; i < 60; i++) {
			current += qMin[i];
			// Taking the max of qMaxMin makes the hour peak the busiest single second in the hour,
			// not the busiest minute.
			if (qMaxMin[i] > max) {
				max = qMaxMin[i];
			}
		}

		qHour[qCurrentTime[2]] = current;
		qMaxHour[qCurrentTime[2]] = max;
		qCurrentTime[2] -= 1;

		if (qCurrentTime[2] == -1) {
			qCurrentTime[2] = 23;
		}
	}

	/**
	 * Created on the first call and returned on every later one.
	 */
	public static StatusChecker getInstance() {
		if (instance == null) {
			instance = new StatusChecker();
		}
		return instance;
	}

	public MemoryStatus getMemStatus() {
		return new MemoryStatus(getMemSec(), getMemMin(), getMemHour(), getMaxUsedMemory());
	}

	/**
	 * Unrolls the ring so index 0 is the newest hour: with memCurrentTime[2] at 21, curr is 22,
	 * slots 22 and 23 go first and slots 0 to 21 follow, each one step older than the last.
	 */
	private long[][] getMemHour() {
		long[][] rhour = new long[4][24];
		int curr = memCurrentTime[2] + 1;
		// When curr is 24, the last write went to slot 0, so the plain copy below already runs
		// newest first.
		if (curr < 24) {
			System.arraycopy(memHour[0], curr, rhour[0], 0, 24 - curr);
			System.arraycopy(memHour[1], curr, rhour[1], 0, 24 - curr);
			System.arraycopy(memHour[2], curr, rhour[2], 0, 24 - curr);
			System.arraycopy(memHour[3], curr, rhour[3], 0, 24 - curr);
		}
		System.arraycopy(memHour[0], 0, rhour[0], 24 - curr, curr);
		System.arraycopy(memHour[1], 0, rhour[1], 24 - curr, curr);
		System.arraycopy(memHour[2], 0, rhour[2], 24 - curr, curr);
		System.arraycopy(memHour[3], 0, rhour[3], 24 - curr, curr);
		return rhour;
	}

	private long[][] getMemMin() {
		long[][] rmin = new long[4][60];
		int curr = memCurrentTime[1] + 1;
		if (curr < 60) {
			System.arraycopy(memMin[0], curr, rmin[0], 0, 60 - curr);
			System.arraycopy(memMin[1], curr, rmin[1], 0, 60 - curr);
			System.arraycopy(memMin[2], curr, rmin[2], 0, 60 - curr);
			System.arraycopy(memMin[3], curr, rmin[3], 0, 60 - curr);
		}
		System.arraycopy(memMin[0], 0, rmin[0], 60 - curr, curr);
		System.arraycopy(memMin[1], 0, rmin[1], 60 - curr, curr);
		System.arraycopy(memMin[2], 0, rmin[2], 60 - curr, curr);
		System.arraycopy(memMin[3], 0, rmin[3], 60 - curr, curr);
		return rmin;
	}

	private long[][] getMemSec() {
		long[][] rsec = new long[3][60];
		int curr = memCurrentTime[0] + 1;
		if (curr < 60) {
			System.arraycopy(memSec[0], curr, rsec[0], 0, 60 - curr);
			System.arraycopy(memSec[1], curr, rsec[1], 0, 60 - curr);
			System.arraycopy(memSec[2], curr, rsec[2], 0, 60 - curr);
		}
		System.arraycopy(memSec[0], 0, rsec[0], 60 - curr, curr);
		System.arraycopy(memSec[1], 0, rsec[1], 60 - curr, curr);
		System.arraycopy(memSec[2], 0, rsec[2], 60 - curr, curr);
		return rsec;
	}

	private long getMaxUsedMemory() {
		return maxUsedMemory;
	}

	public QueryStatus getQueryStatus() {
		// Each ring is unrolled newest first in the same way as the memory rings; maxQuery is the
		// all-time busiest second.
		return new QueryStatus(getQSec(), getQMin(), getQMaxMin(), getQHour(), getQMaxHour(), maxQuery);
	}

	private int[] getQHour() {
		int[] rhour = new int[24];
		int curr = qCurrentTime[2] + 1;
		if (curr < 24) {
			System.arraycopy(qHour, curr, rhour, 0, 24 - curr);
		}
		System.arraycopy(qHour, 0, rhour, 24 - curr, curr);
		return rhour;
	}

	private int[] getQMin() {
		int[] rmin = new int[60];
		int curr = qCurrentTime[1] + 1;
		if (curr < 60) {
			System.arraycopy(qMin, curr, rmin, 0, 60 - curr);
		}
		System.arraycopy(qMin, 0, rmin, 60 - curr, curr);
		return rmin;
	}

	private int[] getQMaxHour() {
		int[] rhour = new int[24];
		int curr = qCurrentTime[2] + 1;
		if (curr < 24) {
			System.arraycopy(qMaxHour, curr, rhour, 0, 24 - curr);
		}
		System.arraycopy(qMaxHour, 0, rhour, 24 - curr, curr);
		return rhour;
	}

	private int[] getQMaxMin() {
		int[] rmin = new int[60];
		int curr = qCurrentTime[1] + 1;
		if (curr < 60) {
			System.arraycopy(qMaxMin, curr, rmin, 0, 60 - curr);
		}
		System.arraycopy(qMaxMin, 0, rmin, 60 - curr, curr);
		return rmin;
	}

	private int[] getQSec() {
		int[] rsec = new int[60];
		int curr = qCurrentTime[0] + 1;
		if (curr < 60) {
			System.arraycopy(qSec, curr, rsec, 0, 60 - curr);
		}
		System.arraycopy(qSec, 0, rsec, 60 - curr, curr);
		return rsec;
	}

	@Override
	public boolean isRunning() {
		return false;
	}

	@Override
	public void startComponent() throws IRException, InterruptedException {
		if (isRunning) {
			return;
		}
		isRunning = true;
		// A new CheckerThread bound to this instance is created on each start.
		checker = new CheckerThread(this);
		checker.start();
	}

	@Override
	public void stopComponent() throws IRException, InterruptedException {
		if (!isRunning) {
			return;
		}
		isRunning = false;
		checker.shutdownNow();
	}

	public long getStartTime() {
		return startTime;
	}
}

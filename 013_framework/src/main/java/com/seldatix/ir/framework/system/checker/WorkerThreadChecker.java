/*
 * Collects job statistics reported through recordOnStart and recordOnEnd, and on each observer
 * update computes the average time, reads the dispatcher pool's size and live worker count, logs a
 * two-line summary and clears the period counters. getInstance hands out one shared instance.
 * Per-type counts go up on start and down on end, so they track jobs in flight and are never
 * reset.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.IrDebug;

import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 작업 스레드 풀의 사용 현황과 작업 종류별 처리 정보를 출력한다.
 *
 */
public class WorkerThreadChecker extends Checker {
	
	private static WorkerThreadChecker checker = null;
	
	public WorkerThreadChecker() {
		init();
	}
	
	/**
	 * Lazily creates one shared instance under the class lock, though the public constructor can
	 * still create separate ones.
	 */
	public static synchronized WorkerThreadChecker getInstance() {
		if (checker == null) {
			checker = new WorkerThreadChecker();
		}
		return checker;
	}
	
	int jobCount;
	int poolSize;
	int nowCurrent;
	int maxCurrent;
	long totalProcessTime;
	long maxProcessTime;
	long avgProcessTime;
	/**
	 * Holds a count per job type character, each preset to 0 by init.
	 */
	ConcurrentHashMap<Character, Integer> runnableType = new ConcurrentHashMap<Character, Integer>();	//none(N), index(I), search(S), dictionary(D), log(L), schedule_task(T), failover(F)
	
	private void init() {
		runnableType.put('N', 0);
		runnableType.put('I', 0);
		runnableType.put('S', 0);
		runnableType.put('D', 0);
		runnableType.put('L', 0);
		runnableType.put('T', 0);
		runnableType.put('F', 0);
	}
	
	/**
	 * jobType must be one of the seven preset keys, because a missing key gives null and unboxing
	 * it throws NullPointerException. A current value above maxCurrent becomes the new peak for
	 * this period.
	 */
	public synchronized void recordOnStart(char jobType, int current) {
		if (current > maxCurrent) {
			maxCurrent = current;
		}
		jobCount++;
		runnableType.put(jobType, runnableType.get(jobType)+1);
	}
	
	/**
	 * Adds the duration to the period total and keeps the longest one, then drops the per-type
	 * count by one.
	 */
	public synchronized void recordOnEnd(char jobType, long duration) {
		totalProcessTime += duration;
		if (duration > maxProcessTime) {
			maxProcessTime = duration;
		}
		runnableType.put(jobType, runnableType.get(jobType)-1);
	}
	
	@Override
	public void update(Observable o, Object arg) {
		makeStats();
		debug();
		synchronized (this) {
			jobCount = maxCurrent = 0;
			maxProcessTime = 0;
			totalProcessTime = 0;
		}
	}

	/**
	 * The average uses integer division, so 250 ms over 3 jobs gives 83, and with no jobs it is 0.
	 * The live worker count also raises maxCurrent when it is higher.
	 */
	private void makeStats() {
		if (jobCount == 0) {
			avgProcessTime = 0;
		} else {
			avgProcessTime = totalProcessTime/jobCount;
		}
		nowCurrent = Dispatcher.getInstance().getPool().getWorkerMapSize();
		if (nowCurrent > maxCurrent) {
			maxCurrent = nowCurrent;
		}
		poolSize = Dispatcher.getInstance().getPool().getPoolSize();
	}

	@Override
	public String toString() {
		StringBuffer checkerStr = new StringBuffer();
		checkerStr.append(IrDebug.Option.prefix("ir.debug.workerThread"));
		checkerStr.append("[Poolsize = ").append(poolSize);
		checkerStr.append(", Processed Job = ").append(jobCount);
		checkerStr.append(", Current = ").append(nowCurrent);
		checkerStr.append(", Max use = ").append(maxCurrent);
		checkerStr.append(", Avg.Time = ").append(avgProcessTime).append("ms");
		checkerStr.append(", Max Time = ").append(maxProcessTime).append("ms]\n");
		checkerStr.append(IrDebug.Option.prefix("ir.debug.workerThread"));
		checkerStr.append("[none = ").append(runnableType.get('N'));
		checkerStr.append(", index = ").append(runnableType.get('I'));
		checkerStr.append(", search = ").append(runnableType.get('S'));
		checkerStr.append(", dictionary = ").append(runnableType.get('D'));
		checkerStr.append(", log = ").append(runnableType.get('L'));
		checkerStr.append(", schedule_task = ").append(runnableType.get('T'));
		checkerStr.append(", failover = ").append(runnableType.get('F')).append("]");
		return checkerStr.toString();
	}

	@Override
	public void debug() {
		debugChecker(WorkerThreadChecker.class.getName());
	}
}

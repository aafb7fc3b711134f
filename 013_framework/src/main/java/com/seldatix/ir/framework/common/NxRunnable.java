/*
 * Defines a unit of work that a WorkerThread runs through run(WorkerThread), which stores the
 * thread and sets finished before and after runReal. The future accessors and addFuture read
 * nxThread.futureMap, so they rely on nxThread having been set, which run(WorkerThread) does. The
 * plain Runnable run() calls runReal without setting a thread, and it prints any IRException or
 * InterruptedException instead of rethrowing it.
 */
package com.seldatix.ir.framework.common;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FutureData;

import java.util.concurrent.ConcurrentHashMap;

public abstract class NxRunnable implements Runnable {
	private long jobID;
	protected WorkerThread nxThread;
	private boolean finished = false;

	protected long timeout = 0;
	private long initializedTime;

	public void setLifeTime(long timeout, long initializedTime) {
		this.timeout = timeout;
		this.initializedTime = initializedTime;
	}

	/**
	 * Returns true only when a positive timeout was set and more than timeout ms have passed since
	 * initializedTime; for example, a timeout of 500 set at 1000 and checked at 1600 gives true.
	 */
	public boolean expired() {
		if(timeout > 0 && System.currentTimeMillis() - initializedTime > timeout) {
			return true;
		}
		return false;
	}

	public void run(WorkerThread t) throws IRException, InterruptedException {
		finished = false;
		nxThread = t;
		runReal();
		finished = true;
	}

	final public void run() {
		try {
			runReal();
		} catch (IRException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public FutureData getFutureData(int futureID) {
		return nxThread.futureMap.get(futureID);
	}

	public ConcurrentHashMap<Integer, FutureData> getFutureQueue() {
		return nxThread.futureMap;
	}

	public abstract void runReal() throws IRException, InterruptedException;

	public final int addFuture(FutureData f) {
		nxThread.futureMap.put(f.futureID, f);
		return f.futureID;
	}

	public long getJobID() {
		return jobID;
	}

	public void setJobID(long jobID) {
		this.jobID = jobID;
	}
}

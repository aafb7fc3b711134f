/*
 * Runs one NxRunnable as a non-system NxThread, passing itself so the runnable can read and add
 * entries in this thread's futureMap. Because the superclass is built with false, IRExceptions
 * from the runnable are sent as alerts. Both finalize hooks do nothing.
 */
package com.seldatix.ir.framework.common;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FutureData;

import java.util.concurrent.ConcurrentHashMap;

public class WorkerThread extends NxThread {
	private NxRunnable runnable;

	private long jobID;

	final public ConcurrentHashMap<Integer, FutureData> futureMap;

	public WorkerThread(NxRunnable nxRunnable) {
		super(false);
		this.runnable = nxRunnable;
		futureMap = new ConcurrentHashMap<Integer, FutureData>();
		setName("WorkerThread");
	}

	/**
	 * Only takes effect for runs that start after the call, since runReal reads the field when it
	 * begins.
	 */
	public void setRunnable(NxRunnable r) {
		this.runnable = r;
	}

	public NxRunnable getNxRunnable() {
		return runnable;
	}

	public long getJobID() {
		return jobID;
	}

	public void setJobID(long jobID) {
		this.jobID = jobID;
	}

	public void runReal() throws IRException, InterruptedException {
		runnable.run(this);
	}

	public void finalizeRun() {

	}

	public void gracefullyFinalizeRun() {

	}
}

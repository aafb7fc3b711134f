/*
 * Base class for pool jobs: run() calls beforeRun, runReal and finalizeRun in that order, and it
 * logs what they throw instead of rethrowing it, so a failing job does not end its worker thread.
 * An optional lifetime set with setLifeTime lets expired() report when a job has grown too old.
 */
package com.seldatix.ir.rest.server.pool;

import com.seldatix.ir.rest.server.log.ServerLogManager;

/**
 * dispatcher에서 처리하기위한 Runnable을 구현한 추상 클래스이다.
 */
public abstract class JobRunnable implements Runnable {
	protected String jobId;
	protected long timeout = 0;
	private long initializedTime;
	
	public JobRunnable(){}
	
	public JobRunnable(String jobId){
		this.jobId = jobId;
	}
	
	public void run() {
		// If beforeRun throws, runReal is skipped, but finalizeRun still runs in the finally
		// block; Errors other than OutOfMemoryError are not caught here.
		try {
			beforeRun();
			runReal();
		} catch (OutOfMemoryError oe) {
			ServerLogManager.getInstance().error("JobRunnable.run() : OutOfMemory Error is occurred", oe);
		} catch (Exception e) {
			ServerLogManager.getInstance().error("JobRunnable.run() : Error Occurred", e);
		} finally {
			try {
				finalizeRun();
			} catch (Exception e) {
				ServerLogManager.getInstance().error("JobRunnable.run() : Error Occurred in finalizeRun", e);
			}
		}
	}
    public abstract void beforeRun() throws Exception;
    public abstract void runReal() throws Exception;
    public abstract void finalizeRun() throws Exception;
    
    public void setLifeTime(long timeout, long initializedTime){
    	this.timeout = timeout;
    	this.initializedTime = initializedTime;
    }
    
    /**
     * timeout is in seconds and initializedTime is in milliseconds, so with a timeout of 30 the
     * job expires once more than 30000 ms have passed. A timeout of 0 or less never expires.
     */
    public boolean expired(){
    	if(timeout > 0 && (System.currentTimeMillis() - initializedTime) > timeout * 1000)	return true;
    	
    	return false;
    }
    
	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
}

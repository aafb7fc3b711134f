package com.seldatix.ir.framework.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.NxRunnable;

/**
 * 메세지 처리시 발생하는 예외적 상황이 발생했을 때, 처리를 위한 FailOverRunnable클래스
 * 
 */
public abstract class FailOverRunnable extends NxRunnable
{
	/**
	 * Kind of work, counted by WorkerThreadChecker: none(N), index(I), search(S), dictionary(D),
	 * log(L), schedule_task(T), failover(F).
	 */
	private final char jobType;

	public FailOverRunnable()
	{
		this('N');
	}

	public FailOverRunnable(char jobType)
	{
		this.jobType = jobType;
	}

	public char getJobType()
	{
		return jobType;
	}

	/**
	 * Subclasses put the normal work in runReal and the failure handling in finalizeRun.
	 */
	@Override
	public abstract void runReal() throws InterruptedException, IRException;

	/**
	 * 예외적 상황이 발생하였을 때 처리
	 * 
	 * @exception InterruptedException
	 * @exception IRException
	 */
	public abstract void finalizeRun() throws InterruptedException, IRException;
}

/*
 * Failover runnable for work whose caller waits on a future. When finalizeRun is called, it
 * answers with a FutureFailMsg instead of a result. The source, destination and jobInfo given at
 * construction go unchanged into that message, which is then put on the Dispatcher's queue.
 */
package com.seldatix.ir.framework.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;

/**
 * Future에 대한 Fail over를 처리하기 위한 FutureFailOverRunnable
 * 
 */
public abstract class FutureFailOverRunnable extends ServerFailOverRunnable
{
	/**
	 * Marked transient, so Java serialization skips these three fields.
	 */
	protected transient GlobalIdentifier source;
	protected transient GlobalIdentifier destination;
	protected transient JobInfo jobInfo;

	/**
	 * FutureFailOverRunnable 생성자
	 * 
	 * @param source
	 * @param destination
	 * @param jobInfo
	 */
	public FutureFailOverRunnable(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo)
	{
		this.source = source;
		this.destination = destination;
		this.jobInfo = jobInfo;
	}

	public FutureFailOverRunnable(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, char jobType)
	{
		super(jobType);
		this.source = source;
		this.destination = destination;
		this.jobInfo = jobInfo;
	}

	/**
	 * FutureFailOverRunnable의 동작을 종료
	 * 
	 * @exception InterruptedException
	 * @exception IRException
	 */
	@Override
	public void finalizeRun() throws InterruptedException, IRException
	{
		FutureFailMsg failMsg = new FutureFailMsg(source, destination, jobInfo);
		Dispatcher.getInstance().put2Queue(failMsg);
	}
}

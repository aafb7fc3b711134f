/*
 * Carries the boolean result of a ServiceServerMigrateReqMsg back to the sender, as the single
 * value in a one-element body. The runnable it produces has empty runReal and finalizeRun methods,
 * so handling this message runs no extra step of its own.
 */
package com.seldatix.ir.server.msg.management.failover.server;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.ServerFailOverRunnable;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ServiceServerMigrateResMsg extends FutureResMsg
{
	public ServiceServerMigrateResMsg()
	{
	}
	
	public ServiceServerMigrateResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean result)
	{
        super(source, destination, jobInfo);

        // The result goes in index 0 and is set through setBody. The request side builds it with
        // true only when the admin switch completed.
        Message realData = new Message(1);
        realData.setBoolean(0, result);
        super.setBody(realData);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new ServerFailOverRunnable() {
			public void runReal() throws InterruptedException, IRException {
			}
			
			public void finalizeRun() throws InterruptedException, IRException {
			} 
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ServiceServerMigrateResMsg();
	}	

}

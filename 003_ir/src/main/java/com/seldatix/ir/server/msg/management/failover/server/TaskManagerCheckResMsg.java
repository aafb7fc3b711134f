/*
 * Returns the running and closed flags of a TaskManager check in a two-element body.
 */
package com.seldatix.ir.server.msg.management.failover.server;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class TaskManagerCheckResMsg extends FutureResMsg
{
	public TaskManagerCheckResMsg()
	{
	}
	
	public TaskManagerCheckResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean isRunning, boolean isClosed)
	{
        super(source, destination, jobInfo);

        // Index 0 holds isRunning and index 1 holds isClosed, both sampled before any close the
        // request may have triggered.
        Message realData = new Message(2);
        realData.setBoolean(0, isRunning);
        realData.setBoolean(1, isClosed);
        super.setBody(realData);
	}

	@Override
	public Transmitable getInstance() {
		return new TaskManagerCheckResMsg();
	}	

}

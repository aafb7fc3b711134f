/*
 * Defines the final result of an index synchronization. The body holds the success flag in slot 0
 * and the IndexLog in slot 1. IndexBuildSyncReqMsg sends it to the admin server on success and on
 * failure. Its own runnable does nothing on either run or finalize. The superclass constructor
 * receives null as its fourth argument.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexBuildSyncResMsg extends FutureResMsg 
{
	public IndexBuildSyncResMsg(){}
	
	public IndexBuildSyncResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, IndexLog status)
	{
		super(source, destination, jobInfo, null);
		
		Message realData = new Message(2);
		
		// Slot order is success flag first, then the IndexLog. Receivers must read the slots by
		// these same positions.
		realData.setBoolean(0, success);
		realData.set(1, status);
		
		super.setBody(realData);
	}

	@Override
	public FailOverRunnable extractNxRunnable() 
	{
		return new FailOverRunnable ()
		{
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				
			}

			@Override
			public void runReal() throws InterruptedException, IRException {
				
			}
		}; 
	}
	@Override
	public Transmitable getInstance() 
	{
		return new IndexBuildSyncResMsg();
	}
}

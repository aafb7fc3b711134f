/*
 * Queries the TaskManager's running and closed flags on request, and closes the TaskManager when
 * the request's admin flag is set and it is still active. The flag values read before any close
 * are returned in a TaskManagerCheckResMsg.
 */
package com.seldatix.ir.server.msg.management.failover.server;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class TaskManagerCheckReqMsg extends NxMessage {

	public TaskManagerCheckReqMsg() {
		super();
	}
	
	public TaskManagerCheckReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean isAdmin) {
		super(false, source, destination, jobInfo, null);
		body = new Message(1);
		body.setBoolean(0, isAdmin);
	}

	public boolean isAdmin() {
		return body.getBoolean(0);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo, 'F') {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean isRunning = TaskManager.getInstance().isRunning(); 
				boolean isClosed = TaskManager.getInstance().isClosed();
				
				// Close happens only for admin requests where the manager is running or not yet
				// closed. Example: admin=true, running=false, closed=false closes it; admin=true,
				// running=false, closed=true leaves it alone.
				if (isAdmin() && (isRunning || !isClosed)) {
					TaskManager.getInstance().close();
				}
				
				// The reply reports the flags read before close() ran. In the first example above,
				// it still says closed=false.
				Dispatcher.putMessageIfAvailable(new TaskManagerCheckResMsg(source, destination, jobInfo, isRunning, isClosed));
			}
		};
	}

	public Transmitable getInstance() {
		return new TaskManagerCheckReqMsg();
	}

}

/*
 * Switches this node's admin identifier to a named server when a migrate request is run, and
 * answers with a ServiceServerMigrateResMsg. The target server name is the only value in the body,
 * at index 0. extractNxRunnable builds the runnable that looks up that server's identifier,
 * installs it as the admin identifier through NetworkManager, and dispatches the reply.
 */
package com.seldatix.ir.server.msg.management.failover.server;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ServiceServerMigrateReqMsg extends NxMessage {

	/**
	 * Leaves body unset; getInstance uses this constructor to make a blank message of this type.
	 */
	public ServiceServerMigrateReqMsg() {
	}
	
	public ServiceServerMigrateReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String targetServer) {
		super(false, source, destination, jobInfo, null);
		body = new Message(1);
		body.setString(0, targetServer);
	}

	public String getTargetServer() {
		return body.getString(0);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo, 'F') {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				// success becomes true only if setAdminGid returns normally. The finally block
				// dispatches the reply either way, so a failed switch still sends a false result
				// before the exception propagates.
				boolean success = false;
				// The previous admin identifier is read only so the log line can show the change
				// from old to new.
				GlobalIdentifier sourceGid = NetworkManager.getInstance().getAdminGid();
				GlobalIdentifier targetGid = NetworkManager.getInstance().getServerGid(getTargetServer());
				
				try {
					NetworkManager.getInstance().setAdminGid(targetGid);
					System.out.println("[ServiceServerMigrateReqMsg] Change to Admin GlobalIdentifier.");
					System.out.println("[ServiceServerMigrateReqMsg] from=" + sourceGid + ", to=" + targetGid);
					success = true;
				} finally {
					Dispatcher.putMessageIfAvailable(new ServiceServerMigrateResMsg(source, destination, jobInfo, success));
				}
				
			}
		};
	}

	public Transmitable getInstance() {
		return new ServiceServerMigrateReqMsg();
	}
}

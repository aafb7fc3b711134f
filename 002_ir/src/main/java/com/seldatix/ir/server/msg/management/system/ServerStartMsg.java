/*
 * An internal message that a server sends when it starts; the message source identifies the
 * started server. On an admin node, the handler first cancels any pending stop task for that
 * server if it is in the service ('S') or broker ('B') group. It does this by deregistering a task
 * built from this node's identifier and the server's identifier. Then every receiving node, admin
 * or not, resets its dispatcher destination for that server and reconnects its network link to it.
 */
package com.seldatix.ir.server.msg.management.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ServerKey;
import com.seldatix.ir.common.msg.ext.body.common.ServerKeyFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.task.StopBrokerServerTask;
import com.seldatix.ir.server.servers.msg.task.StopServiceServerTask;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ServerStartMsg extends NxMessage {		

	public ServerStartMsg() {
	}
	
	/**
	 * The no-argument constructor leaves body unset; this one sets it to Message(0).
	 */
	public ServerStartMsg(GlobalIdentifier source, GlobalIdentifier destination) {
		super(source, destination);
		this.body = new Message(0);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				System.out.println("Server Start Message Received from: " + getStartedServer());
				
				if (IrProperties.isAdmin() == true) {
					// The ServerKey is rebuilt from the source's group and id, and its group then
					// selects which kind of stop task to cancel.
					ServerKey serverKey = ServerKeyFactory.create(getStartedServer().getServerGroup(), getStartedServer().getServerID());
					
					GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier svrGid = new GlobalIdentifier(serverKey.getGroup(), serverKey.getId());
					
					boolean cancel = false;
					
					switch (serverKey.getGroup()) {
					case 'S':
						// A newly built task with the same source and destination stands in for
						// the pending stop task to deregister; groups other than 'S' and 'B',
						// including 'A', cancel nothing.
						cancel = TaskManager.getInstance().deregisterTask(new StopServiceServerTask(myGid, svrGid));
						break;
					case 'B':
						cancel = TaskManager.getInstance().deregisterTask(new StopBrokerServerTask(myGid, svrGid));
						break;
					default:
						break;
					}
				}
				
				// This runs after any cancellation, so the admin does not stop a server that has
				// just come back before it reconnects.
				Dispatcher.getInstance().initializeDestination(getStartedServer());
				NetworkManager.getInstance().reconnectConnection(getStartedServer());
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}
	
	/**
	 * Protected, so a subclass can change which server counts as started; here it is the sender.
	 */
	protected GlobalIdentifier getStartedServer() {
		return source;
	}

	@Override
	public Transmitable getInstance() {
		return new ServerStartMsg();
	}

}

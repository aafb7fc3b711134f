/*
 * Handles an external request to stop one server, named by a ServerKey, and replies with a
 * boolean. The failover runnable casts the request to ServerKey, passes it to a StopServerCommand,
 * logs the outcome and sends it back. The command tries its group actions in order and runs only
 * the first whose isRunnable accepts the key's group. The admin action closes the task manager and
 * then queues a stop task aimed at this node itself. The service and broker actions register a
 * stop task aimed at the target server. An unmatched group yields false.
 */
package com.seldatix.ir.server.msg.management.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ServerKey;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.task.StopAdminServerTask;
import com.seldatix.ir.server.servers.msg.task.StopBrokerServerTask;
import com.seldatix.ir.server.servers.msg.task.StopServiceServerTask;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.util.ArrayList;
import java.util.List;

public class ExtMessageStopServer extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageStopServer() {
		};
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws IRException, InterruptedException {
				// The request body must be a ServerKey; any other type fails this cast with
				// ClassCastException, and no response is sent.
				ServerKey serverKey = (ServerKey) m_ExtRequest;
				StopServerCommand command = new StopServerCommand();
				boolean stop = command.execute(serverKey);
				System.out.println(" ServerKey : [" + serverKey + "] : -> " + stop);
				// The response code is 1 whether or not the stop worked; only the BooleanT carries
				// the outcome.
				ExtResponse response = new ExtResponse(1, new BooleanT(stop));
				send(response);
			}
		};
	}
	
	class StopServerCommand {
		
		/**
		 * List order decides which action wins when several accept a group; with the three
		 * distinct group letters, at most one matches.
		 */
		List<ActionServerStop> actions = new ArrayList<ActionServerStop>();
		
		public StopServerCommand() {
			actions.add(new ActionStopAdminServer());
			actions.add(new ActionStopServiceServer());
			actions.add(new ActionStopBrokerServer());
		}

		/**
		 * Returns the first matching action's result without trying later ones. For example, group
		 * 'S' fails the admin check, matches the service action and returns whether its task was
		 * registered; an unknown group such as 'X' falls through to false.
		 */
		public boolean execute(ServerKey serverKey) throws IRException, InterruptedException {
			
			for(int i = 0; i < actions.size(); i++) {
				ActionServerStop action = actions.get(i);
				if(action.isRunnable(serverKey.getGroup())) {
					return action.run(serverKey.getGroup(), serverKey.getId());
				}
			}
			
			return false;
		}
	}
	
	interface ActionServerStop {

		/**
		 * Group codes arrive as ints, so these chars compare by their numeric value: a group of 65
		 * matches 'A'.
		 */
		char SERVER_GROUP_ADMIN = 'A';
		char SERVER_GROUP_SERVICE = 'S';
		char SERVER_GROUP_BROKER = 'B';
		
		public boolean isRunnable(int serverGroup);
		
		public boolean run(int group, int id) throws IRException, InterruptedException;
		
	}
	
	class ActionStopAdminServer implements ActionServerStop {
		public boolean isRunnable(int serverGroup) {
			if(SERVER_GROUP_ADMIN == serverGroup) {
				return true;
			}
			return false;
		}
		/**
		 * Ignores group and id, because the admin stop targets this node, whose identifier is both
		 * source and destination. Any exception, including one from close, is rethrown as an
		 * IRException.
		 */
		public boolean run(int group, int id) throws IRException {
			try {
				
				GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
				
				StopAdminServerTask stopAdminServerTask = new StopAdminServerTask(myGid, myGid);
				
				// The task is built before closing, but it is queued only if close reports true;
				// otherwise false is returned and nothing is dispatched.
				boolean close = TaskManager.getInstance().close();
				
				if (close == false) {
					return false;
				}
				
				Dispatcher.putMessageIfAvailable(stopAdminServerTask);
				
			} catch (Exception e) {
				throw new IRException(IRException.ERROR, "Cannot register AdminServer stop task.", e);
			}

			return true;
		}
	}

	class ActionStopServiceServer implements ActionServerStop {
		public boolean isRunnable(int serverGroup) {
			if(SERVER_GROUP_SERVICE == (char) serverGroup) {
				return true;
			}
			return false;
		}
		/**
		 * The source is this node and the destination is built from the key's group and id; the
		 * result is TaskManager's answer to the registration.
		 */
		public boolean run(int group, int id) throws IRException, InterruptedException {

			GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
			GlobalIdentifier svrGid = new GlobalIdentifier(group, id);

			StopServiceServerTask stopServiceServerTask = new StopServiceServerTask(myGid, svrGid);

			return TaskManager.getInstance().registerTask(stopServiceServerTask);
		}
	}
	
	class ActionStopBrokerServer implements ActionServerStop {
		public boolean isRunnable(int serverGroup) {
			if(SERVER_GROUP_BROKER == (char) serverGroup) {
				return true;
			}
			return false;
		}
		/**
		 * Same pattern as the service action, but with a broker stop task.
		 */
		public boolean run(int group, int id) throws IRException, InterruptedException {
			
			GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
			GlobalIdentifier svrGid = new GlobalIdentifier(group, id);

			StopBrokerServerTask stopBrokerServerTask = new StopBrokerServerTask(myGid, svrGid);

			return TaskManager.getInstance().registerTask(stopBrokerServerTask);
		}
	}
	
	class ActionStopNull implements ActionServerStop {
		public boolean isRunnable(int serverGroup) {
			return false;
		}
		public boolean run(int group, int id) {
			return false;
		}
	}
}

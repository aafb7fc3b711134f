/*
 * Starts and stops an administrative server node that is held as a process-wide singleton.
 * startComponent loads settings and then starts the framework, core, log, task, feedback and
 * extension components in that order. It then opens the network, registers a JVM shutdown hook and
 * sends a start notice to the other listed servers. stopComponent and the shutdown hook both end
 * in stop0, which stops the components in reverse order and then sends a stop request to every
 * configured server.
 */
package com.seldatix.ir.server.servers.irserver.type;

import com.seldatix.ir.client.network.ExternalClientWorker;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.serverlist.GroupType;
import com.seldatix.ir.common.setting.serverlist.ServerListType;
import com.seldatix.ir.common.setting.serverlist.ServerType;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.scheduler.ThreadJobScheduler;
import com.seldatix.ir.framework.scheduler.msg.JobSchedulingReqMsg;
import com.seldatix.ir.framework.service.AdminServerFramework;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.server.feedback.FeedbackManager;
import com.seldatix.ir.server.log.LogManagers;
import com.seldatix.ir.server.msg.SchedulingTaskWatchingMsg;
import com.seldatix.ir.server.msg.management.schedule.ScheduleTaskApplyMsg;
import com.seldatix.ir.server.msg.management.system.ServerStartMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.external.ExtRequest;

import java.io.IOException;
import java.util.Date;

public class AdminServer implements NxManagerable {
	
	private static AdminServer instance = null;
	private String settingRepository;
	private String serverName;
	private volatile boolean isRunning = false;

	private AdminServer(String settingRepository, String serverName) {
		this.settingRepository = settingRepository;
		this.serverName = serverName;
	}

	/**
	 * Only the first call's arguments are used; later calls return the existing instance and
	 * ignore theirs. getInstance returns null until this method has been called.
	 */
	public static AdminServer createInstance(String settingRepository,
			String serverName) {
		if (instance == null) {
			instance = new AdminServer(settingRepository, serverName);
		}
		return instance;
	}

	public static AdminServer getInstance() {
		return instance;
	}

	public synchronized void startComponent() throws IRException, InterruptedException {
		if (this.isRunning)
			throw new IllegalStateException("Cannot start started server.");
		// Settings are prepared before any component starts: the client and server managers are
		// initialized, the server imports the setting files through AdminServerSettingImporter,
		// and the client then migrates from the server.
		SettingManagerClient.getInstance().initialize(settingRepository, serverName);
		SettingManagerServer.getInstance().initialize(settingRepository);
		SettingManagerServer.getInstance().importSettings(new AdminServerSettingImporter());
		SettingManagerClient.getInstance().migrate(SettingManagerServer.getInstance());

		try {
			AdminServerFramework.getInstance().startComponent();
			CoreService.getInstance().startComponent();
			LogManagers.getInstance().startComponent();
			TaskManager.getInstance().startComponent();

			// Both identifiers are the admin node, so the scheduling messages below are sent from
			// this node to itself.
			GlobalIdentifier myGid = NetworkManager.getInstance().getAdminGid();
			GlobalIdentifier server = NetworkManager.getInstance().getAdminGid();

			if (IrProperties.USE_DB) {
				// This block runs only when a database is configured. A watching task is scheduled
				// for the time that DateUtil.getNextMinute returns, and a schedule-apply message
				// is dispatched at once.
				SchedulingTaskWatchingMsg watchingMsg = new SchedulingTaskWatchingMsg(myGid, server);
				JobSchedulingReqMsg schedulingMsg = new JobSchedulingReqMsg(myGid, server, new Date(DateUtil.getNextMinute()), watchingMsg);
				ThreadJobScheduler.getInstance().schedule(schedulingMsg);
				ScheduleTaskApplyMsg scheduleTaskMsg = new ScheduleTaskApplyMsg(myGid, server);
				Dispatcher.putMessageIfAvailable(scheduleTaskMsg);
			}

			FeedbackManager.getInstance().startComponent();
			ExtensionManager.loadExtensions();

			NetworkManager.getInstance().startNetwork();

			this.isRunning = true;

			Runtime.getRuntime().addShutdownHook(hook = new Hooker());

			// Each other server in the network list gets a start notice; this node's own
			// identifier is skipped.
			for (GlobalIdentifier gid : NetworkManager.getInstance()
					.getServerList()) {
				if (gid.equals(NetworkManager.getInstance().getMyGid()))
					continue;
				Dispatcher.putMessageIfAvailable(new ServerStartMsg(
						NetworkManager.getInstance().getMyGid(), gid));
			}
		} finally {
			// If any step before the flag is set throws, isRunning stays false, so the components
			// that did start are stopped here before the exception propagates.
			if (!this.isRunning) {
				stop0();
			}
		}
	}

	public boolean isRunning() {
		return this.isRunning;
	}
	
	private synchronized void stop0() throws IRException, InterruptedException {
		GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
		ServerListType settingObject = (ServerListType) SettingManagerServer
				.getInstance().getSettingObject(
						SettingKey.createServerListKey());
		// The nested finally blocks make each later stop step run even when an earlier one throws,
		// in reverse order of startup. An exception still propagates after that, and in that case
		// the stop broadcast below is not reached.
		try {
			ExtensionManager.unloadExtensions();
		} finally {
			try {
				NxThread.setStopInprogress();
			} finally {
				try {
					TaskManager.getInstance().stopComponent();
				} finally {
					try {
						FeedbackManager.getInstance().stopComponent();
					} finally {
						try {
							LogManagers.getInstance().stopComponent();
						} finally {
							try {
								CoreService.getInstance().stopComponent();
							} finally {
								AdminServerFramework.getInstance().stopComponent();
							}
						}
						
					}
				}
			}
		}
		// Each server in each group gets a stop request, with 1000 passed to invoke as its second
		// argument. An IOException from one server is ignored so that the remaining servers are
		// still contacted.
		for (GroupType group : settingObject.getGroup()) {
			for (ServerType server : group.getServer()) {
				try {
					new ExternalClientWorker(server.getIp(), server.getPort())
							.invoke(
									new ExtRequest(
											"com.seldatix.ir.server.msg.management.system.ExtMessageServerStop",
											myGid), 1000);
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Returns quietly when the server is not running. Because the flag is cleared first, a
	 * repeated or re-entrant call returns at once.
	 */
	public synchronized void stopComponent() throws IRException, InterruptedException {
		if (!this.isRunning)
			return;
		this.isRunning = false;
		if (hook != null) {
			// When this runs from the hook during JVM shutdown, removeShutdownHook throws
			// IllegalStateException. The exception is ignored and the hook reference stays set.
			try {
				Runtime.getRuntime().removeShutdownHook(hook);
				hook = null;
			} catch (IllegalStateException e) {
				
			}
		}
		stop0();
	}

	private Hooker hook = null;
	/**
	 * After a 500 ms pause, calls TaskManager.onKill and waits until the task manager is empty. It
	 * then stops the server and runs garbage collection and finalization.
	 */
	class Hooker extends Thread {
		public void run() {
			try {
				Thread.sleep(500);
				TaskManager.getInstance().onKill();
			} catch(IRException e) {
			} catch(InterruptedException e) {
			} finally {
				if(!TaskManager.getInstance().isEmpty()) {
					// wait for the queued tasks before stopping the server
					System.err.println("There are tasks registered but not executed yet, See followings: \n"+TaskManager.getInstance().getWorkingTasksToString());
					long start = System.currentTimeMillis();
					long next = System.currentTimeMillis();
					long sleeping = 5000;
					while(!TaskManager.getInstance().isEmpty()) {
						try {
							// Deadlines advance in fixed 5000 ms steps from the first one, so time
							// spent outside sleep does not add up. For example, with start at 0
							// and the first check at 10, the first sleep is 5000-10-1 = 4989 ms.
							next += sleeping;
							long toSleep = next - System.currentTimeMillis();
							if(toSleep-1 > 0)
								Thread.sleep(toSleep - 1);
							long waited = System.currentTimeMillis() - start;
							System.err.println("Server tries to finish all queued tasks... ["+waited+"ms]");
						} catch (InterruptedException ex) {}
					}
					System.out.println("Server finishes all queued tasks ["+(System.currentTimeMillis() - start)+"ms]");
					try {
						System.out.println("Server is now stopping...");
						AdminServer.getInstance().stopComponent();
					} catch(IRException ex) {
					} catch(InterruptedException ex) {
					} finally {
						System.gc();
						System.runFinalization();
					}
				} else {
					try {
						System.out.println("Server is now stopping...");
						AdminServer.getInstance().stopComponent();
					} catch(Throwable ex) {
					} finally {
						System.gc();
						System.runFinalization();
					}
				}
			}
		}
	}

	public String getSettingRepository() {
		return this.settingRepository;
	}
	
}

/*
 * Starts and stops the admin server process through one shared instance. startComponent loads
 * settings, starts the framework, core, log, task, cache-check and snapshot components, extensions
 * and the network, schedules DB watching jobs when IrProperties.USE_DB is set, registers a JVM
 * shutdown hook, and sends a start message to each other server in the network's server list.
 * stopComponent clears the running flag, removes the hook and calls stop0, which stops components
 * in a fixed chain and then asks each server in the server-list setting to stop. The Hooker thread
 * runs at JVM shutdown, waits until the TaskManager is empty, then calls stopComponent.
 */
package com.seldatix.ir.server.servers.irserver.type;

import com.seldatix.ir.client.SettingClient;
import com.seldatix.ir.client.network.ExternalClientWorker;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.SettingT;
import com.seldatix.ir.common.setting.failoversetting.FailoverSetting;
import com.seldatix.ir.common.setting.serverlist.GroupType;
import com.seldatix.ir.common.setting.serverlist.ServerListType;
import com.seldatix.ir.common.setting.serverlist.ServerType;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.snapshot.SnapshotManager;
import com.seldatix.ir.core.structure.MemoryCacheChecker;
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
import com.seldatix.ir.server.msg.SchedulingIndexTaskWatchingMsg;
import com.seldatix.ir.server.msg.management.schedule.ScheduleTaskApplyMsg;
import com.seldatix.ir.server.msg.management.system.ServerStartMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.external.ExtRequest;

import java.io.IOException;
import java.util.Date;

public class AdminServer implements NxManagerable {

	/**
	 * Set by the first createInstance call; getInstance returns null until then.
	 */
	private static AdminServer instance = null;
	
	private String settingRepository; 
	private String serverName;
	/**
	 * Volatile so isRunning can read it without taking the instance lock.
	 */
	private volatile boolean isRunning = false;
	/**
	 * Kept so stopComponent can deregister the hook; reset to null once it has been removed.
	 */
	private Hooker hook = null;
	
	private AdminServer(final String settingRepository, final String serverName) {
		this.settingRepository = settingRepository;
		this.serverName = serverName;
	}
	
	/**
	 * Only the first call's arguments are used; later calls return the existing instance and
	 * ignore theirs.
	 */
	public static AdminServer createInstance(final String settingRepository, final String serverName) {
		if (instance == null) {
			instance = new AdminServer(settingRepository, serverName);
		}
		return instance;
	}
	
	public static AdminServer getInstance() {
		return instance;
	}

	/**
	 * Start order matters: settings are loaded before any component, and the network is started
	 * only after the core, task and extension steps.
	 */
	public synchronized void startComponent() throws IRException, InterruptedException {
		if(isRunning) {
			throw new IllegalStateException("Cannot start started server.");
		}
		// initialize setting manager.
		initializeSettingManager();
		// isRunning becomes true only after every start step has passed, so if any step throws,
		// the finally block runs stop0 to undo what was started; a failure in the ServerStartMsg
		// loop comes after the flag is set and does not trigger that.
		try {
			AdminServerFramework.getInstance().startComponent();
			CoreService.getInstance().startComponent(); // core
			LogManagers.getInstance().startComponent(); // log manager.
			TaskManager.getInstance().startComponent(); // task manager.

			MemoryCacheChecker.getInstance().startComponent();
			SnapshotManager.getInstance().startComponent();
				
			ExtensionManager.loadExtensions();
			// network
			NetworkManager.getInstance().startNetwork();

			// Source and destination are both the admin GID, so the scheduled messages below are
			// addressed to this admin server itself.
			GlobalIdentifier source = NetworkManager.getInstance().getAdminGid();
			GlobalIdentifier destination = NetworkManager.getInstance().getAdminGid();

			// schedule interval task.
			if(IrProperties.USE_DB) {
				SchedulingIndexTaskWatchingMsg watchingMsg = new SchedulingIndexTaskWatchingMsg(
						source, destination);
				// The watching message is wrapped in a scheduling request whose first run time is
				// the value DateUtil.getNextMinute returns.
				JobSchedulingReqMsg schedulingMsg = new JobSchedulingReqMsg(source,
						destination, new Date(DateUtil.getNextMinute()), watchingMsg);
				ThreadJobScheduler.getInstance().schedule(schedulingMsg);

				// apply the schedule task on DB.
				ScheduleTaskApplyMsg scheduleTaskMsg = new ScheduleTaskApplyMsg(
						source, destination);
				Dispatcher.putMessageIfAvailable(scheduleTaskMsg);
			}
			
			isRunning = true;
			// The hook is registered only once startup has succeeded, so a failed start leaves no
			// hook behind.
			Runtime.getRuntime().addShutdownHook(hook = new Hooker());
			
			for(GlobalIdentifier gid : NetworkManager.getInstance().getServerList()) {
				// Skips this server's own GID so it sends no ServerStartMsg to itself.
				if(gid.equals(NetworkManager.getInstance().getMyGid()))
					continue;
				
				Dispatcher.putMessageIfAvailable(new ServerStartMsg(NetworkManager.getInstance().getMyGid(), gid));
			}
		} finally {
			if(!isRunning) {
				stop0();
			}
		}
	}
	
	public boolean isRunning() {
		return isRunning;
	}

	/***********************************************
	 * Initialize Setting Manager
	 *************************************************/
	private void initializeSettingManager() throws IRException {
		SettingManagerClient.getInstance().initialize(settingRepository, serverName);
		SettingManagerServer.getInstance().initialize(settingRepository);

		// set setting key-value relation
		SettingManagerServer.getInstance().importSettings(new AdminServerSettingImporter());
		SettingManagerClient.getInstance().migrate(SettingManagerServer.getInstance()); 

		FailoverSetting failoverSetting = SettingManagerClient.getInstance().getFailoverSetting();
		boolean isReplaceAdmin = failoverSetting.getServerFailoverSetting().isReplaceAdmin();

		if(!isReplaceAdmin) {
			// Not a replacement admin: the local settings just loaded are kept.
			return;
		}

		SettingT[] initialRequest = SettingClient.requestLastedSetting(failoverSetting);

		// A null or empty response leaves the local settings in place.
		if(initialRequest == null || initialRequest.length == 0) {
			return;
		}

		// A second request is compared with the first to detect settings that changed during
		// startup; only the first response is saved.
		boolean validate = SettingClient.validate(initialRequest, SettingClient.requestLastedSetting(failoverSetting));

		if(validate == false) {
			throw new IRException(IRException.ERROR, "Fail to validate Setting : Lasted setting has been changed while this server is in start.");
		}

		SettingClient.save(initialRequest);

		// Both managers are cleared before being initialized again, so the reload starts from the
		// saved repository rather than the earlier state.
		SettingManagerClient.clear();
		SettingManagerServer.clear();

		System.out.println("Apply lasted setting start.");

		SettingManagerClient.getInstance().initialize(settingRepository, serverName);
		SettingManagerServer.getInstance().initialize(settingRepository);

		// set setting key-value relation
		SettingManagerServer.getInstance().importSettings(new AdminServerSettingImporter());
		SettingManagerClient.getInstance().migrate(SettingManagerServer.getInstance());
	}
	
	private synchronized void stop0() throws IRException, InterruptedException {
		
		// These two values are read up front, before the component chain runs; the remote stop
		// loop uses them after the components are down.
		GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
		ServerListType settingObject = (ServerListType) SettingManagerServer.getInstance().getSettingObject(SettingKey.createServerListKey());
		// Each stop runs in the finally block of the one before it, so every step runs even when
		// an earlier one throws. If any step throws, the exception propagates after the chain and
		// the remote stop loop below is skipped; if several throw, the later exception replaces
		// the earlier one.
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
								try {
									AdminServerFramework.getInstance().stopComponent();
								} finally {
									MemoryCacheChecker.getInstance().stopComponent();
								}
							}
						}
					}
				}
			}
		}
		
		/*
		 * 다른 서버들을 중지한다.
		 */
		for( GroupType group : settingObject.getGroup()) {
			for(ServerType server : group.getServer()) {
				try {
					// Sends a stop request naming ExtMessageServerStop, with 1000 passed to
					// invoke; an IOException for one server is swallowed so the loop goes on to
					// the rest.
					new ExternalClientWorker(server.getIp(), server.getPort())
					.invoke(new ExtRequest("com.seldatix.ir.server.msg.management.system.ExtMessageServerStop", myGid), 1000);
				} catch(IOException err){
				}
			}
		}
	}
	
	public synchronized void stopComponent() throws IRException, InterruptedException {
		// Not running: returns quietly. Clearing the flag first makes a second call a no-op.
		if (!isRunning)
			return;
		isRunning = false;
		
		if(hook != null) {
			try {
				// removeShutdownHook throws IllegalStateException once the JVM is already shutting
				// down, as when Hooker calls this method; the exception is ignored and the hook
				// field is left set.
				Runtime.getRuntime().removeShutdownHook(hook);
				hook = null;
			} catch (IllegalStateException illegalStateException) {
				// JVM SHUTTING DOWN!!
			}
		}
		
		stop0();
	}
	
	public String getSettingRepository() {
		return settingRepository;
	}
	
	/**
	 * Shutdown-hook thread: waits 500 ms, calls TaskManager.onKill, then waits for all tasks to
	 * drain before calling stopComponent. Every path ends with System.gc and
	 * System.runFinalization.
	 */
	class Hooker extends Thread {
		@Override
		public void run() {
			try{
				Thread.sleep(500);
				TaskManager.getInstance().onKill();
			} catch (IRException e) {
				// onKill threw an IRException: with no tasks left the server stops at once;
				// otherwise it reports the pending tasks and polls until the TaskManager is empty.
				if (TaskManager.getInstance().isEmpty()) {
					try {
						System.out.println("Server is now stopping...");
						AdminServer.getInstance().stopComponent();
					} catch (Throwable th) {
					} finally {
						System.gc();
						System.runFinalization();
					}
					return;
				}

				System.err.println("There are tasks registered but not executed yet, See followings: \n" + TaskManager.getInstance().getWorkingTasksToString());
				// Each round advances next by 5000 ms from start, so wake-ups fall on fixed
				// 5-second marks instead of drifting. Example: start = next = 1000; next becomes
				// 6000; if it is now 1200, toSleep is 4800 and the thread sleeps 4799 ms.
				long start = System.currentTimeMillis(), next = System.currentTimeMillis(), sleeping = 5000;

				while (true) {
					if (TaskManager.getInstance().isEmpty()) {
						System.out.println("Server finishes all queued tasks [" + (System.currentTimeMillis() - start) + "ms]");
						try {
							System.out.println("Server is now stopping...");
							AdminServer.getInstance().stopComponent();
						} catch (IRException t) {
						} catch (InterruptedException e2) {
						} finally {
							System.gc();
							System.runFinalization();
						}
						return;
					}

					try {
						next += sleeping;
						long toSleep = next - System.currentTimeMillis();
						// When a round has overrun its mark, toSleep - 1 is zero or negative, so
						// the sleep is skipped and the emptiness check runs again at once.
						if (toSleep-1 > 0)
							Thread.sleep(toSleep - 1);
						long waited = System.currentTimeMillis() - start;
						System.err.println("Server tries to finish all queued tasks... [" + waited + "ms]");
					} catch (InterruptedException e1) {
					}
				}
			} catch (InterruptedException e) {
				// An interrupt during the initial sleep or onKill is handled the same way as an
				// IRException.
				if (TaskManager.getInstance().isEmpty()) {
					try {
						System.out.println("Server is now stopping...");
						AdminServer.getInstance().stopComponent();
					} catch (Throwable th) {
					} finally {
						System.gc();
						System.runFinalization();
					}
					return;
				}
				//非定常報告
				System.err.println("There are tasks registered but not executed yet, See followings: \n" + TaskManager.getInstance().getWorkingTasksToString());
				long start = System.currentTimeMillis(), next = System.currentTimeMillis(), sleeping = 5000;

				while (true) {
					if (TaskManager.getInstance().isEmpty()) {
						System.out.println("Server finishes all queued tasks [" + (System.currentTimeMillis() - start) + "ms]");
						try {
							System.out.println("Server is now stopping...");
							AdminServer.getInstance().stopComponent();
						} catch (IRException t) {
						} catch (InterruptedException e2) {
						} finally {
							System.gc();
							System.runFinalization();
						}
						return;
					}

					try {
						next += sleeping;
						long toSleep = next - System.currentTimeMillis();
						if (toSleep-1 > 0)
							Thread.sleep(toSleep - 1);
						long waited = System.currentTimeMillis() - start;
						System.err.println("Server tries to finish all queued tasks... [" + waited + "ms]");
					} catch (InterruptedException e1) {
					}
				}
			} catch (Throwable th) {
				// Any other Throwable: still waits for tasks or stops directly, then rethrows it.
				// The loop uses break rather than return so the rethrow below is reached.
				if (!TaskManager.getInstance().isEmpty()) {

					System.err.println("There are tasks registered but not executed yet, See followings: \n" + TaskManager.getInstance().getWorkingTasksToString());
					long start = System.currentTimeMillis(), next = System.currentTimeMillis(), sleeping = 5000;

					while (true) {
						if (TaskManager.getInstance().isEmpty()) {
							System.out.println("Server finishes all queued tasks [" + (System.currentTimeMillis() - start) + "ms]");
							try {
								System.out.println("Server is now stopping...");
								AdminServer.getInstance().stopComponent();
							} catch (IRException t) {
							} catch (InterruptedException e2) {
							} finally {
								System.gc();
								System.runFinalization();
							}
							break;
						}

						try {
							next += sleeping;
							long toSleep = next - System.currentTimeMillis();
							if (toSleep-1 > 0)
								Thread.sleep(toSleep - 1);
							long waited = System.currentTimeMillis() - start;
							System.err.println("Server tries to finish all queued tasks... [" + waited + "ms]");
						} catch (InterruptedException e1) {
						}
					}
				} else {
					try {
						System.out.println("Server is now stopping...");
						AdminServer.getInstance().stopComponent();
					} catch (Throwable t) {
					} finally {
						System.gc();
						System.runFinalization();
					}
				}

				throw th;
			}
			
			// Normal path after onKill: if tasks remain, poll on the same 5-second schedule until
			// the TaskManager is empty, then stop.
			if (!TaskManager.getInstance().isEmpty()) {
				System.err.println("There are tasks registered but not executed yet, See followings: \n" + TaskManager.getInstance().getWorkingTasksToString());
				long start = System.currentTimeMillis(), next = System.currentTimeMillis(), sleeping = 5000;

				while (!TaskManager.getInstance().isEmpty()) {
					try {
						next += sleeping;
						long toSleep = next - System.currentTimeMillis();
						if (toSleep-1 > 0)
							Thread.sleep(toSleep - 1);
						long waited = System.currentTimeMillis() - start;
						System.err.println("Server tries to finish all queued tasks... [" + waited + "ms]");
					} catch (InterruptedException e1) {
					}
				}
				System.out.println("Server finishes all queued tasks [" + (System.currentTimeMillis() - start) + "ms]");
				try {
					System.out.println("Server is now stopping...");
					AdminServer.getInstance().stopComponent();
				} catch (IRException e) {
				} catch (InterruptedException e) {
				} finally {
					System.gc();
					System.runFinalization();
				}
				return;
			}
			
			// No tasks remain: stop at once, ignoring any Throwable from stopComponent.
			try {
				System.out.println("Server is now stopping...");
				AdminServer.getInstance().stopComponent();
			} catch (Throwable th) {
			} finally {
				System.gc();
				System.runFinalization();
			}
		}
	}
}

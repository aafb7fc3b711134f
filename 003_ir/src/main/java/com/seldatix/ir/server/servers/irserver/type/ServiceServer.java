/*
 * Runs this server as a single shared instance and drives its start-up and shutdown.
 * initializeAfter starts the core, log, memory-check and snapshot components, loads extensions and
 * starts the network. It then may register a recurring failover job, and installs a shutdown hook.
 * On JVM shutdown the hook asks the admin server, read from the startup setting file, to stop this
 * server, and retries until that server answers true. It then waits while the server still reports
 * running. finalizeBefore removes the hook and stops the components in a chain of finally blocks,
 * so each stop is attempted even if an earlier one throws.
 */
package com.seldatix.ir.server.servers.irserver.type;

import com.seldatix.ir.client.network.ExternalClient;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ServerKeyFactory;
import com.seldatix.ir.common.setting.manager.FailoverSettingManager;
import com.seldatix.ir.common.setting.startupsetting.StartupSetting;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.snapshot.SnapshotManager;
import com.seldatix.ir.core.structure.MemoryCacheChecker;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.scheduler.ThreadJobScheduler;
import com.seldatix.ir.framework.scheduler.msg.JobSchedulingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.SettingManager;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.server.log.LogManagers;
import com.seldatix.ir.server.msg.SchedulingServerFailoverMsg;
import com.seldatix.ir.server.msg.management.schedule.ScheduleTaskApplyMsg;
import com.seldatix.ir.server.servers.irserver.AbstractServer;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.File;
import java.util.Date;
import java.util.Set;

public class ServiceServer extends AbstractServer {

	private Hooker hook;

	private ServiceServer(String serverName, String repository, String startupSetting, String[] args) {
		super(serverName, repository, startupSetting, args);
	}

	/**
	 * Lazily creates the instance under the class lock; any later call returns the first instance
	 * and ignores its arguments.
	 */
	public static synchronized AbstractServer createInstance(String serverName, String repository, String startupSetting,
			String[] args) {

		if (instance == null)
			instance = new ServiceServer(serverName, repository, startupSetting, args);
		
		return instance;
	}

	@Override
	public synchronized void initializeBefore() throws IRException {
	}

	@Override
	public synchronized void initializeAfter() throws IRException, InterruptedException {

		CoreService.getInstance().startComponent();
		LogManagers.getInstance().startComponent();

		MemoryCacheChecker.getInstance().startComponent();
		ExtensionManager.loadExtensions();
		SnapshotManager.getInstance().startComponent();

		// The network starts only after the components and extensions, and the failover
		// registration below reads this server's name and gid from NetworkManager.
		NetworkManager.getInstance().startNetwork();
		registerServerFailoverSchedule();

		// Keeping the hook in a field lets finalizeBefore deregister it on a normal shutdown.
		Runtime.getRuntime().addShutdownHook(hook = new Hooker());
	}

	private void registerServerFailoverSchedule() throws IRException, InterruptedException {
         
        boolean isReplaceAdmin = SettingManagerClient.getInstance().getFailoverSetting().getServerFailoverSetting().isReplaceAdmin();
        // Nothing is scheduled unless the replace-admin flag is set and this server's name is in
        // the candidate set built from the configured failover server.
        if( isReplaceAdmin ) {
            Set<String> candidateSet = FailoverSettingManager.getCandidateSet(SettingManagerClient.getInstance().getFailoverSetting().getServerFailoverSetting().getServer());
            
            if(  candidateSet.contains(NetworkManager.getInstance().getMyServerName() ) ) {
                
                // Source and destination are both this server, so the failover and apply messages
                // are addressed to itself.
                GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                GlobalIdentifier destination = NetworkManager.getInstance().getMyGid();
                
                //checkAliveInterval: minutes
                int checkAliveInterval = SettingManagerClient.getInstance().getFailoverSetting().getServerFailoverSetting().getCheckAliveInterval();
                
                SchedulingServerFailoverMsg serverFailoverMsg = new SchedulingServerFailoverMsg(source, destination );                
                // The first run time comes from DateUtil.getNextMinute applied to the interval in
                // minutes.
                JobSchedulingReqMsg jobSchedulingReqMsg = new JobSchedulingReqMsg(source, destination, new Date( DateUtil.getNextMinute(checkAliveInterval)  ), serverFailoverMsg );
                ThreadJobScheduler.getInstance().schedule( jobSchedulingReqMsg );
                        
                ScheduleTaskApplyMsg scheduleTaskApplyMsg = new ScheduleTaskApplyMsg(source, destination);
                Dispatcher.putMessageIfAvailable( scheduleTaskApplyMsg  );
                System.out.println(  "SchedulingServerAliveCheckMsg task has been registered in " + checkAliveInterval + " minutes.");
            }
        }
    }

	@Override
	public synchronized void finalizeBefore() throws IRException, InterruptedException {
		if (hook != null) {
			try {
				// removeShutdownHook throws IllegalStateException once the JVM is already shutting
				// down; that is ignored, and the field then keeps its value.
				Runtime.getRuntime().removeShutdownHook(hook);
				hook = null;
			} catch (IllegalStateException e) {
			}
		}

		// Stop order is extensions, logs, core, then the memory checker; an unload failure is only
		// printed, while an exception from a later stop propagates after the remaining stops have
		// run.
		try {
			ExtensionManager.unloadExtensions();
		} catch (IRException e) {
			e.printStackTrace();
		} finally {
			try {
				LogManagers.getInstance().stopComponent();
			} finally {
				try {
					CoreService.getInstance().stopComponent();
				} finally {
					MemoryCacheChecker.getInstance().stopComponent();
				}
			}
		}
	}

	@Override
	public synchronized void finalizeAfter() throws IRException, InterruptedException {
	}

	class Hooker extends Thread {

		@Override
		public void run() {

			try {

				boolean success = false;

				try {

					// Any exception here or in reading the settings leaves success false, so the
					// wait phase below is skipped.
					GlobalIdentifier serverGid = NetworkManager.getInstance().getServerGid(serverName);
					GlobalIdentifier adminGid = NetworkManager.getInstance().getAdminGid();

					// Re-reads the startup setting file to find the admin server's ip and port.
					SettingManager settingManager = new SettingManager(new File(startupSetting), "com.seldatix.ir.common.setting.startupsetting");
					StartupSetting startUpSetting = (StartupSetting) settingManager.getSettingObject();

					String adminip = startUpSetting.getAdminServer().getIp();
					int adminport = startUpSetting.getAdminServer().getPort();

					// There is no attempt limit: errors from invoke are swallowed and the request
					// is repeated every 5000 ms until acknowledged.
					while (!success) {

						try {

							ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.system.ExtMessageStopServer", ServerKeyFactory.create(serverGid.getServerGroup(), serverGid.getServerID()));
							ExtResponse response = ExternalClient.invoke(adminip, adminport, request);

							// Success needs a response, a non-negative error code and data that is
							// a BooleanT whose value is true.
							success = response != null && response.getErrorCode() >= 0 && response.getData() != null && ((BooleanT) response.getData()).value;

						} catch (Exception e) {
						}

						if (!success) {
							System.out.println("Requesting to the admin server to stop this server...\n");
							Thread.sleep(5000);
						}

					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}

				if (success) {
					System.out.println("Requested to the admin server to stop this server.\n");

					// next advances by 5000 each pass, so wake-ups stay on a 5-second grid from
					// start; e.g. start=0 and a check at 10 ms sleeps 4989 ms.
					long start = System.currentTimeMillis();
					long next = System.currentTimeMillis();
					long sleeping = 5000;

					while( ServiceServer.getInstance().isRunning() ) {

						try {
							next += sleeping;
							long toSleep = next - System.currentTimeMillis();
							// A deadline already reached skips the sleep; interrupts are ignored
							// and the loop only ends when isRunning turns false.
							if ((toSleep - 1) > 0)
								Thread.sleep((toSleep - 1));
							long waited = System.currentTimeMillis() - start;
							System.err.println("Server waits for stop request from admin server... [" + waited + "ms]");
						} catch (InterruptedException e) {
						}
					}

					return;

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}

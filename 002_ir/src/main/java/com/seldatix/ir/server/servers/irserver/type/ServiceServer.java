/*
 * Runs a service-mode server built on AbstractServer. initializeAfter starts the core service,
 * LogManagers, FeedbackManager, extensions and the network, and then registers a shutdown hook.
 * finalizeBefore removes that hook, unloads extensions, and then stops LogManagers and the core
 * service. Unlike the broker, there is no standalone mode here: the hook thread always asks the
 * admin server named in the startup setting file to stop this server, retrying every five seconds.
 * It then waits, printing progress, until the shared instance no longer reports running. The hook
 * field ties the registration in initializeAfter to its removal in finalizeBefore.
 */
package com.seldatix.ir.server.servers.irserver.type;

import com.seldatix.ir.client.network.ExternalClient;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ServerKeyFactory;
import com.seldatix.ir.common.setting.startupsetting.StartupSetting;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.setting.SettingManager;
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.server.feedback.FeedbackManager;
import com.seldatix.ir.server.log.LogManagers;
import com.seldatix.ir.server.servers.irserver.AbstractServer;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.File;

public class ServiceServer extends AbstractServer {

	/**
	 * Null when no hook is registered; finalizeBefore removes the hook and clears this field.
	 */
	private Hooker hook;


	/**
	 * Private, so instances come only from createInstance.
	 */
	private ServiceServer(String serverName, String settingRepository, String startupSetting, String[] args) {
		super(serverName, settingRepository, startupSetting, args);
	}
	
	/**
	 * Synchronized, so at most one server is built; if the shared instance already exists, it is
	 * returned and these arguments are ignored.
	 */
	public synchronized static AbstractServer createInstance(String serverName, String settingRepository, String startupSetting, String[] args) {
		if (instance == null) {
			instance = new ServiceServer(serverName, settingRepository, startupSetting, args);
		}
		return instance;
	}
	
	@Override
	public synchronized void initializeBefore() throws IRException {
	}

	@Override
	public synchronized void initializeAfter() throws IRException, InterruptedException {
		
		CoreService.getInstance().startComponent();
		LogManagers.getInstance().startComponent();
		FeedbackManager.getInstance().startComponent();
		
		ExtensionManager.loadExtensions();
		NetworkManager.getInstance().startNetwork();

		// Registered last, so a failure in an earlier start step leaves no hook.
		Runtime.getRuntime().addShutdownHook(hook = new Hooker());
	}

	@Override
	public synchronized void finalizeBefore() throws IRException, InterruptedException {
		// Once JVM shutdown has begun, removeShutdownHook throws IllegalStateException, for
		// example when the hook thread itself leads here; the error is ignored and the field is
		// kept.
		if (hook != null) {
			try {
				Runtime.getRuntime().removeShutdownHook(hook);
				hook = null;
			} catch (IllegalStateException ignored) {
			}
		}
		
		try {
			ExtensionManager.unloadExtensions();
		} catch (IRException e) {
			e.printStackTrace();
		} finally {
			// The nested finally still stops the core service if stopping LogManagers throws; that
			// exception then propagates after the core service has stopped.
			try {
				LogManagers.getInstance().stopComponent();
			} finally {
				CoreService.getInstance().stopComponent();
			}
		}
	}

	@Override
	public synchronized void finalizeAfter() throws IRException, InterruptedException {
	}

	class Hooker extends Thread {

		@Override
		public void run() {
			
			try{
				
				// 1. request the admin server to stop this server
				boolean success = false;
				GlobalIdentifier gid = null;
				String adminip = null;
				int adminport = 0;
	
				try {
					gid = NetworkManager.getInstance().getServerGid(serverName);
					NetworkManager.getInstance().getAdminGid();
		
					// The admin address is read from the startup setting file again on each hook
					// run, not from memory.
					SettingManager settingManager = new SettingManager(new File(startupSetting), "com.seldatix.ir.common.setting.startupsetting");
					StartupSetting setting = (StartupSetting) settingManager.getSettingObject();
					adminip = setting.getAdminServer().getIp();
					adminport = setting.getAdminServer().getPort();

					// Request errors are swallowed and retried after five seconds with no limit.
					// An error while reading the settings or the server ID is printed and leaves
					// success false, so the wait step is skipped.
					while (!success) {
		
						try {
							ExtRequest request;
							ExtResponse response;
			
							request = new ExtRequest(	"com.seldatix.ir.server.msg.management.system.ExtMessageStopServer", 
														ServerKeyFactory.create(gid.getServerGroup(), gid.getServerID()));
							//요청은 어드민 서버의 IP 와 port 로 지정한다.
							response = ExternalClient.invoke(adminip, adminport, request);
							// A request is accepted only if the response is non-null, its error
							// code is non-negative and its BooleanT data is true.
							success = ((response != null) && (response.getErrorCode() >= 0) 
										&& (response.getData() != null) && ((BooleanT) response.getData()).value);
						} catch (Exception ignored) {
						}
						if (!success) {
							System.out.println("Requesting to the admin server to stop this server...\n");
							Thread.sleep(5000);
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			
				// 2. waiting until this server is stopped
				if (success) {
					long start, next, now;
					System.out.println("Requested to the admin server to stop this server.\n");
					start = now = System.currentTimeMillis();
					next = now;
					long sleeping = 5000;
		
					// The shutdown hook blocks JVM exit until the server stops. Targets advance
					// 5000 ms from start, so for start 2000 the first wake-up is near 6999, the
					// next near 11999, and so on; interrupts are ignored.
					while (ServiceServer.getInstance().isRunning()) {
						try {
							next += sleeping;
							long toSleep = next - System.currentTimeMillis();
							if (toSleep - 1 > 0) {
								Thread.sleep(toSleep - 1);
							}
							now = System.currentTimeMillis();
							long waited = (now - start);
							System.err.println(new StringBuilder().append("Server waits for stop request from admin server... [").append(waited).append("ms]").toString());
						} catch (InterruptedException ignored) {
						}
					}
				}
				return;
				
			} catch( Exception e){
				e.printStackTrace();
			}
		}
	}
	
}

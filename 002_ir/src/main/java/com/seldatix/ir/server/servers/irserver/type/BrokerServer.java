/*
 * Starts a broker-mode server, either through the inherited start path or, when a "standalone"
 * argument is given, by loading settings from local files and starting the server framework
 * itself. initializeAfter starts the core service, the two log managers (skipped in standalone
 * mode), extensions and the network, and then registers a shutdown hook. finalizeBefore removes
 * that hook, unloads extensions and stops the log managers and core service. The hook thread stops
 * the server directly in standalone mode; otherwise it asks the admin server to stop this server
 * and then waits until it is no longer running. The standalone flag in IrProperties is set by
 * startComponent and read by every later step, so it must be set before they run.
 */
package com.seldatix.ir.server.servers.irserver.type;

import com.seldatix.ir.client.network.ExternalClient;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ServerKeyFactory;
import com.seldatix.ir.common.setting.startupsetting.StartupSetting;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.ServerFramework;
import com.seldatix.ir.framework.setting.SettingManager;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.server.log.QueryLogManager;
import com.seldatix.ir.server.log.ServerLogManager;
import com.seldatix.ir.server.servers.irserver.AbstractServer;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.File;

public class BrokerServer extends AbstractServer{

	/**
	 * Matched against each startup argument after trimming, ignoring case, so " STANDALONE " also
	 * counts.
	 */
	public static final String STANDALONE = "standalone";
	
	/**
	 * Null whenever no hook is registered; set in initializeAfter and cleared in finalizeBefore.
	 */
	private Hooker hook;
	
	protected BrokerServer(String serverName, String settingRepository,
			String startupSetting, String[] args) {
		
		super(serverName, settingRepository, startupSetting, args);
		
		// Set in the constructor so broker mode is already known before any start method runs.
		IrProperties.setBroker(true);
	}
	
	/**
	 * The shared instance lives in AbstractServer, so whatever server was created first is
	 * returned and these arguments are then ignored.
	 */
	public synchronized static AbstractServer createInstance(String serverName, String settingRepository, String startupSetting, String[] args){
		if(instance == null){
			instance = new BrokerServer(serverName, settingRepository, startupSetting, args);
		}
		return instance;
	}

	@Override
	public synchronized void startComponent() throws InterruptedException, IRException {
		
		boolean requestSetting = true;
		
		//받은 인자값들에...standalone 이 있는지 여부를 보아
		//있다면, 초기 셋팅을 요청하지 않는다.
		for(int i = 0 ; i < args.length ; i++){
			if( args[i].trim().equalsIgnoreCase(BrokerServer.STANDALONE) ){
				requestSetting = false;
				IrProperties.setStandalone(true);
			}
			else if (requestSetting) {
				IrProperties.setStandalone(false);
			}
		}
		
		if(requestSetting){
			super.startComponent();
		}
		else {
			initializeBefore();

			// The repository is initialised first, then framework settings and local server
			// settings are imported, and only then is this server's own setting selected.
			SettingManagerClient.getInstance().initRepository(settingRepository);
			
			// Fully qualified because it has the same simple name as the importer in this package.
			com.seldatix.ir.framework.setting.ServerSettingImporter importer1 = new com.seldatix.ir.framework.setting.ServerSettingImporter(settingRepository);
			importer1.importSettings();
			ServerSettingImporter importer2 = new ServerSettingImporter();
			importer2.importSettings();
			SettingManagerClient.getInstance().setServerSetting(serverName);
			
			// On failure the framework is stopped and the error is rethrown, so initializeAfter is
			// skipped and running stays false.
			try {
				ServerFramework.getInstance().startComponent();
			} catch (IRException e) {
				e.printStackTrace();
				ServerFramework.getInstance().stopComponent();
				throw e;
			}
			initializeAfter();
			running = true;
		}
	}
	
	@Override
	public synchronized void initializeBefore() throws IRException,	InterruptedException {
	}

	@Override
	public synchronized void initializeAfter() throws IRException,	InterruptedException {
		
		CoreService.getInstance().startComponent();
		if( !IrProperties.isStandalone() ){
			ServerLogManager.getInstance().startComponent();
			QueryLogManager.getInstance().startComponent();
		}
		ExtensionManager.loadExtensions();
		NetworkManager.getInstance().startNetwork();

		// Registered last, so if an earlier start step throws, no hook is left behind.
		Runtime.getRuntime().addShutdownHook(hook = new Hooker());

	}

	@Override
	public synchronized void finalizeBefore() throws IRException,
			InterruptedException {

		// removeShutdownHook throws IllegalStateException once JVM shutdown has begun, such as
		// when the hook itself calls stopComponent; the hook is then left set.
		if (hook != null) {
			try {
				Runtime.getRuntime().removeShutdownHook(hook);
				hook = null;
			} catch (IllegalStateException ignored) {
			}
		}
		
		// The finally block still stops the log managers and core service when unloading fails,
		// and unload errors are only printed.
		try {
			ExtensionManager.unloadExtensions();
		} catch (IRException e) {
			e.printStackTrace();
		} finally {
			if( !IrProperties.isStandalone() ){
				QueryLogManager.getInstance().stopComponent();
				ServerLogManager.getInstance().stopComponent();
			}
			CoreService.getInstance().stopComponent();
		}
	}

	@Override
	public synchronized void finalizeAfter() throws IRException,
			InterruptedException {
	}

	class Hooker extends Thread {

		@Override
		public void run() {
			
			try {
				
				// With no admin server in standalone mode, the server is stopped in place.
				if( IrProperties.isStandalone() ){
					BrokerServer.this.stopComponent();
					return;
				}
			
				// 1. request the admin server to stop this server
				boolean success = false;
				GlobalIdentifier gid = null;
				String adminip = null;
				int adminport = 0;
	
				try {
					gid = NetworkManager.getInstance().getServerGid(serverName);
					NetworkManager.getInstance().getAdminGid();
		
					// The admin address is read again from the startup setting file each time the
					// hook runs.
					SettingManager settingManager = new SettingManager(	new File(startupSetting),
																		"com.seldatix.ir.common.setting.startupsetting");
					StartupSetting setting = (StartupSetting) settingManager.getSettingObject();
					adminip = setting.getAdminServer().getIp();
					adminport = setting.getAdminServer().getPort();

					// Each failed or refused request is retried after five seconds, with no limit.
					// An error before the loop leaves success false, so the waiting step is
					// skipped.
					while (!success) {
		
						try {
							ExtRequest request;
							ExtResponse response;
			
							request = new ExtRequest(	"com.seldatix.ir.server.msg.management.system.ExtMessageStopServer", 
														ServerKeyFactory.create(gid.getServerGroup(), gid.getServerID()));
							//요청은 어드민 서버의 IP 와 port 로 지정한다.
							response = ExternalClient.invoke(adminip, adminport, request);
							// Counts as accepted only for a non-null response with a non-negative
							// error code and BooleanT data that is true.
							success = ((response != null) && (response.getErrorCode() >= 0) && (response.getData() != null) && ((BooleanT) response.getData()).value);							
						} catch (Exception ignored) {

						}
						if (!success) {
							System.out.println("Requesting to the admin server to stop this server...\n");
							Thread.sleep(5000);
						}
					}
				} catch (Exception ignored) {
					
				}
			
				// 2. waiting
				if (success) {
					long start, next, now;
					System.out.println("Requested to the admin server to stop this server.\n");
					start = now = System.currentTimeMillis();
					next = now;
					long sleeping = 5000;
		
					// next moves forward 5000 ms from start on each pass, so progress lines keep a
					// fixed schedule no matter how long printing takes; for start 1000 the first
					// target is 6000, and the thread sleeps until about 5999. An interrupt does
					// not end the wait.
					while (BrokerServer.getInstance().isRunning()) {
						try {
							next += sleeping;
							long toSleep = next - System.currentTimeMillis();
							if (toSleep - 1 > 0) {
								Thread.sleep(toSleep - 1);
							}
							now = System.currentTimeMillis();
							long waited = (now - start);
							System.err.println(new StringBuilder().append("Server waits for stop request from admin server... [").append(
										waited).append("ms]").toString());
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

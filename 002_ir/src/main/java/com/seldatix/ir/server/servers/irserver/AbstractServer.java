/*
 * Base server lifecycle: subclasses supply four hooks that startComponent and stopComponent run
 * around the shared setting repository and ServerFramework. Start runs initializeBefore, loads and
 * migrates the startup setting, starts the framework and runs initializeAfter. It then re-reads
 * the setting and fails if it changed; otherwise it marks the server running and sends
 * ServerStartMsg to each other known server. Stop runs the hooks and the framework stop in nested
 * finally blocks, then asks each server in the server-list setting to stop. Both methods are
 * synchronized and return early based on the running flag.
 */
package com.seldatix.ir.server.servers.irserver;

import com.seldatix.ir.client.SettingClient;
import com.seldatix.ir.client.network.ExternalClientWorker;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.SettingT;
import com.seldatix.ir.common.setting.serverlist.GroupType;
import com.seldatix.ir.common.setting.serverlist.ServerListType;
import com.seldatix.ir.common.setting.serverlist.ServerType;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.ServerFramework;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.msg.management.system.ServerStartMsg;
import com.seldatix.ir.util.msg.external.ExtRequest;

import java.io.IOException;

public abstract class AbstractServer implements NxManagerable
{

	protected static AbstractServer instance = null;
	
	/**
	 * Volatile because isRunning reads it without taking the lock that the start and stop methods
	 * hold.
	 */
	protected volatile boolean running = false;

	protected String settingRepository = null;

	protected String startupSetting = null;

	protected String serverName = null;

	protected String[] args = null;

	protected AbstractServer(String serverName, String settingRepository, String startupSetting, String[] args)
	{
		this.serverName = serverName;
		this.settingRepository = settingRepository;
		this.startupSetting = startupSetting;
		this.args = args;
	}

	public abstract void initializeBefore() throws IRException, InterruptedException;

	public abstract void initializeAfter() throws IRException, InterruptedException;

	public abstract void finalizeBefore() throws IRException, InterruptedException;
    
	public abstract void finalizeAfter() throws IRException, InterruptedException;

	public static AbstractServer getInstance() {
		return instance;
	}

	public synchronized void startComponent() throws InterruptedException, IRException
	{
		if(running) return;
		
		initializeBefore();

		SettingManagerClient.getInstance().initRepository(settingRepository);

		SettingT[] initialRequest = SettingClient.request(startupSetting);
		SettingClient.migrate(startupSetting, initialRequest);

		System.out.println("startupSettingUri : "+startupSetting);
		
		ServerFramework.getInstance().startComponent();

		initializeAfter();

		// Comparing two reads catches a setting change made during startup; when this throws,
		// running stays false.
		boolean validate = SettingClient.validate(initialRequest, SettingClient.request(startupSetting));
		if(!validate) {
			throw new IRException(IRException.ERROR,"Fail to validate Setting : Setting has been changed while this server is in start.");
		}
		
        running = true;
        
        for (GlobalIdentifier gid : NetworkManager.getInstance().getServerList()) {
			// The local server is skipped, so only peers get the start message.
			if (!gid.equals(NetworkManager.getInstance().getMyGid())) {
				Dispatcher.putMessageIfAvailable(new ServerStartMsg(NetworkManager.getInstance().getMyGid(), gid));
			}
		}
	}

	public boolean isRunning()
	{
		return running;
	}

	public synchronized void stopComponent() throws IRException, InterruptedException
{
		if (!running)
		{
			return;
		}

		// Cleared first so a repeated call returns at once, even if the steps below throw.
		running = false;

		GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();

		ServerListType settingObject = (ServerListType) SettingManagerClient.getInstance().getSetting(SettingKey.createServerListKey());

		// An InterruptedException from any step is swallowed so the stop requests below still go
		// out; an IRException propagates and skips them.
		try
		{
			NxThread.setStopInprogress();

			try
			{
				finalizeBefore();
			}
			finally
			{
				try
				{
					ServerFramework.getInstance().stopComponent();
				}
				finally
				{
					finalizeAfter();
				}
			}
		}
		catch (InterruptedException e)
		{
		}

		for (final GroupType group : settingObject.getGroup())
		{
			for (final ServerType server : group.getServer())
			{
				try
				{
					// Unlike the start loop, no entry is skipped here. An IOException for one
					// server is ignored so the others are still contacted.
					new ExternalClientWorker(server.getIp(), server.getPort()).invoke(new ExtRequest("com.seldatix.ir.server.msg.management.system.ExtMessageServerStop",
									myGid), 1000);
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	public synchronized String getStartupSetting()
	{
		return startupSetting;
	}
}

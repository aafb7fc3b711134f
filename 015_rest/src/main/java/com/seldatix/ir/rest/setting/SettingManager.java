/*
 * Keeps one lazily created SettingManager that builds a fresh ServerSetting on start and tracks
 * whether it is running. Start and stop each return early when already in the requested state, so
 * repeated calls do nothing, and getSetting returns null until the first start.
 */
package com.seldatix.ir.rest.setting;

import com.seldatix.ir.rest.server.ServerComponent;
import com.seldatix.ir.rest.server.log.ServerLogManager;

import java.io.IOException;

public class SettingManager implements ServerComponent {

	private static SettingManager instance = null;

	/**
	 * Static and left in place by stopComponent, so after a stop the last ServerSetting is still
	 * returned, and a restart replaces it.
	 */
	private static ServerSetting setting;
	private boolean isRunning;

	public static SettingManager getInstance() {
		if(instance == null)
			instance = new SettingManager();

		return instance;
	}

	public ServerSetting getSetting() {
		return setting;
	}


	@Override
	public void startComponent() throws InterruptedException, IOException {
		if(isRunning == true)
			return;

		ServerLogManager.getInstance().info("Start SettingManager...");

		setting = new ServerSetting();

		isRunning = true;
		ServerLogManager.getInstance().info("Start SettingManager... success.");
	}


	@Override
	public void stopComponent() throws InterruptedException, IOException {
		if(isRunning == false)
			return;

		ServerLogManager.getInstance().info("Stop SettingManager...");

		isRunning = false;
		ServerLogManager.getInstance().info("Stop SettingManager... success.");
	}


	@Override
	public boolean isRunning() {
		return isRunning;
	}


}

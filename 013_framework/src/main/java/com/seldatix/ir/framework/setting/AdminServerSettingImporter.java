/*
 * Loads every setting file this server manages and registers it, with its parsed object, in the
 * SettingManagerServer singleton. It first loads the server list, then the settingList.xml from
 * the repository directory. It registers each setting that list names, then the list itself, then
 * the server list. Last, it registers one server-setting file for each server name found in the
 * server list.
 */
package com.seldatix.ir.framework.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.serverlist.Group;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.common.setting.settinglist.Setting;
import com.seldatix.ir.common.setting.settinglist.SettingList;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdminServerSettingImporter implements SettingImportable {

	/**
	 * Directory that holds settingList.xml; other setting files are found through their SettingKey
	 * instead.
	 */
	private final String settingRepository;
	
	public AdminServerSettingImporter(String settingRepository) {
		this.settingRepository = settingRepository;
	}

	/**
	 * Parses the server-list file when constructed, so a missing or bad file fails with
	 * IRException before anything is registered.
	 */
	class ServerListSettingManager extends JAXBSettingHandler {
		public ServerListSettingManager() throws IRException {
			super(SettingKey.createServerListKey().toFile(), "com.seldatix.ir.common.setting.serverlist");
		}

		/**
		 * Flattens groups into server names in document order; names that appear twice stay twice,
		 * and an empty list gives an empty result.
		 */
		public List<String> getServerNameList() {
			List<String> result = new ArrayList<String>();
			ServerList serverList = (ServerList) getSettingObject();
			for (Group group : serverList.getGroup()) {
				for (Server server : group.getServer()) {
					result.add(server.getName());
				}
			}
			return result;
		}
	}
	
	/**
	 * Each parse happens just before its addSetting call, so an IRException partway through leaves
	 * the earlier settings registered.
	 */
	public void importSettings() throws IRException {
		ServerListSettingManager slsm = new ServerListSettingManager();
		
		JAXBSettingHandler slm = new JAXBSettingHandler(new File(settingRepository, "settingList.xml"), "com.seldatix.ir.common.setting.settinglist");

		SettingList settingList = (SettingList) slm.getSettingObject();
		for (Setting setting : settingList.getSetting()) {
			SettingKey settingKey = new SettingKey(setting.getSettingUri());
			// Each entry carries its own JAXB package, so differently shaped setting files can
			// share one list.
			JAXBSettingHandler slem = new JAXBSettingHandler(settingKey.toFile(), setting.getPackageName());
			SettingManagerServer.getInstance().addSetting(settingKey, setting.getPackageName(), slem.getSettingObject(), false);
		}
		// The list itself is handed out with the settings, so every server's folder holds it for a
		// standalone start or an admin replacement.
		SettingManagerServer.getInstance().addSetting(new SettingKey("settingList.xml"), slm.packageName, settingList, false);

		SettingManagerServer.getInstance().addSetting(SettingKey.createServerListKey(), slsm.packageName, slsm.getSettingObject(), false);
		
		for (String serverName : slsm.getServerNameList() ) {
			SettingKey settingKey = SettingKey.createServerSettingKey(serverName);
			// Every per-server file uses the same serversetting package, whatever the server is
			// called.
			JAXBSettingHandler settingManager = new JAXBSettingHandler(settingKey.toFile(), "com.seldatix.ir.common.setting.serversetting");
			SettingManagerServer.getInstance().addSetting(settingKey, settingManager.packageName, settingManager.getSettingObject(), false);
		}
		
	}

}

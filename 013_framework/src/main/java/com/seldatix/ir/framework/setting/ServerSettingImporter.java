/*
 * Registers with the SettingManagerClient singleton the keys and packages of the settings this
 * server uses, without reading those settings' files. The server list is parsed from its file and
 * handed to the client first. Then each entry of the repository's settingList.xml is registered.
 * Last, one server-setting key is registered for each server name.
 */
package com.seldatix.ir.framework.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.serverlist.Group;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.common.setting.settinglist.Setting;
import com.seldatix.ir.common.setting.settinglist.SettingList;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ServerSettingImporter implements SettingImportable {

	/**
	 * Directory searched for settingList.xml.
	 */
	private final String settingRepository;

	public ServerSettingImporter(String settingRepository) {
		this.settingRepository = settingRepository;
	}

	/**
	 * Parses the server-list file when constructed, and fails with IRException if it is missing or
	 * malformed.
	 */
	class ServerListSettingManager extends JAXBSettingHandler {
		public ServerListSettingManager() throws IRException {
			super(SettingKey.createServerListKey().toFile(), "com.seldatix.ir.common.setting.serverlist");
		}

		/**
		 * Collects server names group by group in document order, keeping duplicates.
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
	
	public void importSettings() throws IRException {
		ServerListSettingManager slsm = new ServerListSettingManager();
		// The server list reaches the client before any addSetting call below.
		SettingManagerClient.getInstance().setServerList(slsm.getSettingObject());
		SettingManagerClient.getInstance().setServerList();
		
		JAXBSettingHandler slm = new JAXBSettingHandler(new File(settingRepository, "settingList.xml"), "com.seldatix.ir.common.setting.settinglist");

		SettingList settingList = (SettingList) slm.getSettingObject();
		for (int i = 0 ; i < settingList.getSetting().size() ; i ++) {
			Setting setting = settingList.getSetting().get(i);
			SettingKey settingKey = new SettingKey(setting.getSettingUri());
			// Only the key and package are registered here; this importer does not parse the
			// setting file itself.
			SettingManagerClient.getInstance().addSetting(settingKey, setting.getPackageName());
		}
		
		slsm.getServerNameList();
		List<String> serverNames = slsm.getServerNameList();
		for (String serverName : serverNames ) {
			SettingKey settingKey = SettingKey.createServerSettingKey(serverName);
			// Every server gets the same serversetting package, and server names come from the
			// list parsed earlier.
			SettingManagerClient.getInstance().addSetting(settingKey, "com.seldatix.ir.common.setting.serversetting");
		}

	}

}

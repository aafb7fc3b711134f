package com.seldatix.ir.client.command.collection;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;

/**
 * Base of the commands that edit one collection's setting: the setting is read from the admin
 * server once, changed locally through the manager, and sent back whole by
 * modifyCollectionSetting().
 */
public class CommandSingleCollection {

	private final CommandCollection command;

	private final SingleCollectionSettingManager collectionSettingManager;

	public CommandSingleCollection(AdminServerClient client, String userid, String collectionID) throws IRException {
		this.command = new CommandCollection(client, userid);
		this.collectionSettingManager = SingleCollectionSettingManager.readFromObject(command.getCollection(collectionID));
	}

	public SingleCollectionSettingManager getCollectionSettingManager() {
		return collectionSettingManager;
	}

	/**
	 * Sends the held setting, with every local change, to the admin server.
	 */
	public boolean modifyCollectionSetting() throws IRException {
		return command.modifyCollection(collectionSettingManager);
	}
}

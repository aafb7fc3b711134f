/*
 * Binds the remote collection fetch to a single collection ID. The constructor downloads that
 * collection's settings and parses them into a SingleCollectionSettingManager, which subclasses
 * then read through the getter.
 */
package com.seldatix.ir.rest.command.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;

public class RestCommandSingleCollection extends RestCommandCollection {
	private SingleCollectionSettingManager collectionSettingManager;
	protected final String collectionID;
	
	public RestCommandSingleCollection(String ip, int port, String user, String collectionID) throws IRException {
		super(ip, port, user);
		this.collectionID = collectionID;
		try {
			// The network fetch runs inside the constructor, so an object exists only if the
			// settings were fetched and parsed.
			this.collectionSettingManager = SingleCollectionSettingManager.readFromObject(getCollection(collectionID));
		} catch (IRException e) {
			// The failure is rethrown as a new IRException with the original as its cause.
			throw new IRException(e);
		}
	}

	public SingleCollectionSettingManager getCollectionSettingManager() {
		return collectionSettingManager;
	}
}

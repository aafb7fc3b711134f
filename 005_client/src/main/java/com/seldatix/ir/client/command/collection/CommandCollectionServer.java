package com.seldatix.ir.client.command.collection;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.collection.ReqCopyCollection;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * Collection commands for tools that talk to the admin server at ip:port without a user: besides
 * those of CommandCollection, copying a collection and granting users access to it.
 */
public class CommandCollectionServer extends CommandCollection {

	public CommandCollectionServer(String ip, int port) {
		super(ip, port, null);
	}

	/**
	 * Copies the setting of sourceID to the new collection destID, with its profiles and DB
	 * watchers when asked. False when destID already exists or the copy failed.
	 */
	public boolean copyCollection(String sourceID, String destID, String description, boolean useCollectionSetting,
			boolean useProfileSetting, boolean useDBWatcherSetting) throws IRException {
		ReqCopyCollection reqData = new ReqCopyCollection(sourceID, destID, description, useCollectionSetting, useProfileSetting, useDBWatcherSetting);
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.setting.ExtMessageCopyCollection", reqData);
		ExtResponse response = client.invoke(request);

		if (response == null) return false;
		return response.getErrorCode() >= 0;
	}

	/**
	 * Gives each of the comma-separated users, and the administrator, write access to the
	 * collection.
	 */
	public boolean updateCollectionAuth(String users, String collectionID) throws IRException {
		DataT data = new DataT(2);
		data.put("USERS", new StringT(users));
		data.put("DESTCOL", new StringT(collectionID));
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.setting.ExtMessageUpdateCollectionAuth", data);
		ExtResponse response = client.invoke(request);

		if (response == null) return false;
		return response.getErrorCode() >= 0;
	}
}

/*
 * Asks the admin server for the profile list of all collections and copies the reply's
 * transmitable array into a CollectionInfo array of the same length.
 */
package com.seldatix.ir.client.command.profile;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.collection.CollectionInfo;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * Reads the search profiles of collections from the admin server.
 */
public class CommandProfile {

	private final AdminServerClient client;

	public CommandProfile(AdminServerClient client) {
		this.client = client;
	}

	/**
	 * Every collection with the IDs of its profiles, in the admin's collection order.
	 */
	public CollectionInfo[] getAllCollectionInfo() throws IRException {
		DataT data = new DataT(1);
		// The empty collectionID asks for every collection rather than one.
		data.put("collectionID", new StringT(""));
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.setting.profile.ExtMessageGetProfileList", data);
		ExtResponse response = client.invoke(request);

		// A missing reply, a negative code or data that is not an ArrayT all end here, before the
		// array is read.
		if (response == null || response.getErrorCode() < 0 || !(response.getData() instanceof ArrayT)) {
			throw new IRException(IRException.ERROR, "Cannot get profile list from admin server.");
		}
		Transmitable[] values = ((ArrayT) response.getData()).value;
		// The target is sized to the reply, so an array of three values gives a three-element
		// result.
		return (CollectionInfo[]) TransmitableUtil.copy(values, new CollectionInfo[values.length]);
	}
}

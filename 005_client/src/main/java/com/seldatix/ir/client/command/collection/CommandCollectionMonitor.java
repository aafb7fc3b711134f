/*
 * Reads and updates the status record of one collection through the shared AdminServerClient. It
 * sends either the collection id or a whole CollectionMonitor in an ExtRequest and casts the
 * response body to the expected type. get and modify are short aliases for the two main calls.
 * getCollectionStatus fetches a fresh record on every call and keeps only its status character.
 */
package com.seldatix.ir.client.command.collection;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.common.database.entity.CollectionMonitor;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.StringT;

public class CommandCollectionMonitor {

	private final String userid;

	private final AdminServerClient client;

	public CommandCollectionMonitor(AdminServerClient client, String userid)  {
		this.client = client;
		this.userid = userid;
	}

	public CollectionMonitor getCollectionMonitor(String collectionID)  throws IRException {

		// The id travels wrapped in a StringT as the request body.
		StringT requestData = new StringT(collectionID);
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.status.ExtMessageGetCollectionMonitor", requestData);
		ExtResponse response = client.invoke(request);
		return (CollectionMonitor) response.getData();
	}

	public boolean modifyCollectionMonitor(CollectionMonitor monitor)  throws IRException{

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.status.ExtMessageModifyCollectionMonitor", monitor);
		ExtResponse response = client.invoke(request);
		// The result is the server's BooleanT flag, read from its value field.
		BooleanT responseData = (BooleanT) response.getData();
		return responseData.value;
	}

	public CollectionMonitor get(String collectionID) throws IRException {
		return getCollectionMonitor(collectionID);
	}

	public boolean modify(CollectionMonitor monitor) throws IRException {
		return modifyCollectionMonitor(monitor);
	}

	public char getCollectionStatus(String collectionID) throws IRException{
		CollectionMonitor response = getCollectionMonitor(collectionID);
		// Each status read is a full getCollectionMonitor round trip.
		return response.getCollectionStatus();
	}


}

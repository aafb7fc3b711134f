/*
 * Fetches one collection's settings from a remote server at a stored ip and port. getCollection
 * wraps the collection ID in a request naming a server-side message class, sends it through the
 * pooled client for that address, and unwraps the typed response data. Subclasses use the address
 * fields and getCollection.
 */
package com.seldatix.ir.rest.command.setting;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.collection.ReqGetSingleCollection;
import com.seldatix.ir.common.msg.ext.body.collection.ResGetSingleCollection;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class RestCommandCollection {

	private final String userid;
	protected final String ip;
	protected final int port;
	
	public RestCommandCollection(String ip, int port, String userid) {
		this.ip = ip;
		this.port = port;
		this.userid = userid;
	}

	public CollectionSetting getCollection(String collectionID) throws IRException {
		ReqGetSingleCollection requestData = new ReqGetSingleCollection(collectionID);
		// The server-side message is selected by this fully qualified class name string, so it has
		// to match the name exactly.
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.setting.ExtMessageGetCollection", requestData);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		// The cast assumes the reply data is a ResGetSingleCollection; any other type throws
		// ClassCastException here.
		ResGetSingleCollection responseData = (ResGetSingleCollection) response.getData();
		return responseData.getCollection();
	}
}

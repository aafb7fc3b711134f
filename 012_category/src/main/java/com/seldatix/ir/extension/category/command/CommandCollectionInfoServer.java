/*
 * Queries a server through the pooled external client for the names of all collections and for one
 * collection's status, using management message types rather than category-extension ones. Each
 * request method stores its payload in a field on success, or an ErrorMessage in failMsg on
 * failure, and returns the server's error code. Callers should check that code before reading the
 * matching getter. The fields keep their values across calls and are never cleared.
 */
package com.seldatix.ir.extension.category.command;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.database.entity.CollectionStatus;
import com.seldatix.ir.common.msg.ext.body.collection.ResGetAllCollections;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

public class CommandCollectionInfoServer {
	
	private String ip;
	private int port;

	/**
	 * Set by whichever request failed last; a later successful call leaves it unchanged, so it can
	 * hold a message from an earlier failure.
	 */
	private ErrorMessage failMsg;
	private String collectionNames[];
	private CollectionStatus collectionStatus;
	
	public CommandCollectionInfoServer(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public ErrorMessage getErrorMessage() {
		return failMsg;
	}
	
	public String[] getCollectionNames() {
		return collectionNames;
	}
	
	public CollectionStatus getCollectionStatus() {
		return collectionStatus;
	}

	// this method use manager's msg
	// not extension msg
	public int requestCollectionNames() {
		ExtRequest request = 
				new ExtRequest("m2.space.msg.management.setting.ExtMessageAllCollection");

		// The pool is looked up from ip and port on every call rather than held in a field.
		ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);
		ExtResponse response = targetPool.invoke(request);
		
		if (response == null) {
			failMsg = new ErrorMessage("Cannot connect to Server.");
			// -60000 marks a null response, which this class reports as a connection failure; a
			// negative server code is passed through together with the server's own ErrorMessage.
			return -60000;
		}
		
		if (response.getErrorCode() < 0) {
			failMsg = (ErrorMessage) response.getData();
			return response.getErrorCode();
		}
		
		ResGetAllCollections responseData = (ResGetAllCollections) response.getData();
		collectionNames = responseData.getAllCollectionNames();
		
		return response.getErrorCode();
	}
	
	// this method use manager's msg
	// not extension msg
	public int requestCollectionStatus(String collectionID) {
		StringT data = new StringT(collectionID);
		ExtRequest request = 
				new ExtRequest("m2.space.msg.management.status.ExtMessageGetCollectionStatus", data);
		
		ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);
		ExtResponse response = targetPool.invoke(request);
		
		if (response == null) {
			failMsg = new ErrorMessage("Cannot connect to Server.");
			return -60000;
		}
		
		if (response.getErrorCode() < 0) {
			failMsg = (ErrorMessage) response.getData();
			return response.getErrorCode();
		}
		
		collectionStatus = (CollectionStatus) response.getData();
		
		return response.getErrorCode();
	}
	
}

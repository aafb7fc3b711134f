/*
 * Sends index management commands for the one collection fixed at construction to the server at ip
 * and port, each through ExternalClientPool. Every method builds a request body and invokes the
 * named server message class. It returns -2 when invoke yields null, and otherwise the response's
 * error code, so the caller gets a single int for each command. Unlike the dictionary commands,
 * these methods do not pass replies to ResponseFilterWorker and do not read any reply data. All
 * three fields are final, so an instance stays bound to one server and collection.
 */
package com.seldatix.ir.rest.command.index;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.index.AddDocT;
import com.seldatix.ir.common.msg.ext.body.index.DelDocT;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.StringT;

public class RestCommandIndexTask {
	
	private final String ip;
	private final int port;
	private final String collection;
	
	public RestCommandIndexTask(String ip, int port, String collection) {
		this.ip = ip;
		this.port = port;
		this.collection = collection;
	}
	
	/**
	 * Requests a full build; the body is only the collection name as a StringT.
	 */
	public int fullIndex() throws IRException {
		
		StringT requestData = new StringT(collection);
		
		ExtRequest request = new ExtRequest(
			"com.seldatix.ir.server.msg.management.index.ExtMessageIndexBuildAll"
			, requestData);
		
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		// A null response is reported as -2 instead of throwing; otherwise the server's error code
		// is returned unchanged.
		if( response == null ) return -2;
		
		return response.getErrorCode();
	}
	
	/**
	 * Uses the same body and return rule as fullIndex but targets the pipe build-all handler.
	 */
	public int fullPipeIndex() throws IRException {
		
		StringT requestData = new StringT(collection);
		
		ExtRequest request = new ExtRequest(
			"com.seldatix.ir.server.msg.management.index.ExtMessagePipeIndexBuildAll"
			, requestData);
		
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		if( response == null ) return -2;
		
		return response.getErrorCode();
	}
	
	/**
	 * Sends a rebuild request with the collection name as the only body.
	 */
	public int rebuild() throws IRException {
		
		StringT requestData = new StringT(collection);
		
		ExtRequest request = new ExtRequest(
			"com.seldatix.ir.server.msg.management.index.ExtMessageIndexRebuild"
			, requestData);
		
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		if( response == null ) return -2;
		
		return response.getErrorCode();
	}
	
	/**
	 * Passes fileSize and encoding through unchanged as strings; the DataT capacity of 3 matches
	 * the three keys put below.
	 */
	public int rebuildAll(String fileSize, String encoding) throws IRException {
		
		// This command and takeSnapshot send a DataT keyed by "collectionID". The other commands
		// send the collection as a bare StringT.
		DataT data = new DataT(3);
		data.put("collectionID", new StringT(collection));
		data.put("fileSize", new StringT(fileSize));
		data.put("encoding", new StringT(encoding));
		
		ExtRequest request = new ExtRequest(
			"com.seldatix.ir.server.msg.management.index.ExtMessageIndexRebuildAll"
			, data);
		
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		if( response == null ) return -2;
		
		return response.getErrorCode();

	}

	/**
	 * Sends the collection name to the incremental build handler and returns -2 or the error code,
	 * like the other commands.
	 */
	public int incIndex() throws IRException {
		
		StringT requestData = new StringT(collection);
		
		ExtRequest request = new ExtRequest(
			"com.seldatix.ir.server.msg.management.index.ExtMessageIndexBuildAdd"
			, requestData);
		
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		if( response == null ) return -2;
		
		return response.getErrorCode();
	}
	
	/**
	 * Sends the collection name to the update build handler.
	 */
	public int updateIndex() throws IRException {
		
		StringT requestData = new StringT(collection);
		
		ExtRequest request = new ExtRequest(
			"com.seldatix.ir.server.msg.management.index.ExtMessageIndexBuildUpdate"
			, requestData);
		
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		if( response == null ) return -2;
		
		return response.getErrorCode();
	}
	
	/**
	 * Wraps the collection and the document ids in an AddDocT for the document add handler.
	 */
	public int addDocIndex(String[] addDocIDs) throws IRException {
		
		AddDocT requestData = new AddDocT(collection, addDocIDs);
		
		ExtRequest request = new ExtRequest(
			"com.seldatix.ir.server.msg.management.index.ExtMessageDocumentAdd"
			, requestData);
		
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		if( response == null ) return -2;
		
		return response.getErrorCode();
	}
	
	/**
	 * This overload also carries dbWatcherID inside the AddDocT and targets the same handler as
	 * the two-argument form.
	 */
	public int addDocIndex(String[] addDocIDs, String dbWatcherID) throws IRException {
		
		AddDocT requestData = new AddDocT(collection, addDocIDs, dbWatcherID);
		
		ExtRequest request = new ExtRequest(
			"com.seldatix.ir.server.msg.management.index.ExtMessageDocumentAdd"
			, requestData);
		
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		if( response == null ) return -2;
		
		return response.getErrorCode();
	}
	
	/**
	 * Wraps the collection and the ids to delete in a DelDocT for the document delete handler.
	 */
	public int delDocIndex(String[] delDocIDs) throws IRException {
		
		DelDocT requestData = new DelDocT(collection, delDocIDs);
		
		ExtRequest request = new ExtRequest(
			"com.seldatix.ir.server.msg.management.index.ExtMessageDocumentDel"
			, requestData);
		
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		if( response == null ) return -2;
		
		return response.getErrorCode();
	}
	
	/**
	 * Returns -2 for a null response and otherwise the server's error code, as the other commands
	 * do.
	 */
	public int takeSnapshot() throws IRException {
		
		// The handler reads a DataT: the collection and a label; label 0 is replaced by the
		// current time on the server, as for the scheduled snapshots.
		DataT data = new DataT(2);
		data.put("collectionID", new StringT(collection));
		data.put("label", new LongT(0));
		
		ExtRequest request = new ExtRequest(
			"com.seldatix.ir.server.msg.management.index.ExtMessageTakeSnapshot"
			, data);
		
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		if( response == null ) return -2;
		
		return response.getErrorCode();
	}
	
	/**
	 * Sends the collection name to the synchronize-all handler and returns -2 or the error code.
	 */
	public int indexSynchronizeAll() throws IRException {
		
		StringT requestData = new StringT(collection);
		
		ExtRequest request = new ExtRequest(
			"com.seldatix.ir.server.msg.management.index.ExtMessageIndexSynchronizeAll"
			, requestData);
		
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		if( response == null ) return -2;
		
		return response.getErrorCode();
	}
}

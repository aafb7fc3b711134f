/*
 * Client commands that manage drama collections on a server at ip and port. Each command sends an
 * ExtRequest, named by a server message class, through the shared ExternalClientPool. The
 * collection methods return the response's error code, or -60000 when no response arrives.
 * getCollection and getCollectionList also store their reply in fields that the getters read
 * afterwards. The three DB methods instead throw IRException on a negative code and keep the
 * failure in failMsg. main registers an indexing task for one collection.
 */
package com.seldatix.ir.extension.drama.command;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.extension.drama.setting.DramaCollectionSettingManager;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

import java.sql.SQLException;

public class CommandDrama {
	private final String ip;
	private final int port;
	/**
	 * Set only by the DB methods when they fail. It keeps the last failure until the next one
	 * overwrites it.
	 */
	private ErrorMessage failMsg;
	private DramaCollectionSettingManager collectionSetting;
	
	private String[] collectionIDs;
	/**
	 * Parallel to collectionIDs: status[i] belongs to collectionIDs[i].
	 */
	private boolean[] status;
	
	public CommandDrama(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}
	
	public int getCollection(String collectionID)
	{
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.drama.msg.ExtMessageGetCollection", new StringT(collectionID));
		ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);
		// Passes the pool's own wait timeout to the call.
		ExtResponse response = targetPool.invoke(request, targetPool.getPoolWaitTimeout());

		// -60000 stands for no response, which main reports as a failed connection.
		if(response==null){
			return -60000;
		}
		
		// Only a positive code stores the setting. Zero or a negative code leaves the previous
		// value in place.
		if(response.getErrorCode() > 0)
		{
			collectionSetting = (DramaCollectionSettingManager)response.getData();
		}
		
		return response.getErrorCode();
	}
	
	public int getCollectionList()
	{
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.drama.msg.ExtMessageGetCollectionStatus");
		ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);
		ExtResponse response = targetPool.invoke(request, targetPool.getPoolWaitTimeout());
		
		if(response==null){
			return -60000;
		}
		
		if(response.getErrorCode() > 0)
		{
			// The reply holds two arrays, with IDs at position 0 and flags at position 1, whose
			// elements are cast to StringT and BooleanT.
			Message data = (Message)response.getData();
			Transmitable[] colls = data.getArray(0);
			Transmitable[] stats = data.getArray(1);
			
			// Mismatched lengths return -70000 and leave the previous arrays untouched.
			if(colls.length != stats.length) return -70000;
			
			collectionIDs = new String[colls.length];
			status = new boolean[stats.length];
			
			for(int i=0; i<colls.length; i++) {
				collectionIDs[i] = ((StringT)colls[i]).value;
				status[i] = ((BooleanT)stats[i]).value;
			}
		}
		
		return response.getErrorCode();
	}
	
	public int addCollection(DramaCollectionSettingManager setting)
	{
		// Sends the whole setting object as the request body. addCollectionFinish sends only the
		// ID.
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.drama.msg.ExtMessageAddCollection", setting);
		ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);
		ExtResponse response = targetPool.invoke(request, targetPool.getPoolWaitTimeout());

		if(response==null){
			return -60000;
		}
		
		return response.getErrorCode();
	}
	
	public int addCollectionFinish(String collectionID)
	{
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.drama.msg.ExtMessageAddCollectionFinish", new StringT(collectionID));
		ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);
		ExtResponse response = targetPool.invoke(request, targetPool.getPoolWaitTimeout());

		if(response==null){
			return -60000;
		}
		
		return response.getErrorCode();
	}
	
	public int modifyCollection(DramaCollectionSettingManager setting)
	{
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.drama.msg.ExtMessageModifyCollection", setting);
		ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);
		ExtResponse response = targetPool.invoke(request, targetPool.getPoolWaitTimeout());

		if(response==null){
			return -60000;
		}
		
		return response.getErrorCode();
	}
	
	public int modifyCollectionFinish(String collectionID)
	{
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.drama.msg.ExtMessageModifyCollectionFinish", new StringT(collectionID));
		ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);
		ExtResponse response = targetPool.invoke(request, targetPool.getPoolWaitTimeout());

		if(response==null){
			return -60000;
		}
		
		return response.getErrorCode();
	}
	
	public int removeCollection(String collectionID)
	{
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.drama.msg.ExtMessageRemoveCollection", new StringT(collectionID));
		ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);
		ExtResponse response = targetPool.invoke(request, targetPool.getPoolWaitTimeout());

		if(response==null){
			return -60000;
		}
		
		return response.getErrorCode();
	}
	
	public int indexCollection(String collectionID)
	{
		// Registers an indexing task on the server. This is the call main makes.
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.drama.msg.ExtMessageIndexDrama", new StringT(collectionID));
		ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);
		ExtResponse response = targetPool.invoke(request, targetPool.getPoolWaitTimeout());

		if(response==null){
			return -60000;
		}
		
		return response.getErrorCode();
	}
	
	public boolean putTermEntriesToDB(String collectionID, String indexSettingID) throws IRException, SQLException {
		ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);	
		
		// The request body is a DataT keyed by collectionID and indexID.
		DataT reqData = new DataT(2);
		reqData.put("collectionID", new StringT(collectionID));
		reqData.put("indexID", new StringT(indexSettingID));
		
		ExtRequest tRequest = new ExtRequest("com.seldatix.ir.extension.drama.msg.db.ExtMessageAddTermList", reqData);
		
		// Calls invoke without a timeout argument, unlike the collection methods.
		ExtResponse response = targetPool.invoke(tRequest);
		// A negative code becomes an IRException that includes the code, and the same text is kept
		// in failMsg.
		if (response.getErrorCode() < 0) {
			failMsg = new ErrorMessage("Cannot add term list to DB. RESPONSE ERROR CODE " + response.getErrorCode());
			throw new IRException(failMsg.getErrorMessage());
		}
		DataT resData = (DataT)response.getData();
		// With a non-negative code, the server's success flag is returned as is.
		boolean success = ((BooleanT)resData.get("success")).value;
		
		return success; 
	}
	
	public boolean putTermWeightEntriesToDB(String collectionID, String indexSettingID, int relLength, String option) throws IRException, SQLException {
		ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);	
		
		// Same flow as putTermEntriesToDB, adding relLength as an IntegerT and an option string to
		// the body.
		DataT reqData = new DataT(4);
		reqData.put("collectionID", new StringT(collectionID));
		reqData.put("indexID", new StringT(indexSettingID));
		reqData.put("relLength", new IntegerT(relLength));
		reqData.put("option", new StringT(option));
	
		ExtRequest tRequest = new ExtRequest("com.seldatix.ir.extension.drama.msg.db.ExtMessageAddTermWeightList", reqData);
		
		ExtResponse response = targetPool.invoke(tRequest);
		if (response.getErrorCode() < 0) {
			failMsg = new ErrorMessage("Cannot add term weight list to DB. RESPONSE ERROR CODE " + response.getErrorCode());
			throw new IRException(failMsg.getErrorMessage());
		}
		DataT resData = (DataT)response.getData();
		boolean success = ((BooleanT)resData.get("success")).value;
		
		return success; 
	}
	
	public boolean condenseTermWeightEntryDB(String collectionID, String indexSettingID, String option) throws IRException {

		ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);	
		
		DataT reqData = new DataT(3);
		reqData.put("collectionID", new StringT(collectionID));
		reqData.put("indexID", new StringT(indexSettingID));
		reqData.put("option", new StringT(option));
	
		ExtRequest tRequest = new ExtRequest("com.seldatix.ir.extension.drama.msg.db.ExtMessageCondensingTermRelation", reqData);
		
		ExtResponse response = targetPool.invoke(tRequest);
		if (response.getErrorCode() < 0) {
			// Here the server's own ErrorMessage from the response data is kept, printed to
			// standard error and thrown.
			failMsg = (ErrorMessage) response.getData();
			System.err.print(failMsg.getErrorMessage());
			throw new IRException(failMsg.getErrorMessage());
		}
		
		// Returns true for any non-negative code. The response data is not read.
		return true;
	}
	
	/**
	 * Last failure recorded by a DB method, or null if none has failed.
	 */
	public ErrorMessage getException() {
		return failMsg;
	}
	
	public DramaCollectionSettingManager getCollectionSetting() {
		return collectionSetting;
	}
	
	public String[] getCollectionIDs() {
		return collectionIDs;
	}
	
	public boolean[] getStatus() {
		return status;
	}
	
	public static void main(String[] args) {
		if(args.length < 3){
			System.out.println("$usage : CommandDrama $IP $port $collectionID");
			// The exit status is the negated argument count, e.g. -2 when only an IP and port are
			// given.
			System.exit(-args.length);
		}
		String ip = args[0];
		int port = Integer.parseInt(args[1]);
		
		String collectionID = args[2];
		
		CommandDrama command = new CommandDrama(ip, port);

		int r = command.indexCollection(collectionID);
		// Any negative code means the task was not registered, and -60000 is singled out as no
		// response. Zero or a positive code counts as registered.
		if (r < 0) {
			if (r == -60000) {
				System.out.println("Index task for [" + collectionID + "] is not registred. (error code = " + r + ")");
				System.out.println("Cannot connect to server [" + ip + ":" + port + "]");
			} else {
				System.out.println("Index task for [" + collectionID + "] is not registred. (error code = " + r + ")");
				System.out.println("See server log for details.");
			}
		} else {
			System.out.println("Index task for " + collectionID + " is registered. (returnCode = " + r + ")");
		}
	}
}

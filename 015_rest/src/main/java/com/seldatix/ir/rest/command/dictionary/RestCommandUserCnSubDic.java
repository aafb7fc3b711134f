/*
 * Wraps each UserCnSubDic operation as one ExtRequest that names a server message class, sends it
 * through the ExternalClientPool entry for the stored ip and port, and unpacks the DataT reply.
 * Every method passes the response to ResponseFilterWorker.accept before reading its data, then
 * casts fields by fixed key names. Those key names and value types must match what the named
 * server handlers put in their replies. Results come back in a HashMap that uses the same key
 * names as the server, except apply, which returns a bare job id.
 */
package com.seldatix.ir.rest.command.dictionary;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.database.entity.profile.usercnsubdic.UserCnSubDic;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filter.io.ResponseFilterWorker;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.HashMap;

public class RestCommandUserCnSubDic {
    
    String userid;
    
    protected final String ip;
    protected final int port;
    
    
    public RestCommandUserCnSubDic(String ip, int port, String userid) {
    	this.ip = ip;
    	this.port = port;
    	this.userid = userid;
    }
    
    /**
     * Sends the five query arguments under their own names and reads back one page of entries plus
     * a total count. The returned map holds "userCnSubDics" as a UserCnSubDic[] and "totalSize" as
     * an Integer.
     */
    public HashMap<String, Object> getUserCnSubDicData (String keyword, int pageSize, int page, String order, String field) throws IRException {
    	
    	// The DataT capacity of 5 matches the five keys put below.
    	DataT data = new DataT(5);
    	data.put("keyword", new StringT(keyword));
    	data.put("pageSize", new IntegerT(pageSize));
    	data.put("page", new IntegerT(page));
    	data.put("order", new StringT(order));
    	data.put("field", new StringT(field));
    	
    	ExtRequest request = new ExtRequest(
		"com.seldatix.ir.server.msg.rest.management.dictionary.usercnsubdic.ExtRestMessageGetDBUserCnSubDic"
    	, data);
    	
    	ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
    	ResponseFilterWorker.accept(response);
    	
		// The reply data is cast to DataT without a check, so a reply of any other type throws
		// ClassCastException here.
		DataT resData = ((DataT) response.getData());
		
		ArrayT userCnSubDicArr = (ArrayT) resData.get("userCnSubDics");
		// totalSize is read from its own field, separately from the length of the returned array.
		int totalSize =  ((IntegerT)resData.get("totalSize")).value;
		
		// The array length follows the reply, not pageSize; an empty reply array gives a
		// zero-length result with no error.
		UserCnSubDic[] userCnSubDics = new UserCnSubDic[userCnSubDicArr.value.length];
		
		for (int i=0; i<userCnSubDics.length; i++) {
			// Each element must already be a UserCnSubDic instance on this side; any other
			// Transmitable throws ClassCastException.
			userCnSubDics[i] = (UserCnSubDic) userCnSubDicArr.value[i];
		}
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userCnSubDics", userCnSubDics);
		map.put("totalSize", totalSize);
		
		return map;
	}
	
	/**
	 * Sends a request with no body and returns the integer found under "jobId" in the reply.
	 */
	public int apply() throws IRException {
	    	
	    	ExtRequest request = new ExtRequest(
    			"com.seldatix.ir.server.msg.rest.management.dictionary.usercnsubdic.ExtRestMessageRegistApplyUserCnSubDic");
	    	
	    	ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
	    	ResponseFilterWorker.accept(response);
	    	DataT resData = ((DataT) response.getData());
	    	
	    	return ((IntegerT) resData.get("jobId")).value;
	}
	
	/**
	 * Sends keywords and subKeywords as two separate arrays in one DataT. The reply's "added" and
	 * "duplicated" integer arrays are converted with the local toIntArray and returned under those
	 * same keys.
	 */
	public HashMap<String, Object> addUserCnSubDic(String[] keywords, String[] subKeywords) throws IRException {
		DataT data = new DataT(2); 
		
        data.put("keywords", new ArrayT(TransmitableUtil.toTransmitable(keywords)));
        data.put("subKeywords", new ArrayT(TransmitableUtil.toTransmitable(subKeywords)));
        
        
        ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.usercnsubdic.ExtRestMessageAddUserCnSubDic", data);
    	ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
    	
        ResponseFilterWorker.accept(response);
        
		DataT resData = ((DataT) response.getData());
		
		int[] added = toIntArray(((ArrayT)resData.get("added")).value);
        int[] duplicated = toIntArray(((ArrayT)resData.get("duplicated")).value);
        
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("added", added);
        map.put("duplicated", duplicated);
		
		return map;
	}
	
	/**
	 * Sends the keywords and sums the integers in the reply's "deleted" array into one count. For
	 * example, [1, 0, 2] gives "deleted" = 3, and an empty array gives 0.
	 */
	public HashMap<String, Object> deleteUserCnSubDic(String[] keywords) throws IRException {
        DataT data = new DataT(1); 
       
        data.put("keywords", new ArrayT(TransmitableUtil.toTransmitable(keywords)));
        
        ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.usercnsubdic.ExtRestMessageDeleteUserCnSubDic", data);
        ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
        
        ResponseFilterWorker.accept(response);
        
        DataT resData = ((DataT) response.getData());
        
        Transmitable[] deletedT = ((ArrayT) resData.get("deleted")).value;
        // This method uses TransmitableUtil.toIntArray, while add and put use the local
        // toIntArray; both yield an int[] from the Transmitable array.
        int[] deleteArr = TransmitableUtil.toIntArray(deletedT);
        int deleted = 0;
        for (int i = 0; i < deleteArr.length; i++) {
        	deleted += deleteArr[i];
        }

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("deleted", deleted);
		
		return map;
    }
    
    /**
     * Unwraps each element as IntegerT and keeps order and length, so [IntegerT(4), IntegerT(0)]
     * becomes [4, 0]. Any other element type throws ClassCastException, and an empty input gives
     * an empty array.
     */
    protected int[] toIntArray(Transmitable[] t) {
    	int[] ints = new int[t.length];
    	for (int i=0; i<t.length; i++) {
    		ints[i] = ((IntegerT) t[i]).value;
    	}
    	return ints;
    }
    
    /**
     * Builds the same request shape as addUserCnSubDic but sends it to the Put handler. The
     * reply's "added" and "updated" arrays come back as int[] under those keys.
     */
    public HashMap<String, Object> putUserCnSubDic(String[] keywords, String[] subKeywords) throws IRException {
    	DataT data = new DataT(2); 
		data.put("keywords", new ArrayT(TransmitableUtil.toTransmitable(keywords)));
        data.put("subKeywords", new ArrayT(TransmitableUtil.toTransmitable(subKeywords)));
             
        ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.usercnsubdic.ExtRestMessagePutUserCnSubDic", data);
        ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
      
        ResponseFilterWorker.accept(response);
        
        DataT resData = ((DataT) response.getData());
        
        int[] added = toIntArray(((ArrayT)resData.get("added")).value);
        int[] updated = toIntArray(((ArrayT)resData.get("updated")).value);
        
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("added", added);
        map.put("updated", updated);
        return map;
    }
}

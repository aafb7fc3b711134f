/*
 * Wraps each UserDic operation as one ExtRequest to a named server message class, sent through the
 * ExternalClientPool entry for the stored ip and port. Replies pass through
 * ResponseFilterWorker.accept before their DataT fields are cast by fixed key names, so those
 * names must match the server handlers. Add, delete and page queries return HashMaps keyed like
 * the reply, and apply returns a job id. The add and delete requests carry a single keywords
 * array, with no sub-keyword list.
 */
package com.seldatix.ir.rest.command.dictionary;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.database.entity.profile.userdic.UserDic;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filter.io.ResponseFilterWorker;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.ByteT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.HashMap;

public class RestCommandUserDic {
	
	String userid;
	
	protected final String ip;
    protected final int port;
    
    public RestCommandUserDic(String ip, int port, String userid) {
    	this.ip = ip;
    	this.port = port;
    	this.userid = userid;
    }
	
	/**
	 * Sends a request with no body and returns the integer found under "jobId" in the reply.
	 */
	public int apply() throws IRException {
    	
    	ExtRequest request = new ExtRequest(
			"com.seldatix.ir.server.msg.rest.management.dictionary.userdic.ExtRestMessageRegistApplyUserDic"
        	);
    	
    	ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
    	
    	ResponseFilterWorker.accept(response);
        
		DataT resData = ((DataT) response.getData());
		
		return ((IntegerT) resData.get("jobId")).value;
	}
	
	/**
	 * Sends the keywords as one ArrayT. The reply's "added" and "duplicated" integer arrays come
	 * back as int[] under the same keys.
	 */
	public HashMap<String, Object> addUserDic(String[] keywords) throws IRException {
		DataT data = new DataT(1); 
        data.put("keywords", new ArrayT(TransmitableUtil.toTransmitable(keywords)));

        ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.userdic.ExtRestMessageAddUserDic", data);
        ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
        ResponseFilterWorker.accept(response);
        
		// The reply is cast to DataT and its fields to ArrayT and IntegerT without checks; a reply
		// of another shape throws ClassCastException.
		DataT resData = ((DataT) response.getData());
		
		int[] added = toIntArray(((ArrayT)resData.get("added")).value);
        int[] duplicated = toIntArray(((ArrayT)resData.get("duplicated")).value);
      
		
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("added", added);
        map.put("duplicated", duplicated);
        return map;
	}

	/**
	 * Sends the keywords and adds up the reply's "deleted" integers. For example, [2, 1] gives
	 * "deleted" = 3, and an empty array gives 0.
	 */
	public HashMap<String, Object> deleteUserDic(String[] keywords) throws IRException {
        DataT data = new DataT(1); 
        data.put("keywords", new ArrayT(TransmitableUtil.toTransmitable(keywords)));
        
        ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.userdic.ExtRestMessageDeleteUserDic", data);
        ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
        ResponseFilterWorker.accept(response);
        
        DataT resData = ((DataT) response.getData());
        
        Transmitable[] deletedT = ((ArrayT) resData.get("deleted")).value;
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
	 * Sends keyword, pageSize, page, order and field under their own names. Returns "userDics" as
	 * a UserDic[] and "totalSize" as an Integer, with totalSize read independently of the array
	 * length.
	 */
	public HashMap<String, Object> getUserDicData(String keyword,
			int pageSize, int page, String order, String field) throws IRException {
		
		DataT data = new DataT(5);
    	data.put("keyword", new StringT(keyword));
    	data.put("pageSize", new IntegerT(pageSize));
    	data.put("page", new IntegerT(page));
    	data.put("order", new StringT(order));
    	data.put("field", new StringT(field));
    	
    	ExtRequest request = new ExtRequest(
		"com.seldatix.ir.server.msg.rest.management.dictionary.userdic.ExtRestMessageGetDBUserDic"
    	, data);
    	
    	ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
    	ResponseFilterWorker.accept(response);
    	
		DataT resData = ((DataT) response.getData());
		
		ArrayT userDicArr = (ArrayT) resData.get("userDics");
		int totalSize =  ((IntegerT)resData.get("totalSize")).value;
		
		// The result length follows the reply array; each element is cast to UserDic and throws
		// ClassCastException if it is anything else.
		UserDic[] userDics = new UserDic[userDicArr.value.length];
		
		for (int i=0; i<userDics.length; i++) {
			userDics[i] = (UserDic) userDicArr.value[i];
		}
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userDics", userDics);
		map.put("totalSize", totalSize);
		
		return map;
	}
    
    /**
     * Unwraps each element as StringT in order; a non-StringT element throws ClassCastException,
     * and an empty input gives an empty array.
     */
    protected String[] toStringArray(Transmitable[] t) {
    	String[] strings = new String[t.length];
    	for (int i=0; i<t.length; i++) {
    		strings[i] = ((StringT) t[i]).value;
    	}
    	return strings;
    }
    
    /**
     * Unwraps each element as ByteT in order and copies its value into a byte array of the same
     * length.
     */
    protected byte[] toByteArray(Transmitable[] t) {
    	byte[] bytes = new byte[t.length];
    	for (int i=0; i<t.length; i++) {
    		bytes[i] = ((ByteT) t[i]).value;
    	}
    	return bytes;
    }

    /**
     * Unwraps each element as IntegerT, keeping order and length; any other element type throws
     * ClassCastException.
     */
    protected int[] toIntArray(Transmitable[] t) {
    	int[] ints = new int[t.length];
    	for (int i=0; i<t.length; i++) {
    		ints[i] = ((IntegerT) t[i]).value;
    	}
    	return ints;
    }
}

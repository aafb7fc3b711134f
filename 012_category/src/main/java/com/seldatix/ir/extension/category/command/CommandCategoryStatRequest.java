/*
 * Requests category statistics for one category field of a collection and returns them as an
 * ordered String-to-Integer map. Each request call gets the shared ExternalClientPool for the
 * stored ip and port and waits up to the pool's wait timeout. It stores the payload or an
 * ErrorMessage in fields and converts the payload with CatStat. The two-argument form orders the
 * map by value. The three-argument form orders by key when sort is "name" and by value otherwise.
 */
package com.seldatix.ir.extension.category.command;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.extension.category.msg.stat.CategoryStatReqT;
import com.seldatix.ir.extension.category.msg.stat.CategoryStatResT;
import com.seldatix.ir.extension.category.stat.CatStat;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class CommandCategoryStatRequest {
	private final String ip;
	private final int port;
	/**
	 * Payload of the latest successful call; reset to null at the start of each request.
	 */
	CategoryStatResT result;
	ErrorMessage failMsg;
	
	public CommandCategoryStatRequest(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}
	
    /*  Map을 key를 기준으로 하여 오름차순으로 정렬    */
    public static LinkedHashMap<String, Integer> sortByKey(LinkedHashMap<String, Integer> map) {
        // The TreeMap orders the keys by natural String order, and copying them back into a
        // LinkedHashMap keeps that order for iteration. For example, keys "b" and "a" come out as
        // "a", "b".
        Map<String, Integer> treeMap = new TreeMap<String, Integer>(map);
        return new LinkedHashMap<String, Integer>(treeMap);
    }		
	
	/**
	 * Returns null either when no response arrives or when the error code is -100 or lower; in
	 * both cases failMsg records why.
	 */
	public LinkedHashMap<String, Integer> request( String collectionID, String categoryField ) throws IRException {
		// Cleared first so neither field holds data from an earlier call.
		result = null;
		failMsg = null;

		CategoryStatReqT reqData = new CategoryStatReqT( collectionID, categoryField );
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.category.msg.stat.ExtMessageCategoryStat", reqData);
		ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);
		// Uses the pool instance registered for this ip and port, with that pool's configured wait
		// timeout.
		ExtResponse response = targetPool.invoke(request, targetPool.getPoolWaitTimeout());

		if(response == null) {
			failMsg = new ErrorMessage("Cannot connect to Server.");
			return null;
		}
		
		if(response.getErrorCode() > -100) {
			result = (CategoryStatResT) response.getData();
		}
		else {
			failMsg = (ErrorMessage) response.getData();
			return null;
		}
			
		return (LinkedHashMap) CatStat.sortByValue(CatStat.transmit2ConvertMap(result.getRes())); // 값 기준 정렬
	}
	
	/**
	 * Same exchange as the two-argument request; only the ordering of the returned map differs.
	 */
	public LinkedHashMap<String, Integer> request( String collectionID, String categoryField, String sort ) throws IRException {
		result = null;
		failMsg = null;

		CategoryStatReqT reqData = new CategoryStatReqT( collectionID, categoryField );
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.category.msg.stat.ExtMessageCategoryStat", reqData);
		ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);
		ExtResponse response = targetPool.invoke(request, targetPool.getPoolWaitTimeout());

		if(response == null) {
			failMsg = new ErrorMessage("Cannot connect to Server.");
			return null;
		}
		
		if(response.getErrorCode() > -100) {
			result = (CategoryStatResT) response.getData();
		}
		else {
			failMsg = (ErrorMessage) response.getData();
			return null;
		}
		
		// sort is compared with equals, so a null sort throws NullPointerException, and any value
		// other than "name" falls back to value order.
		if(sort.equals("name")){
			return sortByKey((LinkedHashMap) CatStat.transmit2ConvertMap(result.getRes())); // 키 기준 오름차순 정렬
		}
		else{
			return (LinkedHashMap) CatStat.sortByValue(CatStat.transmit2ConvertMap(result.getRes())); // 값 기준 정렬
		}
	}
	
	/**
	 * Prints the statistics for a local server twice: first in value order, then in key order.
	 */
	public static void main(String[] args) throws Exception {
		String ip = "localhost";
		int port = 5555;
		String collectionID = "TEST_SHOPPING";
		String categoryField = "CATEGORY";
		CommandCategoryStatRequest cmd = new CommandCategoryStatRequest( ip, port );
		
		System.out.println( cmd.request(collectionID, categoryField) );	
		System.out.println( cmd.request(collectionID, categoryField, "name") );	
	}
}

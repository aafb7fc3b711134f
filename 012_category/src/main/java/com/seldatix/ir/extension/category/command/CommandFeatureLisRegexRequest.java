/*
 * Filters a category's feature list by a substring pattern and returns term-to-count maps in a
 * chosen order. Each request first fetches up to 200000 features from offset 0 through a
 * CommandFeatureListRequest. It then keeps the terms that match .*term.*, paired with their xq or
 * df value. The static sort helpers reorder the resulting maps. On a fetch error the returned map
 * is empty rather than null.
 */
package com.seldatix.ir.extension.category.command;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.common.exception.IRException;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CommandFeatureLisRegexRequest {
	AdminServerClient client;
	String userId;
	
	/**
	 * Shared by both request overloads; its terms, xqs and dfs arrays are read with the same index
	 * i, so they are treated as parallel.
	 */
	CommandFeatureListRequest cmdFeatList;
	
	public CommandFeatureLisRegexRequest(AdminServerClient client, String userId) throws Exception {
		this.client = client;
		this.userId = userId;
		
		this.cmdFeatList = new CommandFeatureListRequest(client, userId);
	}
	
	public LinkedHashMap<String, Long> request(String collectionId, String categoryID, String term) throws IRException {
		int start=0;
		int length=200000;
		
		int errorCode = cmdFeatList.request(collectionId, categoryID, start, length);
		LinkedHashMap<String, Long> res = new LinkedHashMap<>();
		
		// regex
		String regex = ".*"+term+".*";
		
		// check errorCode
		if (errorCode > -100){
			
			String[] featurelist= cmdFeatList.getTerms();
			long[] xqs = cmdFeatList.getXqs();
			
			
			// matches must cover the whole term, hence the surrounding .* in the pattern. An empty
			// term gives .*.*, which matches every term.
			for (int i=0; i < featurelist.length; i++){
				if(featurelist[i].matches(regex)){
					res.put(featurelist[i], xqs[i]);
				}
			}
			return res;
		
		} else {	
			return res;
		}
		
		
	}
	// value값 순서 내림차순 정렬
	public static LinkedHashMap<String, Long> sortByValue(LinkedHashMap<String, Long> map) {
	    List<Map.Entry<String, Long>> list = new LinkedList<>(map.entrySet());
	    Collections.sort(list, new Comparator<Map.Entry<String, Long>>() {
			@Override
			public int compare(Map.Entry<String, Long> o1,
					Map.Entry<String, Long> o2) {
				// Negating compareTo puts larger counts first: {a=3, b=5} becomes {b=5, a=3}.
				// Collections.sort is stable, so equal counts keep their incoming order.
				return -o1.getValue().compareTo(o2.getValue());
			}
	    });

	    LinkedHashMap<String, Long> result = new LinkedHashMap<>();
	    for (Map.Entry<String, Long> entry : list) {
	        result.put(entry.getKey(), entry.getValue());
	    }
	    
	    return result;
	}
	
	// key값 순서로 정렬
	public static LinkedHashMap<String, Long> sortByKey(LinkedHashMap<String, Long> map) {
	    // TreeMap orders keys by String natural order; copying it into a LinkedHashMap keeps that
	    // order for callers.
	    Map<String, Long> treeMap = new TreeMap<String, Long>(map);
	    LinkedHashMap<String, Long> res = new LinkedHashMap<>(treeMap);
	    
	    return res;
	}
	
	public LinkedHashMap<String, Long> request(String collectionId, String categoryID, String term, String sort) throws IRException {
		int start=0;
		int length=200000;
		
		int errorCode = cmdFeatList.request(collectionId, categoryID, start, length);
		LinkedHashMap<String, Long> res = new LinkedHashMap<>();
		
		// regex
		String regex = ".*"+term+".*";
		
		// check errorCode
		if (errorCode > -100){
			
			String[] featurelist= cmdFeatList.getTerms();
			
			// "xq" and "name" fill the values from xqs; any other sort string fills them from dfs,
			// widened to long.
			if(sort.equals("xq")||sort.equals("name")){
				long[] xqs = cmdFeatList.getXqs();
				for (int i=0; i < featurelist.length; i++){
					if(featurelist[i].matches(regex)){
						res.put(featurelist[i], xqs[i]);
					}
				}
			}else{
				int[] dfs = cmdFeatList.getDfs();
				for (int i=0; i < featurelist.length; i++){
					if(featurelist[i].matches(regex)){
						res.put(featurelist[i], (long)dfs[i]);
					}
				}
			}
		} 	
		// "name" sorts by term, "xq" keeps the server's order, and any other value sorts by count
		// descending. After a fetch error this still runs, on the empty map.
		if(sort.equals("name")){
			return sortByKey(res);	
		} else if(sort.equals("xq")){
			return res;
		}else{
			return sortByValue(res);
		}
	}
	
	public static void main(String[] args) throws Exception {
		CommandFeatureLisRegexRequest command = new CommandFeatureLisRegexRequest(new AdminServerClient("localhost", 5555), "super");
		
		LinkedHashMap<String, Long> res = command.request("TEST_SHOPPING", "CATEGORY", "", "name");
		System.out.println(res);
	}
}

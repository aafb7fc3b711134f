/*
 * Wraps a JSON array of objects parsed with json-simple, and returns one field of the first object
 * whose given field matches a string.
 */
package com.seldatix.ir.extension.category.util;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class JSONArrayParser {

	private JSONArray jarr;
	
	/**
	 * On a parse failure, or input that is not an array, the stack trace is printed and jarr stays
	 * null, so later calls throw NullPointerException.
	 */
	public JSONArrayParser(String json)
	{
		JSONParser parser=new JSONParser();
		
		try {
			jarr = (JSONArray) parser.parse(json);

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getParameter(String inputField, String inputData, String outputField)
	{
		for(int i=0 ; i<jarr.size() ; i++){
        JSONObject jobj = (JSONObject)jarr.get(i);
        Object value = jobj.get(inputField);
        if(value == null)
        	continue;
        // Values are compared by toString, so a numeric rank 1 matches "1"; objects lacking the
        // field are skipped.
        String target = value.toString();
        if(target.equals(inputData))
    	{
        	// A matched object without outputField throws NullPointerException.
        	return jobj.get(outputField).toString();
    	}
    	
		}
	
		return "";		
	
	}

	@Override
	public String toString()
	{
		return jarr.toJSONString();
	}
	
	
	
	/**
	 * Demo that prints the id and the score of the rank-2 entry.
	 */
	public static void main(String[] args)
	{

		String json = "[{\"rank\":1,\"id\":\"B01010501가구/침구>가구>소파/의자/스툴>소파\",\"score\":62.63},{\"rank\":2,\"id\":\"B01010502가구/침구>가구>소파/의자/스툴\",\"score\":52.96},{\"rank\":3,\"id\":\"B01050501가구/침구>침구/홈데코>침구>침구세트\",\"score\":50.36}]";
		
		JSONArrayParser jParser = new JSONArrayParser(json);
		System.out.println("jparserResult: " + jParser.getParameter("rank","2", "id"));
		System.out.println("jparserResult: " + jParser.getParameter("rank","2", "score"));
	}
}

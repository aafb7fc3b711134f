/*
 * Handles POST /dics/stopword by flattening a JSON array of collection/profile entries into four
 * parallel string arrays and sending them to RestCommandStopword.addStopword. Within one entry,
 * each data item's keyword and field become matching "\n"-separated lines. Any parsing problem,
 * including a line break inside a value, returns 400, and so does a command failure. On success,
 * makeResponse builds one message per entry from the added and duplicated counts that come back.
 */
package com.seldatix.ir.rest.action.dictionary.stopword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandStopword;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.controller.RestController;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.reponse.ResponseMaker;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.setting.ServerSetting;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.HashMap;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

/**
 * POST add stopword에 대한 action
 * 
 *
 */
public class RestPostAddStopwordAction implements RestAction{
	/**
	 * Filled once in the constructor from ServerSetting and used to reach the search service on
	 * every request.
	 */
	private String host;
	private int port;
	
	public RestPostAddStopwordAction(RestController restController) {
		this.host = ServerSetting.getInstance().getMarinerHost();
		this.port = ServerSetting.getInstance().getMarinerSearchPort();
		
		restController.registerUri("POST", "/dics/stopword", this);
	}
	
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		String[] collections = null;
		String[] profiles = null;
		String[] keywords = null;
		String[] fields = null;
		
	
		try {
			// The body must be a JSON array whose elements each hold an "info" object and a "data"
			// array of {keyword, field} objects.
			JsonArray body = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();
			
			collections = new String[body.size()];
			profiles = new String[body.size()];
			keywords = new String[body.size()];
			fields = new String[body.size()];
			
			for(int i = 0 ; i < body.size() ; i++) {
				JsonObject item = body.get(i).getAsJsonObject();
				JsonObject info = item.get("info").getAsJsonObject();
				JsonArray data = item.get("data").getAsJsonArray();
				
				// A missing collection or profile is sent as an empty string.
				collections[i] = info.get("collection") == null ? "" : info.get("collection").getAsString();
				profiles[i] = info.get("profile") == null ? "" : info.get("profile").getAsString();
	
				StringBuffer kSb = new StringBuffer();
				StringBuffer fSb = new StringBuffer();
				
				for(int j = 0 ; j < data.size() ; j++) {
					JsonObject dataItem = data.get(j).getAsJsonObject();
					
					// A missing keyword or field makes the call on null throw, which the catch
					// below turns into a 400.
					String keyword = dataItem.get("keyword").getAsString();
					String field = dataItem.get("field").getAsString();
					if(keyword.indexOf('\n') >= 0 || field.indexOf('\n') >= 0) {
						throw new IllegalArgumentException("keyword and field must not contain a line break");
					}
					
					// Entries are joined with "\n" so line j of keywords pairs with line j of
					// fields. For example, {a,f1},{b,f2} gives "a\nb" and "f1\nf2". A value
					// containing "\n" is rejected because it would shift every later pair.
					kSb.append(j == 0 ? keyword : "\n" + keyword);
					fSb.append(j == 0 ? field : "\n" + field);
				}
				
				keywords[i] = kSb.toString();
				fields[i] = fSb.toString();
				
				kSb.delete(0, kSb.length());
				fSb.delete(0, fSb.length());
			}
		} catch(Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");			
		}
		
		RestCommandStopword stopwordCmd = new RestCommandStopword(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			// Position i of the four arrays describes the same body entry.
			resultMap = stopwordCmd.addStopword(collections, profiles, keywords, fields);
		} catch(IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");			
		}
		
		return makeResponse(resultMap, req, time);
	}
	
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long stime) {
		JsonObject result = new JsonObject();
		
		// The "duplicated" counts stand here where the redirect response uses "updated". The loop
		// assumes every array is at least as long as "added".
		int[] added = (int[])resultMap.get("added");
		int[] duplicated = (int[])resultMap.get("duplicated");
		String[] collections = (String[])resultMap.get("collections");
		String[] profiles = (String[])resultMap.get("profiles");
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - stime) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
	
		JsonArray messages = new JsonArray();
		
		for(int i = 0 ; i < added.length ; i++) {
			// For example, added 2 and duplicated 1 for collection "c1" and profile "p1" give
			// "collection : [c1], profile : [p1], 2 keyword registered, 1 keyword duplicated".
			String message = "collection : [" + collections[i] + "], profile : [" + profiles[i] + "]"
					+ ", " + added[i] + " keyword registered" 
					+ ", " + duplicated[i] + " keyword duplicated";
			
			messages.add(new JsonPrimitive(message));
		}
		
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * The failure body holds the numeric HTTP code, "jobStatus" set to "fail", and a single error
	 * entry made from the location and the message.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long stime, String failMsg, String location) {
		JsonObject result = new JsonObject();

		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - stime) + "ms");
		result.addProperty("status", status.getCode());
		result.addProperty("jobStatus", "fail");

		JsonArray error = new JsonArray();
		JsonObject errorItem = new JsonObject();
		errorItem.addProperty("location", location);

		JsonArray errorItemMessage = new JsonArray();
		errorItemMessage.add(new JsonPrimitive(failMsg));
		errorItem.add("messages", errorItemMessage);
		error.add(errorItem);
		result.add("error", error);

		return ResponseMaker.getInstance().make(req, status, GsonLoader.getInstance().toJson(result));		
	}
}

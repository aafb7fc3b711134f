/*
 * Adds or updates recommend-dictionary entries through a PUT to /dics/recommend. Each element of
 * the JSON array body carries an "info" object that selects collection, profile and way, plus a
 * "data" list of keywords with their recommended terms. handleRequest flattens each element into
 * one index across five parallel arrays and hands them to RestCommandRecommend.putRecommend. The
 * returned per-collection added and updated counts become one message each in the success reply. A
 * malformed body or a command failure yields a 400 error body instead.
 */
package com.seldatix.ir.rest.action.dictionary.recommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandRecommend;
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

public class RestPutAddRecommendAction implements RestAction {
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	/**
	 * The constructor binds this instance to PUT /dics/recommend on the given controller.
	 */
	public RestPutAddRecommendAction(RestController restController) {
		restController.registerUri("PUT", "/dics/recommend", this);
	}

	/**
	 * Parsing is all-or-nothing: any missing "info", "data", "keyword", "recommend" or "way" key
	 * throws inside the try and the whole request fails with 400, so nothing reaches the command.
	 */
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		String[] collections = null;
		String[] profiles = null;
		int[] ways = null;
		String[] keywords = null;
		String[] thesaurus = null;
		
		try {
			JsonArray body = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();
			
			collections = new String[body.size()];
			profiles = new String[body.size()];
			ways = new int[body.size()];
			keywords = new String[body.size()];
			thesaurus = new String[body.size()];
			
			for(int i = 0; i < body.size(); i++) {
				JsonObject item = body.get(i).getAsJsonObject();
				JsonObject info = item.get("info").getAsJsonObject();
				JsonArray data = item.get("data").getAsJsonArray();
				
				collections[i] = info.get("collection") == null ? "" : info.get("collection").getAsString();
				profiles[i] = info.get("profile") == null ? "" : info.get("profile").getAsString();
				// "multi" maps to 2 and any other string to 1, while a missing "way" key throws.
				ways[i] = info.get("way").getAsString().equals("multi") ? 2 : 1;
				
				StringBuffer kSb = new StringBuffer();
				StringBuffer tsSb = new StringBuffer();
				
				// Keywords are newline-joined, and each keyword's recommend terms form one line of
				// tab-separated values aligned with it. For example, data
				// [{keyword:"a",recommend:["x","y"]},{keyword:"b",recommend:["z"]}] gives keywords
				// "a\nb" and thesaurus "x\ty\nz".
				for(int j = 0; j < data.size(); j++) {
					JsonObject dataItem = data.get(j).getAsJsonObject();
					
					String keyword = dataItem.get("keyword").getAsString();
					
					kSb.append((j == 0) ? keyword : "\n" + keyword);
					// The newline goes in before the terms so that line j of thesaurus lines up
					// with line j of keywords, even when a keyword has an empty recommend list.
					tsSb.append((j == 0) ? "" : "\n");
					
					JsonArray tsArray = dataItem.get("recommend").getAsJsonArray();
					
					for(int k = 0; k < tsArray.size(); k++) {
						String ts = tsArray.get(k).getAsString();
						tsSb.append((k == 0) ? ts : "\t" + ts);
					}
				}
				
				keywords[i] = kSb.toString();
				thesaurus[i] = tsSb.toString();
				kSb.delete(0, kSb.length());
				tsSb.delete(0, tsSb.length());
			}
		}catch(Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		
		// The command runs under the fixed account name "super", like the other dictionary
		// actions.
		RestCommandRecommend recommendCmd = new RestCommandRecommend(host, port, "super");
		HashMap<String, Object> resultMap = null;
		
		try {
			resultMap = recommendCmd.putRecommend(collections, profiles, ways, keywords, thesaurus);
		}catch(IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}

	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		
		// The message loop runs to the length of added and reads updated, collections and profiles
		// at the same index, so all four returned arrays must be at least that long.
		int[] added = (int[])resultMap.get("added");
		int[] updated = (int[])resultMap.get("updated");
		
		String[] collections = (String[])resultMap.get("collections");
		String[] profiles = (String[])resultMap.get("profiles");
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		JsonArray messages = new JsonArray();
		
		for(int i = 0; i < added.length; i++) {
			// One message per collection/profile pair, e.g. "collection : [c1], profile : [p1], 3
			// keyword registered, 1 keyword updated".
			String message = 
					"collection : [" + collections[i] + "], " + 
					"profile : [" + profiles[i] + "], " + 
					added[i] + " keyword registered, " + 
					updated[i] + " keyword updated";
			messages.add(new JsonPrimitive(message));
		}
		
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}

	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		// Status is the numeric code of the given HTTP status, while the success body writes the
		// string "200".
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

/*
 * Deletes keywords from category-ranking dictionaries. The POST body is a JSON array whose entries
 * each hold an info object (collection, profile) and a data array of keyword strings.
 * handleRequest first parses the array and then walks each entry. For each entry it fills one slot
 * of the collections, profiles and keywords arrays, with that entry's keywords joined into one
 * newline-separated string. These arrays go to deleteCategoryRanking, and makeResponse turns the
 * per-entry deleted counts from the result map into messages. Parse errors and IRException are
 * reported as 400 through makeFailResponse.
 */
package com.seldatix.ir.rest.action.dictionary.categoryranking;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandCategoryRanking;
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

public class RestPostDeleteCategoryRankingAction implements RestAction {	
	/**
	 * Read once from the ServerSetting singleton when the instance is constructed.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	public RestPostDeleteCategoryRankingAction(RestController controller) {
		// Only this constructor hands the instance to the controller for POST on the delete path.
		controller.registerUri("POST", "/dics/categoryRanking/delete", this);
	}
	
	/**
	 * Builds an instance without registering any route, so no request is routed to it through the
	 * controller.
	 */
	public RestPostDeleteCategoryRankingAction() {
		
	}
	
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		req.getParams();
		JsonParser parser = new JsonParser();
		// Parsing happens before the main try block. A malformed or non-array body also produces
		// the 400 response.
		JsonArray jsonArray;
		try {
			jsonArray = parser.parse(req.getRequestBody()).getAsJsonArray();
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		// Every array is sized to the number of top-level entries, so index i always refers to the
		// same body entry.
		String[] collections = new String[jsonArray.size()];
		String[] profiles = new String[jsonArray.size()];
		String[] keywords = new String[jsonArray.size()];
		String[] fields = new String[jsonArray.size()];
		String[] categories = new String[jsonArray.size()];
		
		try {
			for (int i = 0; i < jsonArray.size(); i++) {
				JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
				// info and data are required: JsonObject.get returns null for a missing key, and
				// the resulting NullPointerException is caught below and answered with 400.
				JsonObject infoObject = jsonObject.get("info").getAsJsonObject();
				JsonArray dataArray = jsonObject.get("data").getAsJsonArray();
				// A new buffer for each entry keeps one entry's keywords out of the next.
				StringBuffer ksb = new StringBuffer();
				// Missing collection or profile becomes "" rather than failing.
				collections[i] = infoObject.get("collection") == null ? "" : infoObject.get("collection").getAsString(); 
				profiles[i] = infoObject.get("profile") == null ? "" : infoObject.get("profile").getAsString();

				for(int j=0;j<dataArray.size();j++) {
					// Joins keywords with a newline before every element after the first; data
					// ["a","b","c"] gives "a\nb\nc", and an empty data array gives "". A nested
					// object or array element makes getAsString throw into the catch.
					ksb.append(j==0?dataArray.get(j).getAsString():"\n" + dataArray.get(j).getAsString());
				}

				keywords[i] = ksb.toString();
			}

		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		
		RestCommandCategoryRanking categoryRankingCmd = new RestCommandCategoryRanking(host, port, "super");
		
		HashMap<String, Object> resultMap = null;
		try {
			resultMap = categoryRankingCmd.deleteCategoryRanking(collections, profiles, keywords, fields, categories);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			// Command errors are also answered with 400.
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}
	
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		// The deleted array sets the message count; collections and profiles are read at the same
		// index and must be at least as long.
		int[] deleted = (int[]) resultMap.get("deleted");
		String[] collections = (String[]) resultMap.get("collections");
		String[] profiles = (String[]) resultMap.get("profiles");
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("status", HttpResponseStatus.OK.getCode() + "");
		result.addProperty("jobStatus", "success");
		
		JsonArray messages = new JsonArray();
		for (int i = 0; i < deleted.length ; i++) {
			StringBuilder message = new StringBuilder();
			message.append("collection : [").append(collections[i]).append("]");
			message.append(", profile : [").append(profiles[i]).append("]");
			// Example output: "collection : [c1], profile : [p1], 3 keyword deleted".
			message.append(", ").append(deleted[i]).append(" keyword deleted");
			
			messages.add(new JsonPrimitive(message.toString()));
		}
		
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Same failure body as the other actions in this package: jobStatus "fail", numeric status,
	 * and one error item holding location and a single message.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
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

/*
 * Adds or updates category-ranking keywords through a PUT on /dics/categoryRanking. Each body
 * entry holds info (collection, profile) and a data array of keywords. Each keyword carries a
 * categories array of objects with field, category, rankType, value, startDate and endDate.
 * handleRequest packs every entry into one slot of nine parallel string arrays and passes them all
 * to putCategoryRanking. makeResponse reports per-entry added and updated counts from the result
 * map, and any parse or command error is answered with 400 through makeFailResponse.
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

public class RestPutAddCategoryRankingAction implements RestAction {	
	/**
	 * Both values come from ServerSetting once, at construction.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	public RestPutAddCategoryRankingAction(RestController restController) {
		// Only this constructor registers the action with the controller for PUT on the
		// category-ranking path.
		restController.registerUri("PUT", "/dics/categoryRanking", this);
	}
	
	/**
	 * Creates an instance that is not registered with any controller.
	 */
	public RestPutAddCategoryRankingAction() {
		
	}
	
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {

		String[] collections = null;
		String[] profiles = null;
		String[] keywords = null;
		String[] fields = null;
		String[] categories = null;
		String[] rankTypes = null;
		String[] values = null;
		String[] startDates = null;
		String[] endDates = null;
		
		try {
			JsonParser parser = new JsonParser();
			// Invalid JSON, or a top-level value that is not an array, throws and ends in a 400
			// response.
			JsonArray jsonArray = parser.parse(req.getRequestBody()).getAsJsonArray();
			collections = new String[jsonArray.size()];
			profiles = new String[jsonArray.size()];
			keywords = new String[jsonArray.size()];
			fields = new String[jsonArray.size()];
			categories = new String[jsonArray.size()];
			rankTypes = new String[jsonArray.size()];
			values = new String[jsonArray.size()];
			startDates = new String[jsonArray.size()];
			// All nine arrays share the body length, so slot i of each describes body entry i.
			endDates = new String[jsonArray.size()];
			
			for (int i = 0 ; i < jsonArray.size() ; i++) {
				JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
				JsonObject infoObject = jsonObject.get("info").getAsJsonObject();
				// info and data must be present; a missing key gives null, the next call throws
				// NullPointerException, and the catch turns it into 400.
				JsonArray dataArray = jsonObject.get("data").getAsJsonArray();
				
				// Missing collection or profile falls back to "" instead of failing.
				collections[i] = infoObject.get("collection") == null ? "" : infoObject.get("collection").getAsString(); 
				profiles[i] = infoObject.get("profile") == null ? "" : infoObject.get("profile").getAsString();
				
				// A new set of buffers for each entry, one buffer per packed attribute.
				StringBuffer kSb = new StringBuffer();
				StringBuffer fSb = new StringBuffer();
				StringBuffer cSb = new StringBuffer();
				StringBuffer rSb = new StringBuffer();
				StringBuffer vSb = new StringBuffer();
				StringBuffer sSb = new StringBuffer();
				StringBuffer eSb = new StringBuffer();
				
				for (int j = 0 ; j < dataArray.size() ; j++) {
					JsonObject dataJsonObject = dataArray.get(j).getAsJsonObject();
					// keyword is required in every data item; a missing key throws and fails the
					// whole request.
					String keyword = dataJsonObject.get("keyword").getAsString();
					
					// Every buffer gets a newline before each keyword after the first, even when
					// that keyword has no categories. This keeps the nth line of every attribute
					// string tied to the nth keyword.
					kSb.append(j == 0 ? keyword : "\n" + keyword);
					fSb.append(j == 0 ? "" : "\n");
					cSb.append(j == 0 ? "" : "\n");
					rSb.append(j == 0 ? "" : "\n");
					vSb.append(j == 0 ? "" : "\n");
					sSb.append(j == 0 ? "" : "\n");
					eSb.append(j == 0 ? "" : "\n");
					
					// categories of one keyword are joined with a tab-backspace separator
					JsonArray categoryArray = dataJsonObject.get("categories").getAsJsonArray();
					for (int k = 0; k < categoryArray.size() ; k++) {
						JsonObject category = categoryArray.get(k).getAsJsonObject();
						// All six category keys are required; any missing one throws and the whole
						// request gets 400.
						String field = category.get("field").getAsString();
						String categorySid = category.get("category").getAsString();
						String rankType = category.get("rankType").getAsString();
						String value = category.get("value").getAsString();
						String startDate = category.get("startDate").getAsString();
						String endDate = category.get("endDate").getAsString();

						// Worked example: keyword k1 with fields f1 and f2 and keyword k2 with
						// field f3 give keywords "k1\nk2" and fields "f1\t\bf2\nf3". Categories,
						// rank types, values and dates are packed the same way.
						fSb.append(k == 0 ? field : "\t" + "\b" + field);
						cSb.append(k == 0 ? categorySid : "\t" + "\b" + categorySid);
						rSb.append(k == 0 ? rankType : "\t" + "\b" + rankType);
						vSb.append(k == 0 ? value : "\t" + "\b" + value);
						sSb.append(k == 0 ? startDate : "\t" + "\b" + startDate);
						eSb.append(k == 0 ? endDate : "\t" + "\b" + endDate);
					}
				}
				
				// The finished strings are copied into slot i before the buffers are emptied
				// below.
				keywords[i] = kSb.toString();
				fields[i] = fSb.toString();
				categories[i] = cSb.toString();
				rankTypes[i] = rSb.toString();
				values[i] = vSb.toString();
				startDates[i] = sSb.toString();
				endDates[i] = eSb.toString();
				
				kSb.delete(0, kSb.length());
				fSb.delete(0, fSb.length());
				cSb.delete(0, cSb.length());
				rSb.delete(0, rSb.length());
				vSb.delete(0, vSb.length());
				sSb.delete(0, sSb.length());
				eSb.delete(0, eSb.length());
			}
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		
		RestCommandCategoryRanking catCmd = new RestCommandCategoryRanking(host, port, "super");
		
		HashMap<String, Object> resultMap = null;
		try {
			// All nine arrays are passed in the same index order in which they were built.
			resultMap = catCmd.putCategoryRanking(collections, profiles, keywords, fields, categories, rankTypes, values, startDates, endDates);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			// Command errors are also answered with 400 and location "restServer".
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}
	
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		// added and updated hold counts per entry; the loop runs over added, so updated,
		// collections and profiles must be at least as long.
		int[] added = (int[]) resultMap.get("added");
		int[] updated = (int[]) resultMap.get("updated");
		String[] collections = (String[]) resultMap.get("collections");
		String[] profiles = (String[]) resultMap.get("profiles");
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("status", HttpResponseStatus.OK.getCode() + "");
		result.addProperty("jobStatus", "success");
		
		JsonArray messages = new JsonArray();
		for (int i = 0 ; i < added.length ; i++) {
			StringBuilder message = new StringBuilder();
			message.append("collection : [").append(collections[i]).append("]");
			message.append(", profile : [").append(profiles[i]).append("]");
			// Example: "collection : [c1], profile : [p1], 2 keyword registered, 1 keyword
			// updated".
			message.append(", ").append(added[i]).append(" keyword registered, ").append(updated[i]).append(" keyword updated");
			
			messages.add(new JsonPrimitive(message.toString()));
		}
		
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Builds the shared failure shape: version, responseTime, numeric status, jobStatus "fail",
	 * and one error item with location and failMsg.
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

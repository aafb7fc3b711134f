/*
 * Handles PUT /dics/thesaurus, which adds thesaurus entries. Each body item has an "info" object
 * (type, optional collection and profile, and way) and a "data" array of objects, each with a
 * keyword and a "thesaurus" array of related keywords. Each data object becomes a Thesaurus
 * carrying its item's collection, profile and type code, and each item becomes one Thesaurus[] in
 * a list kept parallel to the ways array. putThesaurus receives the list and ways, and its
 * "resultMsg" strings are returned as the messages without change. Parse errors and command errors
 * both give 400.
 */
package com.seldatix.ir.rest.action.dictionary.thesaurus;

import com.seldatix.ir.common.database.entity.profile.thesaurus.Thesaurus;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandThesaurus;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestPutAddThesaurusAction implements RestAction {

	/**
	 * Host and port are read once, when the instance is constructed.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	private final String EQUIV_TYPE = "equiv";
	private final String QUASI_TYPE = "quasi";

	/**
	 * This is the only constructor, so every instance registers itself with the controller.
	 */
	public RestPutAddThesaurusAction(RestController restController) {
		restController.registerUri("PUT", "/dics/thesaurus", this);
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {

		//parse body
		byte[] types = null;
		String[] collections = null;
		String[] profiles = null;
		// Holds one way value per item, at the same index as that item's array in thesaurusList.
		int[] ways = null;
		// Created before the try and filled in body order, so thesaurusList.get(i) pairs with
		// ways[i].
		List<Thesaurus[]> thesaurusList = new ArrayList<Thesaurus[]>();
		
		try {
			JsonParser parser = new JsonParser();
			JsonArray body = parser.parse(req.getRequestBody()).getAsJsonArray();

			types = new byte[body.size()];
			collections = new String[body.size()];
			profiles = new String[body.size()];
			ways = new int[body.size()];
			
			for (int i = 0; i < body.size(); i++) {

				JsonObject item = body.get(i).getAsJsonObject();
				JsonObject info = item.get("info").getAsJsonObject();
				JsonArray data = item.get("data").getAsJsonArray();

				//info
				String type = info.get("type").getAsString();
				// The match is case sensitive; types other than "equiv" or "quasi" get code 0.
				if(type.equals(EQUIV_TYPE)){
					types[i] = 1;
				} else if(type.equals(QUASI_TYPE)){
					types[i] = 4;
				} else {
					types[i] = 0;
				}
				collections[i] = info.get("collection") == null ? "" : info.get("collection").getAsString();
				// The way line that follows has no null check, so an item without "way" throws
				// into the catch.
				profiles[i] = info.get("profile") == null ? "" : info.get("profile").getAsString();
				// 2 for "multi", otherwise 1
				ways[i] = info.get("way").getAsString().equals("multi") ? 2 : 1;
				
				//data
				Thesaurus[] thesaurusArray = new Thesaurus[data.size()];
				// Each data object becomes one Thesaurus. An empty data array adds a zero-length
				// array to the list, which is still sent to the command.
				for (int j = 0; j < data.size(); j++) {
					Thesaurus thesaurusItem = new Thesaurus();

					JsonObject dataItem = data.get(j).getAsJsonObject();
					
					//keyword
					String keyword = dataItem.get("keyword").getAsString();
					thesaurusItem.setKeyword(keyword);
					
					//thesaurus
					JsonArray tsArray = dataItem.get("thesaurus").getAsJsonArray();
					// The count set below is this array's length; for example, ["car","auto"]
					// gives a count of 2.
					String[] thesaurusKeywords = new String[tsArray.size()];
					for (int k = 0; k < tsArray.size(); k++) {
						thesaurusKeywords[k] = tsArray.get(k).getAsString();
					}

					// Collection, profile and type come from the item-level arrays, so every entry
					// in one item shares them. The thesaurus ID receives the type code 1, 4 or 0.
					thesaurusItem.setKeywords(thesaurusKeywords);
					thesaurusItem.setApply(false);
					thesaurusItem.setCollectionID(collections[i]);
					thesaurusItem.setProfileID(profiles[i]);
					thesaurusItem.setThesaurusCount(thesaurusKeywords.length);
					thesaurusItem.setThesaurusID(types[i]);
					
					thesaurusArray[j] = thesaurusItem;
				}
				thesaurusList.add(thesaurusArray);
			}		
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}

		RestCommandThesaurus thesaurusCmd = new RestCommandThesaurus(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			// Only the list and ways are sent; types, collections and profiles reach the command
			// inside each Thesaurus.
			resultMap = thesaurusCmd.putThesaurus(thesaurusList, ways);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");	
		}
		
		return makeResponse(resultMap, req, time);
	}
	
	/**
	 * Each string in "resultMsg" becomes one message. If the map has no String[] under that key,
	 * the cast or the length access fails.
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		String[] resultMsg = (String[]) resultMap.get("resultMsg");

		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		JsonArray messages = new JsonArray();
		for (int i = 0; i < resultMsg.length; i++) {
			messages.add(new JsonPrimitive(resultMsg[i]));
		}
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}

	/**
	 * Builds a body with the numeric status code, "fail", and a single error object that holds
	 * location and a one-element messages array.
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

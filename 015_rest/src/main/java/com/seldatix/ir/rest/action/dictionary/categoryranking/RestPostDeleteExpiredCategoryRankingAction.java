/*
 * Handles POST requests that send collection and profile pairs to the command's deleteApplied
 * operation. handleRequest reads a JSON array of objects with optional collection and profile keys
 * into two index-aligned arrays and builds the command from the ServerSetting host and port. The
 * returned map goes to makeResponse, which writes one "delete expired" message per returned
 * collection. Body parse errors and IRException from the command both produce a 400 body from
 * makeFailResponse.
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

public class RestPostDeleteExpiredCategoryRankingAction implements RestAction {
	/**
	 * Host and port are captured once per instance from ServerSetting at construction.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	public RestPostDeleteExpiredCategoryRankingAction(RestController controller) {
		// Only this constructor registers the action with the controller for POST on the
		// deleteExpired path.
		controller.registerUri("POST", "/dics/categoryRanking/deleteExpired", this);
	}
	
	/**
	 * Builds an unregistered instance; no route is attached.
	 */
	public RestPostDeleteExpiredCategoryRankingAction() {
		
	}
	
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		String[] collections = null;
		String[] profiles = null;
		
		try {
			JsonParser parser = new JsonParser();
			// A body that is not a JSON array, or is not valid JSON, throws here and is answered
			// with 400.
			JsonArray jsonArray = parser.parse(req.getRequestBody()).getAsJsonArray();
			collections = new String[jsonArray.size()];
			profiles = new String[jsonArray.size()];
			
			for (int i = 0; i < jsonArray.size(); i++) {
				JsonObject object = jsonArray.get(i).getAsJsonObject();
				// Absent keys map to "", keeping both arrays the same length as the body; an empty
				// array yields zero-length arrays that still reach the command.
				collections[i] = object.get("collection") == null ? "" : object.get("collection").getAsString();
				profiles[i] = object.get("profile") == null ? "" : object.get("profile").getAsString();
			}
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}

		RestCommandCategoryRanking categoryRankingCmd = new RestCommandCategoryRanking(host, port, "super");
		
		// Stays null only if deleteApplied throws, and that path returns before makeResponse.
		HashMap<String, Object> resultMap = null;
		try {
			resultMap = categoryRankingCmd.deleteApplied(collections, profiles);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			// The command failure is reported as 400 with location "restServer", the same as a
			// parse error.
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}
	
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		// Success status is the string "200", unlike the numeric code in the failure body.
		result.addProperty("status", HttpResponseStatus.OK.getCode() + "");
		result.addProperty("jobStatus", "success");
		
		JsonArray messages = new JsonArray();
		// Messages are built from the arrays the command returns, not from the request; profiles
		// must be at least as long as collections.
		String[] collections = (String[]) resultMap.get("collections");
		String[] profiles = (String[]) resultMap.get("profiles");
		
		for (int i = 0 ; i < collections.length ; i++) {
			StringBuilder message = new StringBuilder();
			message.append("collection : [").append(collections[i]).append("]");
			message.append(", profile : [").append(profiles[i]).append("]");
			// Example: "collection : [c1], profile : [p1], delete expired".
			message.append(", delete expired");
			
			messages.add(new JsonPrimitive(message.toString()));
		}
		
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Wraps failMsg in error[0].messages with the given location and returns it under the given
	 * HTTP status.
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

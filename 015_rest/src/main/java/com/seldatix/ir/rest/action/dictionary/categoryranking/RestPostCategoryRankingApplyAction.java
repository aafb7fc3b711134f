/*
 * Registers a dictionary apply job through RestCommandCategoryRanking for one or more collection
 * and profile pairs sent as a JSON array. handleRequest parses the body into two index-aligned
 * string arrays and passes them to a command object built from the host and port read from
 * ServerSetting. It then hands the returned map to makeResponse. Body parse errors and IRException
 * from the command both end in makeFailResponse with 400. Both builders compute responseTime from
 * the start time the caller passes in.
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

public class RestPostCategoryRankingApplyAction implements RestAction {
	/**
	 * Field initializers run once per instance, so host and port are fixed when the action is
	 * constructed; later changes to ServerSetting do not reach an existing instance.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	public RestPostCategoryRankingApplyAction(RestController restController) {
		// Hands this instance to the controller under POST and this path; requests for that route
		// are expected to arrive at handleRequest.
		restController.registerUri("POST", "/dics/categoryRanking/apply", this);
	}
	
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		String[] collections = null;
		String[] profiles = null;
		
		try {
			JsonParser parser = new JsonParser();
			// The top-level value must be a JSON array; an object or primitive makes
			// getAsJsonArray throw, and the catch below turns that into a 400 response.
			JsonArray jsonArray = parser.parse(req.getRequestBody()).getAsJsonArray();
			collections = new String[jsonArray.size()];
			profiles = new String[jsonArray.size()];
			
			for (int i = 0; i < jsonArray.size(); i++) {
				JsonObject object = jsonArray.get(i).getAsJsonObject();
				// A missing key becomes "" so both arrays stay aligned by index; for example
				// [{"collection":"c1"}] yields collections {"c1"} and profiles {""}. An explicit
				// JSON null is not Java null, and its getAsString throws into the catch.
				collections[i] = object.get("collection") == null ? "" : object.get("collection").getAsString();
				profiles[i] = object.get("profile") == null ? "" : object.get("profile").getAsString();
			}
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		// An empty body array "[]" passes parsing and reaches the command with two zero-length
		// arrays.
		RestCommandCategoryRanking categoryRankingCmd = new RestCommandCategoryRanking(host, port, "super");
		
		HashMap<String, Object> resultMap = new HashMap<>();
		try {
			resultMap = categoryRankingCmd.apply(collections, profiles);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			// A command failure gets 400 too, with the same body shape as a parse failure; only
			// the message text differs.
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(req, time, resultMap);
	}
	
	private HttpResponse makeResponse(RestHttpRequest req, long time, HashMap<String,Object> resultMap) {
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		// On success status is written as the string "200"; makeFailResponse writes the code as a
		// JSON number.
		result.addProperty("status", HttpResponseStatus.OK.getCode() + "");
		result.addProperty("jobStatus", "success");
		// The cast requires resultMap to hold an Integer under jobId; another type throws
		// ClassCastException, and a missing key makes addProperty receive null.
		result.addProperty("jobId", (Integer) resultMap.get("jobId"));
		
		JsonArray messages = new JsonArray();
		String[] collections = (String[]) resultMap.get("collections");
		String[] profiles = (String[]) resultMap.get("profiles");
		
		// The returned collections array sets the message count; profiles is read at the same
		// index, so it must be at least as long.
		for (int i = 0 ; i < collections.length ; i++) {
			StringBuilder message = new StringBuilder();
			message.append("collection : [").append(collections[i]).append("]");
			message.append(", profile : [").append(profiles[i]).append("]");
			message.append(", dic apply job registered");
			
			messages.add(new JsonPrimitive(message.toString()));
		}
		
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Builds {version, responseTime, status, jobStatus:"fail", error:[{location,
	 * messages:[failMsg]}]} and sends it with the given HTTP status.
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

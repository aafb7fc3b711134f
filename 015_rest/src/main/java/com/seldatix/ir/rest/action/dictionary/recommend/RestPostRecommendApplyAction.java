/*
 * Applies the recommend dictionary for one or more collection/profile pairs sent as a JSON array
 * in a POST to /dics/recommend/apply. handleRequest parses the body into two parallel arrays,
 * passes them to RestCommandRecommend.apply on the configured mariner host and port, and turns the
 * returned map into a JSON reply. Parsing or command failures stop the flow early and return a 400
 * error body built by makeFailResponse.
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

public class RestPostRecommendApplyAction implements RestAction {
	/**
	 * Host and port are read from the ServerSetting singleton when each instance is created, so a
	 * later settings change only reaches new instances.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	/**
	 * Registering in the constructor binds this instance as the handler for POST
	 * /dics/recommend/apply on the given controller.
	 */
	public RestPostRecommendApplyAction(RestController restController) {
		restController.registerUri("POST", "/dics/recommend/apply", this);
	}
	
	public RestPostRecommendApplyAction() {}
	
	/**
	 * Each array element becomes index i in both collections and profiles, so the two arrays
	 * always have the same length as the body. Any parse error, such as a body that is not an
	 * array or an element that is not an object, is caught and answered with 400 "invalid request
	 * body".
	 */
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		String[] collections = null;
		String[] profiles = null;
		try {
			JsonArray body = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();
			
			collections = new String[body.size()];
			profiles = new String[body.size()];
			
			for(int i = 0; i < body.size(); i++) {
				JsonObject item = body.get(i).getAsJsonObject();
				
				// A missing "collection" or "profile" key becomes "" rather than failing the
				// request.
				collections[i] = item.get("collection") == null ? "" : item.get("collection").getAsString();
				profiles[i] = item.get("profile") == null ? "" : item.get("profile").getAsString();
			}
		}catch(Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		
		// The command runs under the fixed account name "super" for every request.
		RestCommandRecommend recommendCmd = new RestCommandRecommend(host, port, "super");
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		
		try {
			resultMap = recommendCmd.apply(collections, profiles);
		}catch(IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(req, time, resultMap);
	}
	
	private HttpResponse makeResponse(RestHttpRequest req, long time, HashMap<String, Object> resultMap) {
		JsonObject result = new JsonObject();
		
		result.addProperty("version", 43);
		// Elapsed time is now minus the request start time: with time 1000 and now 1042 this gives
		// "42ms".
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		result.addProperty("jobId", (Integer)resultMap.get("jobId"));
		
		JsonArray messages = new JsonArray();
		
		// The loop is driven by the returned collections array and reads profiles at the same
		// index, so the command must return profiles at least as long as collections.
		String[] collections = (String[])resultMap.get("collections");
		String[] profiles = (String[])resultMap.get("profiles");
		
		for(int i = 0; i < collections.length; i++) {
			messages.add(new JsonPrimitive("collection : [" + collections[i] + "], profile : [" + profiles[i] + "], dic apply job registered"));
		}
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		// Unlike the success body, status here is the numeric HTTP code taken from the status
		// argument.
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

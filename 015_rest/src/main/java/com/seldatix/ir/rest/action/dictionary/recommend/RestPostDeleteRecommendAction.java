/*
 * Handles POST /dics/recommend/delete, which removes recommend entries by keyword. handleRequest
 * reads a JSON array of {info, data} items, where data is a plain array of keywords, into three
 * parallel arrays. It sends them in one deleteRecommend call to the search server named in
 * ServerSetting. makeResponse reports each item's deleted count. A bad body, or an IRException
 * from the call, replies 400 through makeFailResponse.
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

public class RestPostDeleteRecommendAction implements RestAction {
	
	/**
	 * Host and port are read once from ServerSetting when the instance is built, whichever
	 * constructor is used.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	public RestPostDeleteRecommendAction(RestController restController) {
		restController.registerUri("POST", "/dics/recommend/delete", this);
	}

	/**
	 * This constructor registers nothing with a controller, so such an instance is reached only by
	 * calling handleRequest directly.
	 */
	public RestPostDeleteRecommendAction() {
		
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		String collections[] = null;
		String profiles[] = null;
		String keywords[] = null;
		
		try {
			JsonArray body = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();
			collections = new String[body.size()];
			profiles = new String[body.size()];
			keywords = new String[body.size()];
			
			for (int i = 0; i < body.size(); i++) {
				JsonObject item = body.get(i).getAsJsonObject();
				JsonObject info = item.get("info").getAsJsonObject();
				JsonArray data = item.get("data").getAsJsonArray();
				// An absent collection or profile becomes the empty string instead of failing the
				// request.
				collections[i] = info.get("collection") == null ? "" : info.get("collection").getAsString();
				profiles[i] = info.get("profile") == null ? "" : info.get("profile").getAsString();
				
				StringBuffer sb = new StringBuffer();
				for (int j = 0; j < data.size(); j++) {
					// Here data holds bare keywords rather than objects; an object element makes
					// getAsString throw, which ends as a 400.
					String keyword = data.get(j).getAsString();
					// Keywords to delete are separated by tabs, not line breaks: ["a","b"] becomes
					// "a\tb", and an empty array gives "".
					sb.append(j == 0 ? keyword : "\t"+keyword);
				}
				keywords[i] = sb.toString();
				
				sb.delete(0, sb.length());
			}
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		
		RestCommandRecommend recommendCmd = new RestCommandRecommend(host, port, "super");
		HashMap<String, Object> resultMap = null;
		
		try {
			// Only IRException is caught, and like a parse failure it is reported as a 400.
			resultMap = recommendCmd.deleteRecommend(collections, profiles, keywords);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}

	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		
		// The map must hold "deleted", "collections" and "profiles" arrays indexed alike; the loop
		// length comes from deleted.
		int[] deleted = (int[]) resultMap.get("deleted");
		String[] collections = (String[]) resultMap.get("collections");
		String[] profiles = (String[]) resultMap.get("profiles");
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		JsonArray messages = new JsonArray();
		for (int i = 0; i < deleted.length; i++) {
			// E.g. collection "c1", profile "p1" and 2 deleted give "collection : [c1], profile :
			// [p1], 2 keyword deleted".
			String message = "collection : [" + collections[i]+ "], profile : [" + profiles[i] + "], " + deleted[i] + " keyword deleted";
			messages.add(new JsonPrimitive(message));
		}
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}

	/**
	 * The fail body carries jobStatus "fail", the numeric code of status and one error entry with
	 * location and a one-element messages array.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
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

/*
 * Handles a POST that deletes redirect entries by theme. The body is a JSON array of groups, each
 * with "info" (collection, profile) and "data" (theme-name strings). Every group becomes one
 * collection, one profile and one tab-joined theme string, all at the same index. These go to
 * RestCommandRedirect.deleteRedirect, and the returned per-group "deleted" counts become one
 * message each. A parse failure or an IRException gives a 400 JSON error body.
 */
package com.seldatix.ir.rest.action.dictionary.redirect;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandRedirect;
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

public class RestPostDeleteRedirectAction implements RestAction {

	/**
	 * Read once per instance from the ServerSetting singleton.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	/**
	 * Binds this instance to POST /dics/redirect/delete. The no-argument constructor registers
	 * nothing.
	 */
	public RestPostDeleteRedirectAction(RestController restController){
		restController.registerUri("POST", "/dics/redirect/delete", this);
	}
	
	public RestPostDeleteRedirectAction() {}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time)
			throws IOException {
		
		String[] collections = null;
		String[] profiles = null;
		String[] themes = null;
		
		try{
			// A body that is not a JSON array throws and is answered with 400.
			JsonArray body = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();

			collections = new String[body.size()];
			profiles = new String[body.size()];
			themes = new String[body.size()];
			for(int i=0;i<body.size();i++){
				JsonObject item = body.get(i).getAsJsonObject();
				// A missing "info" or "data" key throws here, which becomes a 400. Only collection
				// and profile default to "".
				JsonObject info = item.get("info").getAsJsonObject();
				JsonArray data = item.get("data").getAsJsonArray();
	
				collections[i] = info.get("collection") == null ? "":info.get("collection").getAsString();
				profiles[i] = info.get("profile") == null ? "":info.get("profile").getAsString();
				
				StringBuffer tsb = new StringBuffer();
				for(int j=0;j<data.size();j++){
					// Each data element must be a string. For example, ["t1","t2"] gives "t1\tt2",
					// and an empty array gives "".
					String theme = data.get(j).getAsString();
					tsb.append(j==0 ? theme:"\t"+theme);
					
				}
				themes[i] = tsb.toString();
				tsb.delete(0, tsb.length());
			}
		}catch(Exception e){
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body","restServer");
		}
		
		RestCommandRedirect redirectCmd = new RestCommandRedirect(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			// Parallel arrays are sent in request order. The result map must hold "deleted",
			// "collections" and "profiles".
			resultMap = redirectCmd.deleteRedirect(collections, profiles, themes);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time,
					"error occrued during command to mariner","restServer");
		}

		return makeResponse(resultMap, req, time);
	}
	
	/**
	 * One message per element of "deleted", reading collections and profiles at the same index.
	 * For example, c1, p1 and 4 give "collection : [c1], profile : [p1], 4 keyword deleted".
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap,RestHttpRequest req, long time){
		JsonObject result = new JsonObject();
		
		int[] deleted = (int[]) resultMap.get("deleted");
		String[] collections = (String[]) resultMap.get("collections");
		String[] profiles = (String[]) resultMap.get("profiles");
		
		result.addProperty("version", 43);
		// Elapsed milliseconds since the request time passed to handleRequest.
		result.addProperty("responseTime", System.currentTimeMillis()-time+"ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		JsonArray messages = new JsonArray();
		for(int i=0;i<deleted.length;i++){
			String message = "collection : ["+collections[i]+"]"+", profile : ["+profiles[i]+"]"+", "+deleted[i]+" keyword deleted";
			messages.add(new JsonPrimitive(message));
		}
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}

	/**
	 * Failure body with a numeric status and a single error entry. The success path writes status
	 * as the string "200" instead.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location){
		JsonObject result = new JsonObject();
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis()-time+"ms");
		result.addProperty("status", status.getCode());
		result.addProperty("jobStatus", "fail");
		
		//error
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

/*
 * Serves POST /dics/bannedword/apply and registers a dictionary apply job for one or more
 * collection and profile pairs. The JSON body is an array of objects, each read into two parallel
 * arrays so that index i of both describes the same pair. Both arrays go to
 * RestCommandBannedword.apply. The response reports the returned jobId and one message per pair
 * that the command echoes back. A malformed body or an IRException from the command yields a 400
 * error body with location "restServer".
 */
package com.seldatix.ir.rest.action.dictionary.bannedword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandBannedword;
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

public class RestPostBannedwordApplyAction implements RestAction {

	
	private String host;
	private int port;
	
	public RestPostBannedwordApplyAction(RestController restController) {
		host = ServerSetting.getInstance().getMarinerHost();
		port = ServerSetting.getInstance().getMarinerSearchPort();
		
		restController.registerUri("POST", "/dics/bannedword/apply", this);
	}
	
	public RestPostBannedwordApplyAction() {
		host = ServerSetting.getInstance().getMarinerHost();
		port = ServerSetting.getInstance().getMarinerSearchPort();
	}




	@Override
	public HttpResponse  handleRequest(RestHttpRequest req, long requestTime)
			throws IOException {
		
		//body 값
		String[] collections = null;
		String[] profiles = null;
		
		try{
			//request body parsing
			JsonArray body = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();
			
			// Both arrays are sized to the body, so the same index in each always refers to the
			// same body entry.
			collections = new String[body.size()];
			profiles = new String[body.size()];
			
			for(int i = 0; i < body.size(); i++){
				JsonObject item = body.get(i).getAsJsonObject();
				
				// A missing collection or profile becomes an empty string; an element that is not
				// an object throws and the request is rejected.
				collections[i] = item.get("collection") == null ? "" : item.get("collection").getAsString();
				profiles[i] = item.get("profile") == null ? "" : item.get("profile").getAsString();
			}
		}catch(Exception e){
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, requestTime, "invalid request body", "restServer");
		}
		
		RestCommandBannedword bannedwordCmd = new RestCommandBannedword(host, port, "super");
		
		// This empty map is replaced by the command's result; on failure the method returns before
		// using it.
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		try{
			resultMap = bannedwordCmd.apply(collections, profiles);
		}catch(IRException e){
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, requestTime, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(req, requestTime, resultMap);
	}


	private HttpResponse makeResponse(RestHttpRequest req, long requestTime, HashMap<String, Object> resultMap) {
		
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - requestTime) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		// jobId must be stored as an Integer for this unboxing cast to work.
		result.addProperty("jobId", (int) resultMap.get("jobId"));
		
		JsonArray messages = new JsonArray();
		String[] collections = (String[])resultMap.get("collections");
		String[] profiles = (String[]) resultMap.get("profiles");
		// Lists the pairs the command returned, not the request's, indexing profiles by the
		// collection index. Example: c1 and p1 give "collection : [c1], profile : [p1], dic apply
		// job registered".
		for(int i = 0; i < collections.length; i++){
			messages.add(new JsonPrimitive("collection : [" + collections[i] + "], profile : [" + 
					profiles[i] + "], dic apply job registered"));
		}
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, 
				GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Builds the shared failure shape: status code, jobStatus "fail", and one error item with its
	 * location and message.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long sysTime, String failMsg, String location) {
		
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - sysTime) + "ms");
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
		
		return ResponseMaker.getInstance().make(req, status, 
				GsonLoader.getInstance().toJson(result));
	}

}

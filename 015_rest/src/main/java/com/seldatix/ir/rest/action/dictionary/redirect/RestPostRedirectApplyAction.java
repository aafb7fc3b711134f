/*
 * Handles a POST that registers a dictionary-apply job for pairs of collection and profile. The
 * body is a JSON array of objects, and a missing key becomes "". The two parallel arrays go to
 * RestCommandRedirect.apply, whose result supplies a job id and the pairs echoed back as one
 * message each. A parse failure or an IRException from the command gives a 400 JSON error body.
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

public class RestPostRedirectApplyAction implements RestAction {

	/**
	 * Read from the ServerSetting singleton when the instance is created, and reused for every
	 * request.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	/**
	 * Binds this instance to POST /dics/redirect/apply. The no-argument constructor registers
	 * nothing.
	 */
	public RestPostRedirectApplyAction(RestController restController){
		restController.registerUri("POST", "/dics/redirect/apply", this);
	}
	
	public RestPostRedirectApplyAction(){}
	
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time)
			throws IOException {

		String[] collections = null;
		String[] profiles = null;
		
		try{
			// A body that is not a JSON array throws and becomes a 400.
			JsonArray body = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();
	
			collections = new String[body.size()];
			profiles = new String[body.size()];
			for(int i=0;i<body.size();i++){
				JsonObject item = body.get(i).getAsJsonObject();
				
				// An item that is not an object throws and is reported as an invalid request body.
				collections[i] = item.get("collection") == null ? "":item.get("collection").getAsString();
				profiles[i] = item.get("profile") == null ? "":item.get("profile").getAsString();
			}
		
		}catch(Exception e){
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body","restServer");
		}
		
		RestCommandRedirect redirectCmd = new RestCommandRedirect(host, port, "super");
		// On success this map is replaced by the one apply returns. On an IRException the method
		// returns before reading it.
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		
		try {
			// The result must hold "jobId", "collections" and "profiles" for makeResponse.
			resultMap = redirectCmd.apply(collections, profiles);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time,
					"error occrued during command to mariner", "restServer");
		}

		return makeResponse(req,time,resultMap);
		
	}
	
	private HttpResponse makeResponse(RestHttpRequest req, long time, HashMap<String, Object> resultMap){
		JsonObject result = new JsonObject();
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis()-time+"ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		// The jobId value must be an Integer, or the cast throws ClassCastException.
		result.addProperty("jobId", (Integer) resultMap.get("jobId"));
		JsonArray messages = new JsonArray();
		String[] collections = (String[]) resultMap.get("collections");
		String[] profiles = (String[]) resultMap.get("profiles");
		// Profiles are read at the same index as collections, so that array must be at least as
		// long. For example, c1 and p1 give "collection : [c1], profile : [p1], dic apply job
		// registered".
		for(int i=0;i<collections.length;i++){
			messages.add(new JsonPrimitive("collection : ["+collections[i]+"]"+", profile : ["+profiles[i]+"]"+", dic apply job registered"));
		}
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));

	}

	/**
	 * Failure body: a numeric status, jobStatus "fail", and a single error entry holding the
	 * location and the message.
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

/*
 * Handles a request to delete expired document ranking entries. The JSON body is read as an array
 * of objects, each giving a collection and a profile, and these become two parallel string arrays
 * where index i of both comes from element i. The arrays go to
 * RestCommandDocumentRanking.deleteApplied on the mariner host and search port read from
 * ServerSetting. Success gets a fixed reply body, and a failure at either step gets a 400 JSON
 * fail body.
 */
package com.seldatix.ir.rest.action.dictionary.documentranking;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandDocumentRanking;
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

public class RestPostDeleteExpiredDocumentRankingAction implements RestAction {
	
	@Override
	public HttpResponse handleRequest(final RestHttpRequest req, long time) throws IOException { 
		
		// Both arrays always match the request array's length; an empty array [] gives zero-length
		// arrays, which are still passed to the command.
		String[] collections;
		String[] profiles;
		try{
			// Any failure lands in the catch below and becomes a 400 response: a body that is not
			// JSON, a top-level value that is not an array, an element that is not an object, or a
			// non-string field value.
			JsonArray array = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();
			collections = new String[array.size()];
			profiles = new String[array.size()];
			for(int i=0; i<array.size(); i++){
				JsonObject object = array.get(i).getAsJsonObject();
				// A missing key becomes an empty string, so {"collection":"c1"} yields collection
				// "c1" and profile "". An explicit JSON null counts as present, so getAsString
				// throws and the request is rejected.
				collections[i] = object.get("collection")==null? "" : object.get("collection").getAsString();
				profiles[i] = object.get("profile")==null? "" : object.get("profile").getAsString();
			}
		} catch(Exception e){
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}

		
		RestCommandDocumentRanking documentRankingCmd = new RestCommandDocumentRanking(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try{
			// Only IRException from the command is caught, and it is reported as 400 just like a
			// parse error.
			resultMap = documentRankingCmd.deleteApplied(collections, profiles);
		} catch(IRException e){
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, 
																	time, "error occrued during command to mariner", "restServer");
		}
		return makeResponse(resultMap, req, time);
		
	}
	
	/**
	 * Field initializers run before either constructor body, so each instance keeps the mariner
	 * address that ServerSetting held when the instance was created.
	 */
	private String host 	= ServerSetting.getInstance().getMarinerHost();
	private int port 		= ServerSetting.getInstance().getMarinerSearchPort();

	public RestPostDeleteExpiredDocumentRankingAction(){
		//default
	}
	
	/**
	 * Registers this instance for POST /dics/documentRanking/deleteExpired; the no-argument
	 * constructor does no registration.
	 */
	public RestPostDeleteExpiredDocumentRankingAction(RestController restController) {
		// handler register
		restController.registerUri("POST", "/dics/documentRanking/deleteExpired", this);
	}
	
	/**
	 * The contents of resultMap are not read, so every successful call gets the same message.
	 * responseTime is the time elapsed since the time argument; for example, time 1000 and a clock
	 * of 1045 give "45ms".
	 */
	private HttpResponse makeResponse(final HashMap<String, Object> resultMap, final RestHttpRequest req, final long time) {
		
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", String.valueOf(System.currentTimeMillis()-time)+"ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		result.addProperty("msg", "expired document ranking deleted");
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK,
				GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Builds {version, responseTime, status, jobStatus:"fail", error:[{location,
	 * messages:[failMsg]}]}, with status as the numeric HTTP code, which is also used for the HTTP
	 * response.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time,
			final String failMsg, final String location){
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", String.valueOf(System.currentTimeMillis()-time)+"ms");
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

/*
 * Handles a request to apply document ranking dictionaries. The JSON body is an array of
 * {collection, profile} objects, which becomes two parallel string arrays passed to
 * RestCommandDocumentRanking.apply on the mariner host and search port from ServerSetting. The
 * command's result map supplies a job id plus the collections and profiles it registered, and
 * makeResponse turns these into one message per collection. Parse errors and an IRException from
 * the command both yield a 400 JSON fail body.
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

public class RestPostDocumentRankingApplyAction implements RestAction {

	@Override
	public HttpResponse handleRequest(final RestHttpRequest req, long time) throws IOException { 
		
		String[] collections;
		String[] profiles;
		try{
			// All of these reach the catch below: malformed JSON, a non-array body, a non-object
			// element, or a non-string collection or profile value. An empty array produces empty
			// arrays that are still sent to apply.
			JsonArray array = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();
			collections = new String[array.size()];
			profiles = new String[array.size()];
			for(int i=0; i<array.size(); i++){
				JsonObject object = array.get(i).getAsJsonObject();
				// Absent keys default to empty strings; for example, [{"profile":"p1"}] gives
				// collections [""] and profiles ["p1"].
				collections[i] = object.get("collection")==null? "" : object.get("collection").getAsString();
				profiles[i] = object.get("profile")==null? "" : object.get("profile").getAsString();
			}
		} catch(Exception e){
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}

		
		RestCommandDocumentRanking documentRankingCmd = new RestCommandDocumentRanking(host, port, "super");
		// This empty map is either replaced by apply's result or the method returns early, so
		// makeResponse only sees what apply returned.
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		try{
			resultMap = documentRankingCmd.apply(collections, profiles);
		} catch(IRException e){
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, 
																	time, "error occrued during command to mariner", "restServer");
		}
		return makeResponse(req, time, resultMap);	
	}

	
	/**
	 * Field initializers run before either constructor body, so each instance uses the mariner
	 * address that ServerSetting holds when the instance is created.
	 */
	private String host 	= ServerSetting.getInstance().getMarinerHost();
	private int port 		= ServerSetting.getInstance().getMarinerSearchPort();

	public RestPostDocumentRankingApplyAction(){
		//default
	}
	
	/**
	 * Registers this instance for POST /dics/documentRanking/apply; the no-argument constructor
	 * does no registration.
	 */
	public RestPostDocumentRankingApplyAction(RestController restController) {
		// handler register
		restController.registerUri("POST", "/dics/documentRanking/apply", this);
	}

	/**
	 * Expects an Integer under jobId and String arrays under collections and profiles. This runs
	 * outside handleRequest's try blocks, so an exception from a cast or the loop propagates to
	 * the caller.
	 */
	private HttpResponse makeResponse(final RestHttpRequest req, final long time, HashMap<String, Object> resultMap) {
		
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", String.valueOf(System.currentTimeMillis()-time)+"ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		result.addProperty("jobId", (Integer)resultMap.get("jobId"));
		
		JsonArray messages = new JsonArray();
		String[] collections = (String[])resultMap.get("collections");
		String[] profiles = (String[])resultMap.get("profiles");
		// The loop runs over collections and indexes profiles with the same i, so profiles needs
		// at least as many entries. For example, collections ["a","b"] with profiles ["p","q"]
		// give "collection : [a], profile : [p], dic apply job registered" and the same message
		// for b and q.
		for(int i=0; i<collections.length; i++){
			messages.add(new JsonPrimitive(
					"collection : ["+collections[i]+"], profile : ["+profiles[i]+"], dic apply job registered"));
		}
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK,
				GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Builds {version, responseTime, status, jobStatus:"fail", error:[{location,
	 * messages:[failMsg]}]}. Here status holds the numeric HTTP code, while the success body
	 * writes it as the string "200".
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

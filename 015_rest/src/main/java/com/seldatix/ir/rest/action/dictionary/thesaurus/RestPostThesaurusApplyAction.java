/*
 * Handles a POST request that registers dictionary-apply jobs. The body is a flat JSON array of
 * objects, each holding a type and an optional collection and profile, with no info/data nesting.
 * The values are parsed into three parallel arrays and passed to
 * RestCommandThesaurus.applyThesaurus. The returned map supplies a jobId and the collections,
 * profiles and types that makeResponse lists, one message each. Parse errors give 400 and command
 * errors give 500.
 */
package com.seldatix.ir.rest.action.dictionary.thesaurus;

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
import java.util.HashMap;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestPostThesaurusApplyAction implements RestAction {

	/**
	 * Copied from ServerSetting once per instance at construction.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	private final String EQUIV_TYPE = "equiv";
	private final String QUASI_TYPE = "quasi";
	
	public RestPostThesaurusApplyAction(RestController restController) {
		restController.registerUri("POST", "/dics/thesaurus/apply", this);
	}

	/**
	 * Builds an instance that registers no URI.
	 */
	public RestPostThesaurusApplyAction() {
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {

		//parse body
		byte[] types = null;
		String[] collections = null;
		String[] profiles = null;
		
		// Any malformed item, such as one that is not an object or has no "type" key, throws into
		// the catch and yields 400.
		try {
			JsonParser parser = new JsonParser();
			JsonArray body = parser.parse(req.getRequestBody()).getAsJsonArray();

			types = new byte[body.size()];
			collections = new String[body.size()];
			profiles = new String[body.size()];
			
			for (int i = 0; i < body.size(); i++) {

				JsonObject item = body.get(i).getAsJsonObject();

				//info
				String type = item.get("type").getAsString();
				// The match is case sensitive: "equiv" gives 1, "quasi" gives 4, and any other
				// text gives 0.
				if(type.equals(EQUIV_TYPE)){
					types[i] = 1;
				} else if(type.equals(QUASI_TYPE)){
					types[i] = 4;
				} else {
					types[i] = 0;
				}
				// A missing key becomes "". A JSON null value fails in getAsString and lands in
				// the catch.
				collections[i] = item.get("collection") == null ? "" : item.get("collection").getAsString();
				profiles[i] = item.get("profile") == null ? "" : item.get("profile").getAsString();
			}
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}

		RestCommandThesaurus thesaurus = new RestCommandThesaurus(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			resultMap = thesaurus.applyThesaurus(types, collections, profiles);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			// Unlike the delete and add actions, a command failure here is reported as 500 rather
			// than 400.
			return makeFailResponse(req, HttpResponseStatus.INTERNAL_SERVER_ERROR, time, "error occrued during command to mariner", "restServer");	
		}
		
		return makeResponse(req, time, resultMap);
	}
	
	private HttpResponse makeResponse(RestHttpRequest req, long time, HashMap<String, Object> resultMap) {
		JsonObject result = new JsonObject();

		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		// The map must hold an Integer under "jobId"; any other type throws ClassCastException.
		result.addProperty("jobId", (Integer)resultMap.get("jobId"));

		JsonArray messages = new JsonArray();
		String[] collections = (String[]) resultMap.get("collections");
		String[] profiles = (String[]) resultMap.get("profiles");
		byte[] types = (byte[]) resultMap.get("types");
		// A code other than 1 or 4 leaves its slot null, so string concatenation prints "type :
		// [null]" for that entry.
		String[] typesStr = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			byte type = types[i];
			if(type == 1)
				typesStr[i] = EQUIV_TYPE;
			else if(type == 4)
				typesStr[i] = QUASI_TYPE;
		}
		// The loop runs over collections.length and indexes profiles and typesStr with the same i,
		// so both must be at least as long as collections.
		for (int i = 0; i < collections.length; i++) {
			String message = "collection : [" + collections[i] + "]" + 
					", profile : [" + profiles[i] + "]" + 
					", type : [" + typesStr[i] + "]" + 
					", " + "dic apply job registered";
			messages.add(new JsonPrimitive(message));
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

/*
 * Handles a POST request that deletes thesaurus keywords. The JSON body is an array of items, each
 * with an "info" object (a type plus an optional collection and profile) and a "data" array of
 * keywords. handleRequest turns the items into four parallel arrays indexed by item, maps the type
 * text to a byte code, and joins each item's keywords into one newline-separated string. These go
 * to RestCommandThesaurus.deleteThesaurus at the host and port from ServerSetting, and
 * makeResponse turns the returned map into one message per deleted-count entry. A parse failure
 * and an IRException from the command both produce a 400 response from makeFailResponse.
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

public class RestPostDeleteThesaurusAction implements RestAction {

	/**
	 * Host and port are copied from ServerSetting once, when the instance is built, so later
	 * setting changes do not reach an existing instance.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	/**
	 * Parsing maps these two strings to codes 1 and 4, and makeResponse maps the codes back to the
	 * same strings.
	 */
	private final String EQUIV_TYPE = "equiv";
	private final String QUASI_TYPE = "quasi";
		
	public RestPostDeleteThesaurusAction(RestController restController) {
		restController.registerUri("POST", "/dics/thesaurus/delete", this);
	}

	/**
	 * Builds an instance that registers no URI.
	 */
	public RestPostDeleteThesaurusAction() {
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time)
			throws IOException {

		// Declared outside the try so they are still in scope for the command call; if parsing
		// throws, the method returns before using them.
		byte[] types = null;
		String[] collections = null;
		String[] profiles = null;
		String[] keywords = null;
		
		// The broad catch turns any malformed body into a 400, for example a non-array body, an
		// item without "info" or "data", a missing "type" (get returns null), or a non-string
		// value.
		try {
			JsonParser parser = new JsonParser();
			JsonArray body = parser.parse(req.getRequestBody()).getAsJsonArray();

			// Every array has one slot per item, so index i refers to the same item in all four.
			// An empty body array gives four empty arrays, which are still sent to the command.
			types = new byte[body.size()];
			collections = new String[body.size()];
			profiles = new String[body.size()];
			keywords = new String[body.size()];
			
			for (int i = 0; i < body.size(); i++) {

				JsonObject item = body.get(i).getAsJsonObject();
				JsonObject info = item.get("info").getAsJsonObject();
				JsonArray data = item.get("data").getAsJsonArray();

				//info
				String type = info.get("type").getAsString();
				// The match is case sensitive: "equiv" gives 1, "quasi" gives 4, and anything
				// else, such as "Equiv", gives 0.
				if(type.equals(EQUIV_TYPE)){
					types[i] = 1;
				} else if(type.equals(QUASI_TYPE)){
					types[i] = 4;
				} else {
					types[i] = 0;
				}
				// An absent key becomes "". An explicit JSON null is a JsonNull rather than null,
				// so it passes this check and fails in getAsString, ending in the catch.
				collections[i] = info.get("collection") == null ? "" : info.get("collection").getAsString();
				profiles[i] = info.get("profile") == null ? "" : info.get("profile").getAsString();
				
				//data: keywords joined by newline
				StringBuffer sb = new StringBuffer();
				for (int j = 0; j < data.size(); j++) {
					String keyword = data.get(j).getAsString();
					// A newline goes only before the second and later keywords. For example,
					// ["a","b","c"] becomes "a\nb\nc", and an empty data array gives "".
					sb.append((j == 0 ? keyword : ("\n"+keyword)));
				}
				keywords[i] = sb.toString();
				sb.delete(0, sb.length());	
			}
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}

		RestCommandThesaurus thesaurusCmd = new RestCommandThesaurus(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			resultMap = thesaurusCmd.deleteThesaurus(types, collections, profiles, keywords);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			// In this action a command failure is reported as 400, the same status as a bad body.
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");	
		}
		return makeResponse(resultMap, req, time);
	}

	/**
	 * The loop runs over deleted.length and indexes collections, profiles and types with the same
	 * i, so the map must hold arrays of these exact types that are at least that long. A type code
	 * other than 1 or 4 prints an empty type. Example message: "collection : [c1], profile : [p1],
	 * type : [equiv], 3 keyword deleted".
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		int[] deleted = (int[]) resultMap.get("deleted");
		String[] collections = (String[]) resultMap.get("collections");
		String[] profiles = (String[]) resultMap.get("profiles");
		byte[] types = (byte[]) resultMap.get("types");
		
		result.addProperty("version", 43);
		// time is subtracted from System.currentTimeMillis, so it must be in epoch milliseconds. A
		// value 120 ms earlier gives "120ms".
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		// Success writes "status" as the string "200", while makeFailResponse writes the numeric
		// code, so the JSON type of this field differs between outcomes.
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		JsonArray messages = new JsonArray();
		for (int i = 0; i < deleted.length; i++) {
			String typeStr = "";
			if(types[i] == 1)
				typeStr = EQUIV_TYPE;
			else if(types[i] == 4)
				typeStr = QUASI_TYPE;
			String message = "collection : [" + collections[i] + "], " +
					"profile : [" + profiles[i] + "], " +
					"type : [" + typeStr + "], " + 
					deleted[i] + " keyword deleted";
			messages.add(new JsonPrimitive(message));
		}
		result.add("messages", messages);
	
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * The HTTP status and the "status" field both come from status. The error array holds a single
	 * object with location and a one-element messages array.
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

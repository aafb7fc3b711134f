/*
 * Handles a PUT that adds keyword profiles. handleRequest parses a JSON array of {info, data}
 * items into three parallel arrays, one slot per item, and sends them in one putKeywordProfile
 * call to the search server named in ServerSetting. makeResponse turns the per-collection counts
 * that come back into one message per item. A malformed body gets a 400 reply before the server is
 * contacted, and any failure of the server call gets a 500; both go through makeFailResponse.
 */
package com.seldatix.ir.rest.action.dictionary.keywordprofile;

import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandKeywordProfile;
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

public class RestPutAddKeywordProfileAction implements RestAction {
	
	/**
	 * Host and port are read from the ServerSetting singleton once, when the action is built, so a
	 * later change to the settings does not reach an existing instance.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	/**
	 * Building the action is what binds it to PUT /dics/keywordProfile on the given controller.
	 */
	public RestPutAddKeywordProfileAction(RestController restController) {
		restController.registerUri("PUT", "/dics/keywordProfile", this);
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		String collections[] = null;
		String profiles[] = null;
		String keywords[] = null;
		
		try {
			// The body must be a JSON array; anything else throws here, and the catch below turns
			// that into a 400.
			JsonArray body = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();
			collections = new String[body.size()];
			profiles = new String[body.size()];
			keywords = new String[body.size()];
			
			for (int i = 0; i < body.size(); i++) {
				JsonObject item = body.get(i).getAsJsonObject();
				// Each item needs an "info" object and a "data" array; a missing one makes get
				// return null and the chained call throw, which also ends as a 400.
				JsonObject info = item.get("info").getAsJsonObject();
				JsonArray data = item.get("data").getAsJsonArray();
				// A missing collection becomes the empty string instead of failing the request.
				collections[i] = info.get("collection") == null ? "" : info.get("collection").getAsString();
				StringBuffer kSb = new StringBuffer();
				StringBuffer pSb = new StringBuffer();
				for (int j = 0; j < data.size(); j++) {
					JsonObject dataItem = data.get(j).getAsJsonObject();
					String keyword = dataItem.get("keyword").getAsString();
					String profile = dataItem.get("profile").getAsString();
					// Keywords and profiles are joined with line breaks below, so a value holding
					// its own line break would shift the pairing of keyword j with profile j;
					// rejecting it keeps the two strings aligned line for line.
					if (keyword.indexOf('\n') >= 0 || profile.indexOf('\n') >= 0) {
						throw new IllegalArgumentException("keyword or profile contains a line break");
					}
					// For data [{keyword:"a",profile:"p1"},{keyword:"b",profile:"p2"}] this builds
					// "a\nb" and "p1\np2"; an empty data array leaves both strings empty.
					kSb.append(j == 0 ? keyword : "\n"+keyword);
					pSb.append(j == 0 ? profile : "\n"+profile);
				}
				keywords[i] = kSb.toString();
				profiles[i] = pSb.toString();
				
				kSb.delete(0, kSb.length());
				pSb.delete(0, pSb.length());
			}
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		
		RestCommandKeywordProfile keywordProfileCmd = new RestCommandKeywordProfile(host, port, "super");
		HashMap<String, Object> resultMap = null;
		
		try {
			// Any exception from the command, not only a checked one, becomes a 500 reply.
			resultMap = keywordProfileCmd.putKeywordProfile(collections, profiles, keywords);
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.INTERNAL_SERVER_ERROR, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}

	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		
		// The result map must hold "added", "updated" and "collections" arrays indexed alike; the
		// loop runs over added, so the other two need at least as many entries.
		int[] added = (int[]) resultMap.get("added");
		int[] updated = (int[]) resultMap.get("updated");
		String[] collections = (String[]) resultMap.get("collections");
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		JsonArray messages = new JsonArray();
		for (int i = 0; i < added.length; i++) {
			// E.g. collection "c1" with 3 added and 1 updated gives "collection : [c1], 3 keyword
			// registered, 1 keyword updated".
			String message = "collection : [" + collections[i]+ "], " + added[i] + " keyword registered, " + updated[i] + " keyword updated";
			messages.add(new JsonPrimitive(message));
		}
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * The fail body carries jobStatus "fail", the numeric code of status and one error entry
	 * holding location and a one-element messages array, and it is sent with that same status.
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

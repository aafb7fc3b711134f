/*
 * Handles POST /dics/recommend, which adds recommend entries. handleRequest turns a JSON array of
 * {info, data} items into five parallel arrays, one slot per item, packing each item's keywords
 * and their recommended terms into two delimited strings. It sends them in one addRecommend call
 * to the search server named in ServerSetting. makeResponse turns the per-item added and
 * duplicated counts into one message per item. A bad body replies 400 before the server is called,
 * and an IRException from the call also replies 400.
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

public class RestPostAddRecommendAction implements RestAction {

	/**
	 * Host and port are read once from ServerSetting when the instance is built.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	public RestPostAddRecommendAction(RestController restController) {
		restController.registerUri("POST", "/dics/recommend", this);
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		String collections[] = null;
		String profiles[] = null;
		int ways[] = null;
		String keywords[] = null;
		String thesaurus[] = null;
		
		try {
			JsonArray body = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();
			collections = new String[body.size()];
			profiles = new String[body.size()];
			ways = new int[body.size()];
			keywords = new String[body.size()];
			thesaurus = new String[body.size()];
			
			for (int i = 0; i < body.size(); i++) {
				JsonObject item = body.get(i).getAsJsonObject();
				JsonObject info = item.get("info").getAsJsonObject();
				JsonArray data = item.get("data").getAsJsonArray();
				// Collection and profile default to the empty string when absent, but "way" has no
				// default: a missing way throws, and the request ends as a 400.
				collections[i] = info.get("collection") == null ? "" : info.get("collection").getAsString();
				profiles[i] = info.get("profile") == null ? "" : info.get("profile").getAsString();
				// "multi" registers as way 2, anything else as way 1
				ways[i] = info.get("way").getAsString().equals("multi") ? 2 : 1;
				
				StringBuffer kSb = new StringBuffer();
				StringBuffer tsSb = new StringBuffer();
				for (int j = 0; j < data.size(); j++) {
					JsonObject dataItem = data.get(j).getAsJsonObject();
					String keyword = dataItem.get("keyword").getAsString();
					// Keywords are joined by line breaks and each keyword's terms by tabs, so line
					// j of thesaurus belongs to line j of keywords; e.g.
					// [{keyword:"a",recommend:["x","y"]},{keyword:"b",recommend:["z"]}] gives
					// "a\nb" and "x\ty\nz".
					kSb.append(j == 0 ? keyword : "\n"+keyword);
					// The line break is written before any terms, so a keyword with an empty
					// recommend array still gets its own empty line and the alignment holds.
					tsSb.append(j == 0 ? "" : "\n");
					JsonArray tsArray = dataItem.get("recommend").getAsJsonArray();
					for (int k = 0; k < tsArray.size(); k++) {
						String ts = tsArray.get(k).getAsString();
						tsSb.append(k == 0 ? ts : "\t"+ts);
					}
				}
				keywords[i] = kSb.toString();
				thesaurus[i] = tsSb.toString();
				
				kSb.delete(0, kSb.length());
				tsSb.delete(0, tsSb.length());
			}
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		
		RestCommandRecommend recommendCmd = new RestCommandRecommend(host, port, "super");
		HashMap<String, Object> resultMap = null;
		
		try {
			// Only IRException is caught here, and it is reported as a 400.
			resultMap = recommendCmd.addRecommend(collections, profiles, ways, keywords, thesaurus);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}

	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		
		// The map must hold "added", "duplicated", "collections" and "profiles" arrays indexed
		// alike; the loop length comes from added.
		int[] added = (int[]) resultMap.get("added");
		int[] duplicated = (int[]) resultMap.get("duplicated");
		String[] collections = (String[]) resultMap.get("collections");
		String[] profiles = (String[]) resultMap.get("profiles");
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		JsonArray messages = new JsonArray();
		for (int i = 0; i < added.length; i++) {
			// E.g. collection "c1", profile "p1", 2 added and 1 duplicated give "collection :
			// [c1], profile : [p1], 2 keyword registered, 1 keyword duplicated".
			String message = "collection : [" + collections[i]+ "], profile : [" + profiles[i] + "], " + added[i] + " keyword registered, " + duplicated[i] + " keyword duplicated";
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

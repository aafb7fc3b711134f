/*
 * Serves POST /dics/documentRanking/delete, asking the command layer to delete document-ranking
 * keywords. The body is a JSON array of {info, data} objects where data is a list of keyword
 * strings. handleRequest turns each element into a collection, a profile and a newline-joined
 * keyword list at the same index, then calls RestCommandDocumentRanking.deleteDocumentRanking.
 * makeResponse reports the returned deleted count per collection and profile. makeFailResponse
 * builds the 400 body for bad input or a failed command.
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

public class RestPostDeleteDocumentRankingAction implements RestAction {

	/**
	 * Read once per instance from the ServerSetting singleton and used for every request this
	 * instance handles.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	/**
	 * Registers this instance for POST /dics/documentRanking/delete; the no-argument constructor
	 * registers nothing.
	 */
	public RestPostDeleteDocumentRankingAction(RestController restController) {
		restController.registerUri("POST", "/dics/documentRanking/delete", this);
	}
	
	public RestPostDeleteDocumentRankingAction() {
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		
		String[] collections;
		String[] profiles;
		String[] keywords;
		String[] docids;

		try {
			// Parsing and array sizing share one try block, so malformed JSON, a non-array body, a
			// missing info or data, or a data entry that is an object or array all give the same
			// 400 reply.
			JsonArray body = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();
			
			collections = new String[body.size()];
			profiles = new String[body.size()];
			keywords = new String[body.size()];
			docids = new String[body.size()];

			for(int i = 0; i < body.size(); i++) {

				JsonObject item = body.get(i).getAsJsonObject();
				JsonObject info = item.get("info").getAsJsonObject();
				JsonArray data = item.get("data").getAsJsonArray();
				
				StringBuffer ksb = new StringBuffer();
				
				// An absent collection or profile becomes an empty string, not an error.
				collections[i] = info.get("collection") == null ? "" : info.get("collection").getAsString();
				profiles[i] = info.get("profile") == null ? "" : info.get("profile").getAsString();
				
				// Keywords are joined with newlines, e.g. data [a, b] gives a\nb; an empty data
				// array gives an empty string.
				for(int j = 0; j < data.size(); j++) {

					ksb.append(j == 0 ? data.get(j).getAsString() : "\n" + data.get(j).getAsString());
				}
				
				keywords[i] = ksb.toString();
			}
			
		} catch(Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		} 

		RestCommandDocumentRanking documentRankingCmd = new RestCommandDocumentRanking(host, port, "super");
		
		HashMap<String, Object> resultMap = null;
		
		try {
			resultMap = documentRankingCmd.deleteDocumentRanking(collections, profiles, keywords, docids);
		} catch(IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}

		return makeResponse(resultMap, req, time);
	}

	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		
		// json root object
		JsonObject result = new JsonObject();
		
		// The loop length comes from deleted, and collections and profiles are read at the same
		// index, giving messages such as collection : [c1], profile : [p1], 3 keyword deleted.
		int[] deleted = (int[])resultMap.get("deleted");
		
		String[] collections = (String[])resultMap.get("collections");
		String[] profiles = (String[])resultMap.get("profiles");
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");

		// messages array
		JsonArray messages = new JsonArray();

		for(int i = 0; i < deleted.length; i++) {
			String message = "collection : [" + collections[i] + "], "
								+ "profile : [" + profiles[i] + "], "
								+ deleted[i] + " keyword deleted";
			
			messages.add(new JsonPrimitive(message));
		}
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Error body with the numeric code in status, jobStatus fail, and a one-element error array
	 * holding the location and the single message.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {

		// json root object
		JsonObject result = new JsonObject();

		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", status.getCode());
		result.addProperty("jobStatus", "fail");

		// error object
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

/*
 * Serves POST /dics/keywordProfile/apply by asking the backend to apply keyword profiles for the
 * listed collections. handleRequest reads a JSON array of objects with a collection field and
 * builds a profiles array of the same length filled with "". Both arrays go to
 * RestCommandKeywordProfile.apply. The reply reports the job id and one line per collection named
 * in the command result. A parse failure gives 400 and a command failure gives 500.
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.HashMap;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestPostKeywordProfileApplyAction implements RestAction {

	private String host;
	private int port;

	public RestPostKeywordProfileApplyAction(RestController restController) {
		host = ServerSetting.getInstance().getMarinerHost();
		port = ServerSetting.getInstance().getMarinerSearchPort();

		// Binds this instance to POST /dics/keywordProfile/apply.
		restController.registerUri("POST", "/dics/keywordProfile/apply", this);
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		String[] collections = null;
		String[] profiles = null;

		try {
			JsonParser parser = new JsonParser();
			JsonElement root = parser.parse(req.getRequestBody());
			// Elements here are flat objects with a top-level collection, not the info and data
			// layout used by add and delete.
			JsonArray body = root.getAsJsonArray();

			collections = new String[body.size()];
			profiles = new String[body.size()];

			for (int i = 0; i < body.size(); i++) {
				JsonObject item = body.get(i).getAsJsonObject();
				collections[i] = (item.get("collection") == null) ? "" : item.get("collection").getAsString();
				// Every profile slot is "", so profiles stays the same length as collections.
				profiles[i] = "";
			}
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return this.makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}

		RestCommandKeywordProfile keywordProfileCmd = new RestCommandKeywordProfile(host, port, "super");
		HashMap<String, Object> resultMap = null;
		// Any exception from apply is caught and mapped to 500 with a fixed message; the cause is
		// only logged.
		try {
			resultMap = keywordProfileCmd.apply(collections, profiles);
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return this.makeFailResponse(req, HttpResponseStatus.INTERNAL_SERVER_ERROR, time, "error occrued during command to mariner", "restServer");
		}

		return this.makeResponse(req, time, resultMap);
	}

	/**
	 * Expects resultMap to hold "jobId" as an Integer and "collections" as a String array. The
	 * messages come from that returned array, not from the request, so they list whatever
	 * collections the command reports.
	 */
	private HttpResponse makeResponse(RestHttpRequest req, long time, HashMap<String, Object> resultMap) {
		JsonObject result = new JsonObject();

		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		result.addProperty("jobId", (Integer) resultMap.get("jobId"));

		JsonArray messages = new JsonArray();
		String[] collections = (String[]) resultMap.get("collections");
		for (int i = 0; i < collections.length; i++) {
			messages.add(new JsonPrimitive("collection : [" + collections[i] + "], dic apply job registered"));
		}
		result.add("messages", messages);
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}

	/**
	 * Error body with status code, jobStatus "fail" and one error item holding the location and
	 * message.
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

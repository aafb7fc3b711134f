/*
 * Serves POST /dics/keywordProfile by adding keyword-profile pairs to one or more collections.
 * handleRequest parses a JSON array in which each element has an info object with a collection and
 * a data array of keyword and profile objects. It builds three parallel arrays indexed by element:
 * collection, newline-joined profiles and newline-joined keywords. These go to
 * RestCommandKeywordProfile.addKeywordProfile. The command's result messages are returned as a
 * success body, and a parse failure gives 400 while a command failure gives 500.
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

public class RestPostAddKeywordProfileAction implements RestAction {

	private String host;
	private int port;

	/**
	 * Registering here binds this instance to POST /dics/keywordProfile; the GET on the same path
	 * is served by a separate action.
	 */
	public RestPostAddKeywordProfileAction(RestController restController) {
		host = ServerSetting.getInstance().getMarinerHost();
		port = ServerSetting.getInstance().getMarinerSearchPort();

		restController.registerUri("POST", "/dics/keywordProfile", this);
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		String[] collections = null;
		String[] profiles = null;
		String[] keywords = null;

		// Every parsing problem lands in the one catch below: a non-array body, a missing info or
		// data, a non-object entry, a missing keyword or profile, or the explicit line-break
		// check. Each of these yields 400 "invalid request body".
		try {
			JsonParser parser = new JsonParser();
			JsonElement root = parser.parse(req.getRequestBody());
			JsonArray body = root.getAsJsonArray();

			// The three arrays share one index per body element, so collections[i], profiles[i]
			// and keywords[i] describe the same collection.
			collections = new String[body.size()];
			profiles = new String[body.size()];
			keywords = new String[body.size()];

			for (int i = 0; i < body.size(); i++) {
				JsonObject item = body.get(i).getAsJsonObject();
				JsonObject info = item.get("info").getAsJsonObject();
				JsonArray data = item.get("data").getAsJsonArray();

				// A missing collection key becomes "", and the element is still sent on to the
				// command.
				collections[i] = (info.get("collection") == null) ? "" : info.get("collection").getAsString();
				// keywords and profiles of one collection are sent newline-separated
				StringBuffer kSb = new StringBuffer();
				StringBuffer pSb = new StringBuffer();
				for (int j = 0; j < data.size(); j++) {
					JsonObject dataItem = data.get(j).getAsJsonObject();
					String keyword = dataItem.get("keyword").getAsString();
					String profile = dataItem.get("profile").getAsString();
					// Checked because a newline inside a value would shift the line-by-line
					// pairing of keywords and profiles.
					if (keyword.indexOf('\n') >= 0 || profile.indexOf('\n') >= 0) {
						throw new IllegalArgumentException("keyword or profile contains a line break");
					}

					// Keywords and profiles are paired by position. For example, [{a,p1},{b,p2}]
					// gives "a\nb" and "p1\np2". A value containing a newline is rejected above,
					// and an empty data array gives "" for both.
					kSb.append((j == 0) ? keyword : "\n" + keyword);
					pSb.append((j == 0) ? profile : "\n" + profile);
				}

				keywords[i] = kSb.toString();
				profiles[i] = pSb.toString();

				kSb.delete(0, kSb.length());
				pSb.delete(0, pSb.length());

			}
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return this.makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}

		RestCommandKeywordProfile keywordProfileCmd = new RestCommandKeywordProfile(host, port, "super");
		HashMap<String, Object> resultMap = null;
		// Any exception from the command is caught here and returned as 500. The message text
		// falls back to toString() when getMessage() is null, so the error entry never holds a
		// null.
		try {
			resultMap = keywordProfileCmd.addKeywordProfile(collections, profiles, keywords);
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return this.makeFailResponse(req, HttpResponseStatus.INTERNAL_SERVER_ERROR, time, (e.getMessage() == null) ? e.toString() : e.getMessage(), "restServer");
		}

		return this.makeResponse(resultMap, req, time);
	}

	/**
	 * Expects "resultMsg" to be a String array and copies it into "messages" in the same order.
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		String[] resultMsg = (String[]) resultMap.get("resultMsg");

		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");

		JsonArray messages = new JsonArray();
		for (int i = 0; i < resultMsg.length; i++) {
			messages.add(new JsonPrimitive(resultMsg[i]));
		}
		result.add("messages", messages);
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}

	/**
	 * Same error layout as the other keyword-profile actions, with this action's own returnCode.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("returnCode", -70001);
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

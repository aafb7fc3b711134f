/*
 * Handles PUT /dics/redirect by turning a JSON array of redirect entries into eight parallel
 * string arrays, one slot per collection/profile entry, and passing them to
 * RestCommandRedirect.putRedirect. Within a slot, each data item becomes one "\n"-separated line
 * in every array, so line j of themes, keywords, authors, urls, startDates and endDates all
 * describe the same item. A body that fails to parse returns 400, and so does a failed command. On
 * success, makeResponse builds one message per slot from the added/updated counts the command
 * returns.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

/**
 * put redirect에 대한 action
 * 
 */
public class RestPutRedirectAction implements RestAction{
	/**
	 * The host and port of the search service are read from ServerSetting once, in the
	 * constructor, and reused for every request.
	 */
	private String host;
	private int port;

	public RestPutRedirectAction(RestController restController) {
		host = ServerSetting.getInstance().getMarinerHost();
		port = ServerSetting.getInstance().getMarinerSearchPort();
		
		// Registering in the constructor means creating the action is what puts it on the PUT
		// route.
		restController.registerUri("PUT","/dics/redirect", this);
	}
	
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		String[] collections = null;
		String[] profiles = null;
		String[] themes = null;
		String[] keywords = null;
		String[] authors = null;
		String[] urls = null;
		String[] startDates = null;
		String[] endDates = null;
		
		try {
			// The body must be a JSON array of objects, each with an "info" object and a "data"
			// array. Any other shape throws, and the catch below turns that into a 400 "invalid
			// request body".
			JsonArray body = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();
			
			collections = new String[body.size()];
			profiles = new String[body.size()];
			themes = new String[body.size()];
			keywords = new String[body.size()];
			authors = new String[body.size()];
			urls = new String[body.size()];
			startDates = new String[body.size()];
			endDates = new String[body.size()];
			
			// SimpleDateFormat is not thread-safe, so a new one is built for each request instead
			// of being shared across requests.
			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmm");
			
			for(int i = 0 ; i < body.size() ; i++) {
				JsonObject item = body.get(i).getAsJsonObject();
				JsonObject info = item.get("info").getAsJsonObject();
				JsonArray data = item.get("data").getAsJsonArray();
				
				// A missing "collection" or "profile" key becomes an empty string rather than
				// failing the request.
				collections[i] = info.get("collection") == null ? "" : info.get("collection").getAsString();
				profiles[i] = info.get("profile") == null ? "" : info.get("profile").getAsString();
				
				StringBuffer kSb = new StringBuffer();
				StringBuffer uSb = new StringBuffer();
				StringBuffer tSb = new StringBuffer();
				StringBuffer aSb = new StringBuffer();
				StringBuffer sSb = new StringBuffer();
				StringBuffer eSb = new StringBuffer();
				
				for(int j = 0 ; j < data.size() ; j++) {
					JsonObject dataItem = data.get(j).getAsJsonObject();
					
					// themeName, keywords, author, startDate and endDate are required; a missing
					// key makes get() return null, the call on it throws, and the whole request
					// becomes a 400.
					String theme = dataItem.get("themeName").getAsString();
					JsonArray keywordJsonArr = dataItem.get("keywords").getAsJsonArray();
					String author = dataItem.get("author").getAsString();
					String startDate = dataItem.get("startDate").getAsString();
					String endDate = dataItem.get("endDate").getAsString();
					
					// Each date becomes its epoch-millisecond string. If either date fails to
					// parse, both are set to "0", even when the other one was valid.
					try {
						startDate = String.valueOf(sf.parse(startDate).getTime());
						endDate = String.valueOf(sf.parse(endDate).getTime());
					} catch (ParseException e) {
						startDate = "0";
						endDate = "0";
					}

					// For example, items {T1, [a,b], [u1,u2]} and {T2, [c], [u3]} give themes
					// "T1\nT2", keywords "a,b\nc" and urls "u1&|u2\nu3".
					aSb.append(j == 0 ? author : "\n" + author);
					tSb.append(j == 0 ? theme : "\n" + theme);
					// The keyword and url buffers get their line separator before the inner loops
					// run, so an item with an empty keywords or urls array still takes up its own,
					// empty line.
					kSb.append(j == 0 ? "" : "\n");
					uSb.append(j == 0 ? "" : "\n");
					sSb.append(j == 0 ? startDate : "\n" + startDate);
					eSb.append(j == 0 ? endDate : "\n" + endDate);
					
					for(int k = 0 ; k < keywordJsonArr.size() ; k++) {
						String keyword = keywordJsonArr.get(k).getAsString();
						kSb.append(k == 0 ? keyword : "," + keyword);
					}
					
					JsonArray urlJsonArr = dataItem.get("urls").getAsJsonArray();
					for(int k = 0 ; k < urlJsonArr.size() ; k++) {
						String url = urlJsonArr.get(k).getAsString();
						uSb.append(k == 0 ? url : "&|" + url);
					}
				}
				
				authors[i] = aSb.toString();
				themes[i] = tSb.toString();
				keywords[i] = kSb.toString();
				urls[i] = uSb.toString();
				startDates[i] = sSb.toString();
				endDates[i] = eSb.toString();
				
				aSb.delete(0, aSb.length());
				tSb.delete(0, tSb.length());
				kSb.delete(0, kSb.length());
				uSb.delete(0, uSb.length());
				sSb.delete(0, sSb.length());
				eSb.delete(0, eSb.length());
			}
		} catch(Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");			
		}
		
		RestCommandRedirect redirectCmd = new RestCommandRedirect(host, port, "super");
		HashMap<String, Object> resultMap = null;

		try {
			// Index i in all eight arrays refers to the same body entry, so their order must stay
			// aligned.
			resultMap = redirectCmd.putRedirect(collections, profiles, themes, keywords, authors, urls, startDates, endDates);
		} catch(IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			// A command failure is also answered with 400 BAD_REQUEST, along with a fixed message.
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}

		return makeResponse(resultMap, req, time);
	}

	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long stime) {
		JsonObject result = new JsonObject();
		
		// The result map is expected to hold "added" and "updated" int arrays and "collections"
		// and "profiles" string arrays that are at least as long as "added". The loop is driven by
		// added.length.
		int[] added = (int[])resultMap.get("added");
		int[] updated = (int[])resultMap.get("updated");
		String[] collections = (String[])resultMap.get("collections");
		String[] profiles = (String[])resultMap.get("profiles");
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - stime) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
	
		JsonArray messages = new JsonArray();
		
		for(int i = 0 ; i < added.length ; i++) {
			// For example, collection "c1", profile "p1", added 3 and updated 1 give "collection :
			// [c1], profile : [p1], 3 keyword registered, 1 keyword updated".
			String message = "collection : [" + collections[i] + "], profile : [" + profiles[i] + "]"
					+ ", " + added[i] + " keyword registered" 
					+ ", " + updated[i] + " keyword updated";
			
			messages.add(new JsonPrimitive(message));
		}
		
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Builds the failure envelope: "status" holds the numeric HTTP code, and a single "error"
	 * entry carries the location and the message.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long stime, String failMsg, String location) {
		JsonObject result = new JsonObject();

		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - stime) + "ms");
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

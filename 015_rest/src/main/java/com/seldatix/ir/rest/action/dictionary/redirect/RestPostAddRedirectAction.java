/*
 * Handles a POST that adds redirect dictionary entries. It parses a JSON array of groups, each
 * with an "info" object and a "data" array, and flattens every group into one string per field.
 * The arrays stay aligned by request index, so element i of each describes the same group. They go
 * to RestCommandRedirect.addRedirect at the configured host and port, and makeResponse turns the
 * returned per-group counts into a 200 JSON body. Any exception while parsing gives a 400 "invalid
 * request body". An IRException from the command also gives a 400.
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

public class RestPostAddRedirectAction implements RestAction {
	
	/**
	 * Read from the ServerSetting singleton once, when the instance is created. Every request
	 * handled by this instance uses the same host and port.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	/**
	 * Binds this instance to POST /dics/redirect. The no-argument constructor registers nothing.
	 */
	public RestPostAddRedirectAction(RestController restController){
		restController.registerUri("POST", "/dics/redirect", this);
	}
	public RestPostAddRedirectAction(){}
	
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time)
			throws IOException {
		
		String[] collections = null;
		String[] profiles = null;
		String[] themes = null;
		String[] keywords = null;
		String[] authors = null;
		String[] urls = null;
		String[] startDates = null;
		String[] endDates = null;
		
		try{
			// Throws if the body is not a JSON array. The catch below turns that into a 400.
			JsonArray body = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();

			// All eight arrays are sized to the group count, so index i refers to the same group
			// in each of them.
			collections = new String[body.size()];
			profiles = new String[body.size()];
			themes = new String[body.size()];
			keywords = new String[body.size()];
			authors = new String[body.size()];
			urls = new String[body.size()];
			startDates = new String[body.size()];
			endDates = new String[body.size()];
			
			// Dates must match a 12-digit minute-precision pattern. They are converted to epoch
			// milliseconds in the JVM's default time zone.
			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmm");
			for(int i=0;i<body.size();i++){
				JsonObject item = body.get(i).getAsJsonObject();
				JsonObject info = item.get("info").getAsJsonObject();
				JsonArray data = item.get("data").getAsJsonArray();
	
				// Only collection and profile may be absent, and they fall back to "". A missing
				// themeName, keywords, author, startDate, endDate or urls throws, which becomes a
				// 400.
				collections[i] = info.get("collection") == null ? "":info.get("collection").getAsString();
				profiles[i] = info.get("profile") == null ? "":info.get("profile").getAsString();
	
				StringBuffer kSb = new StringBuffer();
				StringBuffer uSb = new StringBuffer();
				StringBuffer tSb = new StringBuffer();
				StringBuffer aSb = new StringBuffer();
				StringBuffer sSb = new StringBuffer();
				StringBuffer eSb = new StringBuffer();
				// Entries in a group are joined by newlines. Line j of authors, themes, keywords,
				// urls, startDates and endDates therefore belongs to the same entry.
				for(int j=0;j<data.size();j++){
					JsonObject dataItem = data.get(j).getAsJsonObject();
					String theme = dataItem.get("themeName").getAsString();
					JsonArray keywordJsonArr = dataItem.get("keywords").getAsJsonArray();
					String author = dataItem.get("author").getAsString();
					String startDate = dataItem.get("startDate").getAsString();
					String endDate = dataItem.get("endDate").getAsString();
					// If either date fails to parse, both become "0". This includes a start date
					// that already parsed before the end date failed.
					try{
						startDate = String.valueOf(sf.parse(startDate).getTime());
						endDate = String.valueOf(sf.parse(endDate).getTime());
					}catch(ParseException e){
						startDate = "0";
						endDate = "0";
					}
					
					aSb.append(j==0 ? author:"\n"+author);
					tSb.append(j==0 ? theme:"\n"+theme);
					// Keywords and urls get only the separator here because their values come from
					// the inner loops. For example, keywords [a,b] then [c] give "a,b\nc", and
					// urls [u1,u2] then [u3] give "u1&|u2\nu3".
					kSb.append(j==0 ? "":"\n");
					uSb.append(j==0 ? "":"\n");
					sSb.append(j==0 ? startDate:"\n"+startDate);
					eSb.append(j==0 ? endDate:"\n"+endDate);
					
					for(int k=0;k<keywordJsonArr.size();k++){
						String keyword = keywordJsonArr.get(k).getAsString();
						kSb.append(k==0 ? keyword:","+keyword);
					}
					
					JsonArray urlJsonArr = dataItem.get("urls").getAsJsonArray();
					for(int k=0;k<urlJsonArr.size();k++){
						String url = urlJsonArr.get(k).getAsString(); 
						uSb.append(k==0 ? url:"&|"+url);
					}
				}
				// A group with an empty data array yields "" for all six fields.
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
		}catch(Exception e){
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body","restServer");
		}

		// A new command object is built for each request, using the instance's host and port.
		RestCommandRedirect redirectCmd = new RestCommandRedirect(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			// The returned map is expected to hold "added", "duplicated", "collections" and
			// "profiles" arrays, which makeResponse reads.
			resultMap = redirectCmd.addRedirect(collections, profiles, themes, keywords, authors, urls, startDates, endDates);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time,
					"error occrued during command to mariner","restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}
	
	/**
	 * Builds one message per element of "added" and reads the other three arrays at the same
	 * index, so they must be at least as long. For example, c1, p1, 3 added and 1 duplicated gives
	 * "collection : [c1], profile : [p1], 3 keyword registered, 1 keyword duplicated".
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap,RestHttpRequest req, long time){
		JsonObject result = new JsonObject();
		
		int[] added = (int[]) resultMap.get("added");
		int[] duplicated = (int[]) resultMap.get("duplicated");
		String[] collections = (String[]) resultMap.get("collections");
		String[] profiles = (String[]) resultMap.get("profiles");
		
		result.addProperty("version", 43);
		// Elapsed milliseconds since the request time, e.g. time 1000 and now 1250 gives "250ms".
		result.addProperty("responseTime", System.currentTimeMillis()-time+"ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		JsonArray messages = new JsonArray();
		for(int i=0;i<added.length;i++){
			String message = "collection : ["+collections[i]+"]"+", profile : ["+profiles[i]+"]"+", "+added[i]+" keyword registered"+", "+duplicated[i]+" keyword duplicated";
			messages.add(new JsonPrimitive(message));
		}
		
		result.add("messages", messages);
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}

	/**
	 * Status is written as a number here, but as the string "200" on success. The error array
	 * holds one entry with the location and a single message.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location){
		JsonObject result = new JsonObject();
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis()-time+"ms");
		result.addProperty("status", status.getCode());
		result.addProperty("jobStatus", "fail");
		
		//error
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

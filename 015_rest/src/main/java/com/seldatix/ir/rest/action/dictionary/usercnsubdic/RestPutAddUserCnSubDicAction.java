/*
 * Handles a PUT of keywords, each with a list of sub-keywords. handleRequest parses the JSON body
 * into two parallel arrays and passes them to RestCommandUserCnSubDic, and makeResponse turns the
 * returned counts into a JSON reply. A parsing failure and an IRException from the command both go
 * to makeFailResponse with status 400, so the command runs only after the whole body has parsed.
 * Each instance reads the target host and port from ServerSetting when it is built and keeps them
 * for every request.
 */
package com.seldatix.ir.rest.action.dictionary.usercnsubdic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandUserCnSubDic;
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

public class RestPutAddUserCnSubDicAction implements RestAction {
	private String host = ServerSetting.getInstance()
			.getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	/**
	 * Registers this instance with the controller for PUT /dics/userSubCn; the no-argument
	 * constructor registers nothing.
	 */
	public RestPutAddUserCnSubDicAction(RestController restController) {
		restController.registerUri("PUT", "/dics/userSubCn", this);
	}

	public RestPutAddUserCnSubDicAction() {}
	
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, final long time)
			throws IOException {
		String[] keywords = null;
		String[] subKeywords = null;
		
		try {
			JsonObject body = new JsonParser().parse(
				req.getRequestBody()).getAsJsonObject();
			
			JsonArray data = body.get("data").getAsJsonArray();
			// keywords[i] and subKeywords[i] come from the same data entry, so both arrays have
			// the same size and are filled at the same index.
			keywords = new String[data.size()];
			subKeywords = new String[data.size()];
			
			for(int i=0; i<data.size(); i++) {
				JsonObject item = data.get(i).getAsJsonObject();
				keywords[i] = item.get("keyword").getAsString();
				
				//subKeywords, joined by newline
				StringBuffer sb = new StringBuffer();
				// Sub-keywords are joined with a newline between them and none at the end, e.g.
				// ["a","b","c"] becomes "a\nb\nc"; an empty array gives "".
				JsonArray subJson = item.get("subKeyword").getAsJsonArray();
				
				for(int j=0; j<subJson.size(); j++) {
					String subKeyword = subJson.get(j).getAsString();
					sb.append((j == 0) ? subKeyword : "\n" + subKeyword );
				}
				subKeywords[i] = sb.toString();
				sb.delete(0, sb.length());
			}
		} catch (Exception e) {
    		// Any exception while parsing lands here. This includes a missing "data", "keyword" or
    		// "subKeyword" field, because Gson's get returns null and the call on it throws, and
    		// an element of the wrong type.
    		ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, 
					time, "invalid request body", "restServer");
		}
		
		RestCommandUserCnSubDic userCnSubDicCmd = 
				new RestCommandUserCnSubDic(host, port, "super");
		
		HashMap<String, Object> resultMap = null;
		
		try {
			resultMap = userCnSubDicCmd.putUserCnSubDic(keywords, subKeywords);
		} catch (IRException e) {
    		ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST,
					time, "error occrued during command to mariner", "restServer");
		}
		return makeResponse(resultMap, req, time);
	}
	
	private HttpResponse makeResponse(HashMap<String, Object> resultMap,
			RestHttpRequest req, final long time) {
		JsonObject result = new JsonObject();
		// The command returns int arrays under "added" and "updated", and each array is summed
		// into one count, e.g. added [1,0,1] gives 2.
		int[] added = (int[])resultMap.get("added");
		int[] updated = (int[])resultMap.get("updated");
		int addCount = 0;
		int updateCount = 0;
		for (int i=0; i<added.length; i++) {
			addCount += added[i];
		}

		for (int i=0; i<updated.length; i++) {
			updateCount += updated[i];
		}
		
		result.addProperty("version", 43);
		// Elapsed time is the current time in milliseconds minus the time argument, with "ms"
		// appended, e.g. 1042 minus 1000 gives "42ms".
		result.addProperty("responseTime", new StringBuilder().append(
				(System.currentTimeMillis() - time)).append("ms")
				.toString());
		// A success body carries status as the string "200", while makeFailResponse writes the
		// numeric code of the status it is given.
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		JsonArray messages = new JsonArray();
		String message = new StringBuilder().append(addCount).append(" keyword registered, ")
				.append(updateCount).append(" keyword updated").toString();
		
		messages.add(new JsonPrimitive(message));
		
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK,
				GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Builds the failure body: the same version and timing fields, jobStatus "fail", and an error
	 * array holding one entry with the location and a one-element messages array.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req,
			HttpResponseStatus status, final long time, String failMsg, String location) {
		JsonObject result = new JsonObject();
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", new StringBuilder().append(
				(System.currentTimeMillis() - time)).append("ms")
				.toString());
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

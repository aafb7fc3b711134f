/*
 * Handles POST /dics/user. handleRequest reads a JSON body whose "data" field is an array of
 * keyword strings, sends them to RestCommandUserDic.addUserDic, and reports how many were added
 * and how many were duplicates. A body that fails to parse and an IRException from the command
 * both produce a 400 reply from makeFailResponse, so the command is reached only with a fully
 * parsed array.
 */
package com.seldatix.ir.rest.action.dictionary.userdic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandUserDic;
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

public class RestPostAddUserDicAction implements RestAction {
	private String host = ServerSetting.getInstance()
			.getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	/**
	 * Registers this instance for POST /dics/user; the no-argument constructor registers nothing.
	 */
	public RestPostAddUserDicAction(RestController restController) {
		restController.registerUri("POST", "/dics/user", this);
	}

	public RestPostAddUserDicAction() {}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, final long time)
			throws IOException {
		String[] keywords = null;
		
		try {
			JsonObject body = new JsonParser().parse(
				req.getRequestBody()).getAsJsonObject();
			
			JsonArray data = body.get("data").getAsJsonArray();
			keywords = new String[data.size()];
			for(int i=0; i<data.size(); i++) {
				// An element that cannot be read as a string throws. The catch below then turns
				// the whole request into a 400, so no keyword from that body is sent.
				keywords[i] = data.get(i).getAsString();
			}
		} catch (Exception e) {
    		ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, 
					time, "invalid request body", "restServer");
		}
		
		RestCommandUserDic userDicCmd = new RestCommandUserDic(
				host, port, "super");
		
		HashMap<String, Object> resultMap = null;
		
		try {
			resultMap = userDicCmd.addUserDic(keywords);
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
		// The command returns int arrays under "added" and "duplicated", each summed into one
		// count. For example, added [1,1,0] and duplicated [0,0,1] give "2 keyword registered, 1
		// keyword duplicated".
		int[] added = (int[])resultMap.get("added");
		int[] duplicated = (int[])resultMap.get("duplicated");
		int addCount = 0;
		int duplicatedCount = 0;
		for (int i=0; i<added.length; i++) {
			addCount += added[i];
		}

		for (int i=0; i<duplicated.length; i++) {
			duplicatedCount += duplicated[i];
		}
		
		result.addProperty("version", 43);
		// responseTime is the current time in milliseconds minus the time argument, with "ms"
		// appended.
		result.addProperty("responseTime", new StringBuilder().append(
				(System.currentTimeMillis() - time)).append("ms")
				.toString());
		// The success body carries status as the string "200", whereas the failure body carries
		// the numeric code of the status passed in.
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		JsonArray messages = new JsonArray();
		String message = new StringBuilder().append(addCount).append(" keyword registered, ")
				.append(duplicatedCount).append(" keyword duplicated").toString();
		
		messages.add(new JsonPrimitive(message));
		
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK,
				GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Failure bodies hold jobStatus "fail" and an error array with one entry giving the location
	 * and its single message.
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

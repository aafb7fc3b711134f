/*
 * Handles POST /dics/user/delete. handleRequest reads the "data" array of keyword strings from the
 * JSON body, passes them to RestCommandUserDic.deleteUserDic, and reports the deleted count the
 * command returns. Parsing errors and an IRException from the command are both answered by
 * makeFailResponse with status 400, and the command is not called unless every element parsed.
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

public class RestPostDeleteUserDicAction implements RestAction {
	private String host = ServerSetting.getInstance()
			.getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();


	/**
	 * Registers this instance for POST /dics/user/delete; the no-argument constructor registers
	 * nothing.
	 */
	public RestPostDeleteUserDicAction(RestController restController) {
		restController.registerUri("POST", "/dics/user/delete", this);
	}

	public RestPostDeleteUserDicAction() {}
	
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, final long time)
			throws IOException {
		String[] keywords = null;
		
		try {
			JsonObject body = new JsonParser().parse(
				req.getRequestBody()).getAsJsonObject();
			
			// A missing "data" field makes get return null, so the next call throws and the catch
			// answers 400. An empty array yields an empty keyword array that is still sent to the
			// command.
			JsonArray data = body.get("data").getAsJsonArray();
			keywords = new String[data.size()];
			for(int i=0; i<data.size(); i++) {
				keywords[i] = data.get(i).getAsString();
			}
		} catch (Exception e) {
    		ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, 
					time, "invalid request body", "restServer");
		}
		
		// A new command object is built for each request, using the host and port read from
		// ServerSetting when this instance was created.
		RestCommandUserDic userDicCmd = new RestCommandUserDic(
				host, port, "super");
		
		HashMap<String, Object> resultMap = null;
		
		try {
			resultMap = userDicCmd.deleteUserDic(keywords);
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
		// Unlike the add action, the command reports a single Integer under "deleted" rather than
		// an array, e.g. 3 gives the message "3 keyword deleted".
		int count = (Integer)resultMap.get("deleted");
		
		result.addProperty("version", 43);
		// Elapsed time is the current time in milliseconds minus the time argument, written with
		// "ms", e.g. "42ms".
		result.addProperty("responseTime", new StringBuilder().append(
				(System.currentTimeMillis() - time)).append("ms")
				.toString());
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		JsonArray messages = new JsonArray();
		String message = new StringBuilder().append(count).append(" keyword deleted").toString();
		
		messages.add(new JsonPrimitive(message));
		
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK,
				GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Failure bodies carry the numeric status code, jobStatus "fail", and an error array with one
	 * entry holding the location and one message.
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

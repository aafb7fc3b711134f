/*
 * Handles POST /dics/user/apply by asking RestCommandUserDic to start an apply job and returning
 * the job id it gives back. The request body and parameters are not read. An IRException from the
 * command becomes a 400 reply from makeFailResponse.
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
import com.google.gson.JsonPrimitive;

import java.io.IOException;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestPostUserDicApplyAction implements RestAction {
	private String host = ServerSetting.getInstance()
			.getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	/**
	 * Registers this instance for POST /dics/user/apply; the no-argument constructor registers
	 * nothing.
	 */
	public RestPostUserDicApplyAction(RestController restController) {
		restController.registerUri("POST", "/dics/user/apply", this);
	}

	public RestPostUserDicApplyAction() {}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, final long time)
			throws IOException {
		
		RestCommandUserDic userDicCmd = new RestCommandUserDic(
				host, port, "super");

		// The variable is given a value so that it is definitely assigned. The failure path
		// returns before reading it, so a success reply always carries the value returned by
		// apply.
		int jobId = 0;
		
		try {
			jobId = userDicCmd.apply();
		} catch (IRException e) {
    		ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST,
					time, "error occrued during command to mariner", "restServer");
		}
		return makeResponse(req, time, jobId);
	}
	
	private HttpResponse makeResponse(RestHttpRequest req, 
			final long time, int jobId) {
		JsonObject result = new JsonObject();
		
		result.addProperty("version", 43);
		// Elapsed time is the current time in milliseconds minus the time argument, written with
		// "ms", e.g. 1042 minus 1000 gives "42ms".
		result.addProperty("responseTime", new StringBuilder().append(
				(System.currentTimeMillis() - time)).append("ms")
				.toString());
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		// The job id goes into the body as a JSON number beside the fixed success message.
		result.addProperty("jobId", jobId);
		
		JsonArray messages = new JsonArray();
		messages.add(new JsonPrimitive("user dic apply job registered"));
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK,
				GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Failure bodies carry the numeric status code, jobStatus "fail", and an error array with one
	 * entry holding the location and the one message.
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

/*
 * Handles POST /logs/error/delete by reading a JSON body of the form {"data": [ids]} into an int
 * array and passing it to RestCommandLog.deleteErrorLog. The success reply reports how many logs
 * were deleted, read from the "deleted" entry of the returned map. A body that cannot be parsed
 * and a failed command are both logged and answered with a 400 JSON error body, each with its own
 * message.
 */
package com.seldatix.ir.rest.action.log;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.log.RestCommandLog;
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

public class RestPostDeleteErrorLogAction implements RestAction {

	/**
	 * Host and port read from ServerSetting once per instance and used to build each command.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	public RestPostDeleteErrorLogAction(RestController restController) {
		// Registered for POST because the ids arrive in the request body.
		restController.registerUri("POST", "/logs/error/delete", this);
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {

		int[] ids = null;
		try {
			JsonParser parser = new JsonParser();
			// Every parse problem lands in the catch below: a body that is not JSON or not an
			// object, a missing "data" key, a non-array value or a non-numeric element. Each is
			// answered with 400 "invalid request body".
			JsonObject body = parser.parse(req.getRequestBody()).getAsJsonObject();
			JsonArray data = body.get("data").getAsJsonArray();
			// The array is sized from "data", so {"data": [3, 7]} gives ids {3, 7}, and an empty
			// array gives a zero-length ids that is still sent.
			ids = new int[data.size()];
			for (int i = 0; i < data.size(); i++) {
				ids[i] = data.get(i).getAsInt();
			}
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}

		RestCommandLog logCmd = new RestCommandLog(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			// The command runs only after parsing succeeds, so ids is non-null here.
			resultMap = logCmd.deleteErrorLog(ids);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}

		return makeResponse(resultMap, req, time);
	}

	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();

		// The "deleted" entry must be an Integer; it is unboxed and written into the message, e.g.
		// 2 gives "2 error log deleted".
		int count = (Integer) resultMap.get("deleted");
		result.addProperty("version", 43);
		result.addProperty("responseTime", new StringBuilder().append(System.currentTimeMillis() - time).append("ms").toString());
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		JsonArray messages = new JsonArray();
		String message = new StringBuilder().append(count).append(" error log deleted").toString();
		messages.add(new JsonPrimitive(message));
		result.add("messages", messages);

		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}

	/**
	 * The failure body holds the numeric HTTP status, jobStatus "fail", and an "error" array with
	 * one object holding location and a one-element messages array.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg,
			String location) {
		JsonObject result = new JsonObject();

		// version
		result.addProperty("version", 43);

		// response time
		result.addProperty("responseTime", new StringBuilder().append(System.currentTimeMillis() - time).append("ms").toString());

		// status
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

/*
 * Accepts index commands for a collection on POST and GET /collections/index, reading both
 * collection and type from the request parameters. validateParams checks that collection is
 * non-empty and that type is one of a fixed list, ignoring case. checkTypeAndRquest then calls the
 * matching RestCommandIndexTask method against the mariner host and port captured at construction.
 * The integer code it returns decides the outcome: a positive code yields 200 with a registered
 * message, and anything else yields 500 with a failed message. Validation errors and an
 * IRException from the task give a 400 fail body instead.
 */
package com.seldatix.ir.rest.action.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.index.RestCommandIndexTask;
import com.seldatix.ir.rest.common.exception.InvalidParameterException;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.controller.RestController;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.reponse.ResponseMaker;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.setting.ServerSetting;
import com.seldatix.ir.rest.util.RestUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestPostIndexCommandAction implements RestAction {
	
	/**
	 * Mariner host and search port are copied once in the constructor, so later ServerSetting
	 * changes are not seen by this instance.
	 */
	private String host;
	private int port;
	
	public RestPostIndexCommandAction(RestController restController) {
		host = ServerSetting.getInstance().getMarinerHost();
		port = ServerSetting.getInstance().getMarinerSearchPort();
		
		restController.registerUri("POST", "/collections/index", this);
		// The same handler serves both methods, and it reads only parameters, not a request body.
		restController.registerUri("GET", "/collections/index", this);
	}

	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		Map<String, String> params = req.getParams();
		
		try {
			// Any validation failure, including an unknown type, is answered with the fixed
			// message invalid request body rather than the exception's text.
			validateParams(params);
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}

		String collection = RestUtils.getParam(params, "collection");
		String type = RestUtils.getParam(params, "type");
		
		HashMap<String, Object> resultMap = null;
		
		try {
			// Only IRException is caught here; other exceptions from the task propagate to the
			// caller.
			resultMap = checkTypeAndRquest(type, collection);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}

		return makeResponse(resultMap, req, time);
	}
	
	private HashMap<String, Object> checkTypeAndRquest(String type, String collection) throws IRException {
		RestCommandIndexTask rcit = new RestCommandIndexTask(host, port, collection);
		
		// code stays 0 when no branch matches, e.g. type revert_snapshot passes validateParams but
		// has no branch here, so it is reported as register failed with 500.
		int code = 0;
		
		if (type.equalsIgnoreCase("full")) {
			code = rcit.fullIndex();
		} else if (type.equalsIgnoreCase("inc")) {
			code = rcit.incIndex();
		} else if (type.equalsIgnoreCase("rebuild")) {
			code = rcit.rebuild();
		} else if (type.equalsIgnoreCase("rebuild_all")) {
			// rebuildAll is the only command given extra arguments, the fixed strings "100" and
			// "UTF-8".
			code = rcit.rebuildAll("100", "UTF-8");
		} else if (type.equalsIgnoreCase("update")) {
			code = rcit.updateIndex();
		} else if (type.equalsIgnoreCase("take_snapshot")) {
			code = rcit.takeSnapshot();
		} else if (type.equalsIgnoreCase("pipe")) {
			code = rcit.fullPipeIndex();
		} else if (type.equalsIgnoreCase("index_sync_all")) {
			code = rcit.indexSynchronizeAll();
		}
		
		HashMap<String, Object> returnMap = new HashMap<String, Object>();
		String[] resultMsg = new String[1];
		
		// The message echoes type as sent, e.g. collection news and type FULL with code 1 give
		// "collection : [news], type : [FULL] index command registered".
		String result = "";
		if (code > 0) {
			result = new StringBuilder().append("collection : [").append(collection).append("], type : [").append(type).append("] index command registered").toString();
		} else {
			result = new StringBuilder().append("collection : [").append(collection).append("], type : [").append(type).append("] index command register failed").toString();
		}
		
		resultMsg[0] = result;
		
		// The map carries the one-element message array under resultMsg and the code, boxed as an
		// Integer, under errorCode; makeResponse casts both back.
		returnMap.put("resultMsg", resultMsg);
		returnMap.put("errorCode", code);
		
		return returnMap;
	}
	
	private void validateParams(Map<String, String> params) throws InvalidParameterException {
		String collection = RestUtils.getParam(params, "collection");
		String type = RestUtils.getParam(params, "type");

		// No trim is done here, so a collection made only of spaces passes; type is compared
		// ignoring case, so Rebuild_All matches.
		if(collection.equals("")) throw new InvalidParameterException("collection parameter is empty");
		
		String[] checkTypes = {"full", "inc", "rebuild", "rebuild_all", "update", "take_snapshot", "revert_snapshot", "pipe", "index_sync_all"};
		boolean isMatch = false;
		for (String t : checkTypes) {
			if(t.equalsIgnoreCase(type)) {
				isMatch = true;
			}
		}
		if (!isMatch) throw new InvalidParameterException("unknown parameter type value ...");
	}
	
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		
		HttpResponseStatus status;
		String[] resultMsg = (String[])resultMap.get("resultMsg");
		// Unboxes the Integer stored by checkTypeAndRquest; if the map held no errorCode this
		// would throw NullPointerException.
		int errorCode = (int)resultMap.get("errorCode");
		
		result.addProperty("version", Integer.valueOf(43));
		result.addProperty("responseTime", new StringBuilder().append(System.currentTimeMillis() - time).append("ms").toString());
		
		// a positive code from the index task means the command was registered
		if (errorCode > 0) {
			result.addProperty("status", "200");
			result.addProperty("jobStatus", "success");
			status = HttpResponseStatus.OK;
		} else {
			result.addProperty("status", "500");
			result.addProperty("jobStatus", "fail");
			status = HttpResponseStatus.INTERNAL_SERVER_ERROR;
		}
		
		JsonArray messages = new JsonArray();
		
		for (int i = 0; i < resultMsg.length; i++) {
			messages.add(new JsonPrimitive(resultMsg[i]));
		}
		
		// Unlike the fail body, messages sit at the top level and no error array is written, even
		// when jobStatus is fail.
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, status, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Called only for validation failures and IRException, and with 400 at both call sites; a
	 * failure code from the task itself goes through makeResponse with 500.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();
		result.addProperty("version", Integer.valueOf(43));
		result.addProperty("responseTime", new StringBuilder().append(System.currentTimeMillis() - time).append("ms").toString());
		result.addProperty("status", Integer.valueOf(status.getCode()));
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

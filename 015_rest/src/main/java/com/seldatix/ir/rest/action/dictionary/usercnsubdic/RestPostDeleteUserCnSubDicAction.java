/*
 * Serves POST /dics/userSubCn/delete by reading a JSON array of keyword strings from the request
 * body and passing it to deleteUserCnSubDic on a command built from the configured host and port.
 * The Integer count returned under "deleted" becomes a single "msg" string, unlike the "messages"
 * array used by the add and apply replies. Body parse errors and command errors both return a 400
 * error envelope.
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

public class RestPostDeleteUserCnSubDicAction implements RestAction {

	/**
	 * Host and port are read once at construction and reused for every request.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	public RestPostDeleteUserCnSubDicAction(RestController restController) {
		restController.registerUri("POST", "/dics/userSubCn/delete", this);
	}

	public RestPostDeleteUserCnSubDicAction() {
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {

		// parse request param
		req.getParams();
		// Expected body: {"data":["k1","k2"]}. Parse or shape errors return 400 "invalid request
		// body".
		String[] keywords;
		try {
			JsonObject body = new JsonParser().parse(req.getRequestBody()).getAsJsonObject();
			JsonArray data = body.get("data").getAsJsonArray();

			// An empty "data" array still yields a zero-length keywords array, which is sent to
			// the command.
			keywords = new String[data.size()];

			for(int i=0;i<data.size();i++) {
				// A non-primitive element makes getAsString throw, which the catch below turns
				// into 400.
				keywords[i] = data.get(i).getAsString();
			}
		} catch(Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}

		RestCommandUserCnSubDic userCnSubDicCmd = new RestCommandUserCnSubDic(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			// An IRException here is logged and answered with 400 and a fixed message.
			resultMap = userCnSubDicCmd.deleteUserCnSubDic(keywords);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}

	private HttpResponse makeResponse(HashMap<String, Object> resultMap,
			RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		// Unboxing the Integer under "deleted" throws NullPointerException if the key is absent.
		int count = (Integer)resultMap.get("deleted"); 

		result.addProperty("version", Integer.valueOf(43));
		result.addProperty("responseTime", new StringBuilder().append(System.currentTimeMillis() - time).append("ms").toString());
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		// For example, a count of 3 gives "3 keyword deleted".
		result.addProperty("msg",  new StringBuilder().append(count).append(" keyword deleted").toString());
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Failure envelope with the numeric status code and one error item holding the location and a
	 * one-message array.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
	    JsonObject result = new JsonObject();
	    
	    result.addProperty("version", Integer.valueOf(43));
	    result.addProperty("responseTime", new StringBuilder().append(System.currentTimeMillis() - time).append("ms").toString());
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

/*
 * Handles POST /setProps and /collections/search/setProps by reading ip, port, poolWaitTimeout,
 * minPoolSize and maxPoolSize from the JSON body. If all five are valid, they go to the static
 * CommandSearchRequest.setProps and are echoed back with status 200. Otherwise the reply is a 400
 * JSON object carrying only a status and a message.
 */
package com.seldatix.ir.rest.action.search;

import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.controller.RestController;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.object.JsonSetPropsResult;
import com.seldatix.ir.rest.json.reponse.ResponseMaker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Pattern;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestPostSetPropsAction implements RestAction {

	public RestPostSetPropsAction(RestController restController) {
	    restController.registerUri("POST", "/setProps", this);
	    restController.registerUri("POST", "/collections/search/setProps", this);
	}
	
	public RestPostSetPropsAction() {}

	/**
	 * A field that is missing or not a primitive reads as null and fails validation. The
	 * Integer.parseInt calls in the success branch run only after setProps has checked the same
	 * strings, so they cannot throw there.
	 */
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) {
		JsonSetPropsResult result = null;
		boolean isSuccess = false;
		
		String requestBody = req.getRequestBody();
		
		JsonObject jsonObject = GsonLoader.getInstance().fromJson(requestBody, JsonObject.class);
		
		String ip = getField(jsonObject, "ip");
		String port = getField(jsonObject, "port");
		String poolWaitTimeout = getField(jsonObject, "poolWaitTimeout");
		String minPoolSize = getField(jsonObject, "minPoolSize");
		String maxPoolSize = getField(jsonObject, "maxPoolSize");
		
		isSuccess = setProps(ip, port, poolWaitTimeout, minPoolSize, maxPoolSize);
		if(isSuccess) {
			result = new JsonSetPropsResult(new StringBuilder().append(System.currentTimeMillis() - time).append(" ms").toString()
					, 200
					, ip
					, Integer.parseInt(port)
					, Integer.parseInt(poolWaitTimeout)
					, Integer.parseInt(minPoolSize)
					, Integer.parseInt(maxPoolSize)
					, ""
					);
			result.setMessage("set props finished.");
			return buildReponse(req, result, HttpResponseStatus.OK);
		} else {
			// The failure body is built by hand and does not echo any of the submitted values.
			JsonObject failResult = new JsonObject();
			failResult.addProperty("stauts", 400);
			failResult.addProperty("message", "set props value not validate.");
			return buildFailReponse(req, failResult, HttpResponseStatus.BAD_REQUEST);
		}
	}

	private HttpResponse buildFailReponse(RestHttpRequest req, JsonObject result, HttpResponseStatus status) {
		return ResponseMaker.getInstance().make(req, status,
        		GsonLoader.getInstance().toJson(result));
	}

	/**
	 * All five values are checked before any is applied, so one bad value leaves everything
	 * unchanged. The port must be 0 to 65535, while the other three accept any int, including
	 * negative ones.
	 */
	private boolean setProps(String ip, String port, String poolWaitTimeout, String minPoolSize, String maxPoolSize) {
		if(isIp(ip) && isPort(port) && isInteger(poolWaitTimeout) && isInteger(minPoolSize) && isInteger(maxPoolSize)) {
			CommandSearchRequest.setProps(ip, Integer.parseInt(port), Integer.parseInt(poolWaitTimeout), Integer.parseInt(minPoolSize), Integer.parseInt(maxPoolSize));
			return true;
		} else {
			return false;
		}
	}

	private boolean isPort(String portVal) {
		try {
			int port = Integer.parseInt(portVal);
			if(port < 0 ||  port > 65535)	return false;
			return true;
		} catch(Exception e) {
			return false;
		}
	}

	private boolean isIp(String ipVal) {
		Pattern pattern = Pattern.compile("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");
		return ipVal != null && pattern.matcher(ipVal).matches();
	}

	/**
	 * Reading the element with getAsString accepts both JSON numbers and strings, so 8080 and
	 * "8080" both yield "8080". A null object, as when the body parses to nothing, gives null for
	 * every field.
	 */
	private String getField(JsonObject obj, String name) {
		if(obj == null) return null;
		JsonElement element = obj.get(name);
		return (element != null && element.isJsonPrimitive()) ? element.getAsString() : null;
	}
	
	/**
	 * A null string makes parseInt throw, so null counts as not an integer.
	 */
	private boolean isInteger(String intVal) {
		try {
			Integer.parseInt(intVal);
			return true;
		} catch(Exception e) {
			return false;
		}
	}

	private HttpResponse buildReponse(RestHttpRequest req, JsonSetPropsResult result, HttpResponseStatus status) {
		return ResponseMaker.getInstance().make(req, status,
        		GsonLoader.getInstance().toJson(result));
	}
}

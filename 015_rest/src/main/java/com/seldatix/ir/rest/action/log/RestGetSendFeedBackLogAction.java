/*
 * Handles GET /logs/sendFeedback by checking the query parameters, building a FeedbackLog from
 * them and sending it through CommandFeedbackLog to the ip and port given in the request.
 * handleRequest runs validateParams first, so later steps can parse port without a second check,
 * and only the optional extInfos and clickCount need defaults. The outcome becomes a JSON body
 * built by makeResponse or by one of the two makeFailResponse overloads. These builders share the
 * version, responseTime, status and jobStatus layout, and every failure path answers BAD_REQUEST.
 */
package com.seldatix.ir.rest.action.log;

import com.seldatix.ir.client.command.feedback.CommandFeedbackLog;
import com.seldatix.ir.common.database.entity.feedback.FeedbackLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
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
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestGetSendFeedBackLogAction implements RestAction {

	protected String host = ServerSetting.getInstance().getMarinerHost();
	protected int port = ServerSetting.getInstance().getMarinerSearchPort();
	/*
	 * format
	 * /logs/sendFeedback?ip=127.0.0.1&port=38888&collection=col&keyword=keyword&extInfos=field1
	 * &clickedId=afcf2871103a79fddc42ebb3042c145e3059
	 */
	public RestGetSendFeedBackLogAction(RestController restController) {
		// Registers this instance for GET on this path, so the controller hands matching requests
		// to handleRequest.
		restController.registerUri("GET", "/logs/sendFeedback", this);
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {

		Map<String, String> params = req.getParams();

		try {
			// Any exception from validation, not only InvalidParameterException, becomes a 400
			// reply whose error text is the exception message, e.g. "ip parameters must have
			// values".
			validateParams(params);
		} catch (Exception e) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}

		// Values are read again after validation; the code treats an empty string as a parameter
		// that was not given.
		String ip = RestUtils.getParam(params, "ip");
		String port = RestUtils.getParam(params, "port");
		String collection = RestUtils.getParam(params, "collection");
		String keyword = RestUtils.getParam(params, "keyword");
		String extInfos = RestUtils.getParam(params, "extInfos");
		String clickedId = RestUtils.getParam(params, "clickedId");
		String clickCount = RestUtils.getParam(params, "clickCount");
		
		FeedbackLog feedbackLog = new FeedbackLog();
		feedbackLog.setCollection(collection);
		feedbackLog.setKeywords(keyword);
		// An empty extInfos becomes a zero-length array, because "".split(",") would give one
		// empty element; "field1,field2" becomes ["field1", "field2"].
		if(extInfos.equals("")){
			feedbackLog.setExtInfo(new String[0]);
		}else{
			feedbackLog.setExtInfo(extInfos.split(","));
		}

		feedbackLog.setClickedId(clickedId);
		
		// clickCount is optional and defaults to 1; a non-integer such as "abc" is rejected with
		// 400 before anything is sent.
		if(clickCount.equals("")){
			feedbackLog.setClickCount(1);
		}else{
			try {
				feedbackLog.setClickCount(Integer.parseInt(clickCount));
			} catch (NumberFormatException e) {
				return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "clickCount parameters must have int value ", "restServer");
			}
		}
		
		String returnMessage = new StringBuilder()
							.append("ip : [").append(ip).append("], ").append("port : [").append(port).append("], ")
							.append("feedbacklog 1 requested")
							.toString();
		
		try {
			
			// Integer.parseInt cannot fail here because validateParams already parsed port. Codes
			// at or below -100 count as failure and are passed to the overload that adds
			// returnCode: -100 fails, while -99 is treated as success.
			int returnCode = CommandFeedbackLog.request(ip, Integer.parseInt(port), feedbackLog);
			if (returnCode <= -100) {
				return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occured during feedbacklog to mariner", "restServer", returnCode);
			}
		} catch (IRException e) {
			// An IRException is logged with its stack trace and answered with 400, with no
			// returnCode in the body.
			ServerLogManager.getInstance().error("error occured during feedbacklog to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occured during feedbacklog to mariner", "restServer");
		}

		return makeResponse(returnMessage, req, time);
	}

	private HttpResponse makeResponse(String returnMessage, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();

		// version is the constant 43; responseTime is the current time minus the caller's start
		// time, e.g. a start of 1000 and a current time of 1035 give "35ms".
		result.addProperty("version", 43);
		result.addProperty("responseTime", new StringBuilder().append(System.currentTimeMillis() - time).append("ms").toString());
		// On success, status is the string "200", while the failure builders add the numeric code
		// from HttpResponseStatus.
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		JsonArray messages = new JsonArray();
		messages.add(new JsonPrimitive(returnMessage));
		
		result.add("messages", messages);

		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}

	/**
	 * The failure body holds an "error" array with a single object, which has "location" and a
	 * one-element "messages" array holding failMsg; the HTTP status sent matches the status field.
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

	/**
	 * Same layout as the other overload plus "returnCode", so callers can see the exact code, for
	 * example -100, that the feedback command returned.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg,
			String location, int returnCode) {
		JsonObject result = new JsonObject();

		// version
		result.addProperty("version", 43);

		// response time
		result.addProperty("responseTime", new StringBuilder().append(System.currentTimeMillis() - time).append("ms").toString());

		// status
		result.addProperty("returnCode", returnCode);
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

	/**
	 * Checks run in a fixed order: ip, port present, port numeric, collection, keyword, clickedId.
	 * The first failure is thrown, so a request missing both ip and keyword reports only ip.
	 * extInfos and clickCount are not checked here.
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException {
		String ip = RestUtils.getParam(params, "ip");
		String port = RestUtils.getParam(params, "port");
		String collection = RestUtils.getParam(params, "collection");
		String keyword = RestUtils.getParam(params, "keyword");
		String clickedId = RestUtils.getParam(params, "clickedId");
		
		// ip check
		if (ip.equals("")) {
			throw new InvalidParameterException("ip parameters must have values");
		}
		// port check
		if(port.equals("")){
			throw new InvalidParameterException("port parameters must have values");
		}
		
		// Integer.parseInt rejects text such as "38888a" and values outside the int range such as
		// "99999999999".
		try{
			Integer.parseInt(port);
		}catch(Exception e){
			throw new InvalidParameterException("port parameters must have int value ");
		}
		
		if(collection.equals("")){
			throw new InvalidParameterException("collection parameters must have values");
		}
		if(keyword.equals("")){
			throw new InvalidParameterException("keyword parameters must have values");
		}
		if(clickedId.equals("")){
			throw new InvalidParameterException("clickedId parameters must have values");
		}
		
		
	}

}

/*
 * Serves GET /extractResult. It reads keyword, extractor and extractorOption from the query
 * parameters and rejects a blank keyword or extractor with 400. It then sends the three values
 * through RestCommandExtractor to the mariner host and search port from ServerSetting. The
 * returned String[][] becomes a JSON body whose data object holds the input keyword and the rows
 * result, remnant and additional. Any exception from that call is logged and answered with a 400
 * fail body, and both kinds of body carry version 43 and the time elapsed since the time argument.
 */
package com.seldatix.ir.rest.action.extract;

import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.extract.RestCommandExtractor;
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

import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestGetExtractResultAction implements RestAction {

	/**
	 * Registers this instance with the controller for GET /extractResult; the no-argument
	 * constructor below binds the instance to no URI.
	 */
	public RestGetExtractResultAction(RestController restController) {
		restController.registerUri("GET", "/extractResult", this);
	}
	
	public RestGetExtractResultAction() {}
	
	public HttpResponse handleRequest(RestHttpRequest req, long time) {
		Map<String, String> params = req.getParams();
		// Validation runs before settings are read, so a blank keyword or extractor never reaches
		// the extractor, and the exception's message becomes the single error message.
		try {
			validateParams(params);
		} catch (Exception e) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}
		
		ServerSetting setting = ServerSetting.getInstance();
		String keyword = RestUtils.getParam(params, "keyword");
		String extractor = RestUtils.getParam(params, "extractor");
		String extractorOption = RestUtils.getParam(params, "extractorOption");
		
		try {
			// A new extractor client is built for each request, reading host and port from
			// ServerSetting afresh every time.
			RestCommandExtractor restCommandExtractor = new RestCommandExtractor(setting.getMarinerHost(), setting.getMarinerSearchPort());
			String[][] result = restCommandExtractor.request(extractor, extractorOption, keyword);
			return makeResponse(keyword, result, req, time);
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
	}
	
	private void validateParams(Map<String, String> params) throws InvalidParameterException {
		String keyword = RestUtils.getParam(params, "keyword");
		String extractor = RestUtils.getParam(params, "extractor");
		
		// trim() makes whitespace-only values, such as "  ", count as empty.
		if (keyword.trim().equals("")) throw new InvalidParameterException("keyword parameter is empty");
		if (extractor.trim().equals("")) throw new InvalidParameterException("extractor parameter is empty");
	}
	
	/**
	 * Expects extractResult to have at least three rows: row 0 fills data.result, row 1
	 * data.remnant and row 2 data.additional, each string becoming one JSON string element in
	 * order. Fewer rows throw inside the caller's try block and end as the 400 fail response.
	 */
	private HttpResponse makeResponse(String keyword, String[][] extractResult, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		JsonObject dataResult = new JsonObject();
		result.addProperty("version", Integer.valueOf(43));
		// Elapsed time as text, e.g. time 1000 and a current time of 1042 give "42ms"; time must
		// come from the same System.currentTimeMillis clock.
		result.addProperty("responseTime", new StringBuilder().append(System.currentTimeMillis() - time).append("ms").toString());
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		dataResult.addProperty("inputKeyword", keyword);
		
		JsonArray resultArr = new JsonArray();
		for (int i = 0; i < extractResult[0].length; i++) {
			resultArr.add(new JsonPrimitive(extractResult[0][i]));
		}
		dataResult.add("result", resultArr);
		
		JsonArray remnantArr = new JsonArray();
		for (int i = 0; i < extractResult[1].length; i++) {
			remnantArr.add(new JsonPrimitive(extractResult[1][i]));
		}
		dataResult.add("remnant", remnantArr);
		
		JsonArray additionalArr = new JsonArray();
		for (int i = 0; i < extractResult[2].length; i++) {
			additionalArr.add(new JsonPrimitive(extractResult[2][i]));
		}
		dataResult.add("additional", additionalArr);
		
		result.add("data", dataResult);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Builds the fail body: status is the numeric HTTP code (400 becomes the JSON number 400,
	 * while the success body uses the string "200"), jobStatus is fail, and error holds one item
	 * with the given location and a one-element messages array.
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

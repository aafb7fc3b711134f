/*
 * Serves POST /extractResult with the same extraction and response shape as the GET action, but
 * takes keyword, extractor and extractorOption from a JSON request body instead of query
 * parameters. The body is parsed with Gson, and a body that is not a JSON object, or any
 * conversion error, is logged and answered with 400 and the message invalid request body. Absent
 * fields become empty strings and are passed on, since no emptiness check is made here. The values
 * then go through RestCommandExtractor to the mariner host and search port, and the String[][]
 * result becomes data.result, data.remnant and data.additional.
 */
package com.seldatix.ir.rest.action.extract;

import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.extract.RestCommandExtractor;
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

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestPostExtractResultAction implements RestAction {
	
	/**
	 * Binds this instance to POST /extractResult; the no-argument constructor binds nothing.
	 */
	public RestPostExtractResultAction(RestController restController) {
		restController.registerUri("POST", "/extractResult", this);
	}
	
	public RestPostExtractResultAction() {}

	public HttpResponse handleRequest(RestHttpRequest req, long time) {
		String keyword;
		String extractor;
		String extractorOption;
		try {
			// getAsJsonObject throws for a body that parses to an array or a primitive, so such
			// bodies take the catch branch below.
			JsonObject body = new JsonParser().parse(req.getRequestBody()).getAsJsonObject();
			// A missing key yields "" rather than null, e.g. {"extractor":"x"} gives keyword ""
			// and extractorOption "".
			keyword = body.get("keyword") == null ? "" : body.get("keyword").getAsString();
			extractor = body.get("extractor") == null ? "" : body.get("extractor").getAsString();
			extractorOption = body.get("extractorOption") == null ? "" : body.get("extractorOption").getAsString();
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		
		ServerSetting setting = ServerSetting.getInstance();
		
		try {
			RestCommandExtractor restCommandExtractor = new RestCommandExtractor(setting.getMarinerHost(), setting.getMarinerSearchPort());
			// Any exception from the remote call or from building the response, such as a result
			// with fewer than three rows, is logged and returned as 400.
			String[][] result = restCommandExtractor.request(extractor, extractorOption, keyword);
			return makeResponse(keyword, result, req, time);
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
	}
	
	/**
	 * Row order is fixed: index 0 goes to result, 1 to remnant and 2 to additional; an empty row
	 * gives an empty JSON array.
	 */
	private HttpResponse makeResponse(String keyword, String[][] extractResult, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		JsonObject dataResult = new JsonObject();
		result.addProperty("version", Integer.valueOf(43));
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
	 * The error array holds exactly one item, whose messages array holds only failMsg; status is
	 * the numeric code of the given HttpResponseStatus.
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

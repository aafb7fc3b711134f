/*
 * Serves GET /morphResult. It sends the "keyword" query parameter to a morphological analyzer on
 * the configured search host and port, then turns the returned term offsets and tags into JSON.
 * validateParams runs first and rejects an empty keyword or extractor with a 400 that carries the
 * exception message. Analyzer or response-building errors are logged and answered with a fixed 400
 * message.
 */
package com.seldatix.ir.rest.action.morph;

import com.seldatix.ir.common.msg.morph.MorphResultT;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.morph.RestCommandMophAnalyzer;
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
import java.util.Properties;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestGetMorphResultAction implements RestAction {

	public RestGetMorphResultAction(RestController restController) {
		restController.registerUri("GET", "/morphResult", this);
	}

	public RestGetMorphResultAction() {
	}
	
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) {
		Map<String, String> params = req.getParams();
		
		try {
			// Runs before any analyzer connection is made, so a blank parameter never reaches the
			// analyzer.
			validateParams(params);
		} catch (Exception e) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}
		
		ServerSetting setting = ServerSetting.getInstance();
		String keyword = RestUtils.getParam(params, "keyword");
		String extractor = RestUtils.getParam(params, "extractor");
		
		try {
			RestCommandMophAnalyzer restCommandMophAnalyzer = new RestCommandMophAnalyzer(setting.getMarinerHost(), setting.getMarinerSearchPort());

			String clazz = null;
			
			// Only "KOREAN", in any letter case, selects an analyzer class; any other extractor
			// value sends a null clazz with the request.
			if(extractor.equalsIgnoreCase("KOREAN")) {
				clazz = "com.seldatix.ir.core.index.morpher.korean.JianaCottonMorpher"; 
			}
			
			// These properties are the same for every request, whatever the extractor.
			Properties prop = new Properties();
			prop.setProperty("user.language", "ko");
			prop.setProperty("USE_COMPOUND_NOUN", "true");
			
			MorphResultT result = restCommandMophAnalyzer.request(keyword, clazz, prop);
			// makeResponse runs inside this try, so an offset outside the keyword that makes
			// substring throw also ends in the 400 response.
			return makeResponse(keyword, result, req, time);
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
	}
	
	private void validateParams(Map<String, String> params) throws InvalidParameterException {
		String keyword = RestUtils.getParam(params, "keyword");
		String extractor = RestUtils.getParam(params, "extractor");
		
		// Whitespace-only values count as empty, so "  " is rejected too.
		if (keyword.trim().equals("")) {
		    throw new InvalidParameterException("keyword parameter is empty");
		}
		
		if (extractor.trim().equals("")) {
		    throw new InvalidParameterException("extractor parameter is empty");
		}
	}

	private HttpResponse makeResponse(String keyword, MorphResultT morphResult, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		JsonObject dataResult = new JsonObject();
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		dataResult.addProperty("inputKeyword", keyword);
		
		JsonArray resultArr = new JsonArray();
		
		// Each term is cut from the original keyword between its left (inclusive) and right
		// (exclusive) offsets: with keyword "abcd", left 1 and right 3 give "bc". The offset and
		// tag arrays are read by the same index up to getTermCount.
		for (int i = 0; i < morphResult.getTermCount(); i++) {
			JsonObject termObj = new JsonObject();
			String term = keyword.substring(morphResult.getLefts()[i], morphResult.getRights()[i]);
			termObj.addProperty("term", term);
			termObj.addProperty("tag", morphResult.getTagNames()[i]);
			
			resultArr.add(termObj);
		}
		
		dataResult.add("result", resultArr);
		
		JsonArray additionalArr = new JsonArray();
		
		// Additional strings are emitted as they are, not sliced from the keyword, and all get the
		// fixed compound-noun tag that matches USE_COMPOUND_NOUN.
		for (int i = 0; i < morphResult.getAdditionalCount(); i++) {
			JsonObject additionalObj = new JsonObject();
			String additional = morphResult.getAdditionalStrs()[i];
			additionalObj.addProperty("term", additional);
			additionalObj.addProperty("tag", "복합명사");
			
			additionalArr.add(additionalObj);
		}
		
		dataResult.add("additional", additionalArr);
		result.add("data", dataResult);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Builds the error envelope: the numeric HTTP code, a "fail" job status and one error item
	 * whose messages array holds only failMsg.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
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

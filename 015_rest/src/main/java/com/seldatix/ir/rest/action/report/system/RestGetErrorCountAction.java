/*
 * Serves GET /reports/error. It validates periodType and date, fills in defaults, asks a
 * RestCommandReport on the configured Mariner host and search port for error counts, and returns
 * them as JSON. The defaults from validateParams are written into the request's parameter map, so
 * that call must come before the reads in handleRequest. Both a validation error and a failed
 * command produce a 400 reply from makeFailResponse.
 */
package com.seldatix.ir.rest.action.report.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.report.RestCommandReport;
import com.seldatix.ir.rest.common.exception.InvalidParameterException;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.controller.RestController;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.reponse.ResponseMaker;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.setting.ServerSetting;
import com.seldatix.ir.rest.util.RestUtils;
import com.seldatix.ir.util.common.DateUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestGetErrorCountAction implements RestAction{
	/**
	 * Fixed per instance from ServerSetting when the instance is constructed.
	 */
	protected String host = ServerSetting.getInstance().getMarinerHost();
	protected int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	public RestGetErrorCountAction(RestController restController) {
		restController.registerUri("GET","/reports/error", this);
	}
	

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time)
			throws IOException {
		Map<String, String> params = req.getParams();
		
		try {
			// Catches every exception, so any validation failure becomes a 400 reply with the
			// exception's message.
			this.validateParams(params);
		} catch (Exception e) {
			return this.makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}
		// The reads follow validation so that defaulted values, such as W for an empty period
		// type, are used.
		String serverName = RestUtils.getParam(params, "serverName");
		String periodType = RestUtils.getParam(params, "periodType");
		String date = RestUtils.getParam(params, "date");
		
		RestCommandReport commandReport = new RestCommandReport(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			resultMap = commandReport.getErrorCount(serverName, periodType, date);
		} catch (IRException e) {
			// The exception is kept in the server log, and the client sees a fixed message.
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}
	
	/**
	 * 요청한 에러 조회에 대한 응답 작성
	 * {
			"version": 43,
			"responseTime":"100ms",
		    "status": "200",
		    "jobStatus": "success",
		    "data": {
		    	"average": 30.0,
		        "max": 50.0,
		        "min": 2.0,
	        	"periods": [2013012601, 2013012602, 2013012603],
		        "errors": [32.0, 56.0, 16.0]
	        }
		}
	 * @param resultMap
	 * @param req
	 * @param time
	 * @return
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time){
		
		JsonObject result = new JsonObject();
		JsonObject data = new JsonObject();
		// The map keys differ from the JSON names: averageError, maxError, minError and errorsData
		// are read here and written out as average, max, min and errors.
		ArrayList<Integer> periodsData = (ArrayList<Integer>) resultMap.get("periods");
		// The casts require periods as an ArrayList of Integer, the three summaries as Double, and
		// errorsData as a double array.
		double averageError = (Double) resultMap.get("averageError");
		double maxError = (Double) resultMap.get("maxError");
		double minError = (Double) resultMap.get("minError");
		double[] errorsData = (double[]) resultMap.get("errorsData");
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		// These are written as JSON numbers with no formatting or unit, so 30.0 stays 30.0.
		data.addProperty("average", averageError);
		data.addProperty("max", maxError);
		data.addProperty("min", minError);
		
		JsonArray periods = new JsonArray();
		// Periods and errors are copied in order, so position i of each array belongs to the same
		// period; the lengths are not compared.
		for(int i=0; i<periodsData.size(); i++){
			periods.add(new JsonPrimitive(periodsData.get(i)));
		}		
		JsonArray errors = new JsonArray();
		for(int i=0; i<errorsData.length; i++){
			errors.add(new JsonPrimitive(errorsData[i]));
		}
		
		data.add("periods", periods);
		data.add("errors", errors);
		result.add("data", data);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	/**
	 * Builds the fail envelope: numeric status code, jobStatus fail, and an error array with one
	 * item giving the location and a one-entry message list.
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
	/***
	 * Rest 명령을 서버로 전송하기 위한 매개변수가 적절한지 검사
	 * @param params
	 * @throws InvalidParameterException
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException{
		
		String periodType = RestUtils.getParam(params, "periodType");
		String date = RestUtils.getParam(params, "date");
		
		// An empty periodType is replaced by W in params as well as locally, so the caller's later
		// read agrees.
		if (periodType.equals("")) {
			params.put("periodType", "W"); 
			periodType = "W";
		}
		
		// matches needs the whole string to match, so lower-case or multi-letter values fail.
		if (!periodType.matches("M|W|D|H")){
			throw new InvalidParameterException("invalid period type. type only supports M,W,D,H");
		}
		
		// Each branch fills an empty date from DateUtil with its own pattern, then checks only its
		// length: 6 for M, 8 for W and D, and 10 for H. For example, D with 2013012601 fails.
		if (periodType.matches("M")) {
			if (date.equals("")) {
				date = DateUtil.getFormatString("yyyyMM");
			}
			if (date.length() != 6) {
				throw new InvalidParameterException("invalid date. periodType M only supports yyyyMM");
			}
			params.put("date", date);
		}
		else if (periodType.matches("W|D")) {
			if (date.equals("")) {
				date = DateUtil.getFormatString("yyyyMMdd");
			}
			if (date.length() != 8) {
				throw new InvalidParameterException("invalid date. periodType "+periodType+" only supports yyyyMMdd");
			}
			params.put("date", date);
		}
		else {
			// Reached only by H, since the type check admits nothing else.
			if (date.equals("")) {
				date = DateUtil.getFormatString("yyyyMMddHH");
			}
			if (date.length() != 10) {
				throw new InvalidParameterException("invalid date. periodType "+periodType+" only supports yyyyMMddHH");
			}
			// Writing the date back ensures handleRequest queries with the value that passed.
			params.put("date", date);
		}
	}
}

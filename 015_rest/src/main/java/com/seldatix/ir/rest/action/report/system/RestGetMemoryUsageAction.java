/*
 * Serves GET /reports/memoryUsage with the same flow as the I/O report: validate and default the
 * parameters in place, fetch figures through RestCommandReport, then build JSON. The summary
 * average, max and min are formatted with two decimals and an MB suffix, and the per-period usage
 * values are listed alongside the period numbers. Validation errors and failed report commands
 * both produce a 400 reply whose error item has location restServer.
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestGetMemoryUsageAction implements RestAction {
	
	/**
	 * Taken from ServerSetting when the action is constructed, and used for every request this
	 * instance handles.
	 */
	protected String host = ServerSetting.getInstance().getMarinerHost();
	protected int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	/**
	 * Registration happens here, so building the action is enough to expose the route.
	 */
	public RestGetMemoryUsageAction(RestController restController) {
		restController.registerUri("GET", "/reports/memoryUsage", this);
	}

	
	/**
	 * REST API server.example/reports/memoryUsage
	 * @param req
	 * @return HttpResponse
	 * @throws IOException 
	 */
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		Map<String, String> params = req.getParams();
		
		try {
			// validateParams rewrites periodType and date in params, and that is why the reads
			// below see the defaults.
			validateParams(params);
		} catch (Exception e) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}
		
		String serverName = RestUtils.getParam(params, "serverName");
		String periodType = RestUtils.getParam(params, "periodType");
		String date = RestUtils.getParam(params, "date");
		
		// Each request opens its own report command with the fixed argument super.
		RestCommandReport commandReport = new RestCommandReport(host, port, "super");
		HashMap<String, Object> resultMap = null;
		
		try {
			resultMap = commandReport.getMemoryUsage(serverName, periodType, date);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			// The client sees a fixed text, and the IRException detail goes only to the server
			// log.
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}
	
	/**
	 * Expects periods as a list of Integer, used as a double array and average, max and min as
	 * Double; another type fails the cast.
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		JsonObject data = new JsonObject();

		ArrayList<Integer> periodsData = (ArrayList)resultMap.get("periods");
		DecimalFormat formatType1 = new DecimalFormat(",##0.00");
		
		double[] used = (double[]) resultMap.get("used");
		
		// With ,##0.00 an average of 2048.0 is sent as 2,048.00MB.
		String average = formatType1.format((Double)resultMap.get("average")) + "MB";
		String max = formatType1.format((Double)resultMap.get("max")) + "MB";
		String min = formatType1.format((Double)resultMap.get("min")) + "MB";
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis()-time + "ms");
		// The success status is the text 200, whereas the failure body uses the integer from
		// status.getCode().
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		data.addProperty("average", average);
		data.addProperty("max", max);
		data.addProperty("min", min);
						
		JsonArray periods = new JsonArray();
		for (int i = 0; i < periodsData.size(); i++) {
			Integer number = periodsData.get(i);
			periods.add(new JsonPrimitive(number));
		}
				
		JsonArray usages = new JsonArray();
		for (int i = 0; i < used.length; i++) {
			// No DecimalFormat here, so 2048.0 is sent as 2048.0MB.
			usages.add(new JsonPrimitive(used[i]+"MB"));
		}
		
		data.add("periods", periods);
		data.add("usages", usages);
		result.add("data", data);
			
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Same body shape as the I/O action's failure reply: version, responseTime, numeric status,
	 * jobStatus fail and one error item.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();

		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis()-time + "ms");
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
	 * An empty periodType becomes W both locally and in params, so later checks and handleRequest
	 * agree on it.
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException {
		String periodType = RestUtils.getParam(params, "periodType");
		String date = RestUtils.getParam(params, "date");
		
		if(periodType.equals("")){
			periodType = "W";
			params.put("periodType", "W");
		}
		
		// Anything but exactly M, W, D or H throws, so the branches below cover only valid types.
		if(!periodType.matches("M|W|D|H")){
			throw new InvalidParameterException("invalid period type. type only supports M,W,D,H");
		}
		if(periodType.matches("M")){
			if(date.equals("")){
				date = DateUtil.getFormatString("yyyyMM");
			}		
			
			if(!(date.length() == 6)){
				throw new InvalidParameterException("invalid date. periodType M only supports yyyyMM");
			}
		}else if(periodType.matches("W|D")){
			if(date.equals("")){
				date = DateUtil.getFormatString("yyyyMMdd");
			}		
			// W and D share the 8-character yyyyMMdd length; an empty date is first filled from
			// DateUtil.
			if(!(date.length() == 8)){
				throw new InvalidParameterException("invalid date. periodType " + periodType + " only supports yyyyMMdd");
			}
		}else{
			if(date.equals("")){
				date = DateUtil.getFormatString("yyyyMMddHH");
			}		
			// Reached only for H, which needs 10 characters.
			if(!(date.length() == 10)){
				throw new InvalidParameterException("invalid date. periodType " + periodType + " only supports yyyyMMddHH");
			}
		}
		// Every period's (possibly defaulted) date is stored for handleRequest.
		params.put("date", date);
		
		
	}	

}

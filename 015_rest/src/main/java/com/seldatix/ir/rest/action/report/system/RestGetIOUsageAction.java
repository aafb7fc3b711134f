/*
 * Serves GET /reports/ioUsage by checking and defaulting the query parameters, asking a
 * RestCommandReport at the configured host and search port for disk I/O figures, and turning the
 * returned map into a JSON reply. validateParams must run first because it writes the defaulted
 * periodType and date back into the request's parameter map, and handleRequest then reads them
 * from there. Every reply carries version 43, the elapsed responseTime and a jobStatus, and
 * failures add an error array.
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

public class RestGetIOUsageAction implements RestAction {
	
	/**
	 * Read from ServerSetting once, when each instance is created.
	 */
	protected String host = ServerSetting.getInstance().getMarinerHost();
	protected int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	/**
	 * The controller routes GET /reports/ioUsage to this instance from construction on.
	 */
	public RestGetIOUsageAction(RestController restController) {
		restController.registerUri("GET", "/reports/ioUsage", this);
	}

	
	/**
	 * REST API server.example/reports/ioUsage
	 * @param req
	 * @return HttpResponse
	 * @throws IOException 
	 */
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		Map<String, String> params = req.getParams();
		
		try {
			// Any exception from validation, not only InvalidParameterException, becomes a 400
			// reply carrying the exception's message.
			validateParams(params);
		} catch (Exception e) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}
		
		String serverName = RestUtils.getParam(params, "serverName");
		String periodType = RestUtils.getParam(params, "periodType");
		String date = RestUtils.getParam(params, "date");
		
		// serverName is passed on as given, because validateParams does not look at it.
		RestCommandReport commandReport = new RestCommandReport(host, port, "super");
		HashMap<String, Object> resultMap = null;
		
		try {
			resultMap = commandReport.getIOUsage(serverName, periodType, date);
		} catch (IRException e) {
			// The cause is logged, but the client gets only a fixed message with status 400.
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap,req,time);
	}

	/**
	 * Casts fail with ClassCastException unless periods is a list of Integer, the six summary
	 * values are Double, and readsData and writesData are double arrays.
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {

		JsonObject result = new JsonObject();

		JsonObject data = new JsonObject();

		ArrayList<Integer> periodsData = (ArrayList)resultMap.get("periods");
		DecimalFormat formatType1 = new DecimalFormat(",##0.00");
		
		// The pattern ,##0.00 groups thousands and keeps two decimals, so 1234.5 becomes
		// 1,234.50KB and 0.3 becomes 0.30KB.
		String averageDiskRead = formatType1.format((Double)resultMap.get("averageDiskRead")) + "KB";
		String averageDiskWrite = formatType1.format((Double)resultMap.get("averageDiskWrite")) + "KB";
		String maxDiskRead = formatType1.format((Double)resultMap.get("maxDiskRead")) + "KB";
		String maxDiskWrite = formatType1.format((Double)resultMap.get("maxDiskWrite")) + "KB";
		String minDiskRead = formatType1.format((Double)resultMap.get("minDiskRead")) + "KB";
		String minDiskWrite = formatType1.format((Double)resultMap.get("minDiskWrite")) + "KB";
		
		double[] readsData = (double[]) resultMap.get("readsData");
		double[] writesData = (double[]) resultMap.get("writesData");
		
		result.addProperty("version", 43);
		// time must be in epoch milliseconds for this subtraction, and the result is sent as text
		// such as 15ms.
		result.addProperty("responseTime", System.currentTimeMillis()-time + "ms");
		// Success sends status as the string 200, while makeFailResponse sends the numeric code.
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");

		JsonArray periods = new JsonArray();
		
		for (int i = 0; i < periodsData.size(); i++) {
			Integer number = periodsData.get(i);
			periods.add(new JsonPrimitive(number));
			
		}
				
		JsonArray reads = new JsonArray();
		for (int i = 0; i < readsData.length; i++) {
			// Per-period values skip DecimalFormat and use Java's default double text, so 1234.5
			// gives 1234.5KB rather than 1,234.50KB.
			reads.add(new JsonPrimitive(readsData[i]+"KB"));
			
		}
		
		JsonArray writes = new JsonArray();
		for (int i = 0; i < writesData.length; i++) {
			writes.add(new JsonPrimitive(writesData[i]+"KB"));
			
		}
		
		data.addProperty("averageRead", averageDiskRead);	
		data.addProperty("averageWrite", averageDiskWrite);
		data.addProperty("maxRead", maxDiskRead);
		data.addProperty("maxWrite", maxDiskWrite);
		data.addProperty("minRead", minDiskRead);
		data.addProperty("minWrite", minDiskWrite);
						
		data.add("periods", periods);
		data.add("reads", reads);
		data.add("writes", writes);
		
		result.add("data", data);
			
		return (ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result)));
	}
	
	/**
	 * Builds a failure body whose error array holds one item with the given location and a
	 * one-element messages array containing failMsg.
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
	 * Changes params itself: an empty periodType is stored as W, and the date, filled from
	 * DateUtil when empty, is stored back too.
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException{
		String periodType = RestUtils.getParam(params, "periodType");
		String date = RestUtils.getParam(params, "date");
		
		if(periodType.equals("")){
			periodType = "W";
			params.put("periodType", "W");
		}
		
		// String.matches needs the whole value to match, so only a single M, W, D or H passes, and
		// m or MW are rejected.
		if(!periodType.matches("M|W|D|H")){
			throw new InvalidParameterException("invalid period type. type only supports M,W,D,H");
		}
		if(periodType.matches("M")){
			if(date.equals("")){
				date = DateUtil.getFormatString("yyyyMM");
			}		
			
			// Only the length is checked, and M needs 6 characters like yyyyMM, so a 7-character
			// value throws and becomes a 400 reply.
			if(!(date.length() == 6)){
				throw new InvalidParameterException("invalid date. periodType M only supports yyyyMM");
			}
		}else if(periodType.matches("W|D")){
			if(date.equals("")){
				date = DateUtil.getFormatString("yyyyMMdd");
			}		
			if(!(date.length() == 8)){
				throw new InvalidParameterException("invalid date. periodType " + periodType + " only supports yyyyMMdd");
			}
		}else{
			if(date.equals("")){
				date = DateUtil.getFormatString("yyyyMMddHH");
			}		
			// Only H reaches this branch, and it needs 10 characters like yyyyMMddHH.
			if(!(date.length() == 10)){
				throw new InvalidParameterException("invalid date. periodType " + periodType + " only supports yyyyMMddHH");
			}
		}
		// Every period's (possibly defaulted) date is stored for handleRequest.
		params.put("date", date);
		
		
	}
	

}

/*
 * Serves GET /reports/searchPerformance, returning request-rate and timeout statistics for a
 * collection and profile over a period. handleRequest has validateParams check periodType, date
 * and timeout and store their defaults in the request's parameter map. It then reads the values
 * back, parses the timeout and passes all of them to a new RestCommandReport. A validation or
 * IRException failure produces a 400 envelope through makeFailResponse. On success, makeResponse
 * rounds the four scalar statistics to two decimals and copies the periods, requested and
 * timeouted series into JSON arrays.
 */
package com.seldatix.ir.rest.action.report.search;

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
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestGetSearchPerformanceAction implements RestAction {

	/**
	 * Taken from the ServerSetting singleton at construction; each report command created in
	 * handleRequest connects here.
	 */
	protected String host = ServerSetting.getInstance().getMarinerHost();
	protected int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	public RestGetSearchPerformanceAction(RestController restController) {
		restController.registerUri("GET",
				"/reports/searchPerformance", this);
	}

	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {

		Map<String, String> params = req.getParams();

		try {
			// Fills in defaults for periodType, date and timeout in params, so it must run before
			// the reads below.
			validateParams(params);
		} catch (Exception e) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}
		
		String collection = RestUtils.getParam(params, "collection");
		String profile = RestUtils.getParam(params, "profile");
		String periodType = RestUtils.getParam(params, "periodType");
		String date = RestUtils.getParam(params, "date");
		// 5000 is kept only if the stored timeout fails to parse. validateParams stores "5" for an
		// empty value and rejects non-integers, so a request with no timeout normally sends 5.
		int timeout = 5000;
		try {
			timeout = Integer.parseInt(RestUtils.getParam(params, "timeout"));
		} catch (Exception e) {}

		RestCommandReport commandReport = new RestCommandReport(host, port,	"super");
		
		HashMap<String, Object> resultMap = null;
		try {
			// The parsed timeout goes to the report command together with collection, profile,
			// periodType and date.
			resultMap = commandReport.getSearchPerformance(collection, profile, periodType, date, timeout);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}

		return makeResponse(resultMap, req, time);
	}
	
	@SuppressWarnings("unchecked")
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		JsonObject data = new JsonObject();
		
		DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ROOT));
		
		ArrayList<Integer> periodsData = (ArrayList<Integer>)resultMap.get("periods");
		double[] requested = (double [])resultMap.get("requested");
		double[] timeouted = (double [])resultMap.get("timeouted");
		// Each statistic is cast to Double before formatting, so the map must box these values as
		// Double; e.g. 3.14159 is formatted as "3.14" and parsed to 3.14.
		double averageRequestedPerSecond = Double.parseDouble(format.format((Double)resultMap.get("averageRequestedPerSecond")));
		double maxRequestedPerSecond = Double.parseDouble(format.format((Double)resultMap.get("maxRequestedPerSecond")));
		double minRequestedPerSecond = Double.parseDouble(format.format((Double)resultMap.get("minRequestedPerSecond")));
		double totalTimeout = Double.parseDouble(format.format((Double)resultMap.get("totalTimeout")));
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		data.addProperty("average", averageRequestedPerSecond);
		data.addProperty("max", maxRequestedPerSecond);
		data.addProperty("min", minRequestedPerSecond);
		data.addProperty("timeout", totalTimeout);
		
		// Each array copies its source in order. The lengths come from the result map and are not
		// compared with each other.
		JsonArray periods = new JsonArray();
		for(int i=0; i<periodsData.size(); ++i) {
			periods.add(new JsonPrimitive(periodsData.get(i)));
		}
		
		JsonArray requests = new JsonArray();
		for(int i=0; i<requested.length; ++i) {
			requests.add(new JsonPrimitive(requested[i]));
		}
		
		JsonArray timeouts = new JsonArray();
		for(int i=0; i<timeouted.length; ++i) {
			timeouts.add(new JsonPrimitive(timeouted[i]));
		}
		
		data.add("periods", periods);
		data.add("requests", requests);
		data.add("timeouts", timeouts);
		result.add("data", data);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK,	GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Same envelope shape as a success, with jobStatus "fail" and a single error item holding the
	 * location and message.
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
	
	/**
	 * Checks in a fixed order: periodType, then date, then timeout. The first failure throws, and
	 * its message becomes the 400 body.
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException {
		
		String periodType = RestUtils.getParam(params, "periodType");
		String date = RestUtils.getParam(params, "date");
		String timeout = RestUtils.getParam(params, "timeout");
		
		if(periodType.equals("")) {
			periodType = "W";
			params.put("periodType", periodType);
		}
		
		// Case-sensitive whole-string match: a single M, W, D or H only.
		if(!periodType.matches("M|W|D|H")) {
			throw new InvalidParameterException("invalid period type. type only supports M,W,D,H");
		}
		
		// With an empty date, a DateUtil string in the pattern for the period is used; afterwards
		// only the length is enforced: 6 for M, 8 for W or D, 10 for H.
		if(periodType.matches("M")) {
			if(date.equals("")) {
				date = DateUtil.getFormatString("yyyyMM");
			}
			if(date.length() != 6) {
				throw new InvalidParameterException("invalid date. periodType M only supports yyyyMM");
			}
		} else if(periodType.matches("W|D")) {
			if(date.equals("")) {
				date = DateUtil.getFormatString("yyyyMMdd");
			}
			if(date.length() != 8) {
				throw new InvalidParameterException("invalid date. periodType "+periodType+" only supports yyyyMMdd");
			}
		} else {
			if(date.equals("")) {
				date = DateUtil.getFormatString("yyyyMMddHH");
			}
			if(date.length() != 10) {
				throw new InvalidParameterException("invalid date. periodType "+periodType+" only supports yyyyMMddHH");
			}
		}
		// Every period's (possibly defaulted) date is stored for handleRequest.
		params.put("date", date);
		
		// An empty timeout becomes "5". The parse below only tests the value: "abc" throws, while
		// "-3" passes because parseInt accepts a sign.
		if(timeout.equals("")) {
			timeout = "5";
		}
		
		try {
			Integer.parseInt(timeout);
		} catch (Exception e) {
			throw new InvalidParameterException("invalid timeout. timeout only supports int type");
		}
		
		// The checked string is written back, so handleRequest's parse sees the default rather
		// than an empty value.
		params.put("timeout", timeout);
	}
}

/*
 * Serves GET /reports/resPerformance by checking the period and date parameters, asking a
 * RestCommandReport for response-time statistics and rendering them as a JSON envelope.
 * handleRequest calls validateParams first, and validateParams writes the defaulted periodType and
 * date back into the request's parameter map, so the reads that follow see those values. A
 * validation exception or an IRException from the report command ends in makeFailResponse with
 * status 400. Otherwise makeResponse turns the result map into a success body holding the average,
 * its change, and the periods and resTimes arrays.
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

public class RestGetResponsePerformanceAction implements RestAction {

	/**
	 * Read from the ServerSetting singleton when the instance is created; each request's report
	 * command targets this host and the search port.
	 */
	protected String host = ServerSetting.getInstance().getMarinerHost();
	protected int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	/**
	 * The route is registered as a side effect of construction, so creating the action is what
	 * exposes it on the controller.
	 */
	public RestGetResponsePerformanceAction(RestController restController) {
		restController.registerUri("GET",
				"/reports/resPerformance", this);
	}

	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {

		Map<String, String> params = req.getParams();

		try {
			// Must run before the getParam calls below because it stores defaults into params. Any
			// exception's message, not only InvalidParameterException's, becomes the client-facing
			// error text.
			validateParams(params);
		} catch (Exception e) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}
		
		String collection = RestUtils.getParam(params, "collection");
		String profile = RestUtils.getParam(params, "profile");
		String periodType = RestUtils.getParam(params, "periodType");
		String date = RestUtils.getParam(params, "date");
		String timeout = RestUtils.getParam(params, "timeout");

		RestCommandReport commandReport = new RestCommandReport(host, port,	"super");
		
		HashMap<String, Object> resultMap = null;
		try {
			resultMap = commandReport.getResponsePerformance(collection, profile, periodType, date);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		resultMap.put("timeout", timeout);
		return makeResponse(resultMap, req, time);
	}
	
	@SuppressWarnings("unchecked")
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		JsonObject data = new JsonObject();
		
		// Root-locale symbols keep '.' as the decimal separator, so the formatted text parses back
		// with Double.parseDouble under any default locale; e.g. 12.3456 becomes "12.35", then
		// 12.35.
		DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ROOT));
		
		// Unchecked casts: the map must hold a list under "periods" and a double[] under
		// "resTimeArr", or a ClassCastException or NullPointerException leaves this method.
		ArrayList<Integer> periodsData = (ArrayList<Integer>)resultMap.get("periods");
		double[] resTimeArr = (double [])resultMap.get("resTimeArr");
		double averageResponseTime = Double.parseDouble(format.format(resultMap.get("averageResponseTime")));
		double changeResponseTime = Double.parseDouble(format.format(resultMap.get("changeResponseTime")));
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		data.addProperty("average", averageResponseTime);
		data.addProperty("changeResTime", changeResponseTime);
		
		JsonArray periods = new JsonArray();
		for(int i=0; i<periodsData.size(); ++i) {
			periods.add(new JsonPrimitive(periodsData.get(i)));
		}
		
		JsonArray resTimes = new JsonArray();
		for(int i=0; i<resTimeArr.length; ++i) {
			resTimes.add(new JsonPrimitive(resTimeArr[i]));
		}
		
		data.add("periods", periods);
		data.add("resTimes", resTimes);
		result.add("data", data);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK,	GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * The failure envelope carries the numeric HTTP code in status, and an error array with one
	 * item holding the location and a one-message array.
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
	
	private void validateParams(Map<String, String> params) throws InvalidParameterException {
		
		String periodType = RestUtils.getParam(params, "periodType");
		String date = RestUtils.getParam(params, "date");
		
		// An empty periodType defaults to "W" and is written back, so handleRequest forwards the
		// default.
		if(periodType.equals("")) {
			periodType = "W";
			params.put("periodType", periodType);
		}
		
		// String.matches must match the whole string, so only exactly one uppercase M, W, D or H
		// passes; "w" or "WD" is rejected.
		if(!periodType.matches("M|W|D|H")) {
			throw new InvalidParameterException("invalid period type. type only supports M,W,D,H");
		}
		
		// Only the length is checked, not the digits. An empty date is replaced by a DateUtil
		// string in the yyyyMM pattern before the six-character check.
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

	}
}

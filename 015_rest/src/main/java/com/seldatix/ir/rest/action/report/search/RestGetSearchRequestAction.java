/*
 * Serves GET /reports/searchRequest, reporting search request counts for a collection and profile
 * over a period. handleRequest first runs validateParams, which rejects an unknown periodType or a
 * date of the wrong length and writes the defaults back into the request's parameter map. It then
 * asks a fresh RestCommandReport for the statistics. An exception at either stage returns a 400
 * envelope from makeFailResponse. Otherwise makeResponse reports the total, average, max, min and
 * change in total, plus the periods and requests arrays.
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

public class RestGetSearchRequestAction implements RestAction {

	/**
	 * Resolved once per instance from ServerSetting; every request reuses this host and search
	 * port.
	 */
	protected String host = ServerSetting.getInstance().getMarinerHost();
	protected int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	public RestGetSearchRequestAction(RestController restController) {
		restController.registerUri("GET",
				"/reports/searchRequest", this);
	}

	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {

		Map<String, String> params = req.getParams();

		try {
			// Stores the defaulted periodType and date into params; the getParam calls below
			// depend on that.
			validateParams(params);
		} catch (Exception e) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}
		
		String collection = RestUtils.getParam(params, "collection");
		String profile = RestUtils.getParam(params, "profile");
		String periodType = RestUtils.getParam(params, "periodType");
		String date = RestUtils.getParam(params, "date");
		
		RestCommandReport commandReport = new RestCommandReport(host, port,	"super");
		
		HashMap<String, Object> resultMap = null;
		try {
			// This report takes no timeout; only collection, profile, periodType and date are
			// sent.
			resultMap = commandReport.getSearchRequest(collection, profile, periodType, date);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			// A failed report command is logged with its cause, but the client sees only the fixed
			// message below, still with status 400.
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
		// format.format takes the raw map value, and DecimalFormat accepts any Number, so boxed
		// integers work too; e.g. 1234 becomes "1234.00", then 1234.0. A non-numeric value throws
		// IllegalArgumentException.
		double totalRequested = Double.parseDouble(format.format(resultMap.get("totalRequested")));
		double averageRequested = Double.parseDouble(format.format(resultMap.get("averageRequested")));
		double maxRequested = Double.parseDouble(format.format(resultMap.get("maxRequested")));
		double minRequested = Double.parseDouble(format.format(resultMap.get("minRequested")));
		double changeTotalRequested = Double.parseDouble(format.format(resultMap.get("changeTotalRequested")));
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		// The success envelope sets status to the string "200", while makeFailResponse writes the
		// numeric code.
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		data.addProperty("total", totalRequested);
		data.addProperty("average", averageRequested);
		data.addProperty("max", maxRequested);
		data.addProperty("min", minRequested);
		// The change value goes out under the shorter key changeTotalReq.
		data.addProperty("changeTotalReq", changeTotalRequested);
		
		JsonArray periods = new JsonArray();
		for(int i=0; i<periodsData.size(); ++i) {
			periods.add(new JsonPrimitive(periodsData.get(i)));
		}
		
		// Copies the requested series in order; its length is not checked against periods.
		JsonArray requests = new JsonArray();
		for(int i=0; i<requested.length; ++i) {
			requests.add(new JsonPrimitive(requested[i]));
		}
		
		data.add("periods", periods);
		data.add("requests", requests);
		result.add("data", data);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK,	GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Builds the fail envelope: the numeric status, jobStatus "fail", and one error item with the
	 * location and a single message.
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
		
		// A missing or empty periodType defaults to weekly "W" and is written back into params.
		if(periodType.equals("")) {
			periodType = "W";
			params.put("periodType", periodType);
		}
		
		// The whole-string match allows only a single uppercase M, W, D or H.
		if(!periodType.matches("M|W|D|H")) {
			throw new InvalidParameterException("invalid period type. type only supports M,W,D,H");
		}
		
		// M needs six characters after defaulting. An empty date is filled from DateUtil in the
		// yyyyMM pattern, and the length is the only check.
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

/*
 * Serves GET /reports/cpuUsage. It checks and defaults the query parameters, asks a
 * RestCommandReport bound to the configured Mariner host and search port for CPU usage, and turns
 * the returned map into a JSON reply. validateParams must run before the parameters are read,
 * because it writes the defaulted periodType and date back into the request's map. Bad parameters
 * and command failures both end in makeFailResponse with status 400, and only a completed command
 * reaches makeResponse.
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
import com.seldatix.ir.rest.util.DateUtil;
import com.seldatix.ir.rest.util.RestUtils;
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

public class RestGetCPUUsageAction implements RestAction {
	/**
	 * Read from the ServerSetting singleton when the instance is built; each request then opens a
	 * new RestCommandReport against this host and port.
	 */
	protected String host = ServerSetting.getInstance().getMarinerHost();
	protected int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	public RestGetCPUUsageAction(RestController restController) {
		restController.registerUri("GET","/reports/cpuUsage", this);
	}
	
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		Map<String, String> params = req.getParams();
		
		try {
			// Any exception thrown here, not only InvalidParameterException, becomes a 400 reply
			// carrying the exception's own message.
			this.validateParams(params);
		} catch (Exception e) {
			return this.makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}
		
		// These are read after validation so the defaults land here; for example, an empty
		// periodType arrives as W.
		String serverName = RestUtils.getParam(params, "serverName");
		String periodType = RestUtils.getParam(params, "periodType");
		String date = RestUtils.getParam(params, "date");
		
		RestCommandReport commandReport = new RestCommandReport(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			resultMap = commandReport.getCPUUsage(serverName, periodType, date);
		} catch (IRException e) {
			// The cause goes to the server log only, and the client gets a fixed message.
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		return makeResponse(resultMap, req, time);
	}
	
	/**
	 * 요청한 사용량 조회에 대한 응답 작성
	 * {
		    "version": 43,
		    "responseTime":"100ms", 
		    "status": "200",
		    "jobStatus": "success",
		    "data": {
		    	"average": "30.00%",
		        "max": "50.00%",
		        "min": "20.00%",
	        	"periods": [2013012601, 2013012602, 2013012603],
		        "usages": ["32.4%", "55.9%", "14.5%"]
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
		// The casts expect periods as an ArrayList of Integer, usage as a double array, and
		// average, max and min as Double.
		ArrayList<Integer> periodsData = (ArrayList<Integer>) resultMap.get("periods");
		// This pattern groups thousands and keeps two decimals, so 30.0 becomes 30.00% and 1234.5
		// becomes 1,234.50%.
		DecimalFormat formatType1 = new DecimalFormat(",##0.00");
		double[] usage = (double[]) resultMap.get("usage");
		String average = (formatType1.format((Double) resultMap.get("average"))) + "%";
		String max = (formatType1.format((Double) resultMap.get("max"))) + "%";
		String min = (formatType1.format((Double) resultMap.get("min"))) + "%";
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		data.addProperty("average", average);
		data.addProperty("max", max);
		data.addProperty("min", min);
		
		JsonArray periods = new JsonArray();
		// Periods and usages are emitted in the same order, so position i of each array describes
		// the same period; their lengths are not compared.
		for (int i=0; i<periodsData.size(); i++) {
			periods.add(new JsonPrimitive(periodsData.get(i)));
		}
		
		JsonArray usages = new JsonArray();
		for (int i=0; i<usage.length; i++) {
			// Unlike the summary values, each entry is divided by 100 and printed as a plain
			// double, so 3240.0 gives 32.4%.
			usages.add(new JsonPrimitive((usage[i]/100) + "%"));			
		}
			
		data.add("periods", periods);
		data.add("usages", usages);
		result.add("data", data);
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * 실패 응답 작성
	 * @param req
	 * @param status
	 * @return
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		// This builds the same envelope as the success reply, but status is the numeric code and
		// the body holds an error array with one item naming the location and a single message.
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
	 * Rest 명령을 서버로 전송하기 위한 매개변수가 적절한지 검사
	 * @param params
	 * @throws InvalidParameterException
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException {
		String periodType = RestUtils.getParam(params, "periodType");
		String date = RestUtils.getParam(params, "date");
		
		// An empty periodType becomes W and is put back into params, which handleRequest reads
		// afterwards.
		if (periodType.equals("")) {
			params.put("periodType", "W"); 
			periodType = "W";
		}
		
		// matches tests the whole string, so only one upper-case letter passes and values such as
		// w or MW are rejected.
		if (!periodType.matches("M|W|D|H"))
			throw new InvalidParameterException("invalid period type. type only supports M,W,D,H");
		
		// Each branch fills an empty date from DateUtil with its period's pattern, then checks the
		// length alone: M needs 6 characters, W and D need 8, and H needs 10. So W with 2013012 is
		// rejected.
		if (periodType.matches("M")) {
			if (date.equals("")) {
				date = DateUtil.getFormatString("yyyyMM");
			}
			if (date.length() != 6) {
				throw new InvalidParameterException("invalid date. periodType M only supports yyyyMM");
			}
			// The date is stored back even when unchanged, so the caller reads exactly the value
			// that passed.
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
			if (date.equals("")) {
				date = DateUtil.getFormatString("yyyyMMddHH");
			}
			if (date.length() != 10) {
				throw new InvalidParameterException("invalid date. periodType "+periodType+" only supports yyyyMMddHH");
			}
			params.put("date", date);
		}
	}
}

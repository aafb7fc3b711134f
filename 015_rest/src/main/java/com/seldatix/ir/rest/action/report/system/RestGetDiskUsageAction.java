/*
 * Serves GET /reports/diskUsage. After checking and defaulting periodType and date, it asks a
 * RestCommandReport on the configured Mariner host and search port for disk figures, then reports
 * total, mariner, etc and free as size strings in JSON. validateParams runs first and writes its
 * defaults into the request's parameter map, which handleRequest then reads. Validation errors and
 * command failures are both answered by makeFailResponse with status 400.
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
import java.util.HashMap;
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestGetDiskUsageAction implements RestAction {
	/**
	 * Taken from ServerSetting at construction; every request builds its own RestCommandReport
	 * with them.
	 */
	protected String host = ServerSetting.getInstance().getMarinerHost();
	protected int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	public RestGetDiskUsageAction(RestController restController) {
		restController.registerUri("GET","/reports/diskUsage", this);
	}
	
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		Map<String, String> params = req.getParams();
		try {
			this.validateParams(params);
		} catch (Exception e) {
			// Whatever validation throws is turned into a 400 reply with its message as the single
			// error text.
			return this.makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}
		
		String serverName = RestUtils.getParam(params, "serverName");
		// These see the values validateParams stored, such as W for a missing period type or a
		// filled-in date.
		String periodType = RestUtils.getParam(params, "periodType");
		String date = RestUtils.getParam(params, "date");
		
		RestCommandReport commandReport = new RestCommandReport(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			resultMap = commandReport.getDiskUsage(serverName, periodType, date);
		} catch (IRException e) {
			// The exception is logged, but the reply carries only a fixed text and status 400.
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}
	
	/**
	 * 요청한 디스크 사용량에 대한 응답 작성
	 * {
			"version": 43,
			"responseTime":"100ms",
			"status": "200",
			"jobStatus": "success",
			"data": {
				    "total": "5GB",
				    "mariner": "4GB",
					"etc": "512.0MB",
					"free": "512.0MB"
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
		// The four casts require Double values under total, mariner, etc and free.
		double total = (Double) resultMap.get("total");
		double mariner = (Double) resultMap.get("mariner");
		double etc = (Double) resultMap.get("etc");
		double free = (Double) resultMap.get("free");
		String spaceTotal;
		String spaceMariner;
		String spaceEtc;
		String spaceFree;
				
		// A value above 1024 is divided by 1024 and rounded to the nearest whole number with a GB
		// suffix; otherwise the raw double keeps an MB suffix. So 5120.0 gives 5GB, 1536.0 gives
		// 2GB, 512.0 gives 512.0MB, and exactly 1024.0 stays 1024.0MB.
		if(total > 1024)
        {
			
			spaceTotal = Math.round(total / 1024) + "GB";
        }
        else
        	spaceTotal = total + "MB";
        
        // The same rule as for total is applied to each remaining figure on its own, so one reply
        // can mix GB and MB.
        if(mariner > 1024)
        {
        	spaceMariner = Math.round(mariner / 1024) + "GB";
        }
        else
        	spaceMariner = mariner + "MB";
        
        if(etc > 1024)
        {
        	spaceEtc = Math.round(etc / 1024) + "GB";
        }
        else
        	spaceEtc = etc + "MB";
        
        if(free > 1024)
        {
        	spaceFree = Math.round(free / 1024) + "GB";
        }
        else
        	spaceFree = free + "MB";
        
		result.addProperty("version", 43);
		// This is the milliseconds elapsed since the start time handed to handleRequest.
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		data.addProperty("total", spaceTotal);
		data.addProperty("mariner", spaceMariner);
		data.addProperty("etc", spaceEtc);
		data.addProperty("free", spaceFree);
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
		// Builds the failure envelope: jobStatus fail, status as the numeric code, and an error
		// array with one item holding the location and a one-message list.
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
		
		// An empty periodType defaults to W and is written into params so the caller picks it up.
		if (periodType.equals("")) {
			params.put("periodType", "W"); 
			periodType = "W";
		}
		
		// This is a full-string match, so only M, W, D or H in upper case passes.
		if (!periodType.matches("M|W|D|H"))
			throw new InvalidParameterException("invalid period type. type only supports M,W,D,H");
		
		// For M, an empty date is filled from DateUtil with yyyyMM, and any date must be 6
		// characters long; only the length is checked, so 201301 passes and 2013 fails.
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
			// W and D share the 8-character yyyyMMdd form, and the period letter is quoted in the
			// error message.
			if (date.equals("")) {
				date = DateUtil.getFormatString("yyyyMMdd");
			}
			if (date.length() != 8) {
				throw new InvalidParameterException("invalid date. periodType "+periodType+" only supports yyyyMMdd");
			}
			params.put("date", date);
		}
		else {
			// Only H can reach here, and it needs 10 characters in yyyyMMddHH form.
			if (date.equals("")) {
				date = DateUtil.getFormatString("yyyyMMddHH");
			}
			if (date.length() != 10) {
				throw new InvalidParameterException("invalid date. periodType "+periodType+" only supports yyyyMMddHH");
			}
			// Every branch writes the date back so handleRequest reads the checked value.
			params.put("date", date);
		}
	}
}

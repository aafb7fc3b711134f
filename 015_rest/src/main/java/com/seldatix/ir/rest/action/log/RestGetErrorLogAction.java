/*
 * Serves GET /logs/error by querying a backend at the host and search port taken from
 * ServerSetting and returning one page of error log entries as JSON with paging links.
 * handleRequest runs validateParams first, then reads the parameters and issues the command
 * through a new RestCommandLog for each request. It passes the result map to makeResponse. A
 * validation exception or an IRException from the command goes to makeFailResponse instead, which
 * wraps a single message in a JSON error envelope with the given HTTP status.
 */
package com.seldatix.ir.rest.action.log;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.log.RestCommandLog;
import com.seldatix.ir.rest.common.exception.InvalidParameterException;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.controller.RestController;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.reponse.ResponseMaker;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.setting.ServerSetting;
import com.seldatix.ir.rest.util.NavigationUtil;
import com.seldatix.ir.rest.util.RestUtils;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.MapT;
import com.seldatix.ir.util.msg.type.StringT;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

/**
 * 에러 로그 조회
 */
public class RestGetErrorLogAction implements RestAction {

	/**
	 * Backend address, read once in the constructor; later changes in ServerSetting do not reach
	 * an existing instance.
	 */
	protected String host;
	protected int port;
	
	public RestGetErrorLogAction(RestController restController) {
		this.host = ServerSetting.getInstance().getMarinerHost();
		this.port = ServerSetting.getInstance().getMarinerSearchPort();
		restController.registerUri("GET", "/logs/error", this);
	}
	

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time)
			throws IOException {
		Map<String, String> params = req.getParams();
		
		try {
			// Any exception raised while defaulting the paging values becomes a 400 response
			// carrying the exception's message.
			validateParams(params);
		} catch(Exception e) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}
		
		String serverName = RestUtils.getParam(params, "serverName");
		// These parses rely on validateParams having replaced a non-numeric or overflowing
		// pageSize or page with a default.
		int pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
		int page = Integer.parseInt(RestUtils.getParam(params, "page"));
		// Dates and errorLevel are passed through unchecked; their format and meaning are left to
		// getErrorLogData.
		String startDate = RestUtils.getParam(params, "startDate");
		String endDate = RestUtils.getParam(params, "endDate");
		String errorLevel = RestUtils.getParam(params, "errorLevel");
		
		RestCommandLog logCmd = new RestCommandLog(this.host, this.port,
				"super");
		
		HashMap<String, Object> resultMap = null;
		try {
			resultMap = logCmd.getErrorLogData(serverName, pageSize, page, startDate, endDate, errorLevel);
		} catch(IRException e) {
			// Only IRException is converted here: the cause goes to the server log and the client
			// gets a fixed message with status 400.
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}
	
	/**
	 * Expects "logs" to be a List of MapT and "totalSize" an Integer in resultMap; a missing
	 * totalSize throws NullPointerException when unboxed.
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		JsonArray dataArray = new JsonArray();
		
		// A new formatter is made per call, so it is never shared between threads. It renders
		// errorOccurred epoch millis as 17 digits, from year down to milliseconds, in the JVM
		// default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		
		List<MapT> logs = (List<MapT>) resultMap.get("logs");
		int totalSize = (Integer) resultMap.get("totalSize");
		
		result.addProperty("version", Integer.valueOf(43));
		result.addProperty("responseTime", ((System.currentTimeMillis() - time) + "ms"));
		// Success writes status as the string "200", while makeFailResponse writes the code as a
		// number.
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		// totalSize comes from the backend, while realSize counts only the entries in this page.
		result.addProperty("totalSize", Integer.valueOf(totalSize));
		result.addProperty("realSize", Integer.valueOf(logs.size()));
		
		for (MapT m : logs) {
			JsonObject item = new JsonObject();
			// Fields are read by StringT key and cast to their expected wrapper. A missing key
			// ends the request with NullPointerException, and a different type ends it with
			// ClassCastException.
			Map data = m.value_;
			
			item.addProperty("id", Integer.valueOf(((IntegerT)data.get(new StringT("id"))).value));
			item.addProperty("serverGroup", Integer.valueOf(((IntegerT)data.get(new StringT("serverGroup"))).value));
			item.addProperty("serverId", Integer.valueOf(((IntegerT)data.get(new StringT("serverId"))).value));
			item.addProperty("serverName", ((StringT)data.get(new StringT("serverName"))).value);
			item.addProperty("serverIp", ((StringT)data.get(new StringT("serverIp"))).value);
			item.addProperty("errorMessage", ((StringT)data.get(new StringT("errorMessage"))).value);
			item.addProperty("errorServiceStack", ((StringT)data.get(new StringT("errorServiceStack"))).value);
			item.addProperty("errorRawStack", ((StringT)data.get(new StringT("errorRawStack"))).value);
			item.addProperty("errorOccurred", format.format(((LongT)data.get(new StringT("errorOccurred"))).value));
			
			dataArray.add(item);
		}
		
		result.add("data", dataArray);
		
		JsonObject paging = new JsonObject();
		// Both links are derived from the request and the backend total; the failure-keyword
		// action uses the NoTotalCnt variants instead.
		paging.addProperty("previous", NavigationUtil.prevUrl(req, totalSize));
		paging.addProperty("next", NavigationUtil.nextUrl(req, totalSize));
		
		result.add("paging", paging);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Builds version, responseTime, numeric status, jobStatus "fail" and an error array holding
	 * one object with location and a one-element messages array.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg
											, String location) {
		JsonObject result = new JsonObject();

		result.addProperty("version", Integer.valueOf(43));
		result.addProperty("responseTime", ((System.currentTimeMillis() - time) + "ms"));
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
	
	/**
	 * Writes defaults back into params, the same map handleRequest reads next. A pageSize that
	 * does not parse as an int becomes "10", and a page that does not parse becomes "1", e.g.
	 * page=abc is served as page 1.
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException {
		
		String pageSize = RestUtils.getParam(params, "pageSize");
		String page = RestUtils.getParam(params, "page");

		try {
			Integer.parseInt(pageSize);
		} catch (NumberFormatException e) {
			params.put("pageSize", "10");
		}
		
		try {
			Integer.parseInt(page);
		} catch (NumberFormatException e) {
			params.put("page", "1");
		}
	}
}

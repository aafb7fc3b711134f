/*
 * Serves GET /logs/notice. handleRequest first lets validateParams write fallback pageSize and
 * page values into the request's parameter map, and only then parses them, since the parseInt
 * calls depend on those defaults. It then asks a RestCommandLog, aimed at the configured Mariner
 * host and search port, for one page of notices, and makeResponse turns the rows into JSON.
 * Success and failure replies share a header of version, responseTime, status and jobStatus.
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

public class RestGetNoticeLogAction implements RestAction {
	/**
	 * Read from the ServerSetting singleton when the action is built; each request creates a new
	 * RestCommandLog against this host and port.
	 */
	protected String host = ServerSetting.getInstance().getMarinerHost();
	protected int port = ServerSetting.getInstance().getMarinerSearchPort();

	/**
	 * Building the action is what makes the route reachable: it registers itself with the
	 * controller for GET /logs/notice.
	 */
	public RestGetNoticeLogAction(RestController restController) {
		restController.registerUri("GET", "/logs/notice", this);
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		
		Map<String, String> params = req.getParams();
		
		try{
			// Validation replaces bad values instead of rejecting them, so the parseInt calls
			// below see either the caller's integer or a default; any exception it does raise
			// becomes a 400 reply carrying that exception's message.
			validateParams(params);
		}catch(Exception e){
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}
		
		int pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
		int page = Integer.parseInt(RestUtils.getParam(params, "page"));
		String startDate = RestUtils.getParam(params, "startDate");
		String endDate = RestUtils.getParam(params, "endDate");
		String keyword = RestUtils.getParam(params, "keyword");
		
		/* Get data from Mariner */
		RestCommandLog logCmd = new RestCommandLog(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			resultMap = logCmd.getNoticeLogData(pageSize, page, startDate, endDate, keyword);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}

	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		/* Create JsonObject of data */
		JsonObject result = new JsonObject();
		JsonArray dataArray = new JsonArray();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		// The command's map must hold a list of MapT under logs and an Integer under totalSize;
		// totalSize is unboxed, so that key has to be present.
		List<MapT> logs = (List<MapT>) resultMap.get("logs");
		int totalSize = (Integer) resultMap.get("totalSize");

		/* Header */
		result.addProperty("version", 43);
		// The subtraction runs before the string concatenation, so a reply built 1500 ms after
		// time reads "1500ms".
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		/* Paging */
		result.addProperty("totalSize", totalSize);
		result.addProperty("realSize", logs.size());
		
		/* Content */
		for (MapT m : logs) {
			JsonObject item = new JsonObject();
			Map map = m.value_;
			
			item.addProperty("id", ((IntegerT) map.get(new StringT("id"))).value);
			item.addProperty("description", ((StringT) map.get(new StringT("description"))).value);
			// DateFormat.format treats the LongT number as epoch milliseconds and prints it in the
			// JVM's default time zone as a 14-digit yyyyMMddHHmmss string.
			item.addProperty("regDate", format.format(((LongT) map.get(new StringT("regDate"))).value));
			dataArray.add(item);
		}
		result.add("data", dataArray);
		
		/* Paging */
		JsonObject paging = new JsonObject();
		// This endpoint does get a total count, so both navigation links are computed from
		// totalSize rather than from the length of the page.
		paging.addProperty("previous", NavigationUtil.prevUrl(req, totalSize));
		paging.addProperty("next", NavigationUtil.nextUrl(req, totalSize));
		result.add("paging", paging);

		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();

		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		// The success path writes the string "200", but this line writes the numeric code, so
		// clients get a JSON number here only on failure.
		result.addProperty("status", status.getCode());
		
		result.addProperty("jobStatus", "fail");

		/* Error description */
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
	
	private void validateParams(Map<String, String> params) throws InvalidParameterException{
		
		String pageSize = RestUtils.getParam(params, "pageSize");
		String page = RestUtils.getParam(params, "page");
		
		// Only the parse is checked: a value that parseInt rejects, including null or empty,
		// becomes 10 for pageSize and 1 for page, while a parseable 0 or -5 passes unchanged.
		try{
			Integer.parseInt(pageSize);
		}catch(NumberFormatException e){
			params.put("pageSize", "10");
		}
		
		try{
			Integer.parseInt(page);
		}catch(NumberFormatException e){
			params.put("page", "1");
		}
	}
}

/*
 * Serves GET /logs/search. handleRequest defaults pageSize and page in the request's parameter map
 * and uses getOrder to turn the order parameter into a Mariner sort name. It then asks
 * RestCommandLog for one page of search-log rows, filtered by collection, profile, date range and
 * keyword. makeResponse copies seven fields of each row into JSON and, having no total count,
 * builds the paging links from the page length. A failed validation or a failed Mariner command is
 * answered with 400 through makeFailResponse.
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

public class RestGetSearchLogAction implements RestAction{
	/**
	 * Read from the ServerSetting singleton when the action is built; every request opens a new
	 * RestCommandLog against this host and port.
	 */
	protected String host = ServerSetting.getInstance().getMarinerHost();
	protected int port = ServerSetting.getInstance().getMarinerSearchPort();

	public RestGetSearchLogAction(RestController restController) {
		// Building the action registers it with the controller for GET /logs/search.
		restController.registerUri("GET", "/logs/search", this);
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		
		Map<String, String> params = req.getParams();
		
		try{
			// Defaults are written into this same map, so the parseInt calls below rely on
			// validation running first.
			validateParams(params);
		}catch(Exception e){
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}
		
		String collection = RestUtils.getParam(params, "collection");
		String profile = RestUtils.getParam(params, "profile");
		int pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
		int page = Integer.parseInt(RestUtils.getParam(params, "page"));
		String startDate = RestUtils.getParam(params, "startDate");
		String endDate = RestUtils.getParam(params, "endDate");
		// validateParams leaves order untouched, so any value the caller sends is normalized here,
		// with unknown values falling back to the default sort.
		String order = getOrder(RestUtils.getParam(params, "order"));
		String keyword = RestUtils.getParam(params, "keyword");
		
		/* Get data from Mariner */
		RestCommandLog logCmd = new RestCommandLog(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			resultMap = logCmd.getSearchLogData(collection, profile, pageSize, page, startDate, endDate, order, keyword);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			// Only IRException is logged and turned into a 400 with a fixed message; other runtime
			// exceptions propagate.
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
		
	}
	
	private String getOrder(String order){
		// Maps the request's order parameter to the Mariner sort name
		if(order.equalsIgnoreCase("registered")){
			return "REGISTERED";
		}else if(order.equalsIgnoreCase("resultSize ASC")){
			return "TOTAL_RESULT_SIZE";
		}else if(order.equalsIgnoreCase("resultSize DESC")){
			return "TOTAL_RESULT_SIZEREV";
		}else if(order.equalsIgnoreCase("resTime ASC")){
			return "RESPONSE_TIME";
		}else if(order.equalsIgnoreCase("resTime DESC")){
			return "RESPONSE_TIMEREV";
		}else{
			return "REGISTERED";
		}
	}

	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		/* Create JsonObject of data */
		JsonObject result = new JsonObject();
		JsonArray dataArray = new JsonArray();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		// Only the logs list is read; unlike the notice endpoint, no count key is expected in the
		// command's map.
		List<MapT> logs = (List<MapT>) resultMap.get("logs");
		
		/* Header */
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		/* Paging */
		result.addProperty("realSize", logs.size());
		
		/* Content - searchLog */
		for (MapT m : logs) {
			JsonObject item = new JsonObject();
			Map map = m.value_;
			
			// Each row must carry all seven keys with these exact types, because every lookup is
			// cast and dereferenced directly. The five text fields are written as JSON strings and
			// the two counters as numbers.
			item.addProperty("keyword", ((StringT) map.get(new StringT("keyword"))).value);
			item.addProperty("collection", ((StringT) map.get(new StringT("collection"))).value);
			item.addProperty("profile", ((StringT) map.get(new StringT("profile"))).value);
			item.addProperty("user", ((StringT) map.get(new StringT("user"))).value);
			item.addProperty("extraData", ((StringT) map.get(new StringT("extraData"))).value);
			item.addProperty("totalResultSize", ((IntegerT) map.get(new StringT("totalResultSize"))).value);
			// This is the logged search's own recorded value, separate from the top-level
			// responseTime that measures this REST request.
			item.addProperty("responseTime", ((IntegerT) map.get(new StringT("responseTime"))).value);
			
			dataArray.add(item);
		}
		result.add("data", dataArray);
		
		/* Paging */
		JsonObject paging = new JsonObject();
		// Without a total count, both links are derived from the number of rows on this page.
		paging.addProperty("previous", NavigationUtil.prevUrlNoTotalCnt(req, logs.size()));
		paging.addProperty("next", NavigationUtil.nextUrlNoTotalCnt(req, logs.size()));
		result.add("paging", paging);

		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();

		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		// Failure replies carry the numeric code, while the success path writes the string "200".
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
		// becomes 10 for pageSize and 1 for page; any parseable integer passes through unchanged.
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

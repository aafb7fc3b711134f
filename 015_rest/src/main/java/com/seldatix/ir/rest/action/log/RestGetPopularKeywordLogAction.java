/*
 * Serves GET /logs/popularKeyword. handleRequest defaults pageSize, page and referenceLimit in the
 * request's parameter map, then queries Mariner through RestCommandLog with the collection,
 * profile, date range, keyword and limit. makeResponse gives each returned keyword row a display
 * rank, its search count and a percentage share of totalRequested. No total count is reported, so
 * the paging links are derived from the size of the returned page.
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
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestGetPopularKeywordLogAction implements RestAction{
	protected String host = ServerSetting.getInstance().getMarinerHost();
	protected int port = ServerSetting.getInstance().getMarinerSearchPort();

	public RestGetPopularKeywordLogAction(RestController restController) {
		// Building the action registers it with the controller for GET /logs/popularKeyword.
		restController.registerUri("GET", "/logs/popularKeyword", this);
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		
		Map<String, String> params = req.getParams();
		
		try{
			// validateParams must run before the parseInt calls below, because it writes defaults
			// for any unparseable value into this same map.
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
		String keyword = RestUtils.getParam(params, "keyword");
		// Validation guarantees this parses; the value goes unchanged to getPopularKeywordLogData.
		int referenceLimit = Integer.parseInt(RestUtils.getParam(params, "referenceLimit"));
		
		/* Get data from Mariner */
		RestCommandLog logCmd = new RestCommandLog(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			resultMap = logCmd.getPopularKeywordLogData(collection, profile, pageSize, page, startDate, endDate, keyword, referenceLimit);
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
		List<MapT> logs = (List<MapT>) resultMap.get("logs");
		// totalRequested has to be present as a Long, because it is the denominator of every row's
		// share.
		long totalRequested = (Long) resultMap.get("totalRequested");

		DecimalFormat formatType1 = new DecimalFormat(",##0.00");
		
		/* Header */
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		/* Paging */
		result.addProperty("realSize", logs.size());
		
		/* Content - popularKeyword */
		for (MapT m : logs) {
			JsonObject item = new JsonObject();
			Map map = m.value_;
			
			String rank;
			int rankInt = ((IntegerT) map.get(new StringT("rank"))).value;

			// -1 means the keyword has no rank
			if(rankInt != -1) rank = rankInt + "";
			else rank = "-";
			// The rank is always written as a string, so numeric ranks and the unranked marker
			// share one JSON type: 3 is written as "3".
			item.addProperty("rank", rank);

			item.addProperty("keyword", ((StringT) map.get(new StringT("keyword"))).value);
			
			int searchCount = ((IntegerT) map.get(new StringT("searchCount"))).value;
			item.addProperty("searchCount", searchCount);
			// The share is searchCount as a percentage of totalRequested. For example, 25 out of
			// 1000 gives 25 / 10 = 2.5, printed as "2.50%". A totalRequested of 0 gives Infinity
			// or NaN from the double division instead of an exception.
			item.addProperty("searchShare", formatType1.format((double)searchCount / ((double)totalRequested / 100)) + "%");
		
			
			dataArray.add(item);
		}
		result.add("data", dataArray);
		
		/* Paging */
		JsonObject paging = new JsonObject();
		// With no total count, the previous and next links are derived only from how many rows
		// this page returned.
		paging.addProperty("previous", NavigationUtil.prevUrlNoTotalCnt(req, logs.size()));
		paging.addProperty("next", NavigationUtil.nextUrlNoTotalCnt(req, logs.size()));
		result.add("paging", paging);

		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();

		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		// This writes the numeric code, whereas the success path writes the string "200".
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
		// All three values are checked only by parsing: rejected ones, including null or empty,
		// are replaced with 10, 1 and 1000 respectively, and their range is not checked.
		String referenceLimit = RestUtils.getParam(params, "referenceLimit");
		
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
		
		try{
			Integer.parseInt(referenceLimit);
		}catch(NumberFormatException e){
			params.put("referenceLimit", "1000");
		}
	}

}

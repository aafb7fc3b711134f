/*
 * Serves GET /dics/recommend, a paged listing of recommend entries. handleRequest first runs
 * validateParams, which fills in defaults by writing them back into the request's parameter map.
 * It then reads the parameters, maps order to a DBHandler constant, and asks the search server
 * named in ServerSetting for one page. makeResponse builds a JSON reply with the entries and
 * previous/next paging links. A validation failure replies 400 with the exception's message, and
 * an IRException from the server call replies 400 with a fixed message.
 */
package com.seldatix.ir.rest.action.dictionary.recommend;

import com.seldatix.ir.common.database.entity.profile.recommend.Recommend;
import com.seldatix.ir.common.database.handler.dictionary.DBHandler;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandRecommend;
import com.seldatix.ir.rest.common.exception.InvalidParameterException;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.controller.RestController;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.reponse.ResponseMaker;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.setting.ServerSetting;
import com.seldatix.ir.rest.util.NavigationUtil;
import com.seldatix.ir.rest.util.RestUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestGetRecommendAction implements RestAction {

	/**
	 * Host and port are read once from ServerSetting when the instance is built.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	private final String EQUIV_TYPE = "equiv";
	private final String QUASI_TYPE = "quasi";
	
	public RestGetRecommendAction(RestController restController) {
		restController.registerUri("GET", "/dics/recommend", this);
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		Map<String, String> params = req.getParams();
		
		try {
			// This must run before the reads below: it writes defaults for order, pageSize and
			// page into params, and those reads rely on them.
			validateParams(params);
		} catch (Exception e) {
			// Any exception from validation, not only InvalidParameterException, becomes a 400
			// whose message is the exception's own message.
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}
		
		String collectionID = RestUtils.getParam(params, "collection");
		String profileID = RestUtils.getParam(params, "profile");
		String keyword = RestUtils.getParam(params, "keyword");
		// Both parse without error here because validateParams has replaced non-numeric values
		// with "10" and "0".
		int pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
		int page = Integer.parseInt(RestUtils.getParam(params, "page"));
		String order = RestUtils.getParam(params, "order");
		
		// The public order names map to DBHandler constants, and any value not matched here falls
		// back to ORDER_REG_DATE.
		if (order.equals("apply")) order = DBHandler.ORDER_APPLY;
		else if (order.equals("keyword")) order = DBHandler.ORDER_KEYWORD;
		else if (order.equals("data")) order = DBHandler.ORDER_REG_DATE;
		else order = DBHandler.ORDER_REG_DATE;
		
		RestCommandRecommend recommendCmd = new RestCommandRecommend(host, port, "super");
		HashMap<String, Object> resultMap = null;
		
		try {
			// Only IRException is caught; any other exception from the command propagates out of
			// handleRequest.
			resultMap = recommendCmd.getRecommendData(collectionID, profileID, keyword, pageSize, page, order);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}

	/**
	 * Casts the map's "recommends" to Recommend[] and "totalSize" to Integer, and turns each
	 * Recommend into one object with keyword, count, recommend array, apply flag and regDate.
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		JsonArray dataArray = new JsonArray();
		
		// getRegDate is used as epoch milliseconds and printed as 14 digits, year down to second,
		// in the JVM's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		
		Recommend[] recommend = (Recommend[]) resultMap.get("recommends");
		
		// A missing totalSize entry would fail this unboxing with a NullPointerException; the
		// value also drives both NavigationUtil paging links, while realSize is just the length of
		// the returned page.
		int totalSize = (Integer) resultMap.get("totalSize");
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		result.addProperty("totalSize", totalSize);
		result.addProperty("realSize", recommend.length);
		
		for (int i = 0; i < recommend.length; i++) {
			String keyword = recommend[i].getKeyword();
			String[] recommendList = recommend[i].getRecommendList();
			
			JsonObject item = new JsonObject();
			JsonArray recommendArr = new JsonArray();
			
			item.addProperty("keyword", keyword);
			
			// Each recommended term becomes one string element, in the order the entry returns
			// them.
			for (int j = 0; j < recommendList.length; j++) recommendArr.add(new JsonPrimitive(recommendList[j]));
			
			item.addProperty("count", recommend[i].getRecommendCount());
			item.add("recommend", recommendArr);
			item.addProperty("apply", recommend[i].isApply());
			item.addProperty("regDate", format.format(new Date(recommend[i].getRegDate())));
			
			dataArray.add(item);
		}
		
		result.add("data", dataArray);
		
		JsonObject paging = new JsonObject();
		paging.addProperty("previous", NavigationUtil.prevUrl(req, totalSize));
		paging.addProperty("next", NavigationUtil.nextUrl(req, totalSize));
		result.add("paging", paging);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}

	/**
	 * The fail body carries jobStatus "fail", the numeric code of status and one error entry with
	 * location and a one-element messages array.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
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
	 * The results of these getParam calls are not used; the calls only check that collection,
	 * type, pageSize and page are present, and a failure propagates to handleRequest.
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException {
		RestUtils.getParam(params, "collection");
		RestUtils.getParam(params, "type");
		String pageSize = RestUtils.getParam(params, "pageSize");
		String page = RestUtils.getParam(params, "page");
		
		String order = RestUtils.getParam(params, "order");
		// Any order other than apply, keyword or date is replaced in params by
		// DBHandler.ORDER_APPLY, so the map passed in must be mutable.
		if (!(order.equals("apply") || order.equals("keyword") || order.equals("date"))) {
			order = DBHandler.ORDER_APPLY;
			params.put("order", order);
		}
			
		
		// non-numeric pageSize and page fall back to 10 and 0
		try {
			Integer.parseInt(pageSize);
		} catch (NumberFormatException e) {
			params.put("pageSize", "10");
		}
		
		try {
			Integer.parseInt(page);
		} catch (NumberFormatException e) {
			params.put("page", "0");
		}
	}
	
}

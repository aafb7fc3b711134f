/*
 * Handles GET /dics/stopword by checking and defaulting the query parameters, asking
 * RestCommandStopword for one page of stopwords, and returning them as JSON with paging links.
 * validateParams writes its defaults back into the request's parameter map, and handleRequest then
 * reads them from that map, so validation must run first. A missing collection returns 400, and so
 * does a failed command.
 */
package com.seldatix.ir.rest.action.dictionary.stopword;

import com.seldatix.ir.common.database.entity.profile.stopword.Stopword;
import com.seldatix.ir.common.database.handler.dictionary.DBHandler;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandStopword;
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

/**
 * get stopword에 대한 action
 * mariner에 query command를 날려서 결과를 가져옴
 * 
 */
public class RestGetStopwordAction implements RestAction{
	/**
	 * These initializers run for both constructors. The no-argument constructor does not register
	 * any route.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	private final String EQUIV_TYPE = "equiv";
	private final String QUASI_TYPE = "quasi";
	
	public RestGetStopwordAction(RestController restController) {
		restController.registerUri("GET", "/dics/stopword", this);
	}

	public RestGetStopwordAction() {
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		Map<String, String> params = req.getParams();
		
		try {
			// Any validation exception is turned into a 400 that carries the exception's own
			// message.
			validateParams(params);
		} catch (Exception e) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}
		
		String collectionID = RestUtils.getParam(params, "collection");
		String profileID = RestUtils.getParam(params, "profile");
		String keyword = RestUtils.getParam(params, "keyword");
		// This parse relies on validateParams having replaced a non-numeric pageSize or page with
		// "10" or "0".
		int pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
		int page = Integer.parseInt(RestUtils.getParam(params, "page"));
		String order = RestUtils.getParam(params, "order");
		String field = RestUtils.getParam(params, "field");
		
		// Maps the request's order names onto DBHandler constants, and anything else becomes
		// ORDER_REG_DATE. An order that validateParams replaced with DBHandler.ORDER_APPLY reaches
		// this chain as that constant's value, so it ends up as ORDER_REG_DATE unless that value
		// equals one of the three names.
		if(order.equals("apply")) order = DBHandler.ORDER_APPLY;
		else if(order.equals("keyword")) order = DBHandler.ORDER_KEYWORD;
		else if(order.equals("date")) order = DBHandler.ORDER_REG_DATE;
		else order = DBHandler.ORDER_REG_DATE;
		
		RestCommandStopword stopwordCommand = new RestCommandStopword(host, port, "super");
		HashMap<String, Object> resultMap = null;
		
		try {
			resultMap = stopwordCommand.getStopwordData(collectionID, profileID, keyword, pageSize, page, order, field);
		} catch(IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");			
		}
		
		return makeResponse(resultMap, req, time);
	}

	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long stime) {
		JsonObject result = new JsonObject();
		JsonArray dataArray = new JsonArray();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		
		// "totalSize" is the full match count used for paging. "realSize" is how many stopwords
		// came back on this page.
		Stopword[] stopwords = (Stopword[]) resultMap.get("stopwords");
		int totalSize = (Integer) resultMap.get("totalSize");
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - stime) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		result.addProperty("totalSize", totalSize);
		result.addProperty("realSize", stopwords.length);
		
		for(int i = 0 ; i < stopwords.length ; i++) {
			String keyword = stopwords[i].getKeyword();
			
			JsonObject item = new JsonObject();
			item.addProperty("keyword", keyword);
			item.addProperty("field", stopwords[i].getField());
			item.addProperty("apply", stopwords[i].isApply());
			// regDate is treated as epoch milliseconds and rendered as yyyyMMddHHmmss.
			item.addProperty("regDate", format.format(new Date(stopwords[i].getRegDate())));
			
			dataArray.add(item);
			
		}
		result.add("data", dataArray);
		
		JsonObject paging = new JsonObject();
		// The previous and next links are computed from the request and totalSize.
		paging.addProperty("previous", NavigationUtil.prevUrl(req, totalSize));
		paging.addProperty("next", NavigationUtil.nextUrl(req, totalSize));
		
		result.add("paging", paging);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long stime, String failMsg, String location) {
		JsonObject result = new JsonObject();

		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - stime) + "ms");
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
	 * Rejects an empty collection and repairs the other parameters by writing defaults into
	 * params. For example, pageSize "abc" becomes "10", and a page that cannot be parsed becomes
	 * "0".
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException {
		String collectionID = RestUtils.getParam(params, "collection");
		String pageSize = RestUtils.getParam(params, "pageSize");
		String page = RestUtils.getParam(params, "page");
		String order = RestUtils.getParam(params, "order");
		
		if( collectionID.equals("")) {
			throw new InvalidParameterException("collection ID parameter is empty");
		}
		
		// Only "apply", "keyword" and "date" are kept. Any other order is overwritten in the map.
		if(!(order.equals("apply") || order.equals("keyword") || order.equals("date"))) {
			order = DBHandler.ORDER_APPLY;
			params.put("order", order);
		}
		
		try {
			Integer.parseInt(pageSize);
		} catch(NumberFormatException e) {
			params.put("pageSize", "10");
		}
		
		try {
			Integer.parseInt(page);
		} catch(NumberFormatException e) {
			params.put("page", "0");
		}
	}
}

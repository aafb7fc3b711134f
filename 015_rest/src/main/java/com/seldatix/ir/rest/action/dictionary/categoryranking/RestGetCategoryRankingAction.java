/*
 * Serves GET /dics/categoryRanking. It checks and defaults the query parameters, maps the order
 * name to a DBHandler sort constant, and fetches one page of category ranking data through
 * RestCommandCategoryRanking. The result is rendered as JSON with paging links. validateParams
 * runs first and may write defaults back into the params map, which handleRequest then re-reads,
 * so the integer parsing relies on that order. The result map carries keyword summaries plus a
 * flat list of rankings, and makeResponse regroups the rankings under their keywords.
 */
package com.seldatix.ir.rest.action.dictionary.categoryranking;

import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRanking;
import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRankingKeyword;
import com.seldatix.ir.common.database.handler.dictionary.DBHandler;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandCategoryRanking;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestGetCategoryRankingAction implements RestAction{
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	public RestGetCategoryRankingAction(RestController restController){
		restController.registerUri("GET", "/dics/categoryRanking", this);
	}
	
	public RestGetCategoryRankingAction(){
		
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time)throws IOException{
		Map<String, String> params = req.getParams();
		
		try{
			// Any exception from validation, such as an empty collection, yields 400 before a
			// command is built.
			validateParams(params);
		}catch(Exception e){
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		
		String collection = RestUtils.getParam(params, "collection");
		String profile = RestUtils.getParam(params, "profile");
		String keyword = RestUtils.getParam(params, "keyword");
		// These parses rely on validateParams having replaced a non-numeric pageSize with "10" and
		// page with "0"; for example, page=abc arrives here as 0.
		int pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
		int page = Integer.parseInt(RestUtils.getParam(params, "page"));
		String order = RestUtils.getParam(params, "order");
		
		// Only "apply" and "keyword" select their own constants; any other literal value here
		// sorts by ORDER_REG_DATE.
		if (order.equals("apply")){
			order = DBHandler.ORDER_APPLY;
		}	else if (order.equals("keyword")){
			order = DBHandler.ORDER_KEYWORD;
		} else if (order.equals("data")){
			order = DBHandler.ORDER_REG_DATE;
		} else {
			order = DBHandler.ORDER_REG_DATE;
		}
		
		RestCommandCategoryRanking categoryRankingCmd = new RestCommandCategoryRanking(this.host, this.port, "super");
		HashMap<String,Object> resultMap = null;
		
		try{
			resultMap = categoryRankingCmd.getCategoryRankingData(collection, profile, keyword, pageSize, page, order);
		}catch(IRException e){
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}

	@SuppressWarnings("unchecked")
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time){
		JsonObject result = new JsonObject();
		JsonArray dataArray = new JsonArray();
		// The formatter is created per call, so no instance is shared between requests.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		// Expects arrays under "categoryRankingKeywords" and "categoryRankings" and an Integer
		// under "totalSize", which is unboxed here.
		CategoryRankingKeyword[] catKeywords = (CategoryRankingKeyword[])resultMap.get("categoryRankingKeywords");
		CategoryRanking[] cats = (CategoryRanking[])resultMap.get("categoryRankings");
		int totalSize = (Integer)resultMap.get("totalSize");
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		// totalSize is the count handed to NavigationUtil for paging, while realSize counts the
		// keyword entries on this page.
		result.addProperty("totalSize", totalSize);
		result.addProperty("realSize", catKeywords.length);
		

		// For each keyword the whole rankings array is scanned for exact keyword matches, so work
		// is keywords times rankings, and rankings whose keyword has no summary entry are not
		// output. Example: keywords [a, b] and rankings [a/x, b/y, a/z] give a with [x, z] and b
		// with [y].
		for (int i = 0; i < catKeywords.length; i++){
			String keyword = catKeywords[i].getKeyword();
			
			ArrayList<CategoryRanking> targetCatList = new ArrayList<CategoryRanking>();
			
			for (int j = 0; j <cats.length; j++){
				if (cats[j].getKeyword().equals(keyword)) targetCatList.add(cats[j]);
			}
			
			CategoryRanking[] targetCatArray = targetCatList.toArray(new CategoryRanking[targetCatList.size()]);
			
			JsonObject item = new JsonObject();
			item.addProperty("keyword", catKeywords[i].getKeyword());
			// count comes from the keyword summary's getCategories, not from the number of matched
			// rankings.
			item.addProperty("count", catKeywords[i].getCategories());
			
			JsonArray categories = new JsonArray();
			
			for (int j = 0; j < targetCatArray.length; j++){
				JsonObject targetItem = new JsonObject();
				targetItem.addProperty("field", targetCatArray[j].getField());
				targetItem.addProperty("category", targetCatArray[j].getCategory());
				byte rankType = targetCatArray[j].getType();
				// 1 = rank, 2 = weight, anything else = remove
				if (rankType == 1) {
					targetItem.addProperty("rankType", "rank");
					targetItem.addProperty("value", targetCatArray[j].getRank());
				} else if (rankType == 2){
					targetItem.addProperty("rankType", "weight");
					targetItem.addProperty("value", targetCatArray[j].getRank());
				} else {
					targetItem.addProperty("rankType", "remove");
				}
				
				// A start or end of 0 is treated as unset and written as "". Any other value is
				// taken as epoch milliseconds and formatted as 14 digits in the JVM default time
				// zone.
				if (targetCatArray[j].getStart() != 0){
					targetItem.addProperty("startDate", format.format(new Date(targetCatArray[j].getStart())));
				} else {
					targetItem.addProperty("startDate", "");
				}
				
				if (targetCatArray[j].getEnd() != 0){
					targetItem.addProperty("endDate", format.format(new Date(targetCatArray[j].getEnd())));
				} else {
					targetItem.addProperty("endDate", "");
				}
				
				// regDate has no zero check and is always formatted.
				targetItem.addProperty("regDate", format.format(new Date(targetCatArray[j].getRegDate())));
				targetItem.addProperty("apply", targetCatArray[j].isApply());
				targetItem.addProperty("use", targetCatArray[j].isUse());
				// Only creator 'U' is reported as "user"; any other character becomes "system".
				targetItem.addProperty("create", targetCatArray[j].getCreator() == 'U' ? "user" : "system");
				
				categories.add(targetItem);
			}
			
			item.add("categories", categories);
			dataArray.add(item);
		}
		
		result .add("data", dataArray);
		
		JsonObject paging  = new JsonObject();
		paging.addProperty("previous", NavigationUtil.prevUrl(req, totalSize));
		paging.addProperty("next", NavigationUtil.nextUrl(req, totalSize));
		result.add("paging", paging);

		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location){
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		// Status is the numeric code here, while makeResponse writes the string "200".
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
	 * Throws only for an empty collection; other bad values are replaced in params rather than
	 * rejected. For example, pageSize=x becomes "10" and page=x becomes "0".
	 */
	private void validateParams(Map<String,String> params) throws InvalidParameterException{
		String collectionID = RestUtils.getParam(params, "collection");
		String pageSize = RestUtils.getParam(params, "pageSize");
		String page= RestUtils.getParam(params, "page");
		String order = RestUtils.getParam(params, "order");
		
		
		if (collectionID.equals("")) throw new InvalidParameterException("collection ID parameter is empty");
		
		// Accepted names are "apply", "keyword" and "date"; anything else is overwritten with
		// DBHandler.ORDER_APPLY.
		if (!order.equals("apply") && !order.equals("keyword") && !order.equals("date")) {
			order = DBHandler.ORDER_APPLY;
			params.put("order", order);
		}
		
		try{
			Integer.parseInt(pageSize);
		}catch(NumberFormatException e){
			params.put("pageSize", "10");
		}
		
		try{
			Integer.parseInt(page);
		}catch(NumberFormatException e){
			params.put("page", "0");
		}
		
	}

}

/*
 * Serves GET /dics/bannedword and returns one page of banned words. The handler first validates
 * the query parameters, which writes defaults back into the request's parameter map. It then maps
 * the order name to a DBHandler sort constant and asks RestCommandBannedword for the page, using
 * the host and search port read from ServerSetting. Success builds a JSON body with one item per
 * word plus previous and next paging URLs. A validation failure or an IRException becomes a 400
 * body whose error array holds the location and message.
 */
package com.seldatix.ir.rest.action.dictionary.bannedword;

import com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord;
import com.seldatix.ir.common.database.handler.dictionary.DBHandler;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandBannedword;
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
 * 제어어 목록 조회 (GET /dics/bannedword)
 * collection : 컬렉션 ID
 * pageSize : 페이지 사이즈
 * page : 페이지 번호
 * order : 정렬 방식
 * field : 검색 필드
 */
public class RestGetBannedwordAction implements RestAction {
	
	/**
	 * Host and search port read from ServerSetting once, when the object is built; each request
	 * passes them to a new command object.
	 */
	protected String host;
	protected int port;
	
	
	public RestGetBannedwordAction(RestController restController) {
		host = ServerSetting.getInstance().getMarinerHost();
		port = ServerSetting.getInstance().getMarinerSearchPort();
		
		// Only this constructor maps the route to the instance; the no-argument one leaves routing
		// to the caller.
		restController.registerUri("GET", "/dics/bannedword", this);
	}
	
	public RestGetBannedwordAction() {
		host = ServerSetting.getInstance().getMarinerHost();
		port = ServerSetting.getInstance().getMarinerSearchPort();
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long sysTime) throws IOException {
		
		// validateParams changes this same map, so the reads below see the defaults it filled in.
		Map<String, String> params = req.getParams();
		                                                                  
		// Validation must come before the parseInt calls below, because it replaces non-numeric
		// pageSize and page values; without it those calls would throw.
		try{
			//parameter 유효성 검사
			validateParams(params);
		}catch(Exception e){
			// The validation message goes back to the client as-is, e.g. "collection ID parameter
			// is empty".
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, sysTime, e.getMessage(), "restServer");
		}
		
		String collectionID = RestUtils.getParam(params, "collection");
		String profileID = RestUtils.getParam(params, "profile");
		String keyword = RestUtils.getParam(params, "keyword");
		int pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
		int page = Integer.parseInt(RestUtils.getParam(params, "page"));
		String order = RestUtils.getParam(params, "order");
		String field = RestUtils.getParam(params, "field");
		// Only the literal "apply" and "keyword" get their own sort constants. The accepted value
		// "date" matches none of these branches and ends in the final else, which also sorts by
		// registration date.
		if(order.equals("apply")){
			order = DBHandler.ORDER_APPLY;
		}else if(order.equals("keyword")){
			order = DBHandler.ORDER_KEYWORD;
		}else if(order.equals("data")){
			order = DBHandler.ORDER_REG_DATE;
		}else{
			order = DBHandler.ORDER_REG_DATE;
		}

		// A new command object is made per request with the configured host and port and the fixed
		// "super" argument.
		RestCommandBannedword bannedwordCmd = new RestCommandBannedword(host, port, "super");
		
		HashMap<String, Object> resultMap = null;
		// Only IRException is turned into a 400 here; any other exception from the command leaves
		// handleRequest to the caller.
		try{
		 resultMap = bannedwordCmd.getBannedwordData(collectionID, profileID, keyword, pageSize, page, order, field);
		}catch(IRException e){
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, sysTime, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, sysTime);
	}
	
	/**
	 * responseMaker
	 * result{version, responseTime, status, jobStatus, totalSize, realSize, data[{keyword, apply, regDate}], paging}
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long sysTime) {
		
		// Expects resultMap to hold a BannedWord[] under "bannedwords" and a boxed int under
		// "totalSize"; other types fail the casts.
		JsonObject result = new JsonObject();
		JsonArray dataArray = new JsonArray();
		// Made per call, so no formatter instance is shared between requests; the pattern gives 14
		// digits from year down to second.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		
		BannedWord[] bannedwords = (BannedWord[]) resultMap.get("bannedwords");
		int totalSize = (int) resultMap.get("totalSize");
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - sysTime) + "ms");
		// Sent as the string "200", while the fail body sends the numeric code.
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		result.addProperty("totalSize", totalSize);
		// totalSize is the count the command reports; realSize counts only the items in this page,
		// so it can be smaller.
		result.addProperty("realSize", bannedwords.length);
		
		//json data array
		for(int i = 0; i < bannedwords.length; i++){
			String keyword = bannedwords[i].getKeyword();
			JsonObject item = new JsonObject();
			item.addProperty("keyword", keyword);
			item.addProperty("apply", bannedwords[i].isApply());
			// getRegDate is passed to Date(long), so it is read as epoch milliseconds.
			item.addProperty("regDate", format.format(
					new Date(bannedwords[i].getRegDate())));
			dataArray.add(item);
		}
		
		result.add("data", dataArray);
		
		JsonObject paging = new JsonObject();
		// NavigationUtil builds both links from the request and the total count.
		paging.addProperty("previous", NavigationUtil.prevUrl(req, totalSize));
		paging.addProperty("next", NavigationUtil.nextUrl(req, totalSize));
		
		result.add("paging", paging);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, 
				GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Builds the failure shape shared by the banned-word actions: an "error" array with one item
	 * that holds the location and a one-element "messages" array.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long sysTime, String failMsg, String location) {
		
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - sysTime) + "ms");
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
		
		return ResponseMaker.getInstance().make(req, status, 
				GsonLoader.getInstance().toJson(result));
		
	}
	
	/**
	 * Only collection is mandatory. order, pageSize and page get defaults written back into
	 * params, so the caller reads them afterwards.
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException {

		String collectionID = RestUtils.getParam(params, "collection");
		String pageSize = RestUtils.getParam(params, "pageSize");
		String page = RestUtils.getParam(params, "page");
		String order = RestUtils.getParam(params, "order");
		
		
		//Mandatory Parameter 검사
		if(collectionID.equals("")){
			throw new InvalidParameterException("collection ID parameter is empty");
		}
		
		// The three accepted names pass through unchanged; the empty branch is the accept path.
		if(order.equals("apply") || order.equals("keyword") ||
				order.equals("date")){
		}else{
			// Any other order, including a missing one, is replaced by the DBHandler.ORDER_APPLY
			// value itself rather than a request-style name.
			order = DBHandler.ORDER_APPLY;
			params.put("order", order);
		}
		
		try{
			Integer.parseInt(pageSize);
		}catch(NumberFormatException e){
			// A non-numeric pageSize, e.g. "abc", becomes "10"; a non-numeric page becomes "0"
			// below.
			params.put("pageSize", "10");
		}
		
		try{
			Integer.parseInt(page);
		}catch(NumberFormatException e){
			params.put("page", "0");
		}
	}
}

/*
 * Lists redirect-dictionary entries for a GET to /dics/redirect and returns them as paged JSON.
 * handleRequest first has validateParams reject an empty collection and write default values into
 * params, then maps the order and type query words onto DBHandler ordering constants and a numeric
 * select type. RestCommandRedirect.getRedirectDicData fetches one page from the mariner host and
 * port. makeResponse renders each Redirect entry, splitting its keywords and URLs into arrays, and
 * adds previous/next links computed from the total count.
 */
package com.seldatix.ir.rest.action.dictionary.redirect;

import com.seldatix.ir.common.database.entity.profile.redirect.Redirect;
import com.seldatix.ir.common.database.handler.dictionary.DBHandler;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandRedirect;
import com.seldatix.ir.rest.common.exception.InvalidParameterException;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.controller.RestController;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.reponse.ResponseMaker;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.setting.ServerSetting;
import com.seldatix.ir.rest.util.NavigationUtil;
import com.seldatix.ir.rest.util.RestUtils;
import com.seldatix.ir.util.common.StringUtil;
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

public class RestGetRedirectDicAction implements RestAction 
{

	/**
	 * Host and port come from the ServerSetting singleton when the action is constructed.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	public RestGetRedirectDicAction(RestController restController) {
		restController.registerUri("GET", "/dics/redirect", this);
	}
	
	public RestGetRedirectDicAction() {}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException 
	{
		Map<String, String> params = req.getParams();
		
		try {
			// validateParams rewrites order, pageSize and page in params, so it must run before
			// they are read below.
			validateParams(params);
		} catch (Exception e) {
			// Any exception from validation, not only InvalidParameterException, becomes a 400
			// whose message is the exception's own text.
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}
        
        String collection   = RestUtils.getParam(params, "collection");
        String profile      = RestUtils.getParam(params, "profile");
        String keyword      = RestUtils.getParam(params, "keyword");
        // By this point validateParams has replaced a pageSize or page that failed
        // Integer.parseInt with "10" or "0", so these parses see those defaults instead.
        int    pageSize     = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
        int    page         = Integer.parseInt(RestUtils.getParam(params, "page"));
        String order        = RestUtils.getParam(params, "order");
        String type         = RestUtils.getParam(params, "type");

        int selectType = 0;
        // "apply", "keyword", "date" and "theme" map to their DBHandler columns. Any other value,
        // including the one validateParams may have put in params, is compared against the same
        // words and falls to ORDER_THEME_TITLE unless it equals one of them.
        if(order.equals("apply"))
        	order = DBHandler.ORDER_APPLY;
        else if(order.equals("keyword"))
        	order = DBHandler.ORDER_KEYWORD;
        else if(order.equals("date"))
        	order = DBHandler.ORDER_REG_DATE;
        else if(order.equals("theme"))
        	order = DBHandler.ORDER_THEME_TITLE;
        else
        	order = DBHandler.ORDER_THEME_TITLE;
        	
        // Only type "keyword" selects mode 1; every other value leaves the default of 0.
        if(type.equals("keyword"))
        {
        	selectType = 1;
        }
		
		RestCommandRedirect redirectCmd = new RestCommandRedirect(host, port, "super");
		HashMap<String, Object> resultMap = null;
		
		try 
		{
			resultMap = redirectCmd.getRedirectDicData(collection, profile, keyword, pageSize, page, order, selectType);
		} 
		catch (IRException e) 
		{
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}

	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		JsonArray dataArray = new JsonArray();
		
		// Dates are rendered as 14 digits, four for the year followed by two each for month, day,
		// hour, minute and second.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		
		Redirect[] redirects = (Redirect[])resultMap.get("redirects");
		// totalSize is the full match count used for paging, while realSize below is only the
		// number of entries on this page.
		int totalSize = (Integer)resultMap.get("totalSize");
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		result.addProperty("totalSize", totalSize);
		result.addProperty("realSize", redirects.length);
		
		for(int i = 0; i < redirects.length; i++)
		{
			String themeName  = redirects[i].getThemeTitle();
			String keyword    = redirects[i].getKeyword();
			String author     = redirects[i].getAuthor();
			String url        = redirects[i].getRedirectURL();
			// A start or end time of 0 is written as the string "0" instead of being formatted as
			// a date.
			String start      = redirects[i].getStart() == 0 ? "0" : format.format(new Date(redirects[i].getStart()));
			String end        = redirects[i].getEnd() == 0 ? "0" : format.format(new Date(redirects[i].getEnd()));
			
			JsonObject item = new JsonObject();
			
			item.addProperty("themeName", themeName);
			JsonArray keywordArr = new JsonArray();
			// Keywords are stored comma-joined, so "k1,k2" becomes ["k1","k2"].
			String[] keywordSplitted = keyword.split(",");
			for(int j = 0; j < keywordSplitted.length; j++)
				keywordArr.add(new JsonPrimitive(keywordSplitted[j]));
			item.add("keywords", keywordArr);
			item.addProperty("author", author);
			JsonArray urlArr = new JsonArray();
			// The regex matches the literal "&|", so "u1&|u2" gives ["u1","u2"]. Splitting runs on
			// the raw URL, and each piece is escaped with simpleText2HTMLAmp afterwards.
			String[] urlSplitted = url.split("\\&\\|");
			for(int j = 0; j < urlSplitted.length; j++)
				urlArr.add(new JsonPrimitive(StringUtil.simpleText2HTMLAmp(urlSplitted[j])));
			item.add("urls", urlArr);
			item.addProperty("startDate", start);
			item.addProperty("endDate", end);
			item.addProperty("apply", redirects[i].isApply());
			// regDate is always formatted, with no special case for 0.
			item.addProperty("regDate", format.format(new Date(redirects[i].getRegDate())));
			
			dataArray.add(item);
		}
		
		result.add("data", dataArray);
		
		JsonObject paging = new JsonObject();
        // The previous and next links are built by NavigationUtil from the request and the total
        // size.
        paging.addProperty("previous", NavigationUtil.prevUrl(req, totalSize));
        paging.addProperty("next", NavigationUtil.nextUrl(req, totalSize));
		
		result.add("paging", paging);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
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
	 * Only an empty collection is rejected. The other checks repair values in place by writing
	 * defaults into the caller's params map, so they take effect for handleRequest's later reads.
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException {
		String collectionID = RestUtils.getParam(params, "collection");
		RestUtils.getParam(params, "type");
		String pageSize 	= RestUtils.getParam(params, "pageSize");
		String page 		= RestUtils.getParam(params, "page");
		String order 		= RestUtils.getParam(params, "order");
		
		if(collectionID.equals("")) {
			throw new InvalidParameterException("collection ID parameter is empty");
		}else if (!order.equals("apply") && !order.equals("keyword") && !order.equals("date")) {
			order = DBHandler.ORDER_APPLY;
			params.put("order", order);
		}
		
		// A pageSize that is not an integer becomes "10" and an invalid page becomes "0", so
		// pagination always receives numeric values.
		try {
			Integer.parseInt(pageSize);
		}catch(NumberFormatException e) {
			params.put("pageSize", "10");
		}
		
		try {
			Integer.parseInt(page);
		}catch(NumberFormatException e) {
			params.put("page", "0");
		}
	}
}

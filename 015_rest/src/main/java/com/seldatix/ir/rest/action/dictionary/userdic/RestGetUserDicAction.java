/*
 * Answers GET /dics/user with one page of user dictionary entries. handleRequest reads keyword,
 * pageSize, page, order and field from the query, maps the order name to a DBHandler constant, and
 * asks RestCommandUserDic for the matching entries. makeResponse turns the returned entries and
 * total count into JSON with paging links from NavigationUtil. makeFailResponse builds the 400
 * body for non-numeric paging values or an IRException from the command.
 */
package com.seldatix.ir.rest.action.dictionary.userdic;

import com.seldatix.ir.common.database.entity.profile.userdic.UserDic;
import com.seldatix.ir.common.database.handler.dictionary.DBHandler;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandUserDic;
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

public class RestGetUserDicAction implements RestAction {
	private String host = ServerSetting.getInstance()
			.getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	/**
	 * Registers this instance for GET /dics/user; the no-argument constructor registers nothing.
	 */
	public RestGetUserDicAction(RestController restController) {
		restController.registerUri("GET", "/dics/user", this);
	}

	public RestGetUserDicAction() {}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, final long time)
			throws IOException {
		final Map<String, String> params = req.getParams();
		String keyword = RestUtils.getParam(params, "keyword");
		// Both values are parsed before any command is built. A missing or non-numeric value
		// is answered with 400 and the usual failure body.
		int pageSize;
		int page;
		try {
			pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
			page = Integer.parseInt(RestUtils.getParam(params, "page"));
		} catch (NumberFormatException e) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST,
					time, "pageSize and page parameters must be integers", "restServer");
		}
		String order = RestUtils.getParam(params, "order");
		String field = RestUtils.getParam(params, "field");
		
		// "apply" and "keyword" map to their own DBHandler constants; "data" and any other value
		// fall back to ORDER_REG_DATE.
		if(order.equals("apply")) {
			order = DBHandler.ORDER_APPLY;
		} else if(order.equals("keyword")) {
			order = DBHandler.ORDER_KEYWORD;
		} else if(order.equals("data")) {
			order = DBHandler.ORDER_REG_DATE;
		} else {
			order = DBHandler.ORDER_REG_DATE;
		}
		
		// A new command object is built for each request, using the host and port read from
		// ServerSetting when this action was created.
		RestCommandUserDic userDicCommand = new RestCommandUserDic(
				host, port, "super");
		HashMap<String, Object> resultMap = null;
		
		try {
			// field is passed through unchanged; only order is translated before the call.
			resultMap = userDicCommand.getUserDicData(keyword, pageSize, page, order, field);
		} catch (IRException e) {
    		ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST,
					time, "error occrued during command to mariner", "restServer");
		}
		return makeResponse(resultMap, req, time);
	}
	
	private HttpResponse makeResponse(HashMap<String, Object> resultMap,
			RestHttpRequest req, final long time) {
		JsonObject result = new JsonObject();
		JsonArray dataArray = new JsonArray();
		// Registration dates are turned into a Date from their numeric value and printed as
		// fourteen digits, year through second, in the JVM's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		
		// The command's map supplies a UserDic array under "userDics" and an Integer under
		// "totalSize", which is unboxed here.
		UserDic[] userDics = (UserDic[])resultMap.get("userDics");
		int totalSize = (Integer)resultMap.get("totalSize");
		result.addProperty("version", 43);
		result.addProperty("responseTime", new StringBuilder().append(
				(System.currentTimeMillis() - time)).append("ms").toString());
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");

		// totalSize is taken from the command as it is, while realSize is the number of entries
		// actually placed in this response.
		result.addProperty("totalSize", totalSize);
		result.addProperty("realSize", userDics.length);
		
		for(int i=0; i<userDics.length; i++) {
			String keyword = userDics[i].getKeyword();
			
			JsonObject item = new JsonObject();
			
			item.addProperty("keyword", keyword);
			item.addProperty("apply", userDics[i].isApply());
			item.addProperty("regDate", format.format(new Date(userDics[i].getRegDate())));
			dataArray.add(item);
		}
		result.add("data", dataArray);
		
		JsonObject paging = new JsonObject();
		paging.addProperty("previous", NavigationUtil.prevUrl(req,
				totalSize));
		paging.addProperty("next",
				NavigationUtil.nextUrl(req, totalSize));

		result.add("paging", paging);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK,
				GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Builds the failure body: version and timing as on success, the numeric status code,
	 * jobStatus "fail", and an error array with one entry holding the location and a one-element
	 * messages array.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req,
			HttpResponseStatus status, final long time, String failMsg, String location) {
		JsonObject result = new JsonObject();
		
		result.addProperty("version", 43);
		// Elapsed time is the current time in milliseconds minus the time argument, e.g. 1042
		// minus 1000 gives "42ms".
		result.addProperty("responseTime", new StringBuilder().append(
				(System.currentTimeMillis() - time)).append("ms")
				.toString());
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
	
	private void validateParams(Map<String, String> params) 
			throws InvalidParameterException {
		String collectionID = RestUtils.getParam(params, "collection");
		RestUtils.getParam(params, "type");
		String start = RestUtils.getParam(params, "start");
		String end = RestUtils.getParam(params, "end");
		String order = RestUtils.getParam(params, "order");
		
		if (collectionID.equals("")) {
			throw new InvalidParameterException("collection ID parameter is empty");
		}
		
		if (!(order.equals("apply") || order.equals("keyword") || order.equals("date"))) {
			order = DBHandler.ORDER_APPLY;
			params.put("order", order);
		}
		
		try {
			Integer.parseInt(start);
			Integer.parseInt(end);
		} catch (NumberFormatException e) {
			params.put("start", "0");
			params.put("end", "10");
		}
	}
}

/*
 * Serves GET /dics/userSubCn by reading the keyword, pageSize, page, order and field query
 * parameters and asking a RestCommandUserCnSubDic built from the configured host and port for one
 * page of user sub-dictionary entries. The result is rendered as JSON with a data array and
 * previous/next paging links. Non-integer paging values and IRException from the command both end
 * in makeFailResponse with 400 and a one-item error array. The time argument is the request's
 * start instant, and every reply measures responseTime against it.
 */
package com.seldatix.ir.rest.action.dictionary.usercnsubdic;

import com.seldatix.ir.common.database.entity.profile.usercnsubdic.UserCnSubDic;
import com.seldatix.ir.common.database.handler.dictionary.DBHandler;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandUserCnSubDic;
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

public class RestGetUserCnSubDicAction implements RestAction {
	
	/**
	 * Host and port are read from ServerSetting once, when the instance is built, and each request
	 * opens a new command against them.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	/**
	 * Registers this instance in the controller for GET on the path; the no-argument constructor
	 * registers nothing.
	 */
	public RestGetUserCnSubDicAction(RestController restController) {
		restController.registerUri("GET", "/dics/userSubCn", this);
	}

	public RestGetUserCnSubDicAction() {
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time)
			throws IOException {
		
		// parse request param
		Map<String, String> params = req.getParams();
		String keyword = RestUtils.getParam(params, "keyword");
		// pageSize and page must be integer strings. Otherwise Integer.parseInt throws
		// NumberFormatException, which is answered with a BAD_REQUEST failure response.
		int pageSize;
		int page;
		try {
			pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
			page = Integer.parseInt(RestUtils.getParam(params, "page"));
		} catch (NumberFormatException e) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "pageSize and page parameters must be integers", "restServer");
		}
		String order = RestUtils.getParam(params, "order");
		String field = RestUtils.getParam(params, "field");
		
		// Translates the client's order name into a DBHandler constant: "apply" and "keyword" get
		// their own constants, and every other value falls to registration-date order.
		if(order.equals("apply")){
			order = DBHandler.ORDER_APPLY;
		}else if(order.equals("keyword")){
			order = DBHandler.ORDER_KEYWORD;
		}else if(order.equals("data")){
			order = DBHandler.ORDER_REG_DATE;
		}else{
			order = DBHandler.ORDER_REG_DATE;
		}

		// A new command object is made for each request; an IRException from it is logged and
		// answered with 400 and a fixed message.
		RestCommandUserCnSubDic userCnSubDicCommand = new RestCommandUserCnSubDic(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			resultMap = userCnSubDicCommand.getUserCnSubDicData(keyword, pageSize, page, order, field);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}

		return makeResponse(resultMap, req, time);
	}

	/**
	 * Expects resultMap to hold "userCnSubDics" as a UserCnSubDic[] and "totalSize" as an Integer;
	 * unboxing a missing totalSize throws NullPointerException.
	 */
	@SuppressWarnings("deprecation")
	private HttpResponse makeResponse(HashMap<String, Object> resultMap,
			RestHttpRequest req, long time) {

		JsonObject result = new JsonObject();
		JsonArray dataArray = new JsonArray();
		// Created on each call so no formatter instance is shared between requests; it yields 14
		// digits, year through second, with no separators.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		UserCnSubDic[] userCnSubDics = (UserCnSubDic[])resultMap.get("userCnSubDics");
		int totalSize = (Integer)resultMap.get("totalSize"); 

		result.addProperty("version", Integer.valueOf(43));
		// Elapsed milliseconds since the caller's start time with "ms" appended, e.g. start 1000
		// and now 1035 gives "35ms".
		result.addProperty("responseTime", new StringBuilder().append(System.currentTimeMillis() - time).append("ms").toString());
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		// totalSize is the overall match count from the command, while realSize is the entries on
		// this page, e.g. totalSize 57 with pageSize 10 gives realSize 10.
		result.addProperty("totalSize", Integer.valueOf(totalSize));
		result.addProperty("realSize", Integer.valueOf(userCnSubDics.length));

		// Each entry becomes {keyword, subKeyword[], count, apply, regDate}; count comes from
		// getCnSubDicCount, not from the length of the subKeyword array.
		for(int i=0;i<userCnSubDics.length;i++) {
			String keyword = userCnSubDics[i].getKeyword();
			String[] subDics = userCnSubDics[i].getCnSubDicList();
			JsonObject item = new JsonObject();
			JsonArray cnSubsArr = new JsonArray();

			item.addProperty("keyword", keyword);
			for(int j=0;j<subDics.length;j++){
				cnSubsArr.add(new JsonPrimitive(subDics[j]));
			}
			item.addProperty("count", Integer.valueOf(userCnSubDics[i].getCnSubDicCount()));
			item.add("subKeyword", cnSubsArr);
			item.addProperty("apply", Boolean.valueOf(userCnSubDics[i].isApply()));
			// regDate is passed to Date(long), so it is treated as epoch milliseconds before
			// formatting.
			item.addProperty("regDate", format.format(new Date(userCnSubDics[i].getRegDate())));

			dataArray.add(item);
		}
		result.add("data", dataArray);

		JsonObject paging = new JsonObject();
		// Paging links are built by NavigationUtil from the request and totalSize.
		paging.addProperty("previous", NavigationUtil.prevUrl(req, totalSize));
		paging.addProperty("next", NavigationUtil.nextUrl(req, totalSize));
		result.add("paging", paging);

		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}

	/**
	 * Builds the failure envelope; here "status" is the numeric HTTP code, whereas the success
	 * path writes the string "200".
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();

		result.addProperty("version", Integer.valueOf(43));
		result.addProperty("responseTime", new StringBuilder().append(System.currentTimeMillis() - time).append("ms").toString());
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
	 * Requires a non-empty collection, otherwise throws InvalidParameterException; it writes back
	 * into params, replacing an unrecognised order with DBHandler.ORDER_APPLY and non-integer
	 * start or end with "0" and "10".
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException {
		String collectionID = RestUtils.getParam(params, "collection");
		RestUtils.getParam(params, "type");
		String start = RestUtils.getParam(params, "start");
		String end = RestUtils.getParam(params, "end");
		String order = RestUtils.getParam(params, "order");
		
		if(collectionID.equals("")) {
			throw new InvalidParameterException("collection ID parameter is empty");
		}
		if(!order.equals("apply") && !order.equals("keyword") && !order.equals("date")) {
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

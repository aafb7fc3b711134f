/*
 * Serves GET requests on /dics/keywordProfile by returning one page of keyword-profile entries for
 * a collection. handleRequest first runs validateParams, which rejects an empty collection and
 * writes default order, pageSize and page values back into the parameter map. It then reads those
 * parameters, maps the order name to a DBHandler constant and asks RestCommandKeywordProfile for
 * the page. makeResponse turns the returned map into a JSON body with entries and paging links.
 * makeFailResponse builds the error body for both a rejected request and a failed command.
 */
package com.seldatix.ir.rest.action.dictionary.keywordprofile;

import com.seldatix.ir.common.database.entity.profile.keywordprofile.KeywordProfile;
import com.seldatix.ir.common.database.handler.dictionary.DBHandler;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandKeywordProfile;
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
import java.util.List;
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestGetKeywordProfileAction implements RestAction {

	/**
	 * Host and search port of the backend that RestCommandKeywordProfile connects to; they are
	 * read once from ServerSetting when the action is built.
	 */
	private String host;
	private int port;

	/**
	 * Registering in the constructor ties this instance to GET /dics/keywordProfile, so the
	 * controller routes those requests to handleRequest.
	 */
	public RestGetKeywordProfileAction(RestController restController) {
		host = ServerSetting.getInstance().getMarinerHost();
		port = ServerSetting.getInstance().getMarinerSearchPort();

		restController.registerUri("GET", "/dics/keywordProfile", this);
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		Map<String, String> params = req.getParams();
		try {
			// Must run before the parameters are read below, because it replaces a bad order,
			// pageSize or page in the same map; only an empty collection reaches the catch and
			// returns 400 with the exception message.
			this.validateParams(params);
		} catch (Exception e) {
			return this.makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}
		String collectionID = RestUtils.getParam(params, "collection");
		String profileID = RestUtils.getParam(params, "profile");
		String keyword = RestUtils.getParam(params, "keyword");

		// Both values parse here because validateParams already swapped any non-numeric text for
		// "10" and "0"; a negative number parses and is passed on unchanged.
		int pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
		int page = Integer.parseInt(RestUtils.getParam(params, "page"));
		String order = RestUtils.getParam(params, "order");
		// Translates the client's order name into the DBHandler constant; any other value falls to
		// ORDER_KEYWORD, matching the default validateParams writes.
		if (order.equals("apply")) {
			order = DBHandler.ORDER_APPLY;
		} else if (order.equals("keyword")) {
			order = DBHandler.ORDER_KEYWORD;
		} else if (order.equals("date")) {
			order = DBHandler.ORDER_REG_DATE;
		} else {
			order = DBHandler.ORDER_KEYWORD;
		}

		// A new command object is built for each request with the stored host and port.
		RestCommandKeywordProfile keywordProfileCommand = new RestCommandKeywordProfile(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			resultMap = keywordProfileCommand.getKeywordProfileData(collectionID, profileID, keyword, pageSize, page, order);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return this.makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}

		return this.makeResponse(resultMap, req, time);
	}

	/**
	 * Expects resultMap to hold "keywordProfiles" as a List of KeywordProfile and "totalSize" as
	 * an Integer; both are cast without checks.
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		JsonArray dataArray = new JsonArray();
		// Created per call, so no formatter is shared between requests; it renders regDate as 14
		// digits from year down to second.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

		@SuppressWarnings("unchecked")
		List<KeywordProfile> keywordProfiles = (List<KeywordProfile>) resultMap.get("keywordProfiles");
		int totalSize = (Integer) resultMap.get("totalSize");

		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		result.addProperty("totalSize", totalSize);
		// realSize is the number of entries on this page, while totalSize is the count across all
		// pages, which NavigationUtil also uses to build the previous and next links.
		result.addProperty("realSize", keywordProfiles.size());
		for (KeywordProfile k : keywordProfiles) {
			JsonObject item = new JsonObject();
			item.addProperty("keyword", k.getKeyword());
			item.addProperty("profile", k.getProfileName());
			item.addProperty("apply", k.isApply());
			// getRegDate is treated as epoch milliseconds and formatted in the server's default
			// time zone.
			item.addProperty("regDate", format.format(new Date(k.getRegDate())));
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
	 * Every failure body carries one error item with the given location and a single message, and
	 * the HTTP status is echoed as its numeric code.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("returnCode", -70002);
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

	// Requires a collection; falls back to default order and paging values when they are invalid.
	private void validateParams(Map<String, String> params) throws InvalidParameterException {
		String collectionID = RestUtils.getParam(params, "collection");
		String pageSize = RestUtils.getParam(params, "pageSize");
		String page = RestUtils.getParam(params, "page");
		String order = RestUtils.getParam(params, "order");

		// An empty collection is the only case that throws; every other bad value is corrected in
		// place.
		if (collectionID.equals("")) {
			throw new InvalidParameterException("collection ID parameter is empty");
		}

		// Writing "keyword" back keeps the order check in handleRequest on a known name.
		if (!order.equals("apply") && !order.equals("keyword") && !order.equals("date")) {
			params.put("order", "keyword");
		}

		// A non-numeric pageSize becomes "10"; the parsed value itself is discarded.
		try {
			Integer.parseInt(pageSize);
		} catch (NumberFormatException e) {
			params.put("pageSize", "10");
		}

		// A non-numeric page becomes "0", the first page.
		try {
			Integer.parseInt(page);
		} catch (NumberFormatException e) {
			params.put("page", "0");
		}
	}

}

/*
 * Serves GET requests for thesaurus entries and returns one page of them as JSON. handleRequest
 * first lets validateParams rewrite invalid type, order, pageSize and page values in the request's
 * parameter map to their defaults. It then reads those values back, maps type to a thesaurus id
 * byte and order to a DBHandler ordering constant, and queries through a RestCommandThesaurus
 * built from the configured host and port. makeResponse turns the returned map into a data array
 * with paging links. makeFailResponse builds the error body used both for parameter failures and
 * for command failures.
 */
package com.seldatix.ir.rest.action.dictionary.thesaurus;

import com.seldatix.ir.common.database.entity.profile.thesaurus.Thesaurus;
import com.seldatix.ir.common.database.handler.dictionary.DBHandler;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandThesaurus;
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

/**
 * 
 * URL : http://{host}:{port}/dics/thesaurus 
 * Method : GET 
 * Parameters: collection(required), 
 * 			   profile(required), 
 * 			   type(optional, default equiv), 
 * 			   keyword(optional),
 * 			   pageSize(optional, default 10), 
 * 			   page(optional, default 0), 
 * 			   order(optional, default keyword) 
 * Response Body : JSON
 * 
 * 
 */

public class RestGetThesaurusAction implements RestAction {

	/**
	 * Host and port are read from ServerSetting once, when the action is constructed, and every
	 * request's command object uses these values.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	private final String EQUIV_TYPE = "equiv";
	private final String QUASI_TYPE = "quasi";

	/**
	 * Registering with the controller binds GET on "/dics/thesaurus" to this instance, so
	 * construction is what makes the endpoint reachable.
	 */
	public RestGetThesaurusAction(RestController restController) {
		restController.registerUri("GET", "/dics/thesaurus", this);
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		Map<String, String> params = req.getParams();
		String collectionID;
		String profileID;
		String type;
		String keyword;
		int pageSize;
		int page;
		String order;

		// validateParams must run before the values are read, because it replaces unparsable
		// pageSize and page values with "10" and "0" in the same map; without it the
		// Integer.parseInt calls below could throw. Any exception it raises is returned as a 400
		// response carrying the exception message.
		try {
			validateParams(params);
		} catch (Exception e) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}

		collectionID = RestUtils.getParam(params, "collection");
		profileID = RestUtils.getParam(params, "profile");
		type = RestUtils.getParam(params, "type");
		keyword = RestUtils.getParam(params, "keyword");
		pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
		page = Integer.parseInt(RestUtils.getParam(params, "page"));
		order = RestUtils.getParam(params, "order");

		// thesaurus id: 1 = equiv, 4 = quasi, 0 = other
		byte thesaurusID = 0;
		// validateParams has already replaced any other type with "equiv" in the map, so this
		// normally yields 1 or 4, and the initial 0 stays only if neither branch matches.
		if (type.equals(EQUIV_TYPE)) {
			thesaurusID = 1;
		} else if (type.equals(QUASI_TYPE)) {
			thesaurusID = 4;
		}

		// Translates the public order names into DBHandler constants; the final else mirrors the
		// "keyword" default that validateParams already writes for unknown values.
		if (order.equals("apply")) {
			order = DBHandler.ORDER_APPLY;
		} else if (order.equals("keyword")) {
			order = DBHandler.ORDER_KEYWORD;
		} else if (order.equals("date")) {
			order = DBHandler.ORDER_REG_DATE;
		} else {
			order = DBHandler.ORDER_KEYWORD;
		}

		RestCommandThesaurus thesaurus = new RestCommandThesaurus(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			// page and pageSize are passed unchanged, so pageSize 10 with page 2 asks the command
			// for that page of ten entries in the chosen order.
			resultMap = thesaurus.getThesaurusData(collectionID, profileID, thesaurusID, keyword, pageSize, page, order);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time,
					"error occrued during command to mariner", "restServer");
		}

		return makeResponse(resultMap, req, time);
	}

	/**
	 * 
	 * 
	 * example response body
	 * 
	 * {
	 * 	"version":int, 
	 * 	"responseTime":ms, 
	 * 	"status":status code, 
	 * 	"jobStatus":(success | fail), 
	 * 	"data":[
	 * 		{
	 * 			"keyword":"keyword", 
	 * 			"count":int, 
	 * 			"thesaurus":["thesaurus...."], 
	 * 			"apply":(true | false), 
	 * 			"regDate":date
	 * 		}, 
	 * 		...
	 *	], 
	 *	"paging":{
	 *	 "previous":url, 
	 *	 "next":url
	 *	}  
	 * }
	 * 
	 * 
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		// Expects resultMap to hold a List<Thesaurus> under "thesaurusList" and an Integer under
		// "totalSize", as returned by getThesaurusData.
		JsonObject result = new JsonObject();
		JsonArray dataArray = new JsonArray();
		// regDate is stored as epoch milliseconds and is rendered as a 14-digit year-to-second
		// string with no separators.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

		List<Thesaurus> thesaurus = (List<Thesaurus>) resultMap.get("thesaurusList");
		int totalSize = (Integer) resultMap.get("totalSize");

		result.addProperty("version", 43);
		// responseTime is the elapsed milliseconds since the request's start time, written as a
		// string with an "ms" suffix, for example "37ms".
		result.addProperty("responseTime", new StringBuilder(String.valueOf(System.currentTimeMillis() - time)).append("ms").toString());
		// Here status is written as the string "200", while makeFailResponse writes the status
		// code as a number.
		result.addProperty("status", HttpResponseStatus.OK.getCode() + "");
		result.addProperty("jobStatus", "success");
		// totalSize is the match count reported by the command, while realSize is how many entries
		// this page actually holds; for example 57 and 10.
		result.addProperty("totalSize", totalSize);
		result.addProperty("realSize", thesaurus.size());

		for (Thesaurus t : thesaurus) {
			String keyword = t.getKeyword();
			String[] synonyms = t.getKeywords();

			JsonObject item = new JsonObject();
			JsonArray thesaurusArr = new JsonArray();

			item.addProperty("keyword", keyword);
			// Each synonym is copied in order; "count" comes separately from getThesaurusCount
			// rather than from the array length.
			for (int j = 0; j < synonyms.length; j++) {
				thesaurusArr.add(new JsonPrimitive(synonyms[j]));
			}
			item.addProperty("count", t.getThesaurusCount());
			item.add("thesaurus", thesaurusArr);
			item.addProperty("apply", t.isApply());
			item.addProperty("regDate", format.format(new Date(t.getRegDate())));

			dataArray.add(item);
		}

		result.add("data", dataArray);

		// paging
		JsonObject paging = new JsonObject();
		// Both paging links are derived from the current request and totalSize by NavigationUtil.
		paging.addProperty("previous", NavigationUtil.prevUrl(req, totalSize));
		paging.addProperty("next", NavigationUtil.nextUrl(req, totalSize));
		result.add("paging", paging);

		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}

	/**
	 * Builds a body with jobStatus "fail" and an "error" array holding a single item that pairs
	 * the location with a one-element messages array.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();

		result.addProperty("version", 43);
		result.addProperty("responseTime", new StringBuilder(String.valueOf(System.currentTimeMillis() - time)).append("ms").toString());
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
	 * 
	 * @param params
	 * @throws InvalidParameterException
	 * 
	 * validate parameters (type, pageSize, page, order)
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException {
		// Fills in defaults by writing into the caller's map, which is why handleRequest reads the
		// parameters again after this returns.
		String type = RestUtils.getParam(params, "type");
		String pageSize = RestUtils.getParam(params, "pageSize");
		String page = RestUtils.getParam(params, "page");
		String order = RestUtils.getParam(params, "order");

		// Any type other than "equiv" or "quasi" becomes "equiv", the documented default.
		if (!type.equals(EQUIV_TYPE) && !type.equals(QUASI_TYPE)) {
			params.put("type", EQUIV_TYPE);
		}

		if (!order.equals("apply") && !order.equals("keyword") && !order.equals("date")) {
			params.put("order", "keyword");
		}

		// The parse result is discarded and only parsability is checked, so "abc" becomes "10"
		// while "-5" is kept as given.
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

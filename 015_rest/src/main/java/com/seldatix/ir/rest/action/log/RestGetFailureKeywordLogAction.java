/*
 * Serves GET /logs/failureKeyword using the same flow as the error-log action. validateParams
 * fills numeric defaults, then handleRequest forwards collection, profile, paging, dates, keyword
 * and referenceLimit to getFailureKeywordLogData. makeResponse turns each returned row into a
 * display rank, a search count and a percentage of the backend's totalRequested. Paging links are
 * built from the number of rows in this page because the result carries no total size. Validation
 * errors and IRException from the command are reported through makeFailResponse.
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

/**
 * 무결과 키워드 호출 리스트 
 * */
public class RestGetFailureKeywordLogAction implements RestAction {

	/**
	 * Backend address fixed at construction and reused for every request.
	 */
	protected String host;
	protected int port;
	
	public RestGetFailureKeywordLogAction(RestController restController) {
		this.host = ServerSetting.getInstance().getMarinerHost();
		this.port = ServerSetting.getInstance().getMarinerSearchPort();
		restController.registerUri("GET", "/logs/failureKeyword", this);
	}
	

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time)
			throws IOException {
		Map<String, String> params = req.getParams();
		
		try {
			// Any exception thrown while defaulting parameters is returned as a 400 with its
			// message.
			validateParams(params);
		} catch(Exception e) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}
		
		String collection = RestUtils.getParam(params, "collection");
		String profile = RestUtils.getParam(params, "profile");
		int pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
		int page = Integer.parseInt(RestUtils.getParam(params, "page"));
		String startDate = RestUtils.getParam(params, "startDate");
		String endDate = RestUtils.getParam(params, "endDate");
		String keyword = RestUtils.getParam(params, "keyword");
		// referenceLimit, like the paging values, parses here only because validateParams
		// substituted "1000" for a value that does not parse as an int.
		int referenceLimit = Integer.parseInt(RestUtils.getParam(params, "referenceLimit"));
		
		RestCommandLog logCmd = new RestCommandLog(this.host, this.port,
				"super");
		
		HashMap<String, Object> resultMap = null;
		try {
			resultMap = logCmd.getFailureKeywordLogData(collection, profile, pageSize, page, 
								startDate, endDate, keyword, referenceLimit);
		} catch(IRException e) {
			// Only IRException becomes a 400 with a fixed message; the full cause is written to
			// the server log.
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}
	
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		JsonArray dataArray = new JsonArray();
		
		List<MapT> logs = (List<MapT>) resultMap.get("logs");
		// totalRequested must arrive as a Long: an Integer would throw ClassCastException, and a
		// missing value would throw NullPointerException on unboxing.
		long totalRequested = (Long) resultMap.get("totalRequested");
		
		// The pattern groups thousands and keeps exactly two decimals with half-even rounding,
		// e.g. 1234.5 gives "1,234.50".
		DecimalFormat type1 = new DecimalFormat(",##0.00");
		
		result.addProperty("version", Integer.valueOf(43));
		result.addProperty("responseTime", ((System.currentTimeMillis() - time) + "ms"));
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		// No totalSize is emitted here, unlike the error-log response; realSize is the row count
		// of this page.
		result.addProperty("realSize", Integer.valueOf(logs.size()));
		
		for (MapT m : logs) {
			JsonObject item = new JsonObject();
			Map data = m.value_;
			// rank must be an IntegerT; a missing entry throws NullPointerException before the -1
			// check is reached.
			int rankInt = ((IntegerT)data.get(new StringT("rank"))).value;
			
			String rank;
			
			// 순위가 없으면(-1) "-"로 표시
			if(rankInt != -1) {
				rank = String.valueOf(rankInt);
			} else {
				rank = "-";
			}
			
			item.addProperty("rank", rank);
			item.addProperty("keyword", ((StringT)data.get(new StringT("keyword"))).value);
			int searchCount = (((IntegerT)data.get(new StringT("searchCount"))).value);
			// For searchShare, 37 searches out of a totalRequested of 1200 gives 37 * 100.0 / 1200
			// = 3.083..., written as "3.08%". A total of 0 or less yields "0.00%" rather than
			// dividing by zero.
			item.addProperty("searchCount",Integer.valueOf(searchCount));
			// 전체 요청 수 대비 검색 비율(%)
			item.addProperty("searchShare",String.valueOf(type1.format(totalRequested > 0 ? searchCount * 100.0 / totalRequested : 0) + "%"));
			
			dataArray.add(item);
		}
		
		result.add("data", dataArray);
		
		JsonObject paging = new JsonObject();
		// Without a total, both links are computed from how many rows this page returned.
		paging.addProperty("previous", NavigationUtil.prevUrlNoTotalCnt(req, logs.size()));
		paging.addProperty("next", NavigationUtil.nextUrlNoTotalCnt(req, logs.size()));
		
		result.add("paging", paging);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Same failure envelope as the error-log action: numeric status, jobStatus "fail" and one
	 * error object holding location and a single message.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg
											, String location) {
		JsonObject result = new JsonObject();

		result.addProperty("version", Integer.valueOf(43));
		result.addProperty("responseTime", ((System.currentTimeMillis() - time) + "ms"));
		result.addProperty("status", Integer.valueOf(status.getCode()));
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
	 * Overwrites params in place with defaults when a value does not parse as an int: pageSize
	 * becomes "10", page becomes "1" and referenceLimit becomes "1000". For example, an empty
	 * referenceLimit is served as 1000.
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException {
		
		String pageSize = RestUtils.getParam(params, "pageSize");
		String page = RestUtils.getParam(params, "page");
		String referenceLimit = RestUtils.getParam(params, "referenceLimit");

		try {
			Integer.parseInt(pageSize);
		} catch (NumberFormatException e) {
			params.put("pageSize", "10");
		}
		
		try {
			Integer.parseInt(page);
		} catch (NumberFormatException e) {
			params.put("page", "1");
		}
		
		try {
			Integer.parseInt(referenceLimit);
		} catch (NumberFormatException e) {
			params.put("referenceLimit", "1000");
		}
	}
}

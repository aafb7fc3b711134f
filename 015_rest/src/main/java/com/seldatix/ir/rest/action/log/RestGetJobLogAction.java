/*
 * Serves GET /logs/job by reading page, date range, sort, user, status and result parameters,
 * turning status and result words into single characters, and fetching one page of job records
 * through RestCommandLog.getJobLogData. handleRequest calls validateParams first so that the page
 * numbers parse, then the translators and the command call. makeResponse renders each job into the
 * shared JSON envelope, and makeFailResponse covers validation and command failures.
 */
package com.seldatix.ir.rest.action.log;

import com.seldatix.ir.common.database.handler.JobLogDB;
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
import com.seldatix.ir.util.msg.type.CharT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.MapT;
import com.seldatix.ir.util.msg.type.StringT;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestGetJobLogAction implements RestAction {

	/**
	 * Read once per instance from ServerSetting, and used as the target of the command built on
	 * each request.
	 */
	protected String host = ServerSetting.getInstance().getMarinerHost();
	protected int port = ServerSetting.getInstance().getMarinerSearchPort();

	/**
	 * Registering here routes GET /logs/job to this instance's handleRequest.
	 */
	public RestGetJobLogAction(RestController restController) {
		restController.registerUri("GET", "/logs/job", this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		Map<String, String> params = req.getParams();
		try {
			validateParams(params);
		} catch (Exception e1) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e1.getMessage(), "restServer");
		}

		// Parsing is safe only because validateParams has already replaced unparsable page values
		// with defaults.
		int pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
		int page = Integer.parseInt(RestUtils.getParam(params, "page"));
		String startDate = RestUtils.getParam(params, "startDate");
		String endDate = RestUtils.getParam(params, "endDate");
		String order = getOrder(RestUtils.getParam(params, "order"));
		String user = RestUtils.getParam(params, "user");
		// Status and result are passed as chars, while startDate, endDate and user are passed
		// through untranslated.
		char status = getStatus(RestUtils.getParam(params, "status"));
		char result = getResult(RestUtils.getParam(params, "result"));
		
		
		RestCommandLog logCmd = new RestCommandLog(host, port, "super");
		HashMap<String, Object> resultMap = null;

		try {
			resultMap = logCmd.getJobLogData(pageSize, page, startDate, endDate, order, user, status, result);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			// The cause is written to the log, and the client gets a generic 400 message only.
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}

		return makeResponse(resultMap, req, time);
	}
	
	/**
	 * Matching ignores case, so "OK" and "ok" both give 'A'. Unknown words give 'N', and
	 * getResultRest decodes these letters in reverse.
	 */
	private char getResult(String result) {
		if(result.equalsIgnoreCase("ok")) {
			return 'A';
		} else if(result.equalsIgnoreCase("fail")) {
			return 'E';
		} else if(result.equalsIgnoreCase("init")) {
			return 'I';
		} else if(result.equalsIgnoreCase("error")) {
			return 'D';
		} else if(result.equalsIgnoreCase("fatal")) {
			return 'C';
		} else {
			return 'N';
		}
	}

	/**
	 * The same letters mean different things here and in getResult. For example, 'E' is queueing
	 * as a status but fail as a result, so the two tables must not be swapped.
	 */
	private char getStatus(String status) {
		if(status.equalsIgnoreCase("queueing")) {
			return 'E';
		} else if(status.equalsIgnoreCase("running")) {
			return 'C';
		} else if(status.equalsIgnoreCase("complete")) {
			return 'D';
		} else if(status.equalsIgnoreCase("wait")) {
			return 'A';
		} else {
			return 'N';
		}
	}

	/**
	 * Matching ignores case. startTime sorts by CREATED and endTime by LAST_UPDATED, and anything
	 * else falls back to the JobLogDB.JOB_ID constant.
	 */
	private String getOrder(String order) {
		if (order.equalsIgnoreCase("jobId")) {
			order = "JOB_ID";
		} else if (order.equalsIgnoreCase("startTime")) {
			order = "CREATED";
		} else if (order.equalsIgnoreCase("endTime")) {
			order = "LAST_UPDATED";
		} else {
			order = JobLogDB.JOB_ID;
		}
		return order;
	}

	@SuppressWarnings("unchecked")
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {

		JsonObject result = new JsonObject();
		JsonArray dataArray = new JsonArray();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		List<MapT> logs = (List<MapT>) resultMap.get("logs");
		int totalSize = (Integer) resultMap.get("totalSize");
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		result.addProperty("totalSize", totalSize);
		result.addProperty("realSize", logs.size());

		for (ListIterator it = logs.listIterator(); it.hasNext();) {
			// Keys are StringT wrappers. A missing key makes the .value read throw
			// NullPointerException.
			Map<Object, Object> map = ((MapT) it.next()).value_;
			JsonObject item = new JsonObject();

			item.addProperty("jobId", ((IntegerT) map.get(new StringT("jobId"))).value);
			item.addProperty("description", ((StringT) map.get(new StringT("description"))).value);
			item.addProperty("user", ((StringT) map.get(new StringT("user"))).value);
			// status is emitted as its raw character code, while jobResult is decoded through
			// getResultRest. A queueing job therefore shows status "E".
			item.addProperty("status", ((CharT) map.get(new StringT("status"))).value);
			item.addProperty("jobResult", getResultRest(((CharT) map.get(new StringT("jobResult"))).value));
			// Epoch-millisecond longs are formatted as yyyyMMddHHmmss in the default time zone.
			item.addProperty("startDate", format.format(((LongT) map.get(new StringT("startDate"))).value));
			item.addProperty("endDate", format.format(((LongT) map.get(new StringT("endDate"))).value));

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
	 * Reverse of getResult. Any other letter, including 'N', yields an empty string.
	 */
	private String getResultRest(char result) {
		if (result == 'A') {
			return "ok";
		} else if (result == 'E') {
			return "fail";
		} else if (result == 'I') {
			return "init";
		} else if (result == 'D') {
			return "error";
		} else if (result == 'C') {
			return "fatal";
		} 
		return "";
	}
	
	private String getStatusRest(char status) {
		if (status == 'E') {
			return "queueing";
		} else if (status == 'C') {
			return "running";
		} else if (status == 'D') {
			return "complete";
		} else if (status == 'A') {
			return "wait";
		}
		return "";
	}

	/**
	 * Uses the same failure envelope as the index-log action: the numeric status, jobStatus fail,
	 * and one error item carrying location and a single message.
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
	 * Changes the request's parameters in place. A pageSize that is missing or not an int becomes
	 * "10", and such a page becomes "1", while any value that parses, even a negative one, is
	 * kept.
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException {
		String pageSize = RestUtils.getParam(params, "pageSize");
		String page = RestUtils.getParam(params, "page");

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

	}

}

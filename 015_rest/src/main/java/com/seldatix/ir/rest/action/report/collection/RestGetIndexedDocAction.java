/*
 * Serves GET /reports/indexedDoc by checking and filling in periodType and date, asking a
 * RestCommandReport for inserted and deleted document counts, and rendering them as JSON. The
 * RestCommandReport is built from the configured mariner host and search port. validateParams runs
 * first and writes its defaults into the request's parameter map, which handleRequest then reads.
 * Validation failures and IRExceptions from the command become 400 replies through
 * makeFailResponse. Otherwise makeResponse copies the totals, index job counters and per-period
 * series into the data object.
 */
package com.seldatix.ir.rest.action.report.collection;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.report.RestCommandReport;
import com.seldatix.ir.rest.common.exception.InvalidParameterException;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.controller.RestController;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.reponse.ResponseMaker;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.setting.ServerSetting;
import com.seldatix.ir.rest.util.RestUtils;
import com.seldatix.ir.util.common.DateUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestGetIndexedDocAction implements RestAction {

	/**
	 * Read once in the constructor from the ServerSetting singleton; each request builds its
	 * report command against these values.
	 */
	protected String host;
	protected int port;

	public RestGetIndexedDocAction(final RestController restController) {
		host = ServerSetting.getInstance().getMarinerHost();
		port = ServerSetting.getInstance().getMarinerSearchPort();

		// Registration happens on construction, so creating the action is what routes GET requests
		// on this path to it.
		restController.registerUri("GET", "/reports/indexedDoc", this);
	}

	@Override
	public HttpResponse handleRequest(final RestHttpRequest req, final long time) throws IOException {

		Map<String, String> params = req.getParams();
		// Must run before the parameter reads below, since it stores the default periodType and
		// date in params. Any exception it throws becomes a 400 with that exception's message.
		try {
			validateParams(params);
		} catch (Exception e) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}

		String collection = RestUtils.getParam(params, "collection");
		String periodType = RestUtils.getParam(params, "periodType");
		String date = RestUtils.getParam(params, "date");

		RestCommandReport commandReport = new RestCommandReport(this.host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			resultMap = commandReport.getIndexedDoc(collection, periodType, date);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}

		return makeResponse(resultMap, req, time);
	}

	/**
	 * Expects periods as an ArrayList of Integer, totalInserted, totalDeleted and changeTotalDoc
	 * as Double, and the four job counters as Integer. It also expects inserted and deleted as int
	 * arrays. A missing key or another type makes the casts, unboxing or loops throw.
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {

		JsonObject result = new JsonObject();
		JsonObject data = new JsonObject();

		ArrayList<Integer> periodsData = (ArrayList<Integer>) resultMap.get("periods");
		double totalInserted = (Double)resultMap.get("totalInserted");
		double totalDeleted = (Double)resultMap.get("totalDeleted");
		double changeTotalDoc = (Double)resultMap.get("changeTotalDoc");
		int fullIndexSucceeded = (Integer)resultMap.get("fullIndexSucceeded");
		int fullIndexFailed = (Integer)resultMap.get("fullIndexFailed");
		int incrementalIndexSucceeded = (Integer)resultMap.get("incrementalIndexSucceeded");
		int incrementalIndexFailed = (Integer)resultMap.get("incrementalIndexFailed");
		
		int[] inserted = (int[])resultMap.get("inserted");
		int[] deleted = (int[])resultMap.get("deleted");

		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");// one of success | fail

		// Totals are written as received, without rounding. The incremental counters from the
		// command are published under the shorter keys incIndexSucceeded and incIndexFailed.
		data.addProperty("totalInserted", totalInserted );
		data.addProperty("totalDeleted", totalDeleted );
		data.addProperty("changeTotalDoc", changeTotalDoc);
		data.addProperty("fullIndexSucceeded", fullIndexSucceeded );
		data.addProperty("changeTotalDoc", changeTotalDoc);
		data.addProperty("fullIndexSucceeded", fullIndexSucceeded);
		data.addProperty("fullIndexFailed", fullIndexFailed);
		data.addProperty("incIndexSucceeded", incrementalIndexSucceeded);
		data.addProperty("incIndexFailed", incrementalIndexFailed);

		JsonArray periods = new JsonArray();
		for (int i = 0; i < periodsData.size(); i++) {
			periods.add(new JsonPrimitive(periodsData.get(i)));
		}

		// inserted and deleted are copied in array order into their own arrays beside periods, and
		// each keeps the length the command returned.
		JsonArray insertedDocs = new JsonArray();
		for (int i = 0; i < inserted.length; i++) {
			insertedDocs.add(new JsonPrimitive(inserted[i]));
		}

		JsonArray deletedDocs = new JsonArray();
		for (int i = 0; i < deleted.length; i++) {
			deletedDocs.add(new JsonPrimitive(deleted[i]));
		}

		data.add("periods", periods);
		data.add("insertedDocs", insertedDocs);
		data.add("deletedDocs", deletedDocs);

		result.add("data", data);

		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}

	/**
	 * Builds the failure body from the shared header fields, with the numeric status code and
	 * jobStatus fail. It adds an error array holding one object with the location tag and a
	 * messages array containing failMsg. The same status is used for the HTTP reply.
	 */
	private HttpResponse makeFailResponse(final RestHttpRequest req, final HttpResponseStatus status, final long time,
			final String failMsg, String location) {

		JsonObject result = new JsonObject();

		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("status", status.getCode());
		result.addProperty("jobStatus", "fail");

		JsonArray error1 = new JsonArray();
		JsonObject error1_1 = new JsonObject();
		error1_1.addProperty("location", location);

		JsonArray error1_1_1 = new JsonArray();
		error1_1_1.add(new JsonPrimitive(failMsg));

		error1_1.add("messages", error1_1_1);
		error1.add(error1_1);

		result.add("error", error1);

		return ResponseMaker.getInstance().make(req, status, GsonLoader.getInstance().toJson(result));
	}

	/**
	 * Normalises params in place and throws InvalidParameterException at the first rule broken. An
	 * empty periodType is replaced by W and stored back. String.matches tests the whole string, so
	 * only the single letters M, W, D or H pass.
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException {

		String periodType = RestUtils.getParam(params, "periodType");
		String date = RestUtils.getParam(params, "date");

		if (periodType.equals("")) {
			periodType = "W";
			params.put("periodType", "W");
		}

		if (periodType.matches("M|W|D|H") == false)
			throw new InvalidParameterException("invalid period type. type only supports M,W,D,H");

		// An empty date is filled from DateUtil with the period's pattern, and then only its
		// length is checked: 6 characters for M, 8 for W and D, 10 for H. The resulting date is
		// always written back, so handleRequest sees it even when the client sent none.
		if (periodType.matches("M")) {
			if (date.equals("")) {
				date = DateUtil.getFormatString("yyyyMM");
			}
			if (date.length() != 6) {
				throw new InvalidParameterException("invalid date. periodType M only supports yyyyMM");
			}
			params.put("date", date);
		} else if (periodType.matches("W|D")) {
			if (date.equals("")) {
				date = DateUtil.getFormatString("yyyyMMdd");
			}
			if (date.length() != 8) {
				throw new InvalidParameterException("invalid date. periodType " + periodType + " only supports yyyyMMdd");
			}
			params.put("date", date);
		} else {
			if (date.equals("")) {
				date = DateUtil.getFormatString("yyyyMMddHH");
			}
			if (date.length() != 10) {
				throw new InvalidParameterException("invalid date. periodType " + periodType + " only supports yyyyMMddHH");
			}
			params.put("date", date);
		}

	}
}

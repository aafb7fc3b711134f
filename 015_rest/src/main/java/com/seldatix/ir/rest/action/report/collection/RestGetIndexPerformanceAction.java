/*
 * Serves GET /reports/indexPerformance by checking and filling in the query parameters, asking a
 * RestCommandReport for index-per-second figures, and rendering them as JSON. The
 * RestCommandReport is built from the configured mariner host and search port. validateParams runs
 * first and writes its defaults back into the request's parameter map, so handleRequest reads
 * collection, periodType, date and type only after it. A validation exception or an IRException
 * from the command becomes a 400 reply built by makeFailResponse. Otherwise makeResponse turns the
 * result map into a success body, and both bodies share the version, responseTime, status and
 * jobStatus fields.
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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestGetIndexPerformanceAction implements RestAction {

	/**
	 * Read once in the constructor from the ServerSetting singleton; every request builds its
	 * report command against these two values.
	 */
	protected String host;
	protected int port;

	public RestGetIndexPerformanceAction(final RestController restController) {
		host = ServerSetting.getInstance().getMarinerHost();
		port = ServerSetting.getInstance().getMarinerSearchPort();

		// Constructing the action is what binds this instance to GET requests on the path, so it
		// must be created with the controller that serves the requests.
		restController.registerUri("GET", "/reports/indexPerformance", this);
	}

	@Override
	public HttpResponse handleRequest(final RestHttpRequest req, final long time) throws IOException {

		Map<String, String> params = req.getParams();
		// Validation must come before the reads below because it stores the default periodType and
		// date in params. Any exception it throws, not only InvalidParameterException, becomes a
		// 400 carrying that exception's message.
		try {
			validateParams(params);
		} catch (Exception e) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e.getMessage(), "restServer");
		}

		String collection = RestUtils.getParam(params, "collection");
		String periodType = RestUtils.getParam(params, "periodType");
		String date = RestUtils.getParam(params, "date");
		String type = RestUtils.getParam(params, "type");

		RestCommandReport commandReport = new RestCommandReport(this.host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			resultMap = commandReport.getIndexPerformance(collection, periodType, date, type);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		// The requested type is added to the command's map before the map is handed to
		// makeResponse.
		resultMap.put("type", type);
		return makeResponse(resultMap, req, time);
	}

	/**
	 * Expects periods as an ArrayList of Integer, the three statistics as Double and indexPerSec
	 * as a double array. A missing key or another type makes the casts, unboxing or loops throw.
	 * responseTime is measured from the time the caller passed in.
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {

		JsonObject result = new JsonObject();
		JsonObject data = new JsonObject();

		ArrayList<Integer> periodsData = (ArrayList<Integer>) resultMap.get("periods");
		String type = (String)resultMap.get("type");
		
		// Locale.ROOT keeps the decimal separator a dot so Double.parseDouble can read the text
		// back. The format-then-parse round trip rounds to two decimals, so 12.3456 becomes
		// "12.35" and then 12.35.
		DecimalFormat formatType1 = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ROOT));
		DecimalFormat formatType2 = new DecimalFormat(",##0");

		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");

		double averageIndexPerSec = (Double)resultMap.get("averageIndexPerSec");
		double maxIndexPerSec = (Double)resultMap.get("maxIndexPerSec");
		double minIndexPerSec = (Double)resultMap.get("minIndexPerSec");
		
		// Per-period values go into docs unrounded and in array order, beside the periods list in
		// its own order.
		double[] indexPerSec = (double[]) resultMap.get("indexPerSec");

		data.addProperty("averageIndexPerSec", Double.parseDouble(formatType1.format(averageIndexPerSec)));
		data.addProperty("maxIndexPerSec", Double.parseDouble(formatType1.format(maxIndexPerSec)));
		data.addProperty("minIndexPerSec", Double.parseDouble(formatType1.format(minIndexPerSec)));

		JsonArray periods = new JsonArray();
		for (int i = 0; i < periodsData.size(); i++) {
			periods.add(new JsonPrimitive(periodsData.get(i)));
		}
		
		JsonArray docs = new JsonArray();
		for (int i = 0; i < indexPerSec.length; i++) {
			docs.add(new JsonPrimitive(indexPerSec[i]));
		}

		data.add("periods", periods);
		data.add("docs", docs);

		result.add("data", data);

		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}

	/**
	 * Builds the failure body from the shared header fields, with the numeric status code and
	 * jobStatus fail. It adds an error array holding one object whose location is the given tag
	 * and whose messages array holds failMsg alone. The same status is used for the HTTP reply.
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
	 * empty periodType becomes W. String.matches tests the whole string, so periodType must be
	 * exactly M, W, D or H, and type exactly full or inc.
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException {

		String periodType = RestUtils.getParam(params, "periodType");
		String date = RestUtils.getParam(params, "date");
		String type = RestUtils.getParam(params, "type");

		if (periodType.equals("")) {
			periodType = "W";
			params.put("periodType", "W");
		}

		if (periodType.matches("M|W|D|H") == false)
			throw new InvalidParameterException("invalid period type. type only supports M,W,D,H");

		// An empty date is filled from DateUtil with the pattern for the period, and then only its
		// length is checked: 6 characters for M, 8 for W and D, 10 for H. The date is written back
		// whether it was given or defaulted.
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

		// The type check comes last, so by the time it can fail, params already holds the defaults
		// written above.
		if (type.matches("full|inc") == false)
			throw new InvalidParameterException("invalid date. type only supports full or inc");

	}
}

/*
 * Handles GET /logs/job/{jobId} by reading jobId from the request parameters, fetching that job's
 * log through RestCommandLog and returning its fields as a JSON "data" object. resultMap must hold
 * "jobLog" as a MapT whose entries are looked up by StringT keys and cast to typed wrappers. A
 * command failure is logged and answered with a 400 JSON error body.
 */
package com.seldatix.ir.rest.action.log;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.log.RestCommandLog;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.controller.RestController;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.reponse.ResponseMaker;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.setting.ServerSetting;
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
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestGetSingleJobLogAction implements RestAction {

	/**
	 * Target address read from ServerSetting when the action is created, then used for every
	 * request this instance handles.
	 */
	protected String host = ServerSetting.getInstance().getMarinerHost();
	protected int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	public RestGetSingleJobLogAction(RestController restController) {
		// The {jobId} segment is read by handleRequest from the same parameter map that holds
		// query values.
		restController.registerUri("GET", "/logs/job/{jobId}", this);
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {

		Map<String, String> params = req.getParams();
		
		// A non-numeric jobId makes Integer.parseInt throw NumberFormatException, which this
		// method does not catch.
		int jobId = Integer.parseInt(RestUtils.getParam(params, "jobId"));

		// A new command object is made for each request, using the configured host and port and
		// "super".
		RestCommandLog logCmd = new RestCommandLog(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			resultMap = logCmd.getSingleJobLogData(jobId);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}

	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		
		// Times are printed as 14 digits, from year to seconds, in the JVM's default time zone;
		// format accepts the long millisecond values unboxed below.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		// Each lookup below casts to a fixed wrapper type, so the map must hold jobId as IntegerT,
		// description and user as StringT, status and jobResult as CharT, and the two dates as
		// LongT.
		Map map = ((MapT) resultMap.get("jobLog")).value_;

		result.addProperty("version", 43);
		result.addProperty("responseTime", new StringBuilder().append(System.currentTimeMillis() - time).append("ms").toString());
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		JsonObject item = new JsonObject();
		item.addProperty("jobId", ((IntegerT) map.get(new StringT("jobId"))).value);
		item.addProperty("description", ((StringT) map.get(new StringT("description"))).value);
		item.addProperty("user", ((StringT) map.get(new StringT("user"))).value);
		// status is written as the raw character, while jobResult is translated through
		// getResultRest.
		item.addProperty("status", ((CharT) map.get(new StringT("status"))).value);
		item.addProperty("jobResult", getResultRest(((CharT) map.get(new StringT("jobResult"))).value));
		item.addProperty("startDate", format.format(((LongT) map.get(new StringT("startDate"))).value));
		item.addProperty("endDate", format.format(((LongT) map.get(new StringT("endDate"))).value));
		
		result.add("data", item);

		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}

	// NULL(없음) 'A' 작업 완료 ,
	// ERROR  'E' 에러 발생, , , 없음 실패
	private String getResultRest(char result){
		if(result=='A') {
			return "ok";
		}else if(result=='E'){
			return "fail";
		}else if(result=='I'){
			return "init";
		}else if(result=='D'){
			return "error";
		}else if(result=='C'){
			return "fatal";
		}else{
			return "";	
		}		
	}
	
	// 상태, Running() 'C' 동작 중, -, Complete() 'D' 작업 완료, -, -
	private String getStatusRest(char status){
		
		// Maps A to "wait", E to "queueing", C to "running" and D to "complete"; anything else
		// gives an empty string.
		if(status=='A'){
			return "wait";
		}else if(status== 'E'){
			return "queueing";
		}else if(status== 'C'){
			return "running";			
		}else if(status== 'D'){
			return "complete";
		}else{
			return "";
		}
		
								
	}
	
	/**
	 * The error body has "status" as the numeric HTTP code and an "error" array with one object
	 * holding location and a one-element messages array.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();

		// version
		result.addProperty("version", 43);

		// response time
		result.addProperty("responseTime", new StringBuilder().append(System.currentTimeMillis() - time).append("ms").toString());

		// status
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
	
}

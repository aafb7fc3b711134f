/*
 * Serves GET /logs/index by reading filter, paging and sort parameters from the request and
 * turning the REST words into the single-letter codes and column names that
 * RestCommandLog.getIndexLogData expects. It then renders the returned page of index-log records
 * as JSON. Control runs through validateParams, which supplies page defaults, then the get*Mariner
 * translators and getOrder, then the command call, then makeResponse, which applies the reverse
 * get*Rest translators to each record. A failure in validation or in the command call goes instead
 * to makeFailResponse, which builds the same envelope with jobStatus fail and an error array.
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

public class RestGetIndexLogAction implements RestAction {

	/**
	 * Host and port are read from ServerSetting once, when the instance is built, and every
	 * request handled by this instance sends its command to them.
	 */
	protected String host = ServerSetting.getInstance().getMarinerHost();
	protected int port = ServerSetting.getInstance().getMarinerSearchPort();

	/**
	 * Registering in the constructor binds this instance to GET /logs/index, so the controller
	 * hands matching requests to handleRequest.
	 */
	public RestGetIndexLogAction(RestController restController) {
		restController.registerUri("GET","/logs/index",this);
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		Map<String,String> params = req.getParams();
		try {
			validateParams(params);
		} catch (Exception e1) {
			// Any exception from validation becomes a 400 whose single message is the exception's
			// own message, with location restServer.
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, e1.getMessage(), "restServer");
		}
		
		String collection = RestUtils.getParam(params, "collection");
		String indexType = RestUtils.getParam(params, "indexType");
		String statusType = RestUtils.getParam(params, "statusType");
		String executionType = RestUtils.getParam(params, "executionType");
		int pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
		int page = Integer.parseInt(RestUtils.getParam(params, "page"));
		String startDate = RestUtils.getParam(params, "startDate");
		String endDate = RestUtils.getParam(params, "endDate");
		String order = RestUtils.getParam(params, "order");
		// Each translator replaces a REST word with a backend code. For example indexType "inc"
		// becomes "I", and an unrecognised word becomes "N".
		indexType = getIndexTypeMariner(indexType);
		statusType = getStatusTypeMariner(statusType);
		executionType = getExecutionTypeMariner(executionType);
		order = getOrder(order);
		
		// A new command object is built for each request and aimed at the configured host and
		// port.
		RestCommandLog logCmd = new RestCommandLog(host, port, "super");
		HashMap<String, Object> resultMap = null;
				
		try {
			resultMap = logCmd.getIndexLogData(collection,indexType,statusType,executionType,pageSize,page,startDate,endDate,order);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner",e);
			// The cause is written to the server log, but the client gets only a generic 400
			// message and never sees the exception text.
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}		
		
		
		return makeResponse(resultMap,req,time);
	}
	
	@SuppressWarnings("unchecked")
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		
		JsonObject result = new JsonObject();
		JsonArray dataArray = new JsonArray();
		// SimpleDateFormat.format accepts a Number as epoch milliseconds, so each start and end
		// long becomes a 14-digit string in the default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		List<MapT> logs = (List<MapT>) resultMap.get("logs");
		int totalSize = (Integer)resultMap.get("totalSize");
		HashMap<String,String> settingMap = (HashMap<String, String>) resultMap.get("settingMap");
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis()-time + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		result.addProperty("totalSize", totalSize);
		result.addProperty("realSize", logs.size());
		for (ListIterator it = logs.listIterator(); it.hasNext();) {
			@SuppressWarnings("unchecked")
			Map<Object, Object> map = ((MapT) it.next()).value_;
			JsonObject item = new JsonObject();
			String collection = ((StringT) map.get(new StringT(
					"collection"))).value;
			// serverName is read from the same "collection" entry as collection and is used only
			// as the lookup key into settingMap below.
			String serverName = ((StringT) map.get(new StringT(
					"collection"))).value;
			char indexType = ((CharT) map.get(new StringT("indexType"))).value;
			char statusType = ((CharT) map.get(new StringT("statusType"))).value;
			char executionType = ((CharT) map.get(new StringT("executionType"))).value;
			long indexStartDate = ((LongT) map.get(new StringT("indexStartDate"))).value;
			long indexEndDate = ((LongT) map.get(new StringT("indexEndDate"))).value;
			// The four durations use integer division by 1000, which truncates. A stored 2500 is
			// emitted as 2, and 999 as 0.
			long totalTime = ((LongT) map.get(new StringT("totalTime"))).value / 1000;
			long collectionTime = ((LongT) map.get(new StringT("collectionTime"))).value / 1000;
			long repositoryTime = ((LongT) map.get(new StringT("repositoryTime"))).value / 1000;
			long indexTime = ((LongT) map.get(new StringT("indexTime"))).value / 1000;
			int addedDoc = ((IntegerT) map.get(new StringT("addedDoc"))).value;
			int deletedDoc = ((IntegerT) map.get(new StringT("deletedDoc"))).value;
			int totalDoc = ((IntegerT) map.get(new StringT("totalDoc"))).value;
			int totalDeletedDoc = ((IntegerT) map.get(new StringT("totalDeletedDoc"))).value;

			item.addProperty("collection", collection);
			// String.valueOf turns a missing settingMap entry into the text "null" instead of
			// leaving the property out.
			item.addProperty("serverName", String.valueOf(settingMap.get(serverName)));
			// The single-letter codes are turned back into REST words, and an unknown letter
			// becomes an empty string.
			item.addProperty("indexType", getIndexTypeRest(indexType));
			item.addProperty("statusType", getStatusTypeRest(statusType));
			item.addProperty("executionType", getExecutionTypeRest(executionType));
			item.addProperty("indexStartDate", format.format(indexStartDate));
			item.addProperty("indexEndDate", format.format(indexEndDate));
			item.addProperty("totalTime", totalTime);
			item.addProperty("collectionTime", collectionTime);
			item.addProperty("repositoryTime", repositoryTime);
			item.addProperty("indexTime", indexTime);
			item.addProperty("addedDoc", addedDoc);
			item.addProperty("deletedDoc", deletedDoc);
			item.addProperty("totalDoc", totalDoc);
			item.addProperty("totalDeletedDoc", totalDeletedDoc);

			dataArray.add(item);
		}
		result.add("data", dataArray);

		JsonObject paging = new JsonObject();
		// NavigationUtil builds the previous and next URLs from the request and totalSize.
		paging.addProperty("previous", NavigationUtil.prevUrl(req, totalSize));
		paging.addProperty("next", NavigationUtil.nextUrl(req, totalSize));
		result.add("paging", paging);

		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}

	/**
	 * Builds the failure envelope: status is the numeric HTTP code, whereas makeResponse writes
	 * the string "200". The error array holds one item with the given location and a one-element
	 * messages array.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req,
			HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis()
				- time + "ms");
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
	
	/**
	 * Changes the request's parameter map in place. A pageSize that does not parse as an int,
	 * including a missing one since Integer.parseInt(null) throws NumberFormatException, is set to
	 * "10", and a bad page is set to "1". Values such as "0" or "-5" parse and stay unchanged.
	 */
	private void validateParams(Map<String,String> params) throws InvalidParameterException {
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
	
	/**
	 * Matching is case-sensitive. "insert" sorts by INSERT_COLLECTED and "delete" by
	 * DELETE_COLLECTED, while anything else, such as "Collection", falls back to COLLECTION_ID.
	 */
	private String getOrder(String order) {
		if (order.equals("collection")) {
			order = "COLLECTION_ID";
		} else if (order.equals("started")) {
			order = "STARTED";
		} else if (order.equals("ended")) {
			order = "ENDED";
		} else if (order.equals("insert")) {
			order = "INSERT_COLLECTED";
		} else if (order.equals("delete")) {
			order = "DELETE_COLLECTED";
		} else {
			order = "COLLECTION_ID";
		}
		
		return order;
	}

	/**
	 * Maps auto to A and manual to M, and sends N for anything else. Because equals is called on
	 * the argument, a null would throw NullPointerException.
	 */
	private String getExecutionTypeMariner(String executionType) {
		if (executionType.equals("auto")) {
			executionType = "A";
		} else if (executionType.equals("manual")) {
			executionType = "M";
		} else {
			executionType = "N";
		}
		return executionType;
	}

	/**
	 * Maps success to S and fail to F, and sends N otherwise. The match is case-sensitive.
	 */
	private String getStatusTypeMariner(String statusType) {
		if (statusType.equals("success")) {
			statusType = "S";
		} else if (statusType.equals("fail")) {
			statusType = "F";
		} else {
			statusType = "N";
		}
		return statusType;
	}

	/**
	 * Ten words map to letters, for example addComplete to P, backup to T and revert to W. N is
	 * sent for anything else. getIndexTypeRest holds the reverse table, so the two must be changed
	 * together.
	 */
	private String getIndexTypeMariner(String indexType) {
		if (indexType.equals("full")) {
			indexType = "F";
		}else if (indexType.equals("inc")) {
			indexType = "I";
		}else if (indexType.equals("update")) {
			indexType = "U";
		}else if (indexType.equals("add")) {
			indexType = "A";
		}else if (indexType.equals("delete")) {
			indexType = "D";
		}else if (indexType.equals("rebuild")) {
			indexType = "R";
		}else if (indexType.equals("sync")) {
			indexType = "S";
		}else if (indexType.equals("addComplete")) {
			indexType = "P";
		}else if (indexType.equals("backup")) {
			indexType = "T";
		}else if (indexType.equals("revert")) {
			indexType = "W";
		}else {
			indexType = "N";
		}
		
		return indexType;
	}

	/**
	 * Reverse of getExecutionTypeMariner. A code other than A or M, including N, yields an empty
	 * string.
	 */
	private String getExecutionTypeRest(char executionType) {
		if (executionType == 'A') {
			return "auto";
		} else if (executionType == 'M') {
			return "manual";
		}else {
			return "";
		}
	}

	private String getIndexTypeRest(char indexType) {
		if (indexType == 'F') {
			return "full";
		} else if (indexType == 'I') {
			return "inc";
		} else if (indexType == 'U') {
			return "update";
		} else if (indexType == 'A') {
			return "add";
		} else if (indexType == 'D') {
			return "delete";
		} else if (indexType == 'R') {
			return "rebuild";
		} else if (indexType == 'S') {
			return "sync";
		} else if (indexType == 'P') {
			return "addComplete";
		} else if (indexType == 'T') {
			return "backup";
		} else if (indexType == 'W') {
			return "revert";
		} else {
			return "";
		}
	}

	/**
	 * Reverse of getStatusTypeMariner. Codes other than S and F yield an empty string.
	 */
	private String getStatusTypeRest(char statusType) {
		if (statusType == 'S') {
			return "success";
		} else if (statusType == 'F') {
			return "fail";
		}else {
			return "";
		}
	}
	
}

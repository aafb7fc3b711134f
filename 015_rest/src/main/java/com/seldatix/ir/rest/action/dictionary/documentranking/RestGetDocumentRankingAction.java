/*
 * Serves GET /dics/documentRanking: reads query parameters, asks RestCommandDocumentRanking for
 * one page of document-ranking entries of a collection's ranking profile, and returns them as JSON
 * grouped by keyword. handleRequest validates and defaults the parameters, maps the order name to
 * a DBHandler sort constant, and calls the command with the host and port this instance read from
 * ServerSetting. makeResponse joins the command's keyword and document arrays into the reply.
 * makeFailResponse builds the error body used both for a bad request and for a failed command.
 */
package com.seldatix.ir.rest.action.dictionary.documentranking;

import com.seldatix.ir.common.database.entity.profile.documentranking.DocumentRanking;
import com.seldatix.ir.common.database.entity.profile.documentranking.DocumentRankingKeyword;
import com.seldatix.ir.common.database.handler.dictionary.DBHandler;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandDocumentRanking;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestGetDocumentRankingAction implements RestAction {

	/**
	 * Read once per instance from the ServerSetting singleton, so every request handled by this
	 * instance goes to this host and port.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	/**
	 * Registers this instance so GET requests to /dics/documentRanking reach handleRequest; the
	 * no-argument constructor registers nothing.
	 */
	public RestGetDocumentRankingAction(RestController restController) {
		restController.registerUri("GET", "/dics/documentRanking", this);
	}
	
	public RestGetDocumentRankingAction() {
	}
	
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {

		Map<String, String> params = req.getParams();

		// validate parameters and fill in defaults
		try {
			// validateParams rewrites the params map in place, so the reads below see its
			// defaults; any exception it throws, such as for an empty collection ID, ends the
			// request with a 400 body.
			validateParams(params);
		} catch (Exception e) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}

		// collection ID
		String collection = RestUtils.getParam(params, "collection");
		// ranking profile 
		String profile = RestUtils.getParam(params, "profile");
		// keyword
		String keyword = RestUtils.getParam(params, "keyword");
		// pageSize
		int pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
		// page
		int page = Integer.parseInt(RestUtils.getParam(params, "page"));
		// order
		String order = RestUtils.getParam(params, "order");

		// Translates the public order name into the DBHandler sort constant; any string other than
		// apply, keyword or date sorts by keyword here.
		if(order.equals("apply")) {
			order = DBHandler.ORDER_APPLY;
		} else if(order.equals("keyword")) {
			order = DBHandler.ORDER_KEYWORD;
		} else if(order.equals("date")) {
			order = DBHandler.ORDER_REG_DATE;
		} else {
			order = DBHandler.ORDER_KEYWORD;
		}

		// A new command object is built for each request, using the stored host and port.
		RestCommandDocumentRanking documentRankingCmd = new RestCommandDocumentRanking(host, port, "super");
		
		HashMap<String, Object> resultMap = null;

		try {
			// The result map is read by makeResponse under the keys documentRankingKeywords,
			// documentRankings and totalSize, with unchecked casts.
			resultMap = documentRankingCmd.getDocumentRankingData(collection, profile, keyword, pageSize, page, order);
		} catch(IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}

		return makeResponse(resultMap, req, time);
	}

	/**
	 * Builds the success body: totalSize is the command's total count, realSize the number of
	 * keywords on this page, and data holds one object per keyword with its documents.
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		
		// json root object
		JsonObject result = new JsonObject();
		// json data array
		JsonArray dataArray = new JsonArray();
		// simple date format
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		
		// DocumentRankingKeyword array
		DocumentRankingKeyword[] docKeywords = (DocumentRankingKeyword[])resultMap.get("documentRankingKeywords");
		// DocumentRanking array
		DocumentRanking[] docs = (DocumentRanking[])resultMap.get("documentRankings");
		// totalSize
		int totalSize = (Integer)resultMap.get("totalSize");
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		result.addProperty("totalSize", totalSize);
		result.addProperty("realSize", docKeywords.length);
		
		// Groups documents under keywords by exact string match, scanning all documents for each
		// keyword; e.g. keywords [a, b] and documents with keywords a, b, a put the first and
		// third documents under a and the second under b. A document whose keyword matches no
		// entry is left out.
		for(int i = 0; i < docKeywords.length; i++) {
			String keyword = docKeywords[i].getKeyword();
			ArrayList<DocumentRanking> targetDocList = new ArrayList<DocumentRanking>();
			
			for(int j = 0; j < docs.length; j++) {
				if(docs[j].getKeyword().equals(keyword)) {
					targetDocList.add(docs[j]);
				}
			}
			
			DocumentRanking[] targetDocArray = targetDocList.toArray(new DocumentRanking[targetDocList.size()]);
			
			// json object -> keyword
			JsonObject item = new JsonObject();
			// keyword title, count
			item.addProperty("keyword", docKeywords[i].getKeyword());
			// count comes from the keyword record's getDocuments, not from the number of documents
			// matched above.
			item.addProperty("count", docKeywords[i].getDocuments());
			
			// json array of the keyword's documents
			JsonArray categories = new JsonArray();
			// set document array
			for(int j = 0; j < targetDocArray.length; j++) {
				JsonObject targetItem = new JsonObject();
				targetItem.addProperty("docid", targetDocArray[j].getDocID());
				
				byte rankType = targetDocArray[j].getType();
				
				// Type 1 is reported as rank and type 2 as weight, both with the getRank value;
				// any other type is reported as remove and gets no value field.
				if(rankType == 1) {
					targetItem.addProperty("rankType", "rank");	
					targetItem.addProperty("value", targetDocArray[j].getRank());
				} else if(rankType == 2) {
					targetItem.addProperty("rankType", "weight");	
					targetItem.addProperty("value", targetDocArray[j].getRank());
				} else {
					targetItem.addProperty("rankType", "remove");				
				}
				
				// A start or end of 0 is written as an empty string; other values are treated as
				// epoch milliseconds and formatted as yyyyMMddHHmmss in the JVM's default time
				// zone.
				if(targetDocArray[j].getStart() != 0) {
					targetItem.addProperty("startDate", format.format(new Date(targetDocArray[j].getStart())));
				} else {
					targetItem.addProperty("startDate", "");
				}

				if(targetDocArray[j].getEnd() != 0) {
					targetItem.addProperty("endDate", format.format(new Date(targetDocArray[j].getEnd())));
				} else {
					targetItem.addProperty("endDate", "");
				}
				
				// regDate has no zero check, so a 0 here is formatted as the epoch instant.
				targetItem.addProperty("regDate", format.format(new Date(targetDocArray[j].getRegDate())));
				targetItem.addProperty("apply", targetDocArray[j].isApply());
				
				categories.add(targetItem);
			}
			
			item.add("documents", categories);
			
			dataArray.add(item);
		}
		
		result.add("data", dataArray);
		
		JsonObject paging = new JsonObject();
		// Previous and next links are derived by NavigationUtil from the request and totalSize.
		paging.addProperty("previous", NavigationUtil.prevUrl(req, totalSize));
		paging.addProperty("next", NavigationUtil.nextUrl(req, totalSize));
		
		result.add("paging", paging);

		// The JSON is serialized by GsonLoader and wrapped with HTTP 200 by ResponseMaker.
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}

	/**
	 * Error body: the numeric HTTP code goes in status, jobStatus is fail, and error is a
	 * one-element array holding the location and a single message; the same status is used for the
	 * HTTP response.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {

		// json root object
		JsonObject result = new JsonObject();

		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", status.getCode());
		result.addProperty("jobStatus", "fail");

		// error object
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
	 * Normalises query parameters in the map itself: throws InvalidParameterException when
	 * collection is empty, replaces an unknown order with DBHandler.ORDER_APPLY, and replaces an
	 * unparsable pageSize with 10 and an unparsable page with 0. Parsable values, including
	 * negative ones, are kept as given.
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException {

		String collectionID = RestUtils.getParam(params, "collection");
		String pageSize = RestUtils.getParam(params, "pageSize");
		String page = RestUtils.getParam(params, "page");
		String order = RestUtils.getParam(params, "order");

		if (collectionID.equals(""))
			throw new InvalidParameterException("collection ID parameter is empty");
		
		if(!(order.equals("apply") || order.equals("keyword") || order.equals("date"))) {
			order = DBHandler.ORDER_APPLY;
			params.put("order", order);
		}
		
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

/*
 * Serves POST /dics/documentRanking, adding document-ranking entries sent as a JSON array of
 * {info, data} objects, one per collection and profile. handleRequest flattens each element into
 * parallel string arrays, one slot per element, encoding its keywords and their documents as
 * delimited text, and passes them all to RestCommandDocumentRanking.addDocumentRanking.
 * makeResponse turns the returned added and duplicated counts into one message per collection and
 * profile. makeFailResponse builds the 400 body used when parsing or the command fails.
 */
package com.seldatix.ir.rest.action.dictionary.documentranking;

import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandDocumentRanking;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.controller.RestController;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.reponse.ResponseMaker;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.setting.ServerSetting;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.HashMap;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestPostAddDocumentRankingAction implements RestAction {

	/**
	 * Read once per instance from the ServerSetting singleton and used for every request this
	 * instance handles.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	public RestPostAddDocumentRankingAction(RestController restController) {
		restController.registerUri("POST", "/dics/documentRanking", this);
	}
	
	public RestPostAddDocumentRankingAction() {
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		 
		JsonArray body;
		try {
			// A body that is not valid JSON or not a top-level array is rejected with 400 before
			// any arrays are sized.
			body = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();
		} catch(Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		
		// dics collection ID array
		String[] collections = new String[body.size()];
		// dics profile ID array
		String[] profiles = new String[body.size()];
		// dics keyword array
		String[] keywords= new String[body.size()];

		// dics docid array
		String[] docids= new String[body.size()];
		// dics rankType array
		String[] rankTypes= new String[body.size()];
		// dics value array
		String[] values= new String[body.size()];
		// dics startDate array
		String[] startDates= new String[body.size()];
		// dics endDate array
		String[] endDates= new String[body.size()];
		
		// Any missing field or wrong JSON type inside the loop, such as an absent info, keyword,
		// docid or startDate, throws and yields the same 400 reply; only collection, profile and
		// value may be absent.
		try {
			for(int i = 0; i < body.size(); i++) {
				JsonObject item = body.get(i).getAsJsonObject();

				JsonObject info = item.get("info").getAsJsonObject();
				JsonArray data = item.get("data").getAsJsonArray();
				
				// An absent collection or profile becomes an empty string, not an error.
				collections[i] = info.get("collection") == null ? "" : info.get("collection").getAsString();
				profiles[i] = info.get("profile") == null ? "" : info.get("profile").getAsString();
				
				// keyword array
				StringBuffer kSb = new StringBuffer();
				// docid array
				StringBuffer dSb = new StringBuffer();
				// rankType array
				StringBuffer rSb = new StringBuffer();
				// value array
				StringBuffer vSb = new StringBuffer();
				// startDate array
				StringBuffer sSb = new StringBuffer();
				// endDate array
				StringBuffer eSb = new StringBuffer();
				
				// Encodes one element: keywords joined by newline, and for each of the five
				// document fields a parallel text where newline separates keywords and tab plus
				// backspace separates that keyword's documents. E.g. keyword k1 with docs d1 and
				// d2 and keyword k2 with doc d3 give keywords k1\nk2 and docids d1\t\bd2\nd3.
				for(int j = 0; j < data.size(); j++) {

					// json keyword item
					JsonObject dataItem = data.get(j).getAsJsonObject();
					
					String keyword = dataItem.get("keyword").getAsString(); // 키워드
					kSb.append(j == 0 ? keyword : "\n" + keyword);
					
					// The newline goes into every field text even when a keyword has no documents,
					// so line j of each text stays matched to keyword j.
					dSb.append(j ==0 ? "" : "\n");
					rSb.append(j ==0 ? "" : "\n");
					vSb.append(j ==0 ? "" : "\n");
					sSb.append(j ==0 ? "" : "\n");
					eSb.append(j ==0 ? "" : "\n");
					
					JsonArray catArray = dataItem.get("documents").getAsJsonArray();
					for(int k = 0; k < catArray.size(); k++) {
						JsonObject cat = catArray.get(k).getAsJsonObject();
						
						String docid = cat.get("docid").getAsString();
						String rankType = cat.get("rankType").getAsString();
						// A missing value becomes a dash; the other document fields have no
						// default and must be present.
						String value = (cat.get("value") == null ? "-" : cat.get("value").getAsString());
						String startDate = cat.get("startDate").getAsString();
						String endDate = cat.get("endDate").getAsString();
						
						dSb.append(k == 0 ? docid : "\t\b" + docid);
						rSb.append(k == 0 ? rankType : "\t\b" + rankType);
						vSb.append(k == 0 ? value : "\t\b" + value);
						sSb.append(k == 0 ? startDate : "\t\b" + startDate);
						eSb.append(k == 0 ? endDate : "\t\b" + endDate);
					}
				}

				keywords[i] = kSb.toString();

				docids[i] = dSb.toString();
				rankTypes[i] = rSb.toString();
				values[i] = vSb.toString();
				startDates[i] = sSb.toString();
				endDates[i] = eSb.toString();

				kSb.delete(0, kSb.length());
				dSb.delete(0, dSb.length());
				rSb.delete(0, rSb.length());
				vSb.delete(0, vSb.length());
				sSb.delete(0, sSb.length());
				eSb.delete(0, eSb.length());
			}
			
		} catch(Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		} 

		RestCommandDocumentRanking docCmd = new RestCommandDocumentRanking(host, port, "super");
		
		HashMap<String, Object> resultMap = null;

		try {
			// Every array has one entry per body element, and the same index refers to the same
			// collection and profile; any exception from the command gives a 400 reply.
			resultMap = docCmd.addDocumentRanking(collections, profiles, keywords, docids, rankTypes, values, startDates, endDates);
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}

		return makeResponse(resultMap, req, time);
	}
	
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		
		// json root object
		JsonObject result = new JsonObject();
		
		// The loop below is driven by the length of added and reads duplicated, collections and
		// profiles at the same index.
		int[] added = (int[])resultMap.get("added");
		int[] duplicated = (int[])resultMap.get("duplicated");
		
		String[] collections = (String[])resultMap.get("collections");
		String[] profiles = (String[])resultMap.get("profiles");
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");

		// messages array
		JsonArray messages = new JsonArray();

		for(int i = 0; i < added.length; i++) {
			// Produces text such as collection : [c1], profile : [p1], 2 keyword registered, 1
			// keyword duplicated.
			String message = "collection : [" + collections[i] + "], "
								+ "profile : [" + profiles[i] + "], "
								+ added[i] + " keyword registered, "
								+ duplicated[i] + " keyword duplicated";
			
			messages.add(new JsonPrimitive(message));
		}
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Error body with the numeric code in status, jobStatus fail, and a one-element error array
	 * holding the location and the single message.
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
}

/*
 * Handles POST /dics/categoryRanking. It flattens a JSON array of {info, data} items into nine
 * parallel String arrays, one slot per item, and passes them to
 * RestCommandCategoryRanking.addCategoryRanking. Within a slot, keywords and their category
 * attributes are packed into delimited strings, so the receiver must split them on the same
 * separators. The reply lists, per collection and profile, how many keywords were added and how
 * many were duplicates.
 */
package com.seldatix.ir.rest.action.dictionary.categoryranking;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandCategoryRanking;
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

public class RestPostAddCategoryRankingAction implements RestAction{
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	public RestPostAddCategoryRankingAction(RestController restController){
		restController.registerUri("POST", "/dics/categoryRanking", this);
	}
	
	public RestPostAddCategoryRankingAction(){
		
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		
		// All nine arrays are sized to body.size() and share index i with the body item.
		String[] collections = null;
		String[] profiles = null;
		String[] keywords = null;
		String[] fields = null;
		String[] categories = null;
		String[] rankTypes = null;
		String[] values = null;
		String[] startDates = null;
		String[] endDates = null;
		
		try{
			
			JsonArray body = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();
			
			collections = new String[body.size()];
			profiles = new String[body.size()];
			keywords = new String[body.size()];
			fields = new String[body.size()];
			categories = new String[body.size()];
			rankTypes = new String[body.size()];
			values = new String[body.size()];
			startDates = new String[body.size()];
			endDates = new String[body.size()];
			
			for (int i = 0; i < body.size(); i++){
				JsonObject item = body.get(i).getAsJsonObject();
				JsonObject info = item.get("info").getAsJsonObject();
				JsonArray data = item.get("data").getAsJsonArray();
				
				// A missing collection or profile becomes ""; a missing "info" or "data" throws
				// and is caught below as 400.
				collections[i] = info.get("collection") == null ? "" : info.get("collection").getAsString();
				profiles[i] = info.get("profile") == null ? "" : info.get("profile").getAsString();

				// New buffers are created for each body item, so the segments of one item never
				// leak into the next.
				StringBuffer kSb = new StringBuffer();
				StringBuffer fSb = new StringBuffer();
				StringBuffer cSb = new StringBuffer();
				StringBuffer rSb = new StringBuffer();
				StringBuffer vSb = new StringBuffer();
				StringBuffer sSb = new StringBuffer();
				StringBuffer eSb = new StringBuffer();
				
				// keywords are separated by "\n", the categories of one keyword by "\t\b"
				for (int j = 0; j < data.size(); j++){
					JsonObject dataItem = data.get(j).getAsJsonObject();

					String keyword = dataItem.get("keyword").getAsString();

					kSb.append(j == 0 ? keyword : "\n" + keyword);
					// Each attribute buffer gets "\n" before every keyword after the first,
					// keeping its segments aligned with the keywords. Example: keyword a with
					// f1/c1 and f2/c2, then b with f3/c3, gives keywords "a\nb", fields
					// "f1\t\bf2\nf3" and categories "c1\t\bc2\nc3". A keyword with no categories
					// leaves an empty segment.
					fSb.append(j == 0 ? "" : "\n");
					cSb.append(j == 0 ? "" : "\n");
					rSb.append(j == 0 ? "" : "\n");
					vSb.append(j == 0 ? "" : "\n");
					sSb.append(j == 0 ? "" : "\n");
					eSb.append(j == 0 ? "" : "\n");
					
					JsonArray catArray = dataItem.get("categories").getAsJsonArray();
					
					for (int k = 0; k < catArray.size(); k++){
						JsonObject cat = catArray.get(k).getAsJsonObject();
						
						// All six category keys are required; a missing one makes get return null,
						// and the exception becomes a 400. Values are passed on as strings, with
						// no checks on rankType or date format.
						String field = cat.get("field").getAsString();
						String category = cat.get("category").getAsString();
						String rankType = cat.get("rankType").getAsString();
						String value = cat.get("value").getAsString();
						String startDate = cat.get("startDate").getAsString();
						String endDate = cat.get("endDate").getAsString();
						
						fSb.append(k == 0 ? field : "\t\b" + field);
						cSb.append(k == 0 ? category : "\t\b" + category);
						rSb.append(k == 0 ? rankType : "\t\b" + rankType);
						vSb.append(k == 0 ? value : "\t\b" + value);
						sSb.append(k == 0 ? startDate : "\t\b" + startDate);
						eSb.append(k == 0 ? endDate : "\t\b" + endDate);
					}
				}
				
				keywords[i] = kSb.toString();
				fields[i] = fSb.toString();
				categories[i] = cSb.toString();
				rankTypes[i] = rSb.toString();
				values[i] = vSb.toString();
				startDates[i] = sSb.toString();
				endDates[i] = eSb.toString();

				kSb.delete(0, kSb.length());
				fSb.delete(0, fSb.length());
				cSb.delete(0, cSb.length());
				rSb.delete(0, rSb.length());
				vSb.delete(0, vSb.length());
				sSb.delete(0, sSb.length());
				eSb.delete(0, eSb.length());
			}
			
		}catch(Exception e){
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		
		// Built only after the whole body parsed, so a bad item sends nothing for any item.
		RestCommandCategoryRanking catCmd = new RestCommandCategoryRanking(
				this.host, this.port, "super");

		HashMap<String, Object> resultMap = null;
		try {
			resultMap = catCmd.addCategoryRanking(collections, profiles,
					keywords, fields, categories, rankTypes, values,
					startDates, endDates);
		} catch (IRException e) {
			ServerLogManager.getInstance().error(
					"error occured during command to mariner", e);
			// Command failures share the 400 status used for parse failures.
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time,
					"error occrued during command to mariner", "restServer");
		}

		return makeResponse(resultMap, req, time);
	}
	
	private HttpResponse makeResponse(HashMap<String,Object> resultMap, RestHttpRequest req, long time){
		JsonObject result = new JsonObject();
		// The four arrays are read at the same index, so collections, profiles and duplicated must
		// be at least as long as added.
		int[] added = (int[])resultMap.get("added");
		int[] duplicated = (int[])resultMap.get("duplicated");
		String[] collections = (String[])resultMap.get("collections");
		String[] profiles = (String[])resultMap.get("profiles");
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		
		JsonArray messages = new JsonArray();
		
		for (int i = 0; i < added.length; i++){
			// Example output: "collection : [c1], profile : [p1], 3 keyword registered, 1 keyword
			// duplicated".
			String message = new StringBuilder()
			.append("collection : [").append(collections[i]).append("], profile : [")
			.append(profiles[i]).append("], ").append(added[i]).append(" keyword registered, ")
			.append(duplicated[i]).append(" keyword duplicated")
			.toString();
		
			messages.add(new JsonPrimitive(message));
		}
		
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}

	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location){
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		// Status is the numeric code here, for example 400, while makeResponse writes the string
		// "200".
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

/*
 * Handles a request to add or update document ranking entries. Each element of the body array has
 * an info object naming a collection and profile, and a data array of keywords, each listing
 * documents. Every element is flattened into six delimited strings, stored at the same index in
 * parallel arrays and sent to RestCommandDocumentRanking.putDocumentRanking on the mariner host
 * and search port. The returned added and updated counts become one message per collection, and
 * any parse or command failure yields a 400 JSON fail body.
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

public class RestPutAddDocumentRankingAction implements RestAction {

	@Override
	public HttpResponse handleRequest(final RestHttpRequest req, long time) throws IOException { 
		
		JsonArray array;
		try{
			// This step only checks that the body is JSON with an array at the top level.
			// Structural errors inside the elements are caught by the second try below and
			// answered the same way.
			array = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();
		} catch(Exception e){
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		// Index i of all eight arrays describes request element i; an empty request array makes
		// them all zero-length.
		String collections[] = new String[array.size()];
		String profiles[] = new String[array.size()];
		String keywords[] = new String[array.size()];
		String docids[] = new String[array.size()];
		String rankTypes[] = new String[array.size()];
		String values[] = new String[array.size()];
		String startDates[] = new String[array.size()];
		String endDates[] = new String[array.size()];
		
		try{
			for(int i=0; i<array.size(); i++){
				JsonObject object = array.get(i).getAsJsonObject();
				// info and data are required: if either key is absent, get returns null and this
				// call throws, which rejects the whole request.
				JsonObject info = object.get("info").getAsJsonObject();
				JsonArray data = object.get("data").getAsJsonArray();
				collections[i] = info.get("collection")==null? "" : info.get("collection").getAsString();
				profiles[i] = info.get("profile")==null? "" : info.get("profile").getAsString();
				StringBuffer kSb = new StringBuffer();
				StringBuffer dSb = new StringBuffer();
				StringBuffer rSb = new StringBuffer();
				StringBuffer vSb = new StringBuffer();
				StringBuffer sSb = new StringBuffer();
				StringBuffer eSb = new StringBuffer();
				for(int j=0; j<data.size(); j++){
					JsonObject dataItem = data.get(j).getAsJsonObject();
					String keyword = dataItem.get("keyword").getAsString();
					// Keywords are joined with newlines, and each of the other five buffers gets a
					// newline at the same point. This keeps line j of every string tied to keyword
					// j, and a keyword with no documents gets empty lines.
					kSb.append(j==0? keyword : "\n"+keyword);
					dSb.append(j==0? "" : "\n");
					rSb.append(j==0? "" : "\n");
					vSb.append(j==0? "" : "\n");
					sSb.append(j==0? "" : "\n");
					eSb.append(j==0? "" : "\n");
					// A keyword's documents are joined with tab plus backspace. For example, data
					// [{k1, documents [d1, d2]}, {k2, documents [d3]}] gives keywords "k1\nk2" and
					// docids "d1\t\bd2\nd3", and the other fields follow the same layout.
					JsonArray catArray = dataItem.get("documents").getAsJsonArray();
					for(int k=0; k<catArray.size(); k++){
						JsonObject cat = catArray.get(k).getAsJsonObject();
						String docid = cat.get("docid").getAsString();
						String rankType = cat.get("rankType").getAsString();
						// value alone is optional; writing "-" when it is absent keeps its
						// positions aligned with the docids. A missing docid, rankType, startDate
						// or endDate throws and rejects the request.
						String value = cat.get("value")==null? "-" : cat.get("value").getAsString();
						String startDate = cat.get("startDate").getAsString();
						String endDate = cat.get("endDate").getAsString();
						dSb.append(k==0? docid : "\t\b" + docid);
						rSb.append(k==0? rankType : "\t\b" + rankType);
						vSb.append(k==0? value : "\t\b" + value);
						sSb.append(k==0? startDate : "\t\b" + startDate);
						eSb.append(k==0? endDate : "\t\b" + endDate);
					}//for k - cat.size
				}//for j - data.size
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
			}//for i - array.size
		} catch(Exception e){
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}

		
		RestCommandDocumentRanking docCmd = new RestCommandDocumentRanking(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try{
			// Any exception from the command, of any type, is reported as a 400 response.
			resultMap = docCmd.putDocumentRanking(collections, profiles, keywords, docids, rankTypes, values, startDates, endDates);
		} catch(Exception e){
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, 
																	time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}
	
	/**
	 * Field initializers run before either constructor body, so the mariner address is the one
	 * ServerSetting holds at creation time.
	 */
	private String host 	= ServerSetting.getInstance().getMarinerHost();
	private int port 		= ServerSetting.getInstance().getMarinerSearchPort();

	public RestPutAddDocumentRankingAction(){
		//default
	}
	
	/**
	 * Registers this instance for PUT /dics/documentRanking; the no-argument constructor does no
	 * registration.
	 */
	public RestPutAddDocumentRankingAction(RestController restController) {
		// handler register
		restController.registerUri("PUT", "/dics/documentRanking", this);
	}
	
	/**
	 * The loop is bounded by the length of added, so updated, collections and profiles need at
	 * least as many entries. For example, added [3], updated [1], collections ["c"] and profiles
	 * ["p"] give "collection : [c], profile : [p], 3 keyword registered, 1 keyword updated".
	 */
	private HttpResponse makeResponse(final HashMap<String, Object> resultMap, final RestHttpRequest req, final long time) {
		
		JsonObject result = new JsonObject();
		int added[] = (int[])resultMap.get("added");
		int updated[] = (int[])resultMap.get("updated");
		String collections[] = (String[])resultMap.get("collections");
		String profiles[] = (String[])resultMap.get("profiles");
		result.addProperty("version", 43);
		result.addProperty("responseTime", String.valueOf(System.currentTimeMillis()-time)+"ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		JsonArray messages = new JsonArray();
		for(int i=0; i<added.length; i++){
			String message = "collection : ["+collections[i]+"], profile : ["+profiles[i]+"], "+
											  added[i]+" keyword registered, "+updated[i]+" keyword updated";
			messages.add(new JsonPrimitive(message));			
		}
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK,
				GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Builds {version, responseTime, status, jobStatus:"fail", error:[{location,
	 * messages:[failMsg]}]}, where status is the numeric HTTP code that is also sent as the
	 * response status.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time,
			final String failMsg, final String location){
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", String.valueOf(System.currentTimeMillis()-time)+"ms");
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
}

/*
 * Handles POST requests that add thesaurus entries, taking a JSON array of groups as the request
 * body. handleRequest parses each group into parallel per-group arrays (type id, collection,
 * profile, way) and into one Thesaurus array per group, which is appended to a list. It then
 * passes the list and the ways array to RestCommandThesaurus.addThesaurus and reports the result
 * strings that come back. Any parsing problem returns 400 "invalid request body", and an
 * IRException from the command also returns 400.
 */
package com.seldatix.ir.rest.action.dictionary.thesaurus;

import com.seldatix.ir.common.database.entity.profile.thesaurus.Thesaurus;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandThesaurus;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

/**
 * 
 * URL : http://{host}:{port}/dics/thesaurus
 * Method : POST
 * Parameters :
 * Reuqest Body : JSON
 * 
 * 
 */

public class RestPostAddThesaurusAction implements RestAction {

	/**
	 * Host and port come from ServerSetting when the object is created and are used for each
	 * command connection.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	private final String EQUIV_TYPE = "equiv";
	private final String QUASI_TYPE = "quasi";

	/**
	 * This constructor creates the action without registering any URI; only the controller
	 * constructor binds POST "/dics/thesaurus".
	 */
	public RestPostAddThesaurusAction() {
		
	}
	
	public RestPostAddThesaurusAction(RestController restController) {
		restController.registerUri("POST", "/dics/thesaurus", this);
	}
	
	/**
	 * example request body
	 * 
	 *	[
	 *		{
	 *			"info":{
	 *				"type":(equiv | quasi), 
	 *				"collection":collection, 
	 *				"profile":profile,
	 *				"way":(single | multi)
	 *			}, 
	 *			"data":[
	 *				{
	 *					"keyword":"keyword",
	 *					"thesaurus":["thesaurus...."]
	 *				},
	 *				...
	 *			]
	 *		},
	 * 		...
	 * 		{ ... }
	 * 	]
	 * 
	 *  parse json to List<Thesaurus[]>
	 *  size of List<Thesaurus[]> is number of this json object            
	 */
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		byte[] types = null;
		String[] collections = null;
		String[] profiles = null;
		int[] ways = null;		
		
		List<Thesaurus[]> thesaurusList = new ArrayList<Thesaurus[]>();

		try {
			// The body must be a top-level JSON array, and every per-group array is sized to it,
			// so index i refers to the same group in types, collections, profiles, ways and
			// thesaurusList.
			JsonArray body = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();

			types = new byte[body.size()];
			collections = new String[body.size()];
			profiles = new String[body.size()];
			ways = new int[body.size()];

			for (int i = 0; i < body.size(); i++) {
				JsonObject item = body.get(i).getAsJsonObject();
				// "info", "data", "type", "way", "keyword" and "thesaurus" are read without null
				// checks, so a missing one raises an exception that the catch below turns into a
				// 400 response.
				JsonObject info = item.get("info").getAsJsonObject();
				JsonArray data = item.get("data").getAsJsonArray();

				String type = info.get("type").getAsString();

				// thesaurus id: 1 = equiv, 4 = quasi, 0 = other
				if (type.equals(EQUIV_TYPE)) {
					types[i] = 1;
				} else if (type.equals(QUASI_TYPE)) {
					types[i] = 4;
				} else {
					types[i] = 0;
				}

				// collection and profile are optional, and an absent one becomes an empty string.
				collections[i] = info.get("collection") == null ? "" : info.get("collection").getAsString();
				profiles[i] = info.get("profile") == null ? "" : info.get("profile").getAsString();
				// way: 2 = multi, 1 = single
				ways[i] = info.get("way").getAsString().equals("multi") ? 2 : 1;
				
				// Each Thesaurus takes its group's collection, profile and type id, starts with
				// apply set to false, and gets a count equal to its synonym count; for example
				// ["a","b","c"] gives 3.
				Thesaurus[] thesaurusArray = new Thesaurus[data.size()];
				for (int j = 0; j < data.size(); j++) {
					Thesaurus thesaurusItem = new Thesaurus();
					
					JsonObject dataItem = data.get(j).getAsJsonObject();
					
					String keyword = dataItem.get("keyword").getAsString();
					thesaurusItem.setKeyword(keyword);
					
					JsonArray tsArray = dataItem.get("thesaurus").getAsJsonArray();
					String[] thesaurusKeywords = new String[tsArray.size()];

					for (int k = 0; k < tsArray.size(); k++) {
						thesaurusKeywords[k] = tsArray.get(k).getAsString();
					}
					thesaurusItem.setKeywords(thesaurusKeywords);
					thesaurusItem.setApply(false);
					thesaurusItem.setCollectionID(collections[i]);
					thesaurusItem.setProfileID(profiles[i]);
					thesaurusItem.setThesaurusCount(thesaurusKeywords.length);
					thesaurusItem.setThesaurusID(types[i]);
					thesaurusArray[j] = thesaurusItem;
				}
				thesaurusList.add(thesaurusArray);
			}
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		
		RestCommandThesaurus thesaurusCmd = new RestCommandThesaurus(host, port, "super");
		HashMap<String, Object> resultMap = null;
		
		try {
			// ways[i] describes the group at thesaurusList.get(i), so both must keep the same
			// order.
			resultMap = thesaurusCmd.addThesaurus(thesaurusList, ways);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}

		return makeResponse(resultMap, req, time);

	}
	
	/**
	 * example response body
	 * 
	 * {
	 *   "version" : int,
	 *   "responseTime" : ms,
	 *   "status" : status code,
	 *   "jobStatus" : (success | fail),    
	 *   "messages" : [
	 *   	result message,
	 *      ...
	 *   ]
	 * }
	 *
	 * 
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {

		JsonObject result = new JsonObject();
		// Expects the command to return a String[] under "resultMsg", and each string becomes one
		// entry of "messages" in order.
		String[] resultMsg = (String[]) resultMap.get("resultMsg");

		result.addProperty("version", 43);
		result.addProperty("responseTime", new StringBuilder(String.valueOf(System.currentTimeMillis() - time)).append("ms").toString());
		result.addProperty("status", HttpResponseStatus.OK.getCode() + "");
		result.addProperty("jobStatus", "success");

		JsonArray messages = new JsonArray();
		for (int i = 0; i < resultMsg.length; i++) {
			messages.add(new JsonPrimitive(resultMsg[i]));
		}
		result.add("messages", messages);

		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));

	}

	/**
	 * Builds the same failure body as the GET action: jobStatus "fail" and one error item with a
	 * location and a single message.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();

		result.addProperty("version", 43);
		result.addProperty("responseTime", new StringBuilder(String.valueOf(System.currentTimeMillis() - time)).append("ms").toString());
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

/*
 * Handles the same POST body of thesaurus groups, but sends it to the command as flattened text
 * rather than as Thesaurus objects. For each group, handleRequest joins the keywords with newlines
 * and builds a matching string in which line n holds keyword n's synonyms joined by tabs. It then
 * passes six parallel arrays (type ids, collections, profiles, ways, keyword text and synonym
 * text) to addThesaurus. makeResponse composes one message per group from the added and duplicated
 * counts returned by the command, and parse or command failures produce a 400 through
 * makeFailResponse.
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

public class RestPostAddThesaurusAction2 implements RestAction {

	/**
	 * Host and port come from ServerSetting at construction and are used by each request's
	 * command.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	private final String EQUIV_TYPE = "equiv";
	private final String QUASI_TYPE = "quasi";

	/**
	 * The no-argument constructor registers nothing; only the controller constructor binds POST
	 * "/dics/thesaurus".
	 */
	public RestPostAddThesaurusAction2() {
		
	}
	
	public RestPostAddThesaurusAction2(RestController restController) {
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
	 *  for each json object, keywords are joined by newline and
	 *  the thesaurus of each keyword by tab, one line per keyword
	 */
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		byte[] types = null;
		String[] collections = null;
		String[] profiles = null;
		int[] ways = null;
		String[] keywords = null;
		String[] thesaurus = null;
		
		try {
			// The body must be a JSON array, and every per-group array is sized to it so that
			// index i names one group across all six arrays.
			JsonArray body = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();

			types = new byte[body.size()];
			collections = new String[body.size()];
			profiles = new String[body.size()];
			ways = new int[body.size()];
			keywords = new String[body.size()];
			thesaurus = new String[body.size()];
			new ArrayList<Thesaurus>();

			for (int i = 0; i < body.size(); i++) {
				JsonObject item = body.get(i).getAsJsonObject();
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

				// An absent collection or profile becomes an empty string; "type", "way" and the
				// data fields are required, and a missing one ends in the catch below.
				collections[i] = info.get("collection") == null ? "" : info.get("collection").getAsString();
				profiles[i] = info.get("profile") == null ? "" : info.get("profile").getAsString();
				// way: 2 = multi, 1 = single
				ways[i] = info.get("way").getAsString().equals("multi") ? 2 : 1;
				// Example trace: data
				// [{"keyword":"a","thesaurus":["x","y"]},{"keyword":"b","thesaurus":["z"]}] gives
				// kSb "a\nb" and tsSb "x\ty\nz", so line n of both strings belongs to the same
				// keyword.
				StringBuffer kSb = new StringBuffer();
				StringBuffer tsSb = new StringBuffer();
				
				for (int j = 0; j < data.size(); j++) {
					Thesaurus thesaurusItem = new Thesaurus();
					
					JsonObject dataItem = data.get(j).getAsJsonObject();
					
					String keyword = dataItem.get("keyword").getAsString();
					kSb.append(j == 0 ? keyword : "\n" + keyword);
					// Adding the newline before every keyword after the first keeps synonym lines
					// aligned with keyword lines; a keyword with an empty thesaurus array leaves
					// an empty line.
					tsSb.append(j == 0 ? "" : "\n");
					thesaurusItem.setKeyword(keyword);
					
					JsonArray tsArray = dataItem.get("thesaurus").getAsJsonArray();
					String[] thesaurusKeywords = new String[tsArray.size()];
					
					for (int k = 0; k < tsArray.size(); k++) {
						thesaurusKeywords[k] = tsArray.get(k).getAsString();
						
						String ts = tsArray.get(k).getAsString();
						// Synonyms are separated by tabs, with no leading tab before the first one
						// on each line.
						tsSb.append(k == 0 ? ts : "\t" + ts);
					}
					thesaurusItem.setKeywords(thesaurusKeywords);
					thesaurusItem.setApply(false);
					thesaurusItem.setCollectionID(collections[i]);
					thesaurusItem.setProfileID(profiles[i]);
					thesaurusItem.setThesaurusCount(thesaurusKeywords.length);
					thesaurusItem.setThesaurusID(types[i]);
				}
				// The finished strings are stored at the group's index, and the buffers are then
				// emptied.
				keywords[i] = kSb.toString();
				thesaurus[i] = tsSb.toString();
				kSb.delete(0, kSb.length());
				tsSb.delete(0, tsSb.length());
			}
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		
		RestCommandThesaurus thesaurusCmd = new RestCommandThesaurus(host, port, "super");
		HashMap<String, Object> resultMap = null;
		
		try {
			// All six arrays share the same length and indexing, so the command can pair each
			// group's text with its type, collection, profile and way.
			resultMap = thesaurusCmd.addThesaurus(types, collections, profiles, ways, keywords, thesaurus);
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
	 *   	"collection : [collection], profile : [profile], type : [type], xx keyword registered, xx keyword duplicated",
	 *      ...
	 *   ]
	 * }
	 *
	 * 
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {

		JsonObject result = new JsonObject();
		// Expects int arrays under "added" and "duplicated", String arrays under "collections" and
		// "profiles", and a byte array under "types"; the loop runs over added.length and indexes
		// the others with the same i.
		int[] added = (int[]) resultMap.get("added");
		int[] duplicated = (int[]) resultMap.get("duplicated");
		String[] collections = (String[]) resultMap.get("collections");
		String[] profiles = (String[]) resultMap.get("profiles");
		byte[] types = (byte[]) resultMap.get("types");

		result.addProperty("version", 43);
		result.addProperty("responseTime", new StringBuilder(String.valueOf(System.currentTimeMillis() - time)).append("ms").toString());
		result.addProperty("status", HttpResponseStatus.OK.getCode() + "");
		result.addProperty("jobStatus", "success");

		JsonArray messages = new JsonArray();
		for (int i = 0; i < added.length; i++) {
			String typeStr = "";
			// Type bytes are mapped back to names: 1 gives "equiv", 4 gives "quasi", and any other
			// value leaves the name empty. For example: "collection : [c1], profile : [p1], type :
			// [equiv], 3 keyword registered, 1 keyword duplicated".
			if (types[i] == 1) {
				typeStr = EQUIV_TYPE;
			}
			else if (types[i] == 4) {
				typeStr = QUASI_TYPE;
			}
			String message = "collection : [" + collections[i] + "], " + "profile : [" + profiles[i] + "], " + "type : [" + typeStr + "], " + added[i] + " keyword registered, " + duplicated[i] + " keyword duplicated";
			messages.add(new JsonPrimitive(message));
		}
		result.add("messages", messages);

		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));

	}

	/**
	 * Builds the failure body: jobStatus "fail", the numeric status code, and one error item
	 * pairing the location with a single message.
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

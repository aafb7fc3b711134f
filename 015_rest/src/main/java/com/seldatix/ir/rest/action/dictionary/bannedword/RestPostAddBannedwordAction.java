/*
 * Serves POST /dics/bannedword and adds banned words from a JSON body. The body is an array of
 * entries, each holding an "info" object with collection and profile and a "data" array of
 * keywords. Each entry becomes one BannedWord[] batch in which every word carries that entry's
 * collection and profile. All batches go to RestCommandBannedword.addBannedword in a single call.
 * The returned "resultMsg" strings are echoed as the response messages. A body that does not fit
 * this shape, or an IRException from the command, yields a 400 error body.
 */
package com.seldatix.ir.rest.action.dictionary.bannedword;

import com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandBannedword;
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

public class RestPostAddBannedwordAction implements RestAction {

	private String host;
	private int port;
	
	public RestPostAddBannedwordAction(RestController restController) {
		host = ServerSetting.getInstance().getMarinerHost();
		port = ServerSetting.getInstance().getMarinerSearchPort();
		
		restController.registerUri("POST", "/dics/bannedword", this);
	}
	
	public RestPostAddBannedwordAction() {
		host = ServerSetting.getInstance().getMarinerHost();
		port = ServerSetting.getInstance().getMarinerSearchPort();
	}
	
	
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long sysTime) throws IOException {
		
		// Holds one array per body entry, in body order; a word is never split across batches.
		ArrayList<BannedWord[]> arrayList = new ArrayList<BannedWord[]>();
		try{
			//request Body Parsing
			JsonArray body =  new JsonParser().parse(req.getRequestBody()).getAsJsonArray();
			
			for(int i = 0; i < body.size(); i++){
				
				JsonObject item = body.get(i).getAsJsonObject();
				// A missing "info" or "data" makes get return null, and the resulting exception is
				// caught below as an invalid body.
				JsonObject info = item.get("info").getAsJsonObject();
				JsonArray data = item.get("data").getAsJsonArray();
				// A missing collection or profile inside info becomes an empty string instead of
				// failing.
				String collection = info.get("collection") == null ? "" : info.get("collection").getAsString();
				String profile = info.get("profile") == null ? "" : info.get("profile").getAsString();
				
				// Example: {"info":{"collection":"c1","profile":"p1"},"data":["a","b"]} yields two
				// BannedWords, both with c1 and p1.
				BannedWord[] bannedWords = new BannedWord[data.size()];
				for(int j = 0; j < data.size(); j++){
					BannedWord bannedWord = new BannedWord();
					bannedWord.setCollectionID(collection);
					bannedWord.setProfileID(profile);
					// Each data element must be a JSON primitive; getAsString on an object or
					// array throws, and the whole request is rejected.
					bannedWord.setKeyword(data.get(j).getAsString());
					bannedWords[j] = bannedWord;
				}
				
				arrayList.add(bannedWords);
			}
			
		}catch(Exception e){
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, sysTime, "invalid request body", "restServer");
		}
		
		RestCommandBannedword bannedwordCmd = new RestCommandBannedword(host, port, "super");
		
		HashMap<String, Object> resultMap = null;
		try{
			// All batches go to the command in one call; if it throws IRException, the client gets
			// a 400.
			resultMap = bannedwordCmd.addBannedword(arrayList);
		}catch(IRException e){
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, sysTime, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, sysTime);
	}


	/**
	 * Expects a String[] under "resultMsg" and copies each string, in order, into the "messages"
	 * array.
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long sysTime) {
		
		JsonObject result = new JsonObject();
		String[] resultMsg = (String[]) resultMap.get("resultMsg");
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - sysTime) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		JsonArray messages = new JsonArray();
		for(int i = 0; i < resultMsg.length; i++){
			messages.add(new JsonPrimitive(resultMsg[i]));
		}
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, 
				GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * Same error shape as the other banned-word actions: one error item holding the location and a
	 * single message.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long sysTime, String failMsg, String location) {
		
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - sysTime) + "ms");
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

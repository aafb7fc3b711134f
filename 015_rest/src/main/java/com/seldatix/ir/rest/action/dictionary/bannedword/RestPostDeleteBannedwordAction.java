/*
 * Handles POST /dics/bannedword/delete. It parses a JSON array of {info, data} groups into one
 * BannedWord array per group and hands that list to RestCommandBannedword. The returned messages
 * become the JSON reply. Parsing and the command call sit in separate try blocks, so a malformed
 * body returns before any command is sent. Either failure yields a 400 reply built by
 * makeFailResponse.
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

public class RestPostDeleteBannedwordAction implements RestAction{
	/**
	 * Host and port are read from the ServerSetting singleton when the instance is constructed,
	 * not on each request.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	public RestPostDeleteBannedwordAction(RestController restController){
		// Registering binds this instance to POST on the path; the no-argument constructor skips
		// registration.
		restController.registerUri("POST", "/dics/bannedword/delete", this);
	}
	
	public RestPostDeleteBannedwordAction(){
		
	}
	

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException{
		
		// Holds one BannedWord array per body item, in request order; an empty body array leaves
		// it empty and it is still sent to the command.
		ArrayList<BannedWord[]> arrayList = new ArrayList<BannedWord[]>();
		
		try{
			
			// Any failure in this block lands in the catch below and yields 400. That includes a
			// body that is not an array, a missing "info" or "data" key (get returns null), or a
			// non-string entry in data.
			JsonArray body = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();
			
			for (int i = 0; i < body.size(); i++){
				
				JsonObject item = body.get(i).getAsJsonObject();
				
				JsonObject info = item.get("info").getAsJsonObject();
				JsonArray data = item.get("data").getAsJsonArray();
				
				// A missing collection or profile becomes "", and every word in the group shares
				// these two values. Example: {"info":{"collection":"c1"},"data":["x","y"]} gives
				// two BannedWords with collection "c1", profile "" and keywords "x" and "y".
				String collection = info.get("collection") == null ? "" : info.get("collection").getAsString();
				String profile = info.get("profile") == null ? "" : info.get("profile").getAsString();
				
				BannedWord[]  bannedWords = new BannedWord[data.size()];
				
				for (int j = 0; j < data.size(); j++){
					BannedWord bannedWord = new BannedWord();
					bannedWord.setCollectionID(collection);
					bannedWord.setProfileID(profile);
					bannedWord.setKeyword(data.get(j).getAsString());
					
					bannedWords[j] = bannedWord;
					
				} // end of for j
				
				arrayList.add(bannedWords);
				
			} // end of for i
		}
		catch(Exception e){
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		
		// Command failures are reported with the same 400 status as parse failures.
		RestCommandBannedword bannedwordCmd = new RestCommandBannedword(this.host, this.port, "super");
		HashMap<String,Object> resultMap = null;
		try{
			resultMap = bannedwordCmd.deleteBannedword(arrayList);
		}catch(IRException e){
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		
		return makeResponse(resultMap, req, time);
	}
	
	private HttpResponse makeResponse(HashMap<String,Object> resultMap, RestHttpRequest req, long time){
		JsonObject result = new JsonObject();
		// Expects a String[] under "resultMsg"; each entry is copied into "messages" in order.
		String[] resultMsg = (String[]) resultMap.get("resultMsg");
		
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		
		JsonArray messages = new JsonArray();
		
		for (int i = 0; i < resultMsg.length; i++){
			messages.add(new JsonPrimitive(resultMsg[i]));
		}
		
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location){
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", System.currentTimeMillis() - time + "ms");
		// Status is written as the numeric code, for example 400, while makeResponse writes the
		// string "200".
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

/*
 * Handles POST requests that add keywords to the user Cn dictionary. handleRequest parses the body
 * as a JSON object whose "data" array holds the keywords, sends them to
 * RestCommandUserCnDic.addUserCnDic, and passes the result map to makeResponse. A body that can't
 * be read this way, or an IRException from the command, ends in makeFailResponse with 400.
 * makeResponse adds up the two int arrays the command returns and reports the totals in a one-line
 * message.
 */
package com.seldatix.ir.rest.action.dictionary.usercndic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandUserCnDic;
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

public class RestPostAddUserCnDicAction implements RestAction{
	
	private String host = ServerSetting.getInstance().getMarinerHost();
	/**
	 * Read once per instance from ServerSetting and used to build the command on every request.
	 */
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	public RestPostAddUserCnDicAction(RestController restController) {
        // This route shares its path with the GET listing and differs from it only by method,
        // while deletion uses the separate path /dics/userCn/delete.
        restController.registerUri("POST", "/dics/userCn", this);
    }

    public RestPostAddUserCnDicAction() {}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		String[] keywords = null;
		
		try {
			// 요청 body json 파싱
			JsonObject body = new JsonParser().parse(req.getRequestBody()).getAsJsonObject();
			// The single catch below covers every way this can fail: text that isn't JSON, a body
			// that isn't an object, a missing "data" key (get returns null), a value that isn't an
			// array, or an element that getAsString rejects.
			JsonArray data = body.get("data").getAsJsonArray();
			
			// An empty data array gives a zero-length keywords array, which is still sent to the
			// command.
			keywords = new String[data.size()];
			for (int i=0; i < data.size(); i++) {	
				keywords[i] = data.get(i).getAsString();
			}
		} catch(Exception e) {
			// invalid request body
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		
		RestCommandUserCnDic userCnDicCmd = new RestCommandUserCnDic(host, port, "super");
		
		HashMap<String, Object> resultMap = null;
		try {
			 // makeResponse reads this map as two int[] values, under "added" and "duplicated".
			 resultMap = userCnDicCmd.addUserCnDic(keywords);
				
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			// Command failures get the same 400 status as a bad body, but a different message, so
			// only the message tells the two apart.
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		return makeResponse(resultMap, req, time);
	}
	
	/**
	 * 성공 응답 생성
	 * @param resultMap 등록/중복 키워드 개수 배열
	 * @param time 
	 * @return HttpResponse 성공 응답 객체
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		
		int[] added = (int[]) resultMap.get("added");
		// A missing key leaves a null array, and the loop below then throws NullPointerException
		// outside handleRequest's try blocks.
		int[] duplicated = (int[]) resultMap.get("duplicated");
		
		int addCount = 0;
		int duplicatedCount = 0;
		
		// Each array is summed, so added {1,0,1} and duplicated {0,1,0} give "2 keyword
		// registered, 1 keyword duplicated".
		for (int i=0; i < added.length; i++) {		
			addCount += added[i];
		}
		
		for (int i=0; i < duplicated.length; i++) {		
			duplicatedCount += duplicated[i];
		}
		
		// version
		result.addProperty("version", 43);
		// response time
		result.addProperty("responseTime", String.valueOf(System.currentTimeMillis() - time) + "ms");
		// status
		result.addProperty("status", String.valueOf(HttpResponseStatus.OK.getCode()));
		// job status
		result.addProperty("jobStatus", "success");
		
		// messages is array
		JsonArray messages = new JsonArray();
		// messages[0]
		String message = addCount + " keyword registered, " + duplicatedCount +" keyword duplicated";
		messages.add(new JsonPrimitive(message));
		result.add("messages", messages);
		
		// result is complete
		
		// make response
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	/**
	 * 실패 응답 생성
	 * @param status 실패시 응답 상태
	 * @param time
	 * @param failMsg 오류 메시지
	 * @param location 오류 발생 위치
	 * @return HttpResponse 실패 응답 객체
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		// Uses the same envelope as the success response, but with jobStatus "fail", status as a
		// number, and a one-element error array carrying the location and a single message.
		JsonObject result = new JsonObject();
		
		// version
		result.addProperty("version", 43);
		// response time
		result.addProperty("responseTime", String.valueOf(System.currentTimeMillis() - time) + "ms");
		// status
		result.addProperty("status", status.getCode());
		// job status
		result.addProperty("jobStatus", "fail");
		
		// error
		// error is array
		JsonArray error = new JsonArray();
		// error[0]
		JsonObject errorItem = new JsonObject();
		errorItem.addProperty("location", location);
		// error[0].message is array
		JsonArray errorItemMessage = new JsonArray();
		// error[0].message[0]
		errorItemMessage.add(new JsonPrimitive(failMsg));
		
		errorItem.add("messages", errorItemMessage);
		error.add(errorItem);
		
		result.add("error", error);
		
		// result is complete
		
		// make response
		return ResponseMaker.getInstance().make(req, status, GsonLoader.getInstance().toJson(result));
	}

}

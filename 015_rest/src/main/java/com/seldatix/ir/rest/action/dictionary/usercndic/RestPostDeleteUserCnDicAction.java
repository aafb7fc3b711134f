/*
 * Handles POST requests that remove keywords from the user Cn dictionary. handleRequest reads a
 * JSON body whose "data" array lists the keywords, passes them to
 * RestCommandUserCnDic.deleteUserCnDic, and hands the resulting map to makeResponse, which reports
 * how many were deleted. A body that can't be parsed this way, or an IRException from the command,
 * ends in makeFailResponse with status 400.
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

public class RestPostDeleteUserCnDicAction implements RestAction{
	
	private String host = ServerSetting.getInstance().getMarinerHost();
	/**
	 * Read once per instance from ServerSetting and used to build the command on every request.
	 */
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	public RestPostDeleteUserCnDicAction(RestController restController) {
        // Deletion is a POST on its own sub-path, not a DELETE method, so clients must send the
        // keyword list in the body to /dics/userCn/delete.
        restController.registerUri("POST", "/dics/userCn/delete", this);
    }

    public RestPostDeleteUserCnDicAction() {}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		String[] keywords = null;
		
		try {
			// 요청 body json 파싱
			JsonObject body = new JsonParser().parse(req.getRequestBody()).getAsJsonObject();
			// Any failure here is caught below: a non-JSON or non-object body, a missing "data"
			// key, a value that isn't an array, or an element that getAsString rejects.
			JsonArray data = body.get("data").getAsJsonArray();
			
			// An empty data array still reaches the command as a zero-length keywords array.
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
			 // makeResponse reads this map as a single Integer under "deleted".
			 resultMap = userCnDicCmd.deleteUserCnDic(keywords);
				
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			// An IRException gets the same 400 status as a bad body, and only the message differs.
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		return makeResponse(resultMap, req, time);
	}
	
	/**
	 * 성공 응답 생성
	 * @param resultMap 삭제된 키워드 개수
	 * @param time 
	 * @return HttpResponse 성공 응답 객체
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		
		// The cast unboxes, so a missing "deleted" entry throws NullPointerException outside
		// handleRequest's try blocks; a count of 3 gives the message "3 keyword deleted".
		int count = (Integer) resultMap.get("deleted");
		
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
		String message = count + " keyword deleted";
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
		// number, and an error array holding one object with the location and a single message.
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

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
import com.google.gson.JsonPrimitive;

import java.io.IOException;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

/**
 * Handles POST /dics/userCn/apply. It asks the server to start an apply job for the user Cn
 * dictionary and returns the job id.
 */
public class RestPostUserCnDicApplyAction implements RestAction{
	
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	public RestPostUserCnDicApplyAction(RestController restController) {
        restController.registerUri("POST", "/dics/userCn/apply", this);
    }

    public RestPostUserCnDicApplyAction() {}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time)
			throws IOException {
		// The request body is never read. Any POST to this path starts an apply.
		RestCommandUserCnDic userCnDicCmd = new RestCommandUserCnDic(host, port, "super");
		
		// The 0 is never sent: it is either replaced by apply() or the method returns a failure.
		int jobId = 0;
		try {
			jobId = userCnDicCmd.apply();
				
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		return makeResponse(req, time, jobId);
	}
	
	/**
	 * 성공 응답 생성
	 * @param req 요청 객체
	 * @param time 
	 * @param jobId 
	 * @return HttpResponse 성공 응답 객체
	 */
	private HttpResponse makeResponse(RestHttpRequest req, long time, int jobId) {
		// The response carries only the id returned by apply(). It does not report how the job
		// turns out.
		JsonObject result = new JsonObject();
		
		// version
		result.addProperty("version", 43);
		// response time
		result.addProperty("responseTime", String.valueOf(System.currentTimeMillis() - time) + "ms");
		// status
		result.addProperty("status", String.valueOf(HttpResponseStatus.OK.getCode()));
		// job status
		result.addProperty("jobStatus", "success");
		// jobId
		result.addProperty("jobId", jobId);
		
		// messages is array
		JsonArray messages = new JsonArray();
		// messages[0]
		messages.add(new JsonPrimitive("userCn dic apply job registered"));
		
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

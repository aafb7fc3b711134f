/*
 * Serves POST /dics/userSubCn/apply by calling apply() on a new command built from the configured
 * host and port, and returns the job id it yields. No request parameters or body are read. A
 * success reply carries the jobId and a fixed message. An IRException is logged and returned as
 * 400 in the shared error envelope.
 */
package com.seldatix.ir.rest.action.dictionary.usercnsubdic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandUserCnSubDic;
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

public class RestPostUserCnSubDicApplyAction implements RestAction {

	/**
	 * Host and port are read once at construction and reused for every request.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	public RestPostUserCnSubDicApplyAction(RestController restController) {
		restController.registerUri("POST", "/dics/userSubCn/apply", this);
	}

	public RestPostUserCnSubDicApplyAction() {
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		RestCommandUserCnSubDic userCnSubDicCmd = new RestCommandUserCnSubDic(host, port, "super");
	    // The initial 0 is never reported, because the catch returns before makeResponse whenever
	    // apply() throws.
	    int jobId = 0;
	    try {
	        jobId = userCnSubDicCmd.apply();
        } catch (IRException e) {
            ServerLogManager.getInstance().error("error occured during command to mariner", e);
            return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
        }

		return makeResponse(req, time, jobId);
	}

    /**
     * jobId is written as a number, so clients can use it to refer to the apply job registered by
     * the command.
     */
    private HttpResponse makeResponse(RestHttpRequest req, long time, int jobId) {
        
        JsonObject result = new JsonObject();
        
        result.addProperty("version", Integer.valueOf(43));
        result.addProperty("responseTime", new StringBuilder().append(System.currentTimeMillis() - time).append("ms").toString());
        result.addProperty("status", "200");
        result.addProperty("jobStatus", "success");
        result.addProperty("jobId", Integer.valueOf(jobId));
        
        JsonArray messages = new JsonArray();
        messages.add(new JsonPrimitive("userSubCn dic apply job registered"));
        result.add("messages", messages);
        
        return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
    }

    /**
     * Failure envelope with the numeric status code and one error item holding the location and a
     * one-message array.
     */
    private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
        
        JsonObject result = new JsonObject();
        
        result.addProperty("version", Integer.valueOf(43));
        result.addProperty("responseTime", new StringBuilder().append(System.currentTimeMillis() - time).append("ms").toString());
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

/*
 * Handles POST /dics/stopword/apply by reading a JSON array of collection and profile pairs and
 * passing them to RestCommandStopword.apply. It replies with the returned job id and one message
 * per pair. handleRequest fills two parallel arrays from the body, then calls the command. A parse
 * error or an IRException returns makeFailResponse with status 400, and otherwise the command's
 * result map goes to makeResponse.
 */
package com.seldatix.ir.rest.action.dictionary.stopword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandStopword;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.controller.RestController;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.reponse.ResponseMaker;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.setting.ServerSetting;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.HashMap;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestPostStopwordApplyAction implements RestAction {

    /**
     * Host and port are copied from the ServerSetting singleton once, when the instance is built,
     * and reused for every request.
     */
    private String host = ServerSetting.getInstance().getMarinerHost();
    private int port = ServerSetting.getInstance().getMarinerSearchPort();
    
    public RestPostStopwordApplyAction(RestController restController) {
        // The only constructor, so every instance is registered with the controller for POST on
        // the apply path.
        restController.registerUri("POST", "/dics/stopword/apply", this);
    }
    
    /** 
     * 요청 body 기본 형식 :
     * 
     * [
     *     {
     *         "collection" : "COLLECTION_NAME",
     *         "profile" : "PROFILE_NAME"
     *     },
     *     ...
     * ]
     */
    @Override
    public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {

        String[] collections = null;
        String[] profiles = null;
        
        /********************* 요청 body json 파싱 **************************/
        try {
            JsonParser parser = new JsonParser();
            JsonElement jo = parser.parse(req.getRequestBody());
            JsonArray jaList = jo.getAsJsonArray();
            
            collections = new String[jaList.size()];
            profiles = new String[jaList.size()];
            
            for (int i = 0; i < jaList.size(); i++) {
                // Each element is a flat object with no info or data nesting; a non-array body or
                // a non-object element throws and yields a 400 reply.
                JsonObject joIp = jaList.get(i).getAsJsonObject();
                
                // A missing collection or profile becomes an empty string and the pair is still
                // sent, so {"collection":"news"} gives collection "news" and profile "". An
                // explicit JSON null is a JsonNull whose getAsString throws, which also leads to a
                // 400 reply.
                collections[i] = (joIp.get("collection") == null) ? "" : joIp.get("collection").getAsString();
                profiles[i] = (joIp.get("profile") == null) ? "" : joIp.get("profile").getAsString();
            }
        }
        catch (Exception e) {
            ServerLogManager.getInstance().error("error occured during request body parsing", e);
            return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
        }
        /********************* 요청 body json 파싱 **************************/

        /** apply action 호출 */
        RestCommandStopword stopwordCmd = new RestCommandStopword(host, port, "super");
        // This empty map is replaced by the result of apply on success and is not read on the
        // failure path.
        HashMap<String, Object> resultMap = new HashMap<>();
        try {
            // Only IRException is caught; other exceptions from the command propagate to the
            // caller.
            resultMap = stopwordCmd.apply(collections, profiles);
        }
        catch (IRException e) {
            ServerLogManager.getInstance().error("error occured during command to mariner", e);
            return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
        }
        
        return makeResponse(req, time, resultMap);
    }

    /**
     * 정상 응답 생성. 응답 형식 :
     * {
     *     "version(int)" : 43,
     *     "responseTime(string)" : "12ms",
     *     "status(string)" : "200",
     *     "jobStatus(string)" : "success",
     *     "jobId(int)" : 1001,
     *     "messages(string json array)" : [
     *         "collection : [COLLECTION_NAME1], profile : [PROFILE_NAME1], dic apply job registered",
     *         ...
     *     ]
     * }
     */
    private HttpResponse makeResponse(RestHttpRequest req, long time, HashMap<String, Object> resultMap) {
        JsonObject result = new JsonObject();

        result.addProperty("version", 43);
        result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
        result.addProperty("status", "200");
        result.addProperty("jobStatus", "success");
        // jobId must be stored as an Integer or the cast throws; a null value is added as JSON
        // null.
        result.addProperty("jobId", (Integer) resultMap.get("jobId"));

        JsonArray messages = new JsonArray();

        String[] collections = (String[]) resultMap.get("collections");
        String[] profiles = (String[]) resultMap.get("profiles");
        // Messages follow the collections and profiles returned by apply rather than the request
        // arrays, so profiles must be at least as long as collections.
        for (int i = 0; i < collections.length; i++) {
            messages.add(new JsonPrimitive("collection : [" + collections[i] + "], profile : [" + profiles[i]
                    + "], dic apply job registered"));
        }
        result.add("messages", messages);
        
        return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, 
                GsonLoader.getInstance().toJson(result));
    }
    
    /**
     * Builds the failure body with the numeric status code, jobStatus "fail" and an "error" array
     * holding one object with the location and a one-item messages list.
     */
    private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
        JsonObject result = new JsonObject();
        
        result.addProperty("version", 43);
        result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
        result.addProperty("status", status.getCode());
        result.addProperty("jobStatus", "fail");
        
        JsonArray error = new JsonArray();
        JsonObject joError = new JsonObject();
        joError.addProperty("location", location);
        
        JsonArray errorItemMessage = new JsonArray();
        errorItemMessage.add(new JsonPrimitive(failMsg));
        
        joError.add("messages", errorItemMessage);
        error.add(joError);

        result.add("error", error);

        return ResponseMaker.getInstance().make(req, status, 
                GsonLoader.getInstance().toJson(result));
    }
    
}

/*
 * Handles POST /dics/stopword/delete by parsing a JSON array of per-collection stopword batches,
 * passing them to RestCommandStopword.deleteStopword against the configured host and port, and
 * turning the returned counts into a JSON reply. handleRequest builds four parallel arrays with
 * one slot per top-level element. Each slot packs that element's keywords and fields as
 * line-break-joined strings in matching order. A body that cannot be parsed, or a command that
 * throws IRException, ends in makeFailResponse with status 400. Otherwise makeResponse writes one
 * message per collection and profile pair.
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

public class RestPostDeleteStopwordAction implements RestAction {
    
    /**
     * Host and port are copied from the ServerSetting singleton once, when the instance is built,
     * and every request on this instance reuses them.
     */
    private String host = ServerSetting.getInstance().getMarinerHost();
    private int port = ServerSetting.getInstance().getMarinerSearchPort();
    
    public RestPostDeleteStopwordAction(RestController restController) {
        // Registers this instance for POST on the delete path; the no-argument constructor below
        // creates an instance that is not registered with any controller.
        restController.registerUri("POST", "/dics/stopword/delete", this);
    }
    
    public RestPostDeleteStopwordAction() {}
    
    /** 
     * 요청 body 기본 형식 :
     * 
     * [
     *     {
     *         "info" : {
     *             "collection" : "COLLECTION_NAME",
     *             "profile" : "PROFILE_NAME"
     *         },
     *         "data" : [
     *             {
     *                 "keyword" : "KEYWORD",
     *                 "field" : "FIELD_NAME"
     *             },
     *             ...
     *         ]
     *     },
     *     ...
     * ]
     */
    @Override
    public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {

        // The four arrays are parallel: index i of each describes the i-th element of the request
        // array, and an empty request array gives four zero-length arrays.
        String[] collections = null;
        String[] profiles = null;
        String[] keywords = null;
        String[] fields = null;
        
        /********************* 요청 body json 파싱 **************************/
        try {
            JsonParser parser = new JsonParser();
            JsonElement jo = parser.parse(req.getRequestBody());
            // A body that is not a JSON array makes getAsJsonArray throw, which the catch below
            // turns into a 400 reply.
            JsonArray jaList = jo.getAsJsonArray();
            
            collections = new String[jaList.size()];
            profiles = new String[jaList.size()];
            keywords = new String[jaList.size()];
            fields = new String[jaList.size()];
            
            for (int i = 0; i < jaList.size(); i++) {
                JsonObject joInfo = jaList.get(i).getAsJsonObject();
                // A missing "info" or "data" member makes get return null, and the chained call
                // then throws NullPointerException, which also ends in the 400 reply.
                JsonObject joIp = joInfo.get("info").getAsJsonObject();
                JsonArray jdata = joInfo.get("data").getAsJsonArray();
                
                // A missing collection or profile only yields an empty string, but keyword and
                // field below are required in every data item.
                collections[i] = (joIp.get("collection") == null) ? "" : joIp.get("collection").getAsString();
                profiles[i] = (joIp.get("profile") == null) ? "" : joIp.get("profile").getAsString();
                
                StringBuffer ksb = new StringBuffer();
                StringBuffer fsb = new StringBuffer();
                
                for (int j = 0; j < jdata.size(); j++) {
                    JsonObject joStopword = jdata.get(j).getAsJsonObject();
                    String keyword = joStopword.get("keyword").getAsString();
                    String field = joStopword.get("field").getAsString();
                    // Items are joined with '\n' below, so a line break inside a value could not
                    // be told apart from the separator and would break the one-to-one pairing of
                    // keywords with fields; the whole request is rejected instead.
                    if (keyword.indexOf('\n') >= 0 || field.indexOf('\n') >= 0) {
                        throw new IllegalArgumentException("keyword and field must not contain a line break");
                    }
                    
                    // The separator goes before every item except the first. For example, data
                    // [{a, f1}, {b, f2}] gives "a\nb" and "f1\nf2", and an empty data array gives
                    // "" for both.
                    ksb.append(j == 0? keyword : "\n" + keyword);
                    fsb.append(j == 0? field : "\n" + field);
                }
                
                keywords[i] = ksb.toString();
                fields[i] = fsb.toString();
                
                ksb.delete(0, ksb.length());
                fsb.delete(0, fsb.length());
            }
        }
        catch (Exception e) {
            // Any exception in the parsing block, including the line-break check, is logged with
            // its cause and answered with a fixed 400 message that does not say which element
            // failed.
            ServerLogManager.getInstance().error("error occured during request body parsing", e);
            return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
        }
        /********************* 요청 body json 파싱 **************************/

        /** delete action 호출 */
        RestCommandStopword stopwordCmd = new RestCommandStopword(host, port, "super");
        HashMap<String, Object> resultMap = null;
        try {
            // Only IRException is caught here; other exceptions from the command propagate out of
            // handleRequest.
            resultMap = stopwordCmd.deleteStopword(collections, profiles, keywords, fields);
        }
        catch (IRException e) {
            ServerLogManager.getInstance().error("error occured during command to mariner", e);
            return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
        }
        
        return makeResponse(resultMap, req, time);
    }

    /**
     * 정상 응답 생성. 응답 형식 :
     * {
     *     "version(int)" : 43,
     *     "responseTime(string)" : "12ms",
     *     "status(string)" : "200",
     *     "jobStatus(string)" : "success",
     *     "messages(string json array)" : [
     *         "collection : [COLLECTION_NAME1], profile : [PROFILE_NAME1], N keyword deleted",
     *         ...
     *     ]
     * }
     */
    private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
        JsonObject result = new JsonObject();
        
        // The result map must hold "deleted" as int[], and "collections" and "profiles" as
        // String[] arrays at least as long as "deleted"; otherwise these lines throw outside any
        // catch.
        int[] deleted = (int[]) resultMap.get("deleted");
        String[] collections = (String[]) resultMap.get("collections");
        String[] profiles = (String[]) resultMap.get("profiles");

        result.addProperty("version", 43);
        // Elapsed milliseconds since the caller's start time; for example, time 1000 and a clock
        // reading of 1012 give "12ms".
        result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
        // Status is written as the string "200" here, while makeFailResponse writes the numeric
        // code.
        result.addProperty("status", "200");
        result.addProperty("jobStatus", "success");
        
        JsonArray messages = new JsonArray();
        // Writes one message per entry of deleted; for example, collection news, profile p1 and
        // count 3 give "collection : [news], profile : [p1], 3 keyword deleted".
        for (int i = 0; i < deleted.length; i++) {
            String message = "collection : [" + collections[i] + "], profile : [" + profiles[i] + "], " + deleted[i] + 
                    " keyword deleted";
            messages.add(new JsonPrimitive(message));
        }
        result.add("messages", messages);
        
        return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, 
                GsonLoader.getInstance().toJson(result));
    }
    
    /**
     * Builds the failure body from the version, the elapsed time, the numeric code of status,
     * jobStatus "fail" and an "error" array. That array holds one object with the location and a
     * one-item messages array, and the same status is used for the HTTP reply.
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

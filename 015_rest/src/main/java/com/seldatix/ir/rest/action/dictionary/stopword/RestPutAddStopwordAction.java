/*
 * Handles PUT /dics/stopword by parsing a JSON array of per-collection stopword batches and
 * sending them to RestCommandStopword.putStopword against the configured host and port. It then
 * reports how many keywords were registered and updated for each collection and profile.
 * handleRequest packs each element's keywords and fields into line-break-joined strings held in
 * parallel arrays. A parse failure or an IRException from the command is answered by
 * makeFailResponse with status 400, and otherwise makeResponse builds the success body from the
 * command's result map.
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

public class RestPutAddStopwordAction implements RestAction {
    
    /**
     * Host and port are copied from the ServerSetting singleton once, when the instance is built.
     */
    private String host = ServerSetting.getInstance().getMarinerHost();
    private int port = ServerSetting.getInstance().getMarinerSearchPort();
    
    public RestPutAddStopwordAction(RestController restController) {
        // Registers this instance with the controller for PUT on the stopword path.
        restController.registerUri("PUT", "/dics/stopword", this);
    }
    
    /**
     * Expects an array of objects, each holding "info" with collection and profile and "data" with
     * a list of keyword and field pairs.
     */
    @Override
    public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
        
        String[] collections = null;
        String[] profiles = null;
        String[] keywords = null;
        String[] fields = null;
        
        /********************* 요청 body json 파싱 **************************/
        try {
            JsonParser parser = new JsonParser();
            JsonElement jo = parser.parse(req.getRequestBody());
            // A body that is not a JSON array throws here and ends in the 400 reply; an empty
            // array sends four zero-length arrays to the command.
            JsonArray jaList = jo.getAsJsonArray();
            
            collections = new String[jaList.size()];
            profiles = new String[jaList.size()];
            keywords = new String[jaList.size()];
            fields = new String[jaList.size()];
            
            for (int i = 0; i < jaList.size(); i++) {
                JsonObject joInfo = jaList.get(i).getAsJsonObject();
                // A missing "info" or "data" member makes the chained call throw
                // NullPointerException, which is caught below.
                JsonObject joIp = joInfo.get("info").getAsJsonObject();
                JsonArray jdata = joInfo.get("data").getAsJsonArray();
                
                // A missing collection or profile becomes an empty string instead of an error.
                collections[i] = (joIp.get("collection") == null) ? "" : joIp.get("collection").getAsString();
                profiles[i] = (joIp.get("profile") == null) ? "" : joIp.get("profile").getAsString();
                
                StringBuffer kSb = new StringBuffer();
                StringBuffer fSb = new StringBuffer();
                
                for (int j = 0; j < jdata.size(); j++) {
                    JsonObject joStopword = jdata.get(j).getAsJsonObject();
                    // Keyword and field are required in every data item; a missing one throws and
                    // rejects the whole request, not just that item.
                    String keyword = joStopword.get("keyword").getAsString();
                    String field = joStopword.get("field").getAsString();
                    // Values are joined with '\n' below, so a value that contains one would break
                    // the one-to-one pairing of keywords with fields.
                    if (keyword.indexOf('\n') >= 0 || field.indexOf('\n') >= 0) {
                        throw new IllegalArgumentException("keyword and field must not contain a line break");
                    }
                    
                    // For example, data [{x, title}, {y, body}] gives keywords "x\ny" and fields
                    // "title\nbody", and an empty data array gives "" for both.
                    kSb.append(j == 0? keyword : "\n" + keyword);
                    fSb.append(j == 0? field : "\n" + field);
                }
                
                keywords[i] = kSb.toString();
                fields[i] = fSb.toString();
                
                kSb.delete(0, kSb.length());
                fSb.delete(0, fSb.length());
            }
        }
        catch (Exception e) {
            // Every parsing failure is logged with its cause and answered with the same fixed 400
            // message.
            ServerLogManager.getInstance().error("error occured during request body parsing", e);
            return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
        }
        /********************* 요청 body json 파싱 **************************/

        /** put action 호출 */
        RestCommandStopword stopwordCmd = new RestCommandStopword(host, port, "super");
        HashMap<String, Object> resultMap = null;
        try {
            // Only IRException is caught here; other exceptions from putStopword propagate to the
            // caller.
            resultMap = stopwordCmd.putStopword(collections, profiles, keywords, fields);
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
     *         "collection : [COLLECTION_NAME1], profile : [PROFILE_NAME1], N keyword registered, N keyword updated",
     *         ...
     *     ]
     * }
     */
    private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
        JsonObject result = new JsonObject();
        
        // "added" and "updated" must be int[] arrays, and "updated", "collections" and "profiles"
        // must be at least as long as "added"; otherwise these lines or the loop throw outside any
        // catch.
        int[] added = (int[]) resultMap.get("added");
        int[] updated = (int[]) resultMap.get("updated");
        String[] collections = (String[]) resultMap.get("collections");
        String[] profiles = (String[]) resultMap.get("profiles");

        result.addProperty("version", 43);
        // Elapsed milliseconds since the caller's start time; for example, time 1000 and a clock
        // reading of 1012 give "12ms".
        result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
        result.addProperty("status", "200");
        result.addProperty("jobStatus", "success");
        
        JsonArray messages = new JsonArray();
        for (int i = 0; i < added.length; i++) {
            // For example, collection news, profile p1, added 2 and updated 1 give "collection :
            // [news], profile : [p1], 2 keyword registered, 1 keyword updated".
            String message = "collection : [" + collections[i] + "], profile : [" + profiles[i] + "], " + added[i] + " keyword registered, "
                    + updated[i] + " keyword updated";
            messages.add(new JsonPrimitive(message));
        }
        result.add("messages", messages);
        
        return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, 
                GsonLoader.getInstance().toJson(result));
    }
    
    /**
     * Builds the failure body with the numeric status code, jobStatus "fail" and one error object
     * that carries the location and the message; the same status is used for the HTTP reply.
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

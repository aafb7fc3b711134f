/*
 * Serves POST /dics/userSubCn by parsing a body of the form
 * {"data":[{"keyword":"k","subKeyword":["a","b"]}]} into two parallel arrays, one keyword and one
 * newline-joined sub-keyword string per item. These go to addUserCnSubDic on a command built from
 * the configured host and port. The per-item added and duplicated counts it returns are summed
 * into one message. A body that fails to parse, or a command error, yields a 400 error envelope.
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
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.HashMap;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestPostAddUserCnSubDicAction implements RestAction {

	/**
	 * Host and port are read once at construction and reused for every request.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();

	public RestPostAddUserCnSubDicAction(RestController restController) {
		restController.registerUri("POST", "/dics/userSubCn", this);
	}

	public RestPostAddUserCnSubDicAction() {
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {

	    // parse request body and set keyword, subKeyword string array
		String[] keywords = null;
		String[] subKeywords = null;

		try{
			// Any exception during parsing is caught below and answered with 400 "invalid request
			// body", such as malformed JSON, a missing "data" or "keyword", a non-object item or a
			// non-string sub-keyword.
			JsonObject body = new JsonParser().parse(req.getRequestBody()).getAsJsonObject();
			JsonArray data = body.get("data").getAsJsonArray();

			keywords = new String[data.size()];
			subKeywords = new String[data.size()];

			for(int i=0; i<data.size(); i++) {
				JsonObject item = data.get(i).getAsJsonObject();

				keywords[i] = item.get("keyword").getAsString();
				StringBuffer sb = new StringBuffer();
				JsonArray subJson = item.get("subKeyword").getAsJsonArray();
				for (int j=0; j<subJson.size(); j++) {
					String subKeyword = subJson.get(j).getAsString();
					// Joins the sub-keywords with a newline between them, e.g. ["a","b","c"]
					// becomes "a\nb\nc"; an empty list yields "".
					sb.append(j==0? subKeyword : "\n"+subKeyword);
				}
				subKeywords[i] = sb.toString();
				sb.delete(0, sb.length());
			}

		} catch(Exception e) {
		    ServerLogManager.getInstance().error("error occured during request body parsing", e);
            return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}

		
		RestCommandUserCnSubDic userCnSubDicCmd = new RestCommandUserCnSubDic(host, port, "super");
		HashMap<String, Object> resultMap = null;
		try {
			// An IRException here is logged and answered with 400 and a fixed message.
			resultMap = userCnSubDicCmd.addUserCnSubDic(keywords, subKeywords);
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}

		return makeResponse(resultMap, req, time);
	}

    /**
     * Expects int[] values under "added" and "duplicated" and sums each, e.g. added {1,0,1} gives
     * addCount 2.
     */
    private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {

	    JsonObject result = new JsonObject();

	    int[] added = (int[])resultMap.get("added");
	    int[] duplicated = (int[])resultMap.get("duplicated");

	    int addCount = 0;
	    int duplicatedCount = 0;

	    for (int i=0; i<added.length; i++) {
	        addCount += added[i];
        }

        for (int i=0; i<duplicated.length; i++) {
            duplicatedCount += duplicated[i];
        }

        result.addProperty("version", Integer.valueOf(43));
		result.addProperty("responseTime", new StringBuilder().append(System.currentTimeMillis() - time).append("ms").toString());
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");

		JsonArray messages = new JsonArray();
        // For example, addCount 2 and duplicatedCount 1 give "2 keyword registered, 1 keyword
        // duplicated".
        String message = new StringBuilder().append(addCount).append(" keyword registered, ").append(duplicatedCount).append(" keyword duplicated").toString();
		messages.add(new JsonPrimitive(message));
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

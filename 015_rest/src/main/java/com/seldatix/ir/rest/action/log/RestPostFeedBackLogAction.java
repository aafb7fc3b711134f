/*
 * Takes a POST body that is a JSON array of groups. Each group pairs an "info" target (ip and
 * port) with a "data" list of feedback entries. Each entry becomes a FeedbackLog and is sent on
 * its own through CommandFeedbackLog.request to that group's target. Each group's success and
 * failure counts go into a StringBuffer as one line, which makeResponse splits into the "messages"
 * array. A parsing problem anywhere in the body makes the whole call a 400 and drops the counts
 * already gathered, while a failed send only raises that group's fail count.
 */
package com.seldatix.ir.rest.action.log;

import com.seldatix.ir.client.command.feedback.CommandFeedbackLog;
import com.seldatix.ir.common.database.entity.feedback.FeedbackLog;
import com.seldatix.ir.rest.action.RestAction;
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

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestPostFeedBackLogAction implements RestAction {
	
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	/**
	 * Construction registers the action, so building it with a controller is what routes POST
	 * /logs/feedback to handleRequest.
	 */
	public RestPostFeedBackLogAction(RestController restController) {
		restController.registerUri("POST", "/logs/feedback", this);
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		StringBuffer returnMsg = new StringBuffer();
		
		try {
			JsonArray body = new JsonParser().parse(req.getRequestBody()).getAsJsonArray();
			
			for (int i = 0; i < body.size(); i++) {
				JsonObject infoDataObj = body.get(i).getAsJsonObject();
				JsonObject infoObj = infoDataObj.get("info").getAsJsonObject();
				
				/** log info **/
				String ip = infoObj.get("ip").getAsString();
				// Each group carries its own target, and every request in this group goes to this
				// ip and port.
				int port = infoObj.get("port").getAsInt();
				
				/** log data **/
				JsonArray dataArrObj = infoDataObj.get("data").getAsJsonArray();
				
				ArrayList<FeedbackLog> feedbackList = new ArrayList<FeedbackLog>();
				
				// A missing "collection", "keyword" or "clickedId", or a value of the wrong JSON
				// type, throws into the outer handler, so one bad entry rejects the entire
				// request.
				for (int j = 0; j < dataArrObj.size(); j++) {
					FeedbackLog feedbackLog = new FeedbackLog();
					
					JsonObject dataObj = dataArrObj.get(j).getAsJsonObject();
					
					
					feedbackLog.setCollection(dataObj.get("collection").getAsString());
					feedbackLog.setKeywords(dataObj.get("keyword").getAsString());
					
					
					// extinfo optional
					JsonArray extInfoArr = dataObj.get("extInfos") == null ? null : dataObj.get("extInfos").getAsJsonArray();
					
					// When "extInfos" is absent the FeedbackLog gets an empty array rather than
					// null.
					if(extInfoArr != null) {
						String[] extInfos = new String[extInfoArr.size()];
						
						for (int k = 0; k < extInfoArr.size(); k++) {
							extInfos[k] = extInfoArr.get(k).getAsString();
						}
						feedbackLog.setExtInfo(extInfos);
					} else {
						feedbackLog.setExtInfo(new String[0]);
					}
					
					// clickCount optional
					feedbackLog.setClickedId(dataObj.get("clickedId").getAsString());
					
					// A missing "clickCount" counts as a single click.
					if (dataObj.get("clickCount") != null) {
						feedbackLog.setClickCount(dataObj.get("clickCount").getAsInt());
					} else {
						feedbackLog.setClickCount(1);
					}
					 
					feedbackList.add(feedbackLog);
				}
				
				int successCnt = 0;
				int failCnt = 0;
				
				if(feedbackList.size() > 0) {
					for (int j = 0; j < feedbackList.size(); j++) {
						int returnCode;
						// Each send is isolated: an exception is logged and counted as a failure,
						// and the loop moves on to the next entry instead of abandoning the group.
						try {
							returnCode = CommandFeedbackLog.request(ip, port, feedbackList.get(j));
						} catch (Exception e) {
							ServerLogManager.getInstance().error("error occured during feedback log request", e);
							failCnt++;
							continue;
						}
						
						// Codes above -100 count as success, so 0 or -99 is a success while -100
						// or -150 is a failure.
						if(returnCode > -100) {
							successCnt++;
						} else {
							failCnt++;
						}
					}
				}
				
				// Every group adds exactly one newline-ended line, even when its data list is
				// empty, giving "0 successed, 0 failed".
				returnMsg.append("ip : ["+ip+"], port : ["+port+"], feedbacklog "+successCnt+" successed, "+failCnt+" failed\n");
			}
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured during request body parsing", e);
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "invalid request body", "restServer");
		}
		
		return makeResponse(returnMsg, req, time);
	}
	
	private HttpResponse makeResponse(StringBuffer returnMsg, RestHttpRequest req, long time) {
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
		result.addProperty("status", "200");
		result.addProperty("jobStatus", "success");
		
		JsonArray messages = new JsonArray();
		// Each group becomes one message. For an empty body array the buffer is empty, and split
		// returns a single empty string, so "messages" is [""].
		String[] returnMessages = returnMsg.toString().split("\n");
		
		for (int i = 0; i < returnMessages.length; i++) {
			messages.add(new JsonPrimitive(returnMessages[i]));
		}
		
		result.add("messages", messages);
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * The failure body carries the numeric HTTP code and one error item whose "messages" array
	 * holds only failMsg, with location naming where the error arose.
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		JsonObject result = new JsonObject();
		result.addProperty("version", 43);
		result.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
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

/*
 * Base class for REST actions: it declares five steps (preProcess, validateParameter, process,
 * postProcess and makeResponse) for subclasses to fill in, and supplies helpers that turn a JSON
 * string into a Netty HTTP response. The fail helpers build a JSON object with version,
 * responseTime, status, jobStatus and msg, serialize it through GsonLoader, and pass it to
 * makeResponse(RestHttpRequest, ...). That method picks the body encoding from the request's
 * accepted charset, sets Content-Type and Content-Length, and adds the CORS allow-origin header.
 * The class does not implement handleRequest itself, so each subclass still provides it.
 */
package com.seldatix.ir.rest.action;

import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.server.NettyCorsHandler;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public abstract class AbstractRestAction implements RestAction {
	
	//get request handle method
	protected abstract void preProcess() throws Exception;
	protected abstract void validateParameter() throws Exception;
	protected abstract void process() throws Exception;
	protected abstract void postProcess() throws Exception;
	protected abstract HttpResponse makeResponse() throws Exception;

	/**
	 * Takes the protocol version and the accepted charset from the wrapped request, encodes
	 * resultJson with that charset, and returns a complete response with status httpStatus.
	 */
	protected HttpResponse makeResponse(RestHttpRequest restReq, HttpResponseStatus httpStatus, String resultJson) {
		
		String charSet = null;
		HttpRequest req = null;
		if(restReq != null) {
			charSet = restReq.getAcceptCharset();
			req = restReq.getRequest();
		}
		
		// Build the response object.
        HttpResponse response = new DefaultHttpResponse(req.getProtocolVersion(), httpStatus);
        
        response.headers().set("Content-Type", "application/json; charset=" + charSet.toLowerCase());
        // If getBytes does not recognise the charset name, the body falls back to the platform
        // default encoding and the header declares that encoding.
        try{
        	response.setContent(ChannelBuffers.wrappedBuffer(resultJson.getBytes(charSet)));
        }catch(Exception e) {
        	response.headers().set("Content-Type", "application/json; charset=" + Charset.defaultCharset().name().toLowerCase());
        	response.setContent(ChannelBuffers.wrappedBuffer(resultJson.getBytes()));
        }

        // The length is the number of encoded bytes, not the number of characters, so a Hangul
        // character sent as UTF-8 adds 3 to this value.
        response.headers().set("Content-Length", response.getContent().readableBytes());
		// NettyCorsHandler decides the allow-origin header from the original request, so it runs
		// after the body and its headers are set.
		NettyCorsHandler.addAllowOriginHeader(req, response);
		
        return response;
	}
	
	
	/**
	 * Always answers 500 with a fixed message that points the client to the server log.
	 */
	protected HttpResponse makeUnexpectedFailResponse(RestHttpRequest req, long time) {
		JsonObject jsonObject = new JsonObject();
		addVersion(jsonObject);
		addResponseTime(jsonObject, time);
		addStatus(jsonObject, HttpResponseStatus.INTERNAL_SERVER_ERROR);
		addJobStatus(jsonObject, "fail");
		addMsg(jsonObject, "internal server error occured. check server log");
		
		return makeResponse(req, HttpResponseStatus.INTERNAL_SERVER_ERROR, GsonLoader.getInstance().toJson(jsonObject));
	}
	
	/**
	 * The same status drives both the HTTP status line and the numeric "status" field, e.g.
	 * NOT_FOUND puts 404 in both.
	 */
	protected HttpResponse makeFailResponse(RestHttpRequest req, long time, HttpResponseStatus status, String message) {
		JsonObject jsonObject = new JsonObject();
		addVersion(jsonObject);
		addResponseTime(jsonObject, time);
		addStatus(jsonObject, status);
		addJobStatus(jsonObject, "fail");
		addMsg(jsonObject, message);
		
		return makeResponse(req, status, GsonLoader.getInstance().toJson(jsonObject));
	}
	
	protected void addJobStatus(JsonObject jsonObject, String status) {
		jsonObject.addProperty("jobStatus", status);
	}
	
	protected void addStatus(JsonObject jsonObject, HttpResponseStatus status) {
		jsonObject.addProperty("status", status.getCode());
	}
	
	protected void addResponseTime(JsonObject jsonObject, long time) {
		// Elapsed wall time since the caller's start stamp, e.g. time 1000 and now 1250 gives
		// "250ms".
		jsonObject.addProperty("responseTime", (System.currentTimeMillis() - time) + "ms");
	}
	
	protected void addVersion(JsonObject jsonObject) {
		// Added as a JSON string here, whereas the banned-word actions add the same field as a
		// number.
		jsonObject.addProperty("version", "43");
	}
	
	protected void addMsg(JsonObject jsonObject, String message) {
		jsonObject.addProperty("msg", message);
	}
}

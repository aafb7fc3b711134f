/*
 * Builds the fallback response for an unrecognised request URI: a 400 Bad Request whose JSON body
 * holds the elapsed time, the code 400 and the text "unknown request uri".
 */
package com.seldatix.ir.rest.action.error;

import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.object.JsonUnknownUriResult;
import com.seldatix.ir.rest.json.reponse.ResponseMaker;

import java.io.IOException;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestUnknownUriAction implements RestAction {

	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		
		// time is the request's start in epoch milliseconds, so if 12 ms have passed the first
		// field reads "12 ms".
		JsonUnknownUriResult result = new JsonUnknownUriResult(System.currentTimeMillis() - time + " ms", 400, "unknown request uri");
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.BAD_REQUEST, GsonLoader.getInstance().toJson(result));
	}
}

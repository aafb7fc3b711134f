/*
 * Turns search outcomes and REST-side exceptions into JSON HTTP responses.
 * makeResponseByReturnCode routes each return code to a builder. Non-negative codes give 200 with
 * the result set. -100 gives 500 built from the error message, and -60000 to -60011 is a network
 * error. -1 to -99 gives 500 that still carries the result set, and any other code throws
 * IRException. Exceptions raised in the REST handler go to makeRestServerExceptionResponse with
 * code -70000. Every body reports elapsed milliseconds since the caller's start time and is
 * serialized with GsonLoader before ResponseMaker builds the response.
 */
package com.seldatix.ir.rest.json.reponse;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.object.JsonError;
import com.seldatix.ir.rest.json.object.JsonErrorMessage;
import com.seldatix.ir.rest.json.object.JsonSearchResult;
import com.seldatix.ir.rest.json.result.ResultSetComplementor;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class SearchResponseMaker {
	/**
	 * Log lines use the platform separator when a stack trace is rewritten in loggingErrorMessage.
	 */
	private static String LINE_SEPARATOR = System.getProperty("line.separator");

	public HttpResponse makeResponseByReturnCode(int errorCode, QuerySet querySet, ResultSet resultSet,
			RestHttpRequest req, long time, ErrorMessage exception)
			throws UnsupportedEncodingException, IRException {
		// The ranges below do not overlap, so their order only matters for readability; a code
		// such as -150 or -60012 matches none of them and reaches the throw.
		if (errorCode >= 0) {
			return makeSuccessResponse(errorCode, resultSet, time, req, querySet);
		} 
		
		if (errorCode == -100) {
//			-100 : NET_RESULT_FAIL
//			Result Set을 Parsing할 수 없음.
//			Internal Error Response --> Make HTTP -> status code : 500
			return makeInternalErrorResponse(errorCode, exception, time, req);
		} 

		// Both bounds are inclusive, so -60000 and -60011 are network errors while -59999 is not.
		if (errorCode <= -60000 && errorCode >= -60011) {
//			408/500 HttpStatus 네트워크 오류 응답 생성
			return makeNetworkErrorResponse(errorCode, exception, time, req);
		} 
		
		if (errorCode >= -99 && errorCode <= -1) {
//			-1 ~ -99
//			Result Set을 Parsing할 수 있음.
//			Internal Error Response --> Make HTTP -> status code : 500
			return makeInternalErrorResponse(errorCode, resultSet, time, req, querySet);
		} 

		// This throw propagates to the caller rather than producing a response.
		throw new IRException("unknown errorCode :" + errorCode);
	}
	
	/**
	 * RestHttpServer의 핸들러에서 Exception 발생한 경우
	 */
	public HttpResponse makeRestServerExceptionResponse(Exception e, long time, RestHttpRequest req) {
		JsonError jsonError = new JsonError();
		JsonErrorMessage jsonErrorMessage = new JsonErrorMessage();
		jsonErrorMessage.setLocation("restServer");

		// The array holds the exception's toString first, then one entry per frame, so an
		// exception with 3 frames yields 4 entries.
		StackTraceElement[] stackTrace = e.getStackTrace();
		String[] message = new String[stackTrace.length + 1];
		message[0] = e.toString();
		for (int i = 1; i < stackTrace.length + 1; i++) {
			message[i] = stackTrace[i - 1].toString();
		}

		jsonErrorMessage.setMessage(message);
		jsonError.addError(jsonErrorMessage);
		
		// No result object is sent, only the error list, under the fixed return code -70000.
		JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), -70000, 500, null, jsonError.getError());
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.INTERNAL_SERVER_ERROR, GsonLoader.getInstance().toJson(jsonResult));
	}
	
	private HttpResponse makeNetworkErrorResponse(int errorCode, ErrorMessage exception, long time, RestHttpRequest req) {
		// The exception must be non-null, because logging and getErrorMessage both call its
		// getters directly.
		loggingErrorMessage(exception);

		JsonError jsonError = new JsonError();
		JsonErrorMessage jsonErrorMessage = new JsonErrorMessage();
		jsonErrorMessage.setLocation("restServer");

		String[] message = getErrorMessage(exception);
		jsonErrorMessage.setMessage(message);
		jsonError.addError(jsonErrorMessage);

		// Only -60004 maps to 408; every other code in the network range is reported as 500.
		if (errorCode == -60004) {
			JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), errorCode, 408, null, jsonError.getError());
			return ResponseMaker.getInstance().make(req, HttpResponseStatus.REQUEST_TIMEOUT, GsonLoader.getInstance().toJson(jsonResult));
		} else {
			JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), errorCode, 500, null, jsonError.getError());
			return ResponseMaker.getInstance().make(req, HttpResponseStatus.INTERNAL_SERVER_ERROR, GsonLoader.getInstance().toJson(jsonResult));
		}
	}
	
	private void loggingErrorMessage(ErrorMessage exception) {
		ServerLogManager.getInstance().error(exception.getErrorMessage());

		String stackTrace = exception.getStackTrace();
		// The message is always logged, while a null or empty trace is skipped.
		if (stackTrace != null && stackTrace.length() > 0) {
			// Stored traces use "\n", which is replaced here so each frame lands on its own line
			// in the log.
			ServerLogManager.getInstance().error(stackTrace.replaceAll("\n", LINE_SEPARATOR));
		}
	}
	
	private HttpResponse makeInternalErrorResponse(int errorCode, ResultSet resultSet, long time, RestHttpRequest req,	QuerySet querySet) {
		// The result set must serialize to a JSON object, because getAsJsonObject fails on any
		// other shape; the complementor then adds query-derived fields from the QuerySet.
		JsonObject resultObject = GsonLoader.getInstance().toJsonTree(resultSet).getAsJsonObject();
		ResultSetComplementor complementor = new ResultSetComplementor();
		resultObject = complementor.complementResultJSON(resultObject, querySet);
		// Codes -1 to -99 keep the parsed results in the body but send no error list.
		JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), errorCode, 500, resultObject, null);
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.INTERNAL_SERVER_ERROR, GsonLoader.getInstance().toJson(jsonResult));
	}
	
	/**
	 * The non-negative return code is passed through unchanged as the body's code beside status
	 * 200.
	 */
	private HttpResponse makeSuccessResponse(int errorCode, ResultSet resultSet, long time, RestHttpRequest req,	QuerySet querySet) {
		JsonObject resultObject = GsonLoader.getInstance().toJsonTree(resultSet).getAsJsonObject();
		ResultSetComplementor complementor = new ResultSetComplementor();
		resultObject = complementor.complementResultJSON(resultObject, querySet);
		JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), errorCode, 200, resultObject, null);
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(jsonResult));
	}	
	
	/**
	 * Used for -100, where no result set can be parsed, so the body carries only the logged error
	 * text.
	 */
	private HttpResponse makeInternalErrorResponse(int errorCode, ErrorMessage exception, long time, RestHttpRequest req) throws UnsupportedEncodingException {
		loggingErrorMessage(exception);
		JsonError jsonError = new JsonError();
		JsonErrorMessage jsonErrorMessage = new JsonErrorMessage();
		// This location label differs from the "restServer" one used by the other error builders,
		// so a client can tell which side produced the error.
		jsonErrorMessage.setLocation("mariner");
		
		String[] message = getErrorMessage(exception);
		jsonErrorMessage.setMessage(message);
		jsonError.addError(jsonErrorMessage);
		
		JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), errorCode, 500, null, jsonError.getError());
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.INTERNAL_SERVER_ERROR, GsonLoader.getInstance().toJson(jsonResult));
	}	
	
	private String[] getErrorMessage(ErrorMessage exception) {
		// Message lines come first, then the trace split on newline-tab, giving one entry per
		// frame. For example, "msg" with "A\n\tB" gives ["msg","A","B"]. Both strings must be
		// non-null, though a null trace adds no entry; an empty trace still adds one empty entry.
		String[] errorMessage = exception.getErrorMessage().split("\\n");
		String[] stackTrace = exception.getStackTrace() == null ? new String[0]
				: exception.getStackTrace().split("\\n\\t");
		String[] message = new String[errorMessage.length + stackTrace.length];

		System.arraycopy(errorMessage, 0, message, 0, errorMessage.length);
		System.arraycopy(stackTrace, 0, message, errorMessage.length, stackTrace.length);
		return message;
	}	
	
	/**
	 * The argument is a start timestamp in currentTimeMillis terms; for example, start 1000 and
	 * now 1250 give "250 ms".
	 */
	private String getResTime(long time) {
		return new StringBuilder(String.valueOf(System.currentTimeMillis() - time)).append(" ms").toString();
	}	
	
}

/*
 * Handles POST search requests by parsing the JSON body into a QuerySet, sending it to the Mariner
 * search server through a CommandSearchRequest, and turning the returned integer code into an HTTP
 * response. Every path ends in a JsonSearchResult that GsonLoader serializes and ResponseMaker
 * wraps. That result carries the remote return code, or -70001 for a body that fails to parse, or
 * -70000 for an exception raised inside this server. The reported response time is measured from
 * the start time the caller passes in.
 */
package com.seldatix.ir.rest.action.search;

import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.controller.RestController;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.object.JsonError;
import com.seldatix.ir.rest.json.object.JsonErrorMessage;
import com.seldatix.ir.rest.json.object.JsonSearchResult;
import com.seldatix.ir.rest.json.object.ParseError;
import com.seldatix.ir.rest.json.parser.QuerySetParser;
import com.seldatix.ir.rest.json.reponse.ResponseMaker;
import com.seldatix.ir.rest.json.result.ResultSetComplementor;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.setting.ServerSetting;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestPostSearchAction implements RestAction {
	
	/**
	 * Used to rewrite the "\n" breaks in a remote stack trace into the platform separator before
	 * logging.
	 */
	private static String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * Registers this action for POST /collections/search; the no-argument constructor leaves it
	 * unregistered.
	 */
	public RestPostSearchAction(RestController restController) {
	    restController.registerUri("POST", "/collections/search", this);
	}
	
	public RestPostSearchAction() {}

	/**
	 * Any exception is caught and turned into a 500 response with code -70000. This covers
	 * parsing, the remote call, and building the response, including the IRException thrown for an
	 * unknown return code.
	 */
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) {		
		final ServerSetting setting = ServerSetting.getInstance();
		
		try {
			// get bodyString from request.
			String requestBody = req.getRequestBody();
			
			QuerySetParser querySetParser = new QuerySetParser();
			QuerySet querySet = querySetParser.parse(requestBody);
			// A null QuerySet is the parser's failure signal, and the error details are read from
			// this same parser instance.
			if(querySet == null) {
				ParseError[] errors = querySetParser.getErrorMessage();
				ServerLogManager.getInstance().error(new StringBuilder().append("error occured in Json parsing.. [from : ").append(req.getChannel().getRemoteAddress()).append("]").toString());
				return makeParseErrorResponse(errors, time, req);
			}
			// Logs only the queries that are flagged for printing.
			printQuery(querySet);
			
			//send querySet to Mariner and get error code and ResultSet
			long marinerTime = System.currentTimeMillis();
			// A fresh request object is used for each search. The result set and error message are
			// read from it after request() returns, so they describe this call only.
			CommandSearchRequest commandSearchRequest = new CommandSearchRequest(setting.getMarinerHost(), setting.getMarinerSearchPort());			
		    int errorCode = commandSearchRequest.request(querySet);
		    ResultSet resultSet = commandSearchRequest.getResultSet();
		    ErrorMessage exception = commandSearchRequest.getException();
		    ServerLogManager.getInstance().debug(new StringBuilder()
		    		.append("search to mariner end.. ")
		    		.append("[mariner res time : ").append(System.currentTimeMillis() - marinerTime).append("] ")
		    		.append("[from : ").append(req.getRequestAddress()).append("] ")
		    		.append("[return code : ").append(errorCode).append("]").toString());
		    return getResponseByErrorCode(errorCode, resultSet, time, req, querySet, exception);
		    
		} catch (Exception e) {
			ServerLogManager.getInstance().error("error occured in RestGetSearchExtensionAction", e);
			return makeRestServerExceptionResponse(e, time, req);
		}		
	}

	private void printQuery(QuerySet querySet) {
		for (Query query : querySet.getQueryList()) {
			if(query.isPrintQuery()) {
				ServerLogManager.getInstance().info(new StringBuilder().append("\n").append(query.toString()).toString());
			}
		}
	}
	
	/**
	 * Chooses a response by the range of the code. Zero or above means success. Exactly -100 is an
	 * error reported by Mariner. The range -60000 to -60011 is a network error, and -1 to -99 is
	 * an error that still carries a result set. Any other code, such as -101, throws IRException.
	 * For example, -60004 takes the network branch.
	 */
	private HttpResponse getResponseByErrorCode(int errorCode, ResultSet resultSet, long time, RestHttpRequest req, QuerySet querySet, ErrorMessage exception) throws UnsupportedEncodingException, IRException {
		if(errorCode >= 0) 											return makeSuccessResponse(errorCode, resultSet, time, req, querySet);
		if(errorCode == -100) 										return makeInternalErrorResponse(errorCode, exception, time, req);
		if(errorCode <= -60000 && errorCode >= -60011) 
																	return makeNetworkErrorResponse(errorCode, exception, time, req);
		if(errorCode >= -99 && errorCode <= -1) 
																	return makeInternalErrorResponse(errorCode, resultSet, time, req, querySet);
		else throw new IRException("unknown errorCode :" + errorCode);
	}

	/**
	 * Builds the message list with e.toString() first and then one entry per stack frame, so an
	 * exception with 3 frames gives 4 entries.
	 */
	private HttpResponse makeRestServerExceptionResponse(Exception e, long time, RestHttpRequest req) {
		JsonError jsonError = new JsonError();
		JsonErrorMessage jsonErrorMessage = new JsonErrorMessage();
		jsonErrorMessage.setLocation("restServer");
		
		StackTraceElement[] stackTrace = e.getStackTrace();
		String[] message = new String[stackTrace.length + 1];
		message[0] = e.toString();
		for(int i = 1; i < stackTrace.length + 1; i++) {
			message[i] = stackTrace[i-1].toString();
		}
		
		jsonErrorMessage.setMessage(message);		
		jsonError.addError(jsonErrorMessage);
		JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), -70000, 500, null, jsonError.getError());
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.INTERNAL_SERVER_ERROR, 
        		GsonLoader.getInstance().toJson(jsonResult));
	}

	/**
	 * The error location is "restServer", because the failure happened while reaching Mariner.
	 * Code -60004 (receive timeout) maps to 408, and every other network code maps to 500.
	 */
	private HttpResponse makeNetworkErrorResponse(int errorCode, ErrorMessage exception, long time, RestHttpRequest req) {
		this.loggingErrorMessage(exception);
		JsonError jsonError = new JsonError();
		
		JsonErrorMessage jsonErrorMessage = new JsonErrorMessage();
		jsonErrorMessage.setLocation("restServer");
		String[] message = getErrorMessage(exception);
		jsonErrorMessage.setMessage(message);
		jsonError.addError(jsonErrorMessage);
		
		// receive timeout from mariner
		if(errorCode == -60004) {
			JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), errorCode, 408, null, jsonError.getError());
			return ResponseMaker.getInstance().make(req, HttpResponseStatus.REQUEST_TIMEOUT, 
					GsonLoader.getInstance().toJson(jsonResult));
		} 
		else {
			JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), errorCode, 500, null, jsonError.getError());
			return ResponseMaker.getInstance().make(req, HttpResponseStatus.INTERNAL_SERVER_ERROR, 
	        		GsonLoader.getInstance().toJson(jsonResult));
		}
	}

	/**
	 * Logs the message and then the stack trace, skipping the trace when it is null or empty. It
	 * expects a non-null ErrorMessage.
	 */
	private void loggingErrorMessage(ErrorMessage exception) {
		ServerLogManager.getInstance().error(exception.getErrorMessage());
		String stackTrace = exception.getStackTrace();
		if(stackTrace != null && stackTrace.length() > 0) ServerLogManager.getInstance().error(stackTrace.replaceAll("\n", LINE_SEPARATOR));
	}

	/**
	 * Used for codes -1 to -99. The partial ResultSet is still serialized and complemented with
	 * the query information, and no error list is attached.
	 */
	private HttpResponse makeInternalErrorResponse(int errorCode, ResultSet resultSet, long time, RestHttpRequest req, QuerySet querySet) {
		//complement resultSet to JSON
		JsonObject resultObject = GsonLoader.getInstance().toJsonTree(resultSet).getAsJsonObject();
		ResultSetComplementor complementor = new ResultSetComplementor();
		resultObject = complementor.complementResultJSON(resultObject, querySet);
		JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), errorCode, 500, resultObject, null);
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.INTERNAL_SERVER_ERROR, 
				GsonLoader.getInstance().toJson(jsonResult));
	}

	/**
	 * Serializes the ResultSet to a JSON tree and lets ResultSetComplementor enrich it using the
	 * QuerySet. The non-negative code is passed through with status 200.
	 */
	private HttpResponse makeSuccessResponse(int errorCode, ResultSet resultSet, long time, RestHttpRequest req, QuerySet querySet) {
		//complement resultSet to JSON
		JsonObject resultObject = GsonLoader.getInstance().toJsonTree(resultSet).getAsJsonObject();
		ResultSetComplementor complementor = new ResultSetComplementor();
		resultObject = complementor.complementResultJSON(resultObject, querySet);
		JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), errorCode, 200, resultObject, null);
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, 
				GsonLoader.getInstance().toJson(jsonResult));
	}

	/**
	 * Used for code -100; the error location is "mariner" because the fault was reported by the
	 * remote server.
	 */
	private HttpResponse makeInternalErrorResponse(int errorCode, ErrorMessage exception, long time, RestHttpRequest req) throws UnsupportedEncodingException {
		this.loggingErrorMessage(exception);
		JsonError jsonError = new JsonError();
		
		JsonErrorMessage jsonErrorMessage = new JsonErrorMessage();
		jsonErrorMessage.setLocation("mariner");
		String[] message = getErrorMessage(exception);
		jsonErrorMessage.setMessage(message);
		jsonError.addError(jsonErrorMessage);
		
		JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), errorCode, 500, null, jsonError.getError());
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.INTERNAL_SERVER_ERROR, 
        		GsonLoader.getInstance().toJson(jsonResult));
	}

	/**
	 * The message is split on newlines and the stack trace on newline plus tab, giving one entry
	 * per frame. For example, "a\nb" and "X\n\tat f" give ["a","b","X","at f"]. A null trace adds
	 * nothing.
	 */
	private String[] getErrorMessage(ErrorMessage exception) {
		String[] errorMessage = exception.getErrorMessage().split("\\n");
		String[] stackTrace = exception.getStackTrace() == null ? new String[0] : exception.getStackTrace().split("\\n\\t");
		String[] message = new String[errorMessage.length + stackTrace.length];
		System.arraycopy(errorMessage, 0, message, 0, errorMessage.length);
		System.arraycopy(stackTrace, 0, message, errorMessage.length, stackTrace.length);
		return message;
	}

	/**
	 * Builds one error entry per ParseError and pairs each field with the reason at the same
	 * index. For example, field "query" with reason "missing" gives "parse error in query.
	 * (missing)". The reason list must be at least as long as the field list.
	 */
	private HttpResponse makeParseErrorResponse(ParseError[] errors, long time, RestHttpRequest req) throws UnsupportedEncodingException {

		JsonError jsonError = new JsonError();
		for(int i = 0; i < errors.length; i++) {
			JsonErrorMessage jsonErrorMessage = new JsonErrorMessage();
			ArrayList<String> errorFields = errors[i].getErrorField();
			ArrayList<String> errorReason = errors[i].getErrorReason();
			String[] message = new String[errorFields.size()];
			for(int j = 0; j < errorFields.size(); j++) {
				message[j] = new StringBuilder()
									.append("parse error in ")
									.append(errorFields.get(j))
									.append(". ")
									.append("(")
									.append(errorReason.get(j))
									.append(")")
									.toString();
			}
			jsonErrorMessage.setLocation("jsonParsing");
			jsonErrorMessage.setMessage(message);
			jsonError.addError(jsonErrorMessage);
		}
		
		JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), -70001, 400, null, jsonError.getError());
		
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.BAD_REQUEST, 
				GsonLoader.getInstance().toJson(jsonResult));
	}
	
	/**
	 * With a start time of 1000 and a current time of 1250, this returns "250 ms".
	 */
	private String getResTime(long time) {
		return new StringBuilder().append(System.currentTimeMillis() - time).append(" ms").toString();
	}
}

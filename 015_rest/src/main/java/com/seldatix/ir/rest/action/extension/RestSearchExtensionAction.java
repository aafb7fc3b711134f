/*
 * Serves extension-driven searches. A named query-set extension turns the HTTP request into a
 * QuerySet, the QuerySet is sent to the mariner search server, and the returned error code selects
 * how the response is built. Each path that gets a result or an error back from mariner goes
 * through the named result-JSON extension, which may rewrite the JSON body and fill response
 * headers before ResponseMaker builds the reply. A failure in either extension becomes a 500 with
 * code -70003 and the exception's stack trace. Any other exception in the handler becomes a 500
 * with code -70000. Subclasses only bind the handler to an HTTP method and URI.
 */
package com.seldatix.ir.rest.action.extension;

import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.common.exception.RestServerException;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.extension.QuerySetExtension;
import com.seldatix.ir.rest.extension.RestExtensionManager;
import com.seldatix.ir.rest.extension.ResultJsonExtension;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.object.JsonError;
import com.seldatix.ir.rest.json.object.JsonErrorMessage;
import com.seldatix.ir.rest.json.object.JsonSearchResult;
import com.seldatix.ir.rest.json.reponse.ResponseMaker;
import com.seldatix.ir.rest.json.result.ResultSetComplementor;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.setting.ServerSetting;
import com.seldatix.ir.rest.util.RestUtils;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public abstract class RestSearchExtensionAction implements RestAction {

	/**
	 * Platform line separator that replaces the "\n" breaks in a mariner stack trace before the
	 * trace is logged.
	 */
	private static String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * time is the request's start in epoch milliseconds, and every response reports the time
	 * elapsed since then. The outer catch turns any exception not handled further down into a
	 * -70000 response, including the IRException thrown for an unknown error code.
	 */
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) {

		ServerSetting setting = ServerSetting.getInstance();
		try {

			/*
			 * request uri에서 입력한 파라미터를 얻음
			 */
			Map<String, String> params = req.getParams();
			// The extension name comes from the request parameters. It selects both the query-set
			// extension here and the result-JSON extension later in modifyResult.
			String extensionName = RestUtils.getParam(params, "extensionName");

			/*
			 * RestExtensionManager에서 확장기능을 가져오고 만들어진 querySet을 return함
			 */
			QuerySet querySet = null;
			// If finding the extension or building the query set fails, for example because
			// makeQuerySet throws, the request ends here with a -70003 response and nothing is
			// sent to mariner.
			try {

				QuerySetExtension extension = RestExtensionManager.getQuerySetExtension(extensionName);
				querySet = extension.makeQuerySet(req);

			} catch (Exception e) {

				ServerLogManager.getInstance().error("error occured in " + getClass().getSimpleName(), e);
				return makeExtensionExceptionResponse(e, time, req);
			}

			/*
			 * querySet의 query를 디버깅용으로 출력함
			 */
			printQuery(querySet);

			/*
			 * mariner로 search request를 전송
			 */
			long marinerTime = System.currentTimeMillis();

			// A new command is created for each request from the configured host and search port.
			// request() returns the error code, and the result set and error message are read from
			// the same command after it returns.
			CommandSearchRequest commandSearchRequest = new CommandSearchRequest(setting.getMarinerHost(), setting.getMarinerSearchPort());
			int errorCode = commandSearchRequest.request(querySet);
			ResultSet resultSet = commandSearchRequest.getResultSet();
			ErrorMessage exception = commandSearchRequest.getException();

			ServerLogManager.getInstance().debug("search to mariner end.. [mariner res time : " + (System.currentTimeMillis() - marinerTime) + "] [from : " + req.getRequestAddress() + "] [return code : " + errorCode + "]");

			/*
			 * errorCode에 따라서 response를 만들어 냄
			 */
			return getResponseByErrorCode(errorCode, resultSet, time, req, querySet, exception);

		} catch (Exception e) {

			ServerLogManager.getInstance().error("error occured in " + getClass().getSimpleName(), e);
			return makeRestServerExceptionResponse(e, time, req);
		}

	}

	/**
	 * Logs only the queries whose print flag is set; the leading newline starts each query on a
	 * fresh log line.
	 */
	private void printQuery(QuerySet querySet) {

		for (Query query : querySet.getQueryList()) {

			if (query.isPrintQuery()) {

				ServerLogManager.getInstance().info("\n" + query.toString());
			}
		}
	}

	/**
	 * The checks run in this order. Any code of zero or above is success (200). -100 means mariner
	 * returned an error message (500, location mariner). -60011 to -60000 are network errors (408
	 * for -60004, otherwise 500). -99 to -1 are server errors answered with the result set (500).
	 * Any other code, such as -200, throws, and handleRequest turns that into a -70000 response.
	 */
	private HttpResponse getResponseByErrorCode(int errorCode, ResultSet resultSet, long time, RestHttpRequest req, QuerySet querySet, ErrorMessage exception) throws UnsupportedEncodingException, IRException {

		/*
		 * error가 아닐 경우
		 */
		if (errorCode >= 0) {

			return makeSuccessResponse(errorCode, resultSet, time, req, querySet);
		}

		/*
		 * mariner가 에러 메시지를 반환한 경우
		 */
		else if (errorCode == -100) {

			return makeInternalErrorResponse(errorCode, exception, time, req, querySet);
		}

		/*
		 * network error, connection error 발생 시
		 */
		else if (errorCode <= -60000 && errorCode >= -60011) {

			return makeNetworkErrorResponse(errorCode, exception, time, req, querySet);
		}

		/*
		 * server error 발생 시
		 */
		else if (errorCode >= -99 && errorCode <= -1) {

			return makeInternalErrorResponse(errorCode, resultSet, time, req, querySet);
		}

		/*
		 * 알려지지 않은 에러코드
		 */
		else {

			throw new IRException("unknown errorCode :" + errorCode);
		}

	}


	/**
	 * Builds the 500 response with code -70000 for an unexpected exception in the handler. The
	 * message array holds the exception text first and then one entry per stack frame, so a
	 * three-frame trace gives four entries. The result-JSON extension is not applied here.
	 */
	private HttpResponse makeRestServerExceptionResponse(Exception e, long time, RestHttpRequest req) {

		JsonError jsonError = new JsonError();
		JsonErrorMessage jsonErrorMessage = new JsonErrorMessage();
		jsonErrorMessage.setLocation("restServer");
		StackTraceElement[] stackTrace = e.getStackTrace();
		String[] message = new String[stackTrace.length+1];
		message[0] = e.toString();
		for (int i = 1; i < stackTrace.length + 1; i++ ) {

			message[i] = stackTrace[i-1].toString();
		}
		jsonErrorMessage.setMessage(message);
		jsonError.addError(jsonErrorMessage);

		JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), -70000, 500, null, jsonError.getError());
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.INTERNAL_SERVER_ERROR, GsonLoader.getInstance().toJson(jsonResult));
	}

	/**
	 * Handles codes -60011 to -60000. It logs mariner's error message and reports it under
	 * location restServer with a null result. The result-JSON extension still gets to rewrite the
	 * body and is passed a null result set.
	 */
	private HttpResponse makeNetworkErrorResponse(int errorCode, ErrorMessage exception, long time, RestHttpRequest req, QuerySet querySet) {

		/*
		 * logging Error
		 */
		loggingErrorMessage(exception);

		/*
		 * 전달받은 Exception의 내용을 반환하는 결과셋을 만듦
		 */
		JsonError jsonError = new JsonError();
		JsonErrorMessage jsonErrorMessage = new JsonErrorMessage();
		jsonErrorMessage.setLocation("restServer");
		String[] message = getErrorMessage(exception);
		jsonErrorMessage.setMessage(message);
		jsonError.addError(jsonErrorMessage);

		int status;
		HttpResponseStatus resStatus;
		/*
		 * timeout인 경우만 408로 응답
		 */
		if (errorCode == -60004) {

			status = 408;
			resStatus = HttpResponseStatus.REQUEST_TIMEOUT;
		} else {

			status = 500;
			resStatus  = HttpResponseStatus.INTERNAL_SERVER_ERROR;
		}

		JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), errorCode, status, null, jsonError.getError());

		/*
		 * querySet과 결과셋을 받아 확장기능을 수행
		 */
		HashMap<String, String> responseHeaders = new HashMap<String, String>();
		// The serialized body is what the extension receives and may replace; any headers it puts
		// into responseHeaders are passed on to ResponseMaker.
		String jsonResultStr = GsonLoader.getInstance().toJson(jsonResult);
		try {

			jsonResultStr = modifyResult(req, querySet, null, jsonResultStr, errorCode, responseHeaders, time);

		} catch (Exception e) {

			ServerLogManager.getInstance().error("error occured in Extension.modifyResponseJson()",e);
			return makeExtensionExceptionResponse(e, time, req);
		}

		return ResponseMaker.getInstance().make(req, resStatus, jsonResultStr, responseHeaders);
	}

	/**
	 * Logs the error message first, then the stack trace only when it is non-empty, with each "\n"
	 * converted to the platform separator.
	 */
	private void loggingErrorMessage(ErrorMessage exception) {
		ServerLogManager.getInstance().error(exception.getErrorMessage());
		String stackTrace = exception.getStackTrace();
		if (stackTrace != null && stackTrace.length() > 0) {

			ServerLogManager.getInstance().error(stackTrace.replaceAll("\n",LINE_SEPARATOR));
		}
	}

	/*
	 * mariner의 내부 에러 발생 시
	 */
	private HttpResponse makeInternalErrorResponse(int errorCode, ResultSet resultSet, long time, RestHttpRequest req, QuerySet querySet) {
		/*
		 * 결과셋을 json으로 변환
		 */
		JsonObject resultObject = GsonLoader.getInstance().toJsonTree(resultSet).getAsJsonObject();

		/*
		 * 결과셋을 보완
		 */
		ResultSetComplementor complementor = new ResultSetComplementor();
		// The converted result set is filled out using the query set before it is wrapped. For
		// codes -99 to -1 the result body is kept and sent with status 500, unlike the -100 path,
		// which sends no result.
		resultObject = complementor.complementResultJSON(resultObject, querySet);
		JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), errorCode, 500, resultObject, null);

		// querySet과 결과셋을 받아 확장기능을 수행
		HashMap<String, String> responseHeaders = new HashMap<String, String>();
		String jsonResultStr = GsonLoader.getInstance().toJson(jsonResult);
		try {
			jsonResultStr = modifyResult(req, querySet, resultSet, jsonResultStr, errorCode, responseHeaders, time);
		} catch (Exception e) {

			ServerLogManager.getInstance().error("error occured in Extension.modifyResponseJson()",e);
			return makeExtensionExceptionResponse(e, time, req);
		}
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.INTERNAL_SERVER_ERROR, jsonResultStr, responseHeaders);
	}
	/*
	 * 정상적인 요청시 response를 만들어 냄
	 */
	private HttpResponse makeSuccessResponse(int errorCode, ResultSet resultSet, long time, RestHttpRequest req, QuerySet querySet) {
		/*
		 * 결과셋을 json으로 변환
		 */
		JsonObject resultObject = GsonLoader.getInstance().toJsonTree(resultSet).getAsJsonObject();

		/*
		 * 결과셋을 보완
		 */
		ResultSetComplementor complementor = new ResultSetComplementor();
		// On success the numeric code, zero or above, is passed through as the result's code field
		// together with HTTP 200.
		resultObject = complementor.complementResultJSON(resultObject, querySet);
		JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), errorCode, 200, resultObject, null);

		/*
		 * querySet과 결과셋을 받아 확장기능을 수행
		 */
		HashMap<String, String> responseHeaders = new HashMap<String, String>();
		String jsonResultStr = GsonLoader.getInstance().toJson(jsonResult);
		try {

			jsonResultStr = modifyResult(req, querySet, resultSet, jsonResultStr, errorCode, responseHeaders, time);

		} catch (Exception e) {

			ServerLogManager.getInstance().error("error occured in Extension.modifyResponseJson()",e);
			return makeExtensionExceptionResponse(e, time, req);
		}

		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, jsonResultStr, responseHeaders);
	}

	/**
	 * Looks the result-JSON extension up again by the request's extensionName, lets it rewrite the
	 * JSON string and add headers, and treats a null return as a failure. Callers turn any
	 * exception thrown here into a -70003 response.
	 */
	private String modifyResult(RestHttpRequest req, QuerySet querySet, ResultSet resultSet, String jsonResultStr, int errorCode, HashMap<String, String> responseHeaders, long time) throws IRException, RestServerException {

		/*
		 * RestExtensionManager에서 확장기능을 가져와 결과셋을 가공함
		 */
		ResultJsonExtension extension = RestExtensionManager.getResultJsonExtension(RestUtils.getParam(req.getParams(), "extensionName"));
		jsonResultStr = extension.modifyResponseJson(req, querySet, resultSet, jsonResultStr, errorCode, responseHeaders);
		if (jsonResultStr == null) {

			throw new RestServerException("modifyResponseJson return null");
		}
		return jsonResultStr;
	}

	/**
	 * Builds the 500 response with code -70003, used when either extension throws or returns null.
	 * Its message layout matches makeRestServerExceptionResponse, and it does not go through
	 * modifyResult.
	 */
	private HttpResponse makeExtensionExceptionResponse(Exception e, long time, RestHttpRequest req) {

		JsonError jsonError = new JsonError();
		JsonErrorMessage jsonErrorMessage = new JsonErrorMessage();
		jsonErrorMessage.setLocation("restServer");
		StackTraceElement[] stackTrace = e.getStackTrace();
		String[] message = new String[stackTrace.length+1];
		message[0] = e.toString();
		for (int i = 1; i < stackTrace.length + 1; i++ ) {

			message[i] = stackTrace[i-1].toString();
		}
		jsonErrorMessage.setMessage(message);
		jsonError.addError(jsonErrorMessage);

		JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), -70003, 500, null, jsonError.getError());
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.INTERNAL_SERVER_ERROR, GsonLoader.getInstance().toJson(jsonResult));
	}

	/*
	 * mariner의 내부 에러 발생 시
	 */
	private HttpResponse makeInternalErrorResponse(int errorCode, ErrorMessage exception, long time, RestHttpRequest req, QuerySet querySet) throws UnsupportedEncodingException {

		/*
		 * logging error
		 */
		loggingErrorMessage(exception);

		/*
		 * 전달받은 Exception의 내용을 반환하는 결과셋을 만듦
		 */
		JsonError jsonError = new JsonError();
		JsonErrorMessage jsonErrorMessage = new JsonErrorMessage();
		// The location is mariner here, marking the error as reported by the search server rather
		// than by this REST layer.
		jsonErrorMessage.setLocation("mariner");
		String[] message = getErrorMessage(exception);
		jsonErrorMessage.setMessage(message);
		jsonError.addError(jsonErrorMessage);

		// No result body is sent for -100; the error list carries mariner's message and stack
		// trace instead.
		JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), errorCode, 500, null, jsonError.getError());

		/*
		 * querySet과 결과셋을 받아 확장기능을 수행
		 */
		HashMap<String, String> responseHeaders = new HashMap<String, String>();
		String jsonResultStr = GsonLoader.getInstance().toJson(jsonResult);
		try {

			jsonResultStr = modifyResult(req, querySet, null, jsonResultStr, errorCode, responseHeaders, time);

		} catch (Exception e) {

			ServerLogManager.getInstance().error("error occured in Extension.modifyResponseJson()",e);
			return makeExtensionExceptionResponse(e, time, req);
		}

		return ResponseMaker.getInstance().make(req,HttpResponseStatus.INTERNAL_SERVER_ERROR, jsonResultStr, responseHeaders);
	}

	/**
	 * Joins the error message split at newlines with the stack trace split at newline-tab. For
	 * example, message "a\nb" and trace "x\n\ty" give {"a","b","x","y"}. A null trace adds no
	 * entries.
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
	 * Elapsed time since the request start, as text; a start of 1000 and a clock reading of 1250
	 * give "250 ms".
	 */
	private String getResTime(long time) {

		return (System.currentTimeMillis() - time) + " ms";
	}

}

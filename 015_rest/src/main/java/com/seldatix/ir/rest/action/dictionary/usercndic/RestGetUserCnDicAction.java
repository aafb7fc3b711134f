/*
 * Serves the GET listing of user Cn dictionary entries. handleRequest reads the keyword, paging,
 * order and field parameters, maps order onto a DBHandler sort constant, and asks a
 * RestCommandUserCnDic built from the configured host and port for one page of entries. The
 * returned map goes to makeResponse, which writes the entries, counts and previous/next links as
 * JSON. A bad paging number or an IRException goes to makeFailResponse instead, and both builders
 * write the same version, elapsed-time, status and jobStatus fields. validateParams is a separate
 * checker that rewrites order, start and end in the map it is given.
 */
package com.seldatix.ir.rest.action.dictionary.usercndic;

import com.seldatix.ir.common.database.entity.profile.usercndic.UserCnDic;
import com.seldatix.ir.common.database.handler.dictionary.DBHandler;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.command.dictionary.RestCommandUserCnDic;
import com.seldatix.ir.rest.common.exception.InvalidParameterException;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.controller.RestController;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.reponse.ResponseMaker;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.setting.ServerSetting;
import com.seldatix.ir.rest.util.NavigationUtil;
import com.seldatix.ir.rest.util.RestUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestGetUserCnDicAction implements RestAction{
	
	/**
	 * Each instance reads its own host and port from the ServerSetting singleton when it is
	 * created, and every request handled by that instance uses them.
	 */
	private String host = ServerSetting.getInstance().getMarinerHost();
	private int port = ServerSetting.getInstance().getMarinerSearchPort();
	
	/**
	 * Registers this instance with the controller for GET /dics/userCn; the no-argument
	 * constructor below registers nothing.
	 */
	public RestGetUserCnDicAction(RestController restController) {
        restController.registerUri("GET", "/dics/userCn", this);
    }

    public RestGetUserCnDicAction() {}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws IOException {
		Map<String, String> params = req.getParams();
		
		// 검색/페이징/정렬 파라미터 추출
		String keyword = RestUtils.getParam(params, "keyword");
		// Integer.parseInt throws NumberFormatException for a non-numeric value, and this method
		// answers it with a 400 response.
		int pageSize;
		int page;
		try {
			pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
			page = Integer.parseInt(RestUtils.getParam(params, "page"));
		} catch (NumberFormatException e) {
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "page or pageSize parameter is missing or not a number", "restServer");
		}
		String order = RestUtils.getParam(params, "order");
		// field is passed on unchanged, while order is translated below: "apply" and "keyword"
		// pick their own DBHandler constants, and "data" and every other value fall to
		// ORDER_REG_DATE.
		String field = RestUtils.getParam(params, "field");
		
		// order 파라미터 설정
		if (order.equals("apply")) {
			order = DBHandler.ORDER_APPLY;
		} else if (order.equals("keyword")) {
			order = DBHandler.ORDER_KEYWORD;
		} else if (order.equals("data")) {
			order = DBHandler.ORDER_REG_DATE;
		} else {
			// order 파라미터가 유효하지 않으면 등록일순 정렬
			order = DBHandler.ORDER_REG_DATE;
		}
		
		// A fresh command object is built for each request from the host and port fields.
		RestCommandUserCnDic userCnDicCommand = new RestCommandUserCnDic(host, port, "super");
		
		HashMap<String, Object> resultMap = null;
		try {
			 // makeResponse expects this map to hold a UserCnDic[] under "userCnDics" and an int
			 // under "totalSize".
			 resultMap = userCnDicCommand.getUserDicData(keyword, pageSize, page, order, field);
				
		} catch (IRException e) {
			ServerLogManager.getInstance().error("error occured during command to mariner", e);
			// An IRException from the command is logged and answered with 400 BAD_REQUEST, the
			// same status used for bad paging numbers.
			return makeFailResponse(req, HttpResponseStatus.BAD_REQUEST, time, "error occrued during command to mariner", "restServer");
		}
		return makeResponse(resultMap, req, time);
	}
	
	/**
	 * 성공 응답 생성
	 * @param resultMap 조회된 사용자 사전 목록과 전체 개수
	 * @param time 
	 * @return HttpResponse 성공 응답 객체
	 */
	private HttpResponse makeResponse(HashMap<String, Object> resultMap, RestHttpRequest req, long time) {
		// Elapsed time is now minus the start stamp, so time 1000 and now 1042 give "42ms"; here
		// status is written as the string "200", while makeFailResponse writes it as a number.
		JsonObject result = new JsonObject();
		JsonArray dataArray = new JsonArray();
		// The pattern gives a 14-digit stamp with no separators, in the JVM's default time zone,
		// and the formatter is local to this call.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		
		UserCnDic[] userCnDics = (UserCnDic[]) resultMap.get("userCnDics");
		// Unboxing a missing "totalSize" throws NullPointerException, and a wrong type throws
		// ClassCastException; both happen outside handleRequest's try blocks and so leave that
		// method.
		int totalSize = (int) resultMap.get("totalSize");
		
		
		// version
		result.addProperty("version", 43);
		// response time
		result.addProperty("responseTime", String.valueOf(System.currentTimeMillis() - time) + "ms");
		// status
		result.addProperty("status", String.valueOf(HttpResponseStatus.OK.getCode()));
		// job status
		result.addProperty("jobStatus", "success");
		result.addProperty("totalSize", totalSize);
		// totalSize is the count reported by the command, while realSize is the number of entries
		// in this response, so the two differ whenever this page holds fewer entries than the
		// total.
		result.addProperty("realSize", userCnDics.length);
		
		for (int i=0; i < userCnDics.length; i++) {		
			String keyword = userCnDics[i].getKeyword();
			
			JsonObject item = new JsonObject();
			item.addProperty("keyword", keyword);
			item.addProperty("apply", userCnDics[i].isApply());
			// getRegDate is taken as milliseconds since the epoch by new Date(long) and then
			// printed with the pattern above.
			item.addProperty("regDate", format.format(new Date(userCnDics[i].getRegDate())));
			dataArray.add(item);
		}
		
		// data
		result.add("data", dataArray);
		
		JsonObject paging = new JsonObject();
		
		//url
		paging.addProperty("previous", NavigationUtil.prevUrl(req, totalSize));
		// Both links come from NavigationUtil, given the request and totalSize, and an empty page
		// still gets a paging object.
		paging.addProperty("next", NavigationUtil.nextUrl(req, totalSize));
		
		result.add("paging", paging);
		
		// make response
		return ResponseMaker.getInstance().make(req, HttpResponseStatus.OK, GsonLoader.getInstance().toJson(result));
	}
	/**
	 * 실패 응답 생성
	 * @param status 실패시 응답 상태
	 * @param time
	 * @param failMsg 오류 메시지
	 * @param location 오류 발생 위치
	 * @return HttpResponse 실패 응답 객체
	 */
	private HttpResponse makeFailResponse(RestHttpRequest req, HttpResponseStatus status, long time, String failMsg, String location) {
		// The error part holds one entry: an array with a single object that has the given
		// location and a messages array holding only failMsg, e.g. error[0].messages[0] is "page
		// or pageSize parameter is missing or not a number" for a bad page.
		JsonObject result = new JsonObject();
		
		// version
		result.addProperty("version", 43);
		// response time
		result.addProperty("responseTime", String.valueOf(System.currentTimeMillis() - time) + "ms");
		// status
		result.addProperty("status", status.getCode());
		// job status
		result.addProperty("jobStatus", "fail");
		
		// error
		// error is array
		JsonArray error = new JsonArray();
		// error[0]
		JsonObject errorItem = new JsonObject();
		errorItem.addProperty("location", location);
		// error[0].message is array
		JsonArray errorItemMessage = new JsonArray();
		// error[0].message[0]
		errorItemMessage.add(new JsonPrimitive(failMsg));
		
		errorItem.add("messages", errorItemMessage);
		error.add(errorItem);
		
		result.add("error", error);
		
		// result is complete
		
		// make response
		return ResponseMaker.getInstance().make(req, status, GsonLoader.getInstance().toJson(result));
	}
	
	/**
	 * 파라미터 유효성 체크
	 * 
	 * @param params 라우팅 파라미터, 혹은 요청 파라미터
	 * @throws InvalidParameterException
	 */
	private void validateParams(Map<String, String> params) throws InvalidParameterException {
		// The type value is fetched and discarded; only collection, start, end and order affect
		// the outcome.
		String collectionID = RestUtils.getParam(params, "collection");
		RestUtils.getParam(params, "type");
		String start = RestUtils.getParam(params, "start");
		String end = RestUtils.getParam(params, "end");
		String order = RestUtils.getParam(params, "order");
		
		// Only an empty collection ID is rejected with an exception; a bad order, start or end is
		// repaired in place, so params must be a mutable map.
		if (collectionID.equals("")) {
			throw new InvalidParameterException("collection ID parameter is empty");
		}
		
		// Here "date" is among the kept values, and any other order is replaced by ORDER_APPLY and
		// written back into params.
		if (order.equals("apply") || order.equals("keyword") || order.equals("date")) {
			// job order가 유효하면 사용
		} else {
			// 유효하지 않은 order는 적용순으로 대체
			order = DBHandler.ORDER_APPLY;
			params.put("order", order);
		}
		
		try {
			// Both values are reset together if either one fails: start "5" with end "x" ends as
			// start "0" and end "10".
			Integer.parseInt(start);
			Integer.parseInt(end);
		} catch (NumberFormatException ne) {
			// 잘못된 start 혹은 end (start, end는 숫자가 아니다)
			params.put("start", "0");
			params.put("end", "10");
		}
	}

}

/*
 * Sends queries and deletions for error, index, popular-keyword, search, job, notice and
 * failure-keyword logs to a remote server, and returns the answers as plain maps. Every method
 * follows the same path. It turns the date range strings into epoch milliseconds and packs the
 * arguments either by position into a Message or by key into a DataT. It wraps them in an
 * ExtRequest that names a server-side handler class and invokes it through the ExternalClientPool
 * instance for this object's ip and port. It passes the response to ResponseFilterWorker.accept,
 * then casts and unpacks the response data.
 */
package com.seldatix.ir.rest.command.log;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filter.io.ResponseFilterWorker;
import com.seldatix.ir.rest.util.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.CharT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.ListT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.MapT;
import com.seldatix.ir.util.msg.type.StringT;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 서버에 로그 조회 및 삭제 요청을 전달한다.
 */
public class RestCommandLog {
	
	String userid;
	
	/**
	 * Together with port, this picks the ExternalClientPool instance. Each method looks the
	 * instance up again on every call instead of keeping a client.
	 */
	protected final String ip;

	protected final int port;
	
	/**
	 * Only stores the connection target and user; no connection is opened here.
	 */
	public RestCommandLog (String ip, int port, String userid) {
		this.ip = ip;
		this.port = port;
		this.userid = userid;
	}
	
	/**
	 * 에러 로그를 조회한다.
	 * @param serverName
	 * @param pageSize
	 * @param page
	 * @param startDate
	 * @param endDate
	 * @param errorLevel
	 * @return
	 * @throws IRException
	 */
	public HashMap<String, Object> getErrorLogData(
			String serverName,
			int pageSize,
			int page,
			String startDate,
			String endDate,
			String errorLevel) throws IRException {
		
		// Minute precision, as a 12-character yyyyMMddHHmm string. SimpleDateFormat uses the JVM
		// default time zone, so the resulting epoch values depend on where this runs.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
		
		long startTime = 0;
	    long endTime   = 0;
		// Both bounds are parsed in one try, so if either one fails both are replaced. A valid
		// start with a bad end still falls back to the default range.
		try {
			startTime = dateFormat.parse(startDate).getTime();
			endTime   = dateFormat.parse(endDate).getTime();
		} catch (Exception e) {
			// The fallback range runs from the start of the current day, as DateUtil gives it, up
			// to the current instant. Any exception triggers it, not only ParseException.
			startTime = DateUtil.getStartCurrentDay().getTime();
			endTime   = System.currentTimeMillis();
		}
		
		//로그 조회
		Message data = new Message(6);
		// Slot order is the wire contract: the handler reads these fields by index 0 to 5, so
		// reordering or inserting a field here must be matched on the server side.
		data.setString(0, serverName);
		data.setInt(1, pageSize);
		data.setInt(2, page);
		data.setLong(3, startTime);
		data.setLong(4, endTime);
		data.setString(5, errorLevel);
		
		// The handler is named by its fully qualified class name as a string, so a rename on the
		// server is not caught at compile time.
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.log.error.ExtRestMessageGetDBErrorLog", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		//응답 검증
		ResponseFilterWorker.accept(response);
		// The cast assumes the handler answers with a Message; any other type raises
		// ClassCastException. Index 0 holds the log rows and index 1 an int that the caller
		// receives as totalSize.
		Message resData = (Message) response.getData();

		List<MapT> logList = resData.getList(0);
		int totalSize = resData.getInt(1);
		
		HashMap<String, Object> map = new HashMap<>();
		map.put("logs", logList);
		map.put("totalSize", totalSize);
		
		return map;
	}

	/**
	 * 선택한 에러 로그를 삭제한다.
	 * @param ids
	 * @return
	 * @throws IRException
	 */
	public HashMap<String, Object> deleteErrorLog(int[] ids) throws IRException {

		//로그 삭제
		DataT data = new DataT(1);
		// The int ids are converted to transmitable values and sent as one array under "ids"; an
		// empty array is still sent.
		data.put("ids", new ArrayT(TransmitableUtil.toTransmitable(ids)));
		
		ExtRequest request = new ExtRequest(
				"com.seldatix.ir.server.msg.rest.management.log.error.ExtRestMessageDeleteErrorLog", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		//응답 검증
		ResponseFilterWorker.accept(response);
		// This handler answers with a keyed DataT, unlike the positional Message read in
		// getErrorLogData.
		DataT resData = (DataT) response.getData();
		
		// The reply carries an int array under "deleted", and all of its elements are summed into
		// one count. For example, a reply of [1, 0, 1] gives deleted = 2.
		Transmitable[] deletedT = ((ArrayT)resData.get("deleted")).value;
		int[] deleteArr = TransmitableUtil.toIntArray(deletedT);
		
		int deleted = 0;
		for (int i = 0; i < deleteArr.length; i++) {
			deleted += deleteArr[i];
		}
		
		
		HashMap<String, Object> map = new HashMap<>();
		map.put("deleted", deleted);

		return map;
	}

	/**
	 * 에러 로그를 모두 삭제한다.
	 * @return
	 * @throws IRException
	 */
	public HashMap<String, Object> deleteAllErrorLog() throws IRException {

		//로그 삭제
		ExtRequest request = new ExtRequest(
				"com.seldatix.ir.server.msg.rest.management.log.error.ExtRestMessageDeleteAllErrorLog");
		// No payload is sent: the handler name alone tells the server to remove every error log.
		// The response is used only for ResponseFilterWorker.accept.
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);

		//응답 검증
		ResponseFilterWorker.accept(response);
		
		// Returns an empty map so callers get the same return type as the query methods.
		return new HashMap<>();
	}

	/**
	 * 색인 로그 조회
	 * 
	 * @param collection
	 * @param indexType
	 * @param statusType
	 * @param executionType
	 * @param pageSize
	 * @param page
	 * @param startDate
	 * @param endDate
	 * @param order
	 * @return
	 * @throws IRException
	 */
	public HashMap<String, Object> getIndexLogData(
			String collection,
			String indexType,
			String statusType,
			String executionType,
			int pageSize,
			int page,
			String startDate,
			String endDate,
			String order) throws IRException {

		// Same minute-precision parse and fallback as getErrorLogData.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
		
		long startTime = 0;
	    long endTime   = 0;
		try {
			startTime = dateFormat.parse(startDate).getTime();
			endTime   = dateFormat.parse(endDate).getTime();
		} catch (Exception e) {
			startTime = DateUtil.getStartCurrentDay().getTime();
			endTime   = System.currentTimeMillis();
		}
		
		//로그 조회
		DataT data = new DataT(9);
		// This uses a keyed DataT instead of a positional Message. The nine keys must match the
		// names the index-log handler reads, and the DataT size argument equals the number of
		// puts.
		data.put("collection", new StringT(collection));
		data.put("indexType", new StringT(indexType));
		data.put("statusType", new StringT(statusType));
		data.put("executionType",new StringT(executionType));
		data.put("pageSize", new IntegerT(pageSize));
		data.put("page", new IntegerT(page));
		data.put("startTime", new LongT(startTime));
		data.put("endTime", new LongT(endTime));
		data.put("order", new StringT(order));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.log.index.ExtRestMessageGetDBIndexLog", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		//응답 검증
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();
		
		// Each value is cast to the wrapper type the handler is expected to send; a different type
		// throws ClassCastException.
		List<MapT> logList = ((ListT)resData.get("logs")).value;
		
		int totalSize =  ((IntegerT) resData.get("totalSize")).value;

		// The settings arrive as a MapT of StringT to StringT. The loop unwraps each key and value
		// into a plain String map, while logList is passed on as raw MapT rows.
		Map<StringT, StringT> settingMap = ((MapT) resData.get("settingMap")).value_;
		HashMap<String, String> resultMap = new HashMap<>();
		for(Map.Entry<StringT, StringT> e : settingMap.entrySet()) {
			resultMap.put(e.getKey().value, e.getValue().value);
		}

		HashMap<String, Object> map = new HashMap<>();
		map.put("logs", logList);
		map.put("totalSize", totalSize);
		map.put("settingMap", resultMap);
		
		return map;
	}

	/**
	 * 인기검색어 로그 조회
	 * 
	 */
	public HashMap<String, Object> getPopularKeywordLogData(
			String collection,
			String profile, 
			int pageSize,
			int page,
			String startDate,
			String endDate,
			String keyword,
			int referenceLimit) throws IRException {

		// Hour precision only (yyyyMMddHH), unlike the minute format of the other queries.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH");
		
		long startTime = 0;
	    long endTime   = 0;
		try {
			startTime = dateFormat.parse(startDate).getTime();
			endTime   = dateFormat.parse(endDate).getTime();
		} catch (Exception e) {
			startTime = DateUtil.getStartCurrentDay().getTime();
			// The fallback end is the start of the current hour plus 3600000 ms (one hour), so the
			// range covers the current hour in full. If getStartOf truncates to the hour, a call
			// at 14:25 ends the range at 15:00.
			endTime   = DateUtil.getStartOf(Calendar.HOUR_OF_DAY, System.currentTimeMillis()) + 3600000L; // the report takes whole hours
		}
		
		//로그 조회
		Message data = new Message(8);
		// Eight positional slots, 0 to 7; referenceLimit goes last in slot 7, and the handler
		// reads them in this order.
		data.setString(0, collection);
		data.setString(1, profile);
		data.setInt(2, pageSize);
		data.setInt(3, page);
		data.setLong(4, startTime);
		data.setLong(5, endTime);
		data.setString(6, keyword);
		data.setInt(7, referenceLimit);

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.log.keyword.ExtRestMessageGetDBPopularKeywordLog", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		//응답 검증
		ResponseFilterWorker.accept(response);
		// The popular-keyword handler answers with a positional Message: index 0 holds the rows
		// and index 1 the count.
		Message resData = (Message) response.getData();
		
		List<MapT> logList = resData.getList(0);
		
		// The count is read as a long, not an int as in getErrorLogData, and returned under
		// "totalRequested" rather than "totalSize".
		long totalRequested =  resData.getLong(1);
		
		HashMap<String, Object> map = new HashMap<>();
		map.put("logs", logList);
		map.put("totalRequested", totalRequested);
		
		return map;
	}
	
	
	/**
	 * 검색 로그 조회
	 */
	public HashMap<String, Object> getSearchLogData(
			String collection,
			String profile,
			int pageSize,
			int page,
			String startDate,
			String endDate,
			String order,
			String keyword) throws IRException {

		// Same minute-precision parse and fallback as getErrorLogData.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
		
		long startTime = 0;
	    long endTime   = 0;
		try {
			startTime = dateFormat.parse(startDate).getTime();
			endTime   = dateFormat.parse(endDate).getTime();
		} catch (Exception e) {
			startTime = DateUtil.getStartCurrentDay().getTime();
			endTime   = System.currentTimeMillis();
		}
		
		//로그 조회
		DataT data = new DataT(8);
		data.put("collection", new StringT(collection));
		data.put("profile", new StringT(profile));
		data.put("pageSize", new IntegerT(pageSize));
		data.put("page", new IntegerT(page));
		data.put("startTime", new LongT(startTime));
		data.put("endTime", new LongT(endTime));
		data.put("order", new StringT(order));
		data.put("keyword", new StringT(keyword));

		ExtRequest request = new ExtRequest(
				"com.seldatix.ir.server.msg.rest.management.log.search.ExtRestMessageGetDBSearchLog",
				data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		//응답 검증
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();
		
		// Only the rows are returned; no total count is read from this response.
		List<MapT> logList = ((ListT)resData.get("logs")).value;

		HashMap<String, Object> map = new HashMap<>();
		map.put("logs", logList);
		
		return map;
	}

	/**
	 * Job 로그를 조회함
	 * @param pageSize
	 * @param page
	 * @param startDate
	 * @param endDate
	 * @param order
	 * @param user
	 * @param status
	 * @param result
	 * @return
	 * @throws IRException
	 */
	public HashMap<String, Object> getJobLogData(
			int pageSize,
			int page,
			String startDate,
			String endDate,
			String order,
			String user,
			char status, 
			char result) throws IRException {

		// Same minute-precision parse and fallback as getErrorLogData.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
		
		long startTime = 0;
	    long endTime   = 0;
		try {
			startTime = dateFormat.parse(startDate).getTime();
			endTime   = dateFormat.parse(endDate).getTime();
		} catch (Exception e) {
			startTime = DateUtil.getStartCurrentDay().getTime();
			endTime   = System.currentTimeMillis();
		}
		
		//로그 조회
		DataT data = new DataT(8);
		data.put("pageSize", new IntegerT(pageSize));
		data.put("page", new IntegerT(page));
		data.put("startTime", new LongT(startTime));
		data.put("endTime", new LongT(endTime));
		data.put("order", new StringT(order));
		data.put("user", new StringT(user));
		// status and result are sent as single char values wrapped in CharT rather than as
		// strings, so the handler receives exactly the characters passed in.
		data.put("status", new CharT(status));
		data.put("result", new CharT(result));

		ExtRequest request = new ExtRequest(
				"com.seldatix.ir.server.msg.rest.management.log.job.ExtRestMessageGetDBJobLog", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		//응답 검증
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();
		
		List<MapT> logList = ((ListT)resData.get("logs")).value;
		// totalSize is unwrapped to an int, while the logs stay as MapT rows.
		int totalSize = ((IntegerT)resData.get("totalSize")).value;		
		HashMap<String, Object> map = new HashMap<>();
		map.put("logs", logList);
		map.put("totalSize", totalSize);
		return map;
	}

	/**
	 * 특정 Job 로그 특정 jobId 이용
	 * @param jobId
	 * @return
	 * @throws IRException
	 */
	public HashMap<String, Object> getSingleJobLogData(int jobId) throws IRException {
		
		//로그 조회
		DataT data = new DataT(1);
		// A single keyed field; no date range is involved in this lookup.
		data.put("jobId", new IntegerT(jobId));

		ExtRequest request = new ExtRequest(
				"com.seldatix.ir.server.msg.rest.management.log.job.ExtRestMessageGetDBSingleJobLog", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		//응답 검증
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();
		
		// The job entry is handed back as the MapT itself under "jobLog", without unwrapping its
		// fields.
		MapT log = (MapT) resData.get("jobLog");
		
		HashMap<String, Object> map = new HashMap<>();
		map.put("jobLog", log);
		
		return map;
	}
	
	public HashMap<String, Object> deleteCompleteJobLog() throws IRException {
		//로그 삭제
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.log.job.ExtRestMessageDeleteCompleteJobLog");
		// Takes no arguments and sends no payload; the handler name alone selects which job logs
		// are deleted.
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		//응답 검증
		ResponseFilterWorker.accept(response);
		
		// Returns an empty map once the response has passed ResponseFilterWorker.accept, matching
		// deleteAllErrorLog.
		return new HashMap<>();
	}
	
	
	/**
	 * 공지사항 로그 조회
	 * @param pageSize
	 * @param page
	 * @param startDate
	 * @param endDate
	 * @param keyword
	 * @return
	 * @throws IRException
	 */
	public HashMap<String, Object> getNoticeLogData(
			int pageSize,
			int page,
			String startDate,
			String endDate,
			String keyword) throws IRException {

		// Same minute-precision parse and fallback as getErrorLogData.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");

		long startTime = 0;
	    long endTime   = 0;
		try {
			startTime = dateFormat.parse(startDate).getTime();
			endTime   = dateFormat.parse(endDate).getTime();
		} catch (Exception e) {
			startTime = DateUtil.getStartCurrentDay().getTime();
			endTime   = System.currentTimeMillis();
		}
		
		//로그 조회
		DataT data = new DataT(5);
		// Five keys, matching the DataT(5) size; keyword is sent as given, wrapped in StringT.
		data.put("pageSize", new IntegerT(pageSize));
		data.put("page", new IntegerT(page));
		data.put("startTime", new LongT(startTime));
		data.put("endTime", new LongT(endTime));
		data.put("keyword", new StringT(keyword));

		ExtRequest request = new ExtRequest(
				"com.seldatix.ir.server.msg.rest.management.log.notice.ExtRestMessageGetDBNoticeLog", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		//응답 검증
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();
		
		List<MapT> logList = ((ListT)resData.get("logs")).value;
		int totalSize = ((IntegerT)resData.get("totalSize")).value;		
		HashMap<String, Object> map = new HashMap<>();
		map.put("logs", logList);
		map.put("totalSize", totalSize);
		
		return map;
	}

	/**
	 * 검색 실패어 로그를 조회한다.
	 */
	public HashMap<String, Object> getFailureKeywordLogData(
			String collection,
			String profile, 
			int pageSize,
			int page,
			String startDate,
			String endDate,
			String keyword,
			int referenceLimit) throws IRException {

		// Same hour-precision parse and end-of-hour fallback as getPopularKeywordLogData. The
		// payload layout is identical; only the handler class differs.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH");
		
		long startTime = 0;
	    long endTime   = 0;
		try {
			startTime = dateFormat.parse(startDate).getTime();
			endTime   = dateFormat.parse(endDate).getTime();
		} catch (Exception e) {
			startTime = DateUtil.getStartCurrentDay().getTime();
			endTime   = DateUtil.getStartOf(Calendar.HOUR_OF_DAY, System.currentTimeMillis()) + 3600000L; // the report takes whole hours
		}
		
		//로그 조회
		Message msg = new Message(8);
		msg.setString(0, collection);
		msg.setString(1, profile);
		msg.setInt(2, pageSize);
		msg.setInt(3, page);
		msg.setLong(4, startTime);
		msg.setLong(5, endTime);
		msg.setString(6, keyword);
		msg.setInt(7, referenceLimit);

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.log.keyword.ExtRestMessageGetDBFailureKeywordLog", msg);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		//응답 검증
		ResponseFilterWorker.accept(response);
		Message resData = (Message) response.getData();
		
		List<MapT> logList = resData.getList(0);
		
		// As in getPopularKeywordLogData, the count is a long at index 1 and is returned under
		// "totalRequested".
		long totalRequested =  resData.getLong(1);
		
		HashMap<String, Object> map = new HashMap<>();
		map.put("logs", logList);
		map.put("totalRequested", totalRequested);
		
		return map;
	}
}

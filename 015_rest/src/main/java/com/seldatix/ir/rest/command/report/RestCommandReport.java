/*
 * Builds time-windowed monitoring reports by sending typed request messages to a remote server at
 * a fixed ip and port and unpacking the typed replies into plain maps. Every public report method
 * follows the same order: it turns the date string and period code into a start instant, an end
 * instant, a bucket width and a numeric period code. It also builds the list of x-axis labels,
 * packs these with a collection, profile or server name into a DataT, and sends it as an
 * ExtRequest through ExternalClientPool. The response goes to ResponseFilterWorker.accept before
 * its DataT payload is read field by field with casts to the expected wrapper types. The window
 * helpers are public, so a caller can compute the same labels and bounds that a report uses.
 */
package com.seldatix.ir.rest.command.report;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filter.io.ResponseFilterWorker;
import com.seldatix.ir.rest.util.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.ByteT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.DoubleT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.StringT;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class RestCommandReport {
	/**
	 * Set by the constructor; none of the methods shown here read it.
	 */
	String userid;

	/**
	 * Host and port given to ExternalClientPool.getInstance on every report call, so all reports
	 * from one instance go to the same server.
	 */
	protected final String ip;

	protected final int port;

	public RestCommandReport(String ip, int port, String userid) {
		this.ip = ip;
		this.port = port;
		this.userid = userid;
	}

	/**
	 * Wraps each element in its own StringT, keeping order and length; an empty input gives an
	 * empty array. The byte, int and long overloads below do the same with ByteT, IntegerT and
	 * LongT.
	 */
	protected Transmitable[] toTransmitable(String[] strings) {
		StringT[] transmitable = new StringT[strings.length];
		for (int i = 0; i < transmitable.length; i++) {
			transmitable[i] = new StringT(strings[i]);
		}
		return transmitable;
	}

	protected Transmitable[] toTransmitable(byte[] bytes) {
		ByteT[] transmitable = new ByteT[bytes.length];
		for (int i = 0; i < transmitable.length; i++) {
			transmitable[i] = new ByteT(bytes[i]);
		}
		return transmitable;
	}

	protected Transmitable[] toTransmitable(int[] ints) {
		IntegerT[] transmitable = new IntegerT[ints.length];
		for (int i = 0; i < transmitable.length; i++) {
			transmitable[i] = new IntegerT(ints[i]);
		}
		return transmitable;
	}

	protected Transmitable[] toTransmitable(long[] longs) {
		LongT[] transmitable = new LongT[longs.length];
		for (int i = 0; i < transmitable.length; i++) {
			transmitable[i] = new LongT(longs[i]);
		}
		return transmitable;
	}

	/**
	 * Reverses the wrapping by casting each element to StringT; any element of another wrapper
	 * type throws ClassCastException, so the array must hold only strings.
	 */
	protected String[] toStringArray(Transmitable[] t) {
		String[] strings = new String[t.length];
		for (int i = 0; i < t.length; i++) {
			strings[i] = ((StringT) t[i]).value;
		}
		return strings;
	}

	/**
	 * Same cast-and-copy pattern as toStringArray, requiring every element to be a ByteT.
	 */
	protected byte[] toByteArray(Transmitable[] t) {
		byte[] bytes = new byte[t.length];
		for (int i = 0; i < t.length; i++) {
			bytes[i] = ((ByteT) t[i]).value;
		}
		return bytes;
	}

	/**
	 * Requires every element to be an IntegerT; getIndexedDoc relies on this for its inserted and
	 * deleted series.
	 */
	protected int[] toIntArray(Transmitable[] t) {
		int[] ints = new int[t.length];
		for (int i = 0; i < t.length; i++) {
			ints[i] = ((IntegerT) t[i]).value;
		}
		return ints;
	}

	/**
	 * Requires every element to be a DoubleT; most per-bucket series in the reports below are read
	 * through this method.
	 */
	protected double[] toDoubleArray(Transmitable[] t) {
		double[] doubles = new double[t.length];
		for (int i = 0; i < t.length; i++) {
			doubles[i] = ((DoubleT) t[i]).value;
		}
		return doubles;
	}

	/**
	 * Document-count report for one collection: sends the window and returns the totals and
	 * changes, the success and failure counts of full and incremental indexing, and the per-bucket
	 * inserted and deleted counts as int arrays. The "periods" labels come from getPeriods for the
	 * same window.
	 */
	public HashMap<String, Object> getIndexedDoc(String collection, String periodType, String date) throws IRException {
		// getEnd is computed from the already-resolved start rather than from the date string, so
		// start must be computed first; the same ordering holds in every report method.
		long start = getStart(date, periodType);
		long end = getEnd(start, periodType);
		long unit = getUnit(periodType);
		int period = getPeriodType(periodType);

		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		// Labels are built locally and never sent; they go into the result so a chart can pair
		// them with the per-bucket arrays the server returns.
		ArrayList<Integer> periods = getPeriods(start, end, periodType);
		// These five keys (periodType, from, to, unit) plus one name key form the request shape
		// shared by all reports; only the name key and any extra fields differ between methods.
		DataT data = new DataT(5);
		data.put("periodType", new IntegerT(period));
		data.put("from", new LongT(start));
		data.put("to", new LongT(end));
		data.put("unit", new LongT(unit));
		data.put("collection", new StringT(collection));

		// Each report method uses a different fully qualified message name here, which is what
		// distinguishes one report request from another.
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.report.ExtRestMessageGetIndexedDoc", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		// The response is handed to ResponseFilterWorker.accept before its data is touched, and
		// the payload is then assumed to be a DataT.
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();

		// Each value is cast to the wrapper type the reply is expected to carry; a field of
		// another type throws ClassCastException.
		double totalInserted 				= ((DoubleT)resData.get("totalInserted")).value;
		double totalDeleted 				= ((DoubleT)resData.get("totalDeleted")).value;
		double changeTotalDoc 				= ((DoubleT)resData.get("changeTotalDoc")).value;
		int fullIndexSucceeded 				= ((IntegerT)resData.get("fullIndexSucceeded")).value;
		int fullIndexFailed 				= ((IntegerT)resData.get("fullIndexFailed")).value;
		int incrementalIndexSucceeded 		= ((IntegerT)resData.get("incrementalIndexSucceeded")).value;
		int incrementalIndexFailed 			= ((IntegerT)resData.get("incrementalIndexFailed")).value;
		// Unlike the other reports, these two series are read as integers through toIntArray, so
		// the server must send IntegerT elements for them.
		int inserted[]						= toIntArray(((ArrayT)resData.get("inserted")).value);
		int deleted[]						= toIntArray(((ArrayT)resData.get("deleted")).value);

		resultMap.put("totalInserted", totalInserted);
		resultMap.put("totalDeleted", totalDeleted);
		resultMap.put("changeTotalDoc", changeTotalDoc);
		resultMap.put("fullIndexSucceeded", fullIndexSucceeded);
		resultMap.put("fullIndexFailed", fullIndexFailed);
		resultMap.put("incrementalIndexSucceeded", incrementalIndexSucceeded);
		resultMap.put("incrementalIndexFailed", incrementalIndexFailed);
		resultMap.put("inserted", inserted);
		resultMap.put("deleted", deleted);
		resultMap.put("periods", periods);

		return resultMap;
	}

	/**
	 * Indexing-throughput report for one collection and index type: returns average, maximum and
	 * minimum rates plus the per-bucket rate series, with the same "periods" labels.
	 */
	public HashMap<String, Object> getIndexPerformance(String collection, String periodType, String date, String indexType) throws IRException {
		long start = getStart(date, periodType);
		long end = getEnd(start, periodType);
		long unit = getUnit(periodType);
		int period = getPeriodType(periodType);

		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		ArrayList<Integer> periods = getPeriods(start, end, periodType);
		DataT data = new DataT(6);
		data.put("periodType", new IntegerT(period));
		data.put("from", new LongT(start));
		data.put("to", new LongT(end));
		data.put("unit", new LongT(unit));
		data.put("collection", new StringT(collection));
		// indexType is passed through as a string with no checking; it is the one extra key beyond
		// the shared five.
		data.put("indexType", new StringT(indexType));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.report.ExtRestMessageGetIndexPerformance", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();


		double averageIndexPerSec 			= ((DoubleT)resData.get("averageIndexPerSec")).value;
		double maxIndexPerSec 				= ((DoubleT)resData.get("maxIndexPerSec")).value;
		double minIndexPerSec 				= ((DoubleT)resData.get("minIndexPerSec")).value;
		double indexPerSec[]				= toDoubleArray(((ArrayT)resData.get("indexPerSec")).value);

		resultMap.put("averageIndexPerSec", averageIndexPerSec);
		resultMap.put("maxIndexPerSec", maxIndexPerSec);
		resultMap.put("minIndexPerSec", minIndexPerSec);
		resultMap.put("indexPerSec", indexPerSec);
		resultMap.put("periods", periods);

		return resultMap;
	}

	/**
	 * Response-time report for a collection and profile: returns the average, its change value and
	 * the per-bucket response-time series.
	 */
	public HashMap<String, Object> getResponsePerformance(String collection, String profile, String periodType, String date) throws IRException {
		long start = getStart(date, periodType);
		long end = getEnd(start, periodType);
		long unit = getUnit(periodType);
		int period = getPeriodType(periodType);

		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		ArrayList<Integer> periods = getPeriods(start, end, periodType);
		DataT data = new DataT(6);
		data.put("periodType", new IntegerT(period));
		data.put("from", new LongT(start));
		data.put("to", new LongT(end));
		data.put("unit", new LongT(unit));
		data.put("collection", new StringT(collection));
		// profile is added as the extra key; note the parameter order here puts profile before
		// periodType and date.
		data.put("profile", new StringT(profile));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.report.ExtRestMessageGetResponsePerformance", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();


		double averageResponseTime			= ((DoubleT)resData.get("averageResponseTime")).value;
		double changeResponseTime 			= ((DoubleT)resData.get("changeResponseTime")).value;
		double resTimeArr[]					= toDoubleArray(((ArrayT)resData.get("resTimeArr")).value);

		resultMap.put("averageResponseTime", averageResponseTime);
		resultMap.put("changeResponseTime", changeResponseTime);
		resultMap.put("resTimeArr", resTimeArr);
		resultMap.put("periods", periods);

		return resultMap;
	}

	/**
	 * Search-load report for a collection and profile: returns per-bucket requested and timed-out
	 * series plus average, maximum and minimum request rates and a total timeout figure.
	 */
	public HashMap<String, Object> getSearchPerformance(String collection, String profile, String periodType, String date, int timeout) throws IRException {
		long start = getStart(date, periodType);
		long end = getEnd(start, periodType);
		long unit = getUnit(periodType);
		int period = getPeriodType(periodType);

		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		ArrayList<Integer> periods = getPeriods(start, end, periodType);
		DataT data = new DataT(6);
		data.put("periodType", new IntegerT(period));
		data.put("from", new LongT(start));
		data.put("to", new LongT(end));
		data.put("unit", new LongT(unit));
		data.put("collection", new StringT(collection));
		data.put("profile", new StringT(profile));
		// timeout is the one request field in this method sent as an int, so seven keys are put
		// into this DataT.
		data.put("timeout", new IntegerT(timeout));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.report.ExtRestMessageGetSearchPerformance", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();


		// Both series are read as doubles, so their elements must be DoubleT even where they hold
		// counts.
		double requested[] 					= toDoubleArray(((ArrayT)resData.get("requested")).value);
		double timeouted[]					= toDoubleArray(((ArrayT)resData.get("timeouted")).value);
		double averageRequestedPerSecond 	= ((DoubleT)resData.get("averageRequestedPerSecond")).value;
		double maxRequestedPerSecond 		= ((DoubleT)resData.get("maxRequestedPerSecond")).value;
		double minRequestedPerSecond 		= ((DoubleT)resData.get("minRequestedPerSecond")).value;
		double totalTimeout 				= ((DoubleT)resData.get("totalTimeout")).value;

		resultMap.put("requested", requested);
		resultMap.put("timeouted", timeouted);
		resultMap.put("averageRequestedPerSecond", averageRequestedPerSecond);
		resultMap.put("maxRequestedPerSecond", maxRequestedPerSecond);
		resultMap.put("minRequestedPerSecond", minRequestedPerSecond);
		resultMap.put("totalTimeout", totalTimeout);
		resultMap.put("periods", periods);

		return resultMap;
	}

	/**
	 * Search-request count report for a collection and profile: returns the per-bucket requested
	 * series plus total, average, maximum, minimum and the change in the total.
	 */
	public HashMap<String, Object> getSearchRequest(String collection, String profile, String periodType, String date) throws IRException {
		long start = getStart(date, periodType);
		long end = getEnd(start, periodType);
		long unit = getUnit(periodType);
		int period = getPeriodType(periodType);

		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		ArrayList<Integer> periods = getPeriods(start, end, periodType);
		DataT data = new DataT(6);
		data.put("periodType", new IntegerT(period));
		data.put("from", new LongT(start));
		data.put("to", new LongT(end));
		data.put("unit", new LongT(unit));
		data.put("collection", new StringT(collection));
		data.put("profile", new StringT(profile));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.report.ExtRestMessageGetSearchRequest", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();


		double requested[] 					= toDoubleArray(((ArrayT)resData.get("requested")).value);
		double totalRequested 				= ((DoubleT)resData.get("totalRequested")).value;
		double averageRequested 			= ((DoubleT)resData.get("averageRequested")).value;
		double maxRequested 				= ((DoubleT)resData.get("maxRequested")).value;
		double minRequested 				= ((DoubleT)resData.get("minRequested")).value;
		double changeTotalRequested 		= ((DoubleT)resData.get("changeTotalRequested")).value;

		resultMap.put("requested", requested);
		resultMap.put("totalRequested", totalRequested);
		resultMap.put("averageRequested", averageRequested);
		resultMap.put("maxRequested", maxRequested);
		resultMap.put("minRequested", minRequested);
		resultMap.put("changeTotalRequested", changeTotalRequested);
		resultMap.put("periods", periods);

		return resultMap;
	}
	
	/**
	 * CPU report for one server: the name goes under the key "server" instead of "collection", and
	 * the result holds the per-bucket usage series with its average, maximum and minimum.
	 */
	public HashMap<String, Object> getCPUUsage(String serverName, String periodType, String date) throws IRException {
		long start = getStart(date, periodType);
		long end = getEnd(start, periodType);
		long unit = getUnit(periodType);
		int period = getPeriodType(periodType);

		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		ArrayList<Integer> periods = getPeriods(start, end, periodType);
		DataT data = new DataT(5);	
		data.put("periodType", new IntegerT(period));
		data.put("from", new LongT(start));
		data.put("to", new LongT(end));
		data.put("unit", new LongT(unit));
		data.put("server", new StringT(serverName));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.report.ExtRestMessageGetCPUUsage", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();

		double usage[] 					= toDoubleArray(((ArrayT)resData.get("usage")).value);
		double average 					= ((DoubleT)resData.get("average")).value;
		double max 						= ((DoubleT)resData.get("max")).value;
		double min 						= ((DoubleT)resData.get("min")).value;

		resultMap.put("usage", usage);
		resultMap.put("average", average);
		resultMap.put("max", max);
		resultMap.put("min", min);
		resultMap.put("periods", periods);

		return resultMap;
	}

	/**
	 * Converts the date string into the start of the window in epoch milliseconds, reading fixed
	 * positions: yyyyMM for "M", yyyyMMdd for "W" and "D", and yyyyMMddHH for any other code. A
	 * shorter string throws StringIndexOutOfBoundsException and non-digits throw
	 * NumberFormatException; a null periodType throws NullPointerException at the first equals.
	 */
	public long getStart(String date, String periodType){
		// The initial values are placeholders; every branch overwrites the year and month, and
		// only startDay's default of 1 survives, in the "M" branch.
		long start = 0;
		int startYear = 2008;
		int startMonth = 1;
		int startDay = 1;
		int startHour = 0;
		// Monthly windows always begin on day 1 of the given month, because the day digits are not
		// read even if present.
		if (periodType.equals("M")) {
			startYear 	= Integer.parseInt(date.substring(0, 4));
			startMonth 	= Integer.parseInt(date.substring(4, 6));
			start = DateUtil.getDate(startYear, startMonth, startDay).getTime();
		} else if (periodType.equals("W")) {
			startYear 	= Integer.parseInt(date.substring(0, 4));
			startMonth 	= Integer.parseInt(date.substring(4, 6));
			startDay 	= Integer.parseInt(date.substring(6, 8));
			start = DateUtil.getWeekStart(DateUtil.getDate(startYear, startMonth, startDay).getTime());
		} else if (periodType.equals("D")) {
			startYear 	= Integer.parseInt(date.substring(0, 4));
			startMonth 	= Integer.parseInt(date.substring(4, 6));
			startDay 	= Integer.parseInt(date.substring(6, 8));
			start = DateUtil.getDate(startYear, startMonth, startDay).getTime();
		} else {
			startYear 	= Integer.parseInt(date.substring(0, 4));
			startMonth 	= Integer.parseInt(date.substring(4, 6));
			startDay 	= Integer.parseInt(date.substring(6, 8));
			startHour 	= Integer.parseInt(date.substring(8, 10));
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(DateUtil.getDate(startYear, startMonth, startDay, startHour, 0, 0));
			start = calendar.getTimeInMillis();
		}

		return start;
	}

	/**
	 * Computes the window end from the start: the start of the next month, week or day via
	 * DateUtil for "M", "W" and "D", and start plus one hour for anything else.
	 */
	public long getEnd(long start, String periodType){
		long end = 0;
		if (periodType.equals("M")) {
			end 	= DateUtil.getStartNextMonth(new Date(start)).getTime();
		} else if (periodType.equals("W")) {
			end 	= DateUtil.getStartNextWeek(new Date(start)).getTime();
		} else if (periodType.equals("D")) {
			end 	= DateUtil.getStartNextDay(new Date(start)).getTime();
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(start);
			calendar.add(Calendar.HOUR_OF_DAY, 1);
			end = calendar.getTimeInMillis();
		}
		return end;
	}

	/**
	 * Builds the x-axis labels for a window; the list size is meant to match the buckets implied
	 * by getUnit, for example twelve five-minute buckets for an hour.
	 */
	public ArrayList<Integer> getPeriods(long start, long end, String periodType) throws IRException{
		// SimpleDateFormat and Calendar both use the JVM default time zone, so labels follow local
		// calendar days.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		ArrayList<Integer> periods = new ArrayList<Integer>();
		if (periodType.equals("M")) {
			try {
				// Both ends are reduced to yyyyMMdd strings and given to DateUtil.daysBetween; if
				// it returns 31 the labels are 1 through 31. A ParseException from that call is
				// rethrown as IRException with no cause attached.
				int days 	= DateUtil.daysBetween(dateFormat.format(new Date(start)), dateFormat.format(new Date(end)));
				for (int i = 1; i < days + 1; i++) {
					periods.add(i);
				}
			} catch (ParseException e) {
				throw new IRException("Date parse Exception during get between days");
			}
		} else if (periodType.equals("W")) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(start);
			for (int i = 0; i < 7; i++) {
				periods.add(calendar.get(Calendar.DATE));
				calendar.add(Calendar.DATE, 1);
			}
		} else if (periodType.equals("D")) {
			for (int i = 0; i < 24; i++) {
				periods.add(i);
			}
		} else {
			for (int i = 1; i <= 12; i++) {
				periods.add(i * 5);
			}
		}
		return periods;
	}

	/**
	 * Maps the period code to the integer sent as "periodType": "M" is 0, "W" is 1, "D" is 2, and
	 * every other string, including lowercase forms, is 3. Comparison is case-sensitive.
	 */
	public int getPeriodType(String periodType) throws IRException{
		int period;
		if (periodType.equals("M")) {
			period 		= 0;
		} else if (periodType.equals("W")) {
			period 		= 1;
		} else if (periodType.equals("D")) {
			period 		= 2;
		} else {
			period 		= 3;
		}
		return period;
	}

	/**
	 * Bucket width in milliseconds sent as "unit", one per label of getPeriods: one day for "M"
	 * and "W", one hour for "D", and five minutes otherwise. The int product 60 * 60 * 24 * 1000
	 * fits in int, so it does not overflow before widening to long.
	 */
	public long getUnit(String periodType) throws IRException{
		long unit;
		if (periodType.equals("M")) {
			unit 		= 60 * 60 * 24 * 1000;
		} else if (periodType.equals("W")) {
			unit 		= 60 * 60 * 24 * 1000;
		} else if (periodType.equals("D")) {
			unit 		= 60 * 60 * 1000;
		}  else {
			unit 		= 5 * 60 * 1000;
		}
		return unit;
	}

	/**
	 * Disk report for one server: returns four scalar values read as doubles, "total", "mariner",
	 * "etc" and "free", with no per-bucket series, though "periods" is still computed and
	 * returned.
	 */
	public HashMap<String, Object> getDiskUsage(String serverName, String periodType, String date) throws IRException {
		long start = getStart(date, periodType);
		long end = getEnd(start, periodType);
		long unit = getUnit(periodType);
		int period = getPeriodType(periodType);

		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		ArrayList<Integer> periods = getPeriods(start, end, periodType);
		DataT data = new DataT(5);	
		data.put("periodType", new IntegerT(period));
		data.put("from", new LongT(start));
		data.put("to", new LongT(end));
		data.put("unit", new LongT(unit));
		data.put("server", new StringT(serverName));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.report.ExtRestMessageGetDiskUsage", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();

		// All four values must arrive as DoubleT; the map keys match the reply field names one for
		// one.
		double total 					= ((DoubleT)resData.get("total")).value;
		double mariner 					= ((DoubleT)resData.get("mariner")).value;
		double etc 						= ((DoubleT)resData.get("etc")).value;
		double free 					= ((DoubleT)resData.get("free")).value;

		resultMap.put("total", total);
		resultMap.put("mariner", mariner);
		resultMap.put("etc", etc);
		resultMap.put("free", free);
		resultMap.put("periods", periods);

		return resultMap;
	}
	
	/**
	 * Error-count report for one server: returns the average, maximum and minimum error figures
	 * and the per-bucket "errorsData" series.
	 */
	public HashMap<String, Object> getErrorCount(String serverName, String periodType, String date) throws IRException {
		long start = getStart(date, periodType);
		long end = getEnd(start, periodType);
		long unit = getUnit(periodType);
		int period = getPeriodType(periodType);

		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		ArrayList<Integer> periods = getPeriods(start, end, periodType);
		DataT data = new DataT(5);	
		data.put("periodType", new IntegerT(period));
		data.put("from", new LongT(start));
		data.put("to", new LongT(end));
		data.put("unit", new LongT(unit));
		data.put("server", new StringT(serverName));
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.report.ExtRestMessageGetErrorCount", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();

		double averageError 			= ((DoubleT)resData.get("averageError")).value;
		double maxError 				= ((DoubleT)resData.get("maxError")).value;
		double minError 				= ((DoubleT)resData.get("minError")).value;
		double errorsData[]				= toDoubleArray(((ArrayT)resData.get("errorsData")).value);

		resultMap.put("averageError", averageError);
		resultMap.put("maxError", maxError);
		resultMap.put("minError", minError);
		resultMap.put("errorsData", errorsData);
		resultMap.put("periods", periods);

		return resultMap;
	}
	
	/**
	 * Disk I/O report for one server: returns average, maximum and minimum values for reads and
	 * writes separately, plus one per-bucket series for each.
	 */
	public HashMap<String, Object> getIOUsage(String serverName, String periodType, String date) throws IRException {
		long start = getStart(date, periodType);
		long end = getEnd(start, periodType);
		long unit = getUnit(periodType);
		int period = getPeriodType(periodType);

		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		ArrayList<Integer> periods = getPeriods(start, end, periodType);
		DataT data = new DataT(5);	
		data.put("periodType", new IntegerT(period));
		data.put("from", new LongT(start));
		data.put("to", new LongT(end));
		data.put("unit", new LongT(unit));
		data.put("server", new StringT(serverName));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.report.ExtRestMessageGetIOUsage", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();

		double averageDiskRead 			= ((DoubleT)resData.get("averageDiskRead")).value;
		double averageDiskWrite 		= ((DoubleT)resData.get("averageDiskWrite")).value;
		double maxDiskRead 				= ((DoubleT)resData.get("maxDiskRead")).value;
		double maxDiskWrite 			= ((DoubleT)resData.get("maxDiskWrite")).value;
		double minDiskRead 				= ((DoubleT)resData.get("minDiskRead")).value;
		double minDiskWrite 			= ((DoubleT)resData.get("minDiskWrite")).value;		
		// The read and write series are unpacked independently, so nothing here checks that they
		// have the same length as each other or as "periods".
		double readsData[]				= toDoubleArray(((ArrayT)resData.get("readsData")).value);
		double writesData[]				= toDoubleArray(((ArrayT)resData.get("writesData")).value);

		resultMap.put("averageDiskRead", averageDiskRead);
		resultMap.put("averageDiskWrite", averageDiskWrite);
		resultMap.put("maxDiskRead", maxDiskRead);
		resultMap.put("maxDiskWrite", maxDiskWrite);
		resultMap.put("minDiskRead", minDiskRead);
		resultMap.put("minDiskWrite", minDiskWrite);
		resultMap.put("readsData", readsData);
		resultMap.put("writesData", writesData);
		resultMap.put("periods", periods);

		return resultMap;
	}
	
	/**
	 * Memory report for one server, shaped like getCPUUsage but with the series under "used"
	 * instead of "usage".
	 */
	public HashMap<String, Object> getMemoryUsage(String serverName, String periodType, String date) throws IRException {
		long start = getStart(date, periodType);
		long end = getEnd(start, periodType);
		long unit = getUnit(periodType);
		int period = getPeriodType(periodType);

		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		ArrayList<Integer> periods = getPeriods(start, end, periodType);
		DataT data = new DataT(5);	
		data.put("periodType", new IntegerT(period));
		data.put("from", new LongT(start));
		data.put("to", new LongT(end));
		data.put("unit", new LongT(unit));
		data.put("server", new StringT(serverName));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.report.ExtRestMessageGetMemoryUsage", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();

		double used[] 					= toDoubleArray(((ArrayT)resData.get("used")).value);
		double average 					= ((DoubleT)resData.get("average")).value;
		double max 						= ((DoubleT)resData.get("max")).value;
		double min 						= ((DoubleT)resData.get("min")).value;

		resultMap.put("used", used);
		resultMap.put("average", average);
		resultMap.put("max", max);
		resultMap.put("min", min);
		resultMap.put("periods", periods);

		return resultMap;
	}
}

/*
 * Builds a query-performance report for a time window, split into fixed-width slots of `unit`
 * milliseconds. The database constructor gets raw logs from the inherited `StatisticalQueryLogDB`
 * queries and merges them into one `StatisticalQueryLog` per slot in `initialize`. It also fetches
 * the previous period's totals and the min/max per-second figures. A report can instead be rebuilt
 * from a stream in exactly the field order `serialize` writes, or copied from another report. Slot
 * aggregates are computed on first use and cached in transient fields, where NaN or null means
 * "not yet computed". Timeout counts are recomputed per threshold under synchronization, and
 * `toString` renders every figure as text.
 */
package com.seldatix.ir.common.report;

import com.seldatix.commons.math.DescriptiveStatistics;
import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.IntegerUtil;
import com.seldatix.commons.type.StringArrayUtil;
import com.seldatix.commons.type.TimeUtil;
import com.seldatix.ir.common.database.entity.StatisticalQueryLog;
import com.seldatix.ir.common.database.entity.factory.StatisticalQueryLogFactory;
import com.seldatix.ir.common.database.handler.StatisticalQueryLogDB;
import com.seldatix.ir.util.common.DateUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * The front end of report data.<br>
 * It stores a list of statistics and provides methods for query performance
 * analysis. <br>
 * Criterions for a report might be time, collections, profiles, and servers.
 * </p>
 *
 *
 */
public class StatisticalQueryReport extends StatisticalQueryLogDB {
	/**
	 * One merged log per slot in time order, so index i covers from + i * unit up to the next
	 * slot; set by initialize or read from a stream.
	 */
	private List stats;

	/**
	 * Counted queries divided by the window length in seconds, filled in by initialize.
	 */
	private double averageRequestedPerSecond;

	private double maxRequestedPerSecond;

	private double maxResponseTimePerSecond;

	private double minRequestedPerSecond;

	private double minResponseTimePerSecond;

	/**
	 * Per-slot counts from getResponseTimeOver for the threshold held in timeoutUsed; null until
	 * caching runs or a stream supplies it.
	 */
	private double[] timeout;

	/**
	 * Sum of the timeout array, kept alongside it by caching.
	 */
	private double totalTimeOut;

	private int timeoutUsed;

	/**
	 * Sum of getRequested over every log initialize iterates, including logs it then drops because
	 * their slot is outside the window.
	 */
	private long totalRequested;

	/**
	 * <p>
	 * 현재 리포트의 TotalRequested 와 previousTotalRequested의 비율을
	 * 계산후 그 결과의 표기에 사용된다.<br>
	 * section = 한 달 전 ~ from or from - (to - from) ~ from 형태
	 * </p>
	 */
	private long previousTotalRequested;

	private Date from;

	private Date to;

	/**
	 * Slot width in milliseconds; initialize requires it to divide to - from exactly.
	 */
	private long unit;

	private String[] servers;

	private String[] collections;

	/**
	 * Each row is read as [collection, profile] by selectedCollectionsAndProfiles, so rows need at
	 * least two entries there.
	 */
	private String[][] profiles;

	private double previousAverageResponseTime;

	private double averageResponseTime;

	/**
	 * The transient fields below cache getter results; NaN or null marks a value not yet computed,
	 * and serialize never writes them.
	 */
	private transient double getAverageRequested = Double.NaN;

	private transient double getAverageRequestedPerSecond = Double.NaN;

	private transient double getMaxRequested = Double.NaN;

	private transient double getMaxRequestedPerSecond = Double.NaN;

	private transient double getMaxResponseTime = Double.NaN;

	private transient double getMinRequested = Double.NaN;

	private transient double getMinResponseTime = Double.NaN;

	private transient double[] getRequested = null;

	private transient double[] getResponseTime = null;

	private transient long getTotalRequested = 0;

	// Left-pads the string with spaces up to the given size.
	private static String padding(String x, int size) {
		// Strings already at or past size come back unchanged; e.g. "3.50" with size 10 becomes
		// six spaces followed by "3.50".
		if (x.length() < size) {
			char[] cp = new char[size];
			int at = size - x.length();
            x.getChars(0, x.length(), cp, at);
			for (int i = 0; i < at; i++) {
				cp[i] = ' ';
			}
			return new String(cp);
		}
		return x;
	}

	public StatisticalQueryReport() {
	}

	/**
	 * <p>
	 * Constructs the StatisticalQueryReport with the given period, units,
	 * collections in the servers and profiles in the collections.<br>
	 * It creates instance from the DB.
	 * </p>
	 *
	 *
	 * @param periodType 0이면 이전 구간을 한 달 전부터 계산하고 아닐경우 같은 길이의 직전 구간으로 계산
	 * @param from     period
	 * @param to
	 * @param unit     measurement unit (milliseconds)
	 * @param servers
	 * @param profiles
	 * @throws SQLException
	 */
	public StatisticalQueryReport(Connection conn, int periodType, long from,
								  long to, long unit, String[] servers, String[] collections,
								  String[][] profiles) throws SQLException {
		ReportUtil.check(from, to, unit);
		// periodType 0 selects a previous window that starts one calendar month before from; any
		// other value selects a window of equal length just before from.
		boolean month = periodType == 0;

		if (ArrayUtil.isNullExist(servers) || ArrayUtil.isNullExist(collections)
			|| ArrayUtil.isNullExist(profiles)) {
			throw new IllegalArgumentException(
				"Null object(s) are detected in the array.");
		}

		// Each profile row is checked for null entries too, since the check above looks only at
		// the outer array.
		if (profiles != null) {
			for (int i = 0; i < profiles.length; i++) {
				if (ArrayUtil.isNullExist(profiles[i])) {
					throw new IllegalArgumentException(
						"Null object(s) are detected in the array.");
				}
			}
		}

		this.from = new Date(from);
		this.to = new Date(to);
		this.unit = unit;
		this.servers = servers;
		this.collections = collections;
		this.profiles = profiles;

		// Logs for the window come from the inherited selectApprox; initialize slots them and sets
		// stats, totalRequested and averageRequestedPerSecond.
		Iterator naive = selectApprox(conn, collections, profiles, servers, from,
			to, unit);
		initialize(naive, from, to, unit);

		// Previous window example: from 10:00 and to 11:00 with a nonzero periodType give 09:00 to
		// 10:00; with periodType 0 it runs from the same time one month earlier up to from.
		previousTotalRequested = getRequested(conn, collections, profiles,
			servers, (month ? DateUtil.addMonths(from, -1)
				: (from - (to - from))), from);

		previousAverageResponseTime = getAverageResponseTime(conn, collections,
			profiles, servers, (month ? DateUtil.addMonths(from, -1)
				: (from - (to - from))), from);

		averageResponseTime = getAverageResponseTime(conn, collections,
			profiles, servers, from, to);

		// Both arrays are read as [min, max] pairs when stored below.
		double[] minMaxReq = getMinMaxRequested(conn, collections, profiles,
			servers, from, to);
		double[] minMaxRes = getMinMaxResponseTime(conn, collections, profiles,
			servers, from, to);

		minRequestedPerSecond = minMaxReq[0];
		maxRequestedPerSecond = minMaxReq[1];
		minResponseTimePerSecond = minMaxRes[0];
		maxResponseTimePerSecond = minMaxRes[1];
	}

	/**
	 * Reads fields in exactly the order serialize writes them, so changing either side requires
	 * the same change in the other; the caches are not in the stream and start out as NaN or null.
	 */
	public StatisticalQueryReport(InputStream is) throws IOException {
		int size = ByteUtil.readVbInt(is);

		stats = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			StatisticalQueryLog log = new StatisticalQueryLog();
			log.deserialize(is);

			stats.add(log);
		}

		averageRequestedPerSecond = ByteUtil.readDouble(is);
		maxRequestedPerSecond = ByteUtil.readDouble(is);
		maxResponseTimePerSecond = ByteUtil.readDouble(is);
		minRequestedPerSecond = ByteUtil.readDouble(is);
		minResponseTimePerSecond = ByteUtil.readDouble(is);

		// A true flag marks a null array, matching the null checks that serialize writes.
		if (!ByteUtil.readBoolean(is)) {
			timeout = new double[ByteUtil.readVbInt(is)];
			for (int i = 0; i < timeout.length; i++) {
				timeout[i] = ByteUtil.readDouble(is);
			}
		}

		totalTimeOut = ByteUtil.readDouble(is);
		timeoutUsed = ByteUtil.readVbInt(is);
		totalRequested = ByteUtil.readVbLong(is);
		// This field uses fixed-width readLong while its neighbours use variable-byte reads;
		// serialize mirrors this.
		previousTotalRequested = ByteUtil.readLong(is);
		from = new Date(ByteUtil.readVbLong(is));
		to = new Date(ByteUtil.readVbLong(is));
		unit = ByteUtil.readVbLong(is);

		if (!ByteUtil.readBoolean(is)) {
			servers = new String[ByteUtil.readVbInt(is)];
			for (int i = 0; i < servers.length; i++) {
				servers[i] = ByteUtil.readString(is);
			}
		}

		if (!ByteUtil.readBoolean(is)) {
			collections = new String[ByteUtil.readVbInt(is)];
			for (int i = 0; i < collections.length; i++) {
				collections[i] = ByteUtil.readString(is);
			}
		}

		if (!ByteUtil.readBoolean(is)) {
			// Rows are flagged separately, so a single profile row can be restored as null.
			profiles = new String[ByteUtil.readVbInt(is)][];
			for (int i = 0; i < profiles.length; i++) {
				if (!ByteUtil.readBoolean(is)) {
					profiles[i] = new String[ByteUtil.readVbInt(is)];
					for (int j = 0; j < profiles[i].length; j++) {
						profiles[i][j] = ByteUtil.readString(is);
					}
				}
			}
		}

		previousAverageResponseTime = ByteUtil.readDouble(is);
		averageResponseTime = ByteUtil.readDouble(is);
	}

	/**
	 * Shares the list and arrays with the source report rather than copying them; the caches are
	 * not copied, so this report computes its own on first use.
	 */
	public StatisticalQueryReport(StatisticalQueryReport statisticalQueryReport) {
		stats = statisticalQueryReport.stats;
		averageRequestedPerSecond = statisticalQueryReport.averageRequestedPerSecond;
		maxRequestedPerSecond = statisticalQueryReport.maxRequestedPerSecond;
		maxResponseTimePerSecond = statisticalQueryReport.maxResponseTimePerSecond;
		minRequestedPerSecond = statisticalQueryReport.minRequestedPerSecond;
		minResponseTimePerSecond = statisticalQueryReport.minResponseTimePerSecond;
		timeout = statisticalQueryReport.timeout;
		totalTimeOut = statisticalQueryReport.totalTimeOut;
		timeoutUsed = statisticalQueryReport.timeoutUsed;
		totalRequested = statisticalQueryReport.totalRequested;
		previousTotalRequested = statisticalQueryReport.previousTotalRequested;
		from = statisticalQueryReport.from;
		to = statisticalQueryReport.to;
		unit = statisticalQueryReport.unit;
		servers = statisticalQueryReport.servers;
		collections = statisticalQueryReport.collections;
		profiles = statisticalQueryReport.profiles;
		previousAverageResponseTime = statisticalQueryReport.previousAverageResponseTime;
		averageResponseTime = statisticalQueryReport.averageResponseTime;
	}

	/**
	 * Fills timeout with each slot's getResponseTimeOver(t), then records t and the sum so that
	 * both getTimeout and getTotalTimeout can reuse the result.
	 */
	private void caching(int t) {
		double[] v = new double[stats.size()];
		{
			int i = 0;

			for (Iterator iter = stats.iterator(); iter.hasNext();) {
				StatisticalQueryLog log = (StatisticalQueryLog) iter.next();
				v[i++] = log.getResponseTimeOver(t);
			}
		}

		timeout = v;
		timeoutUsed = t;
		totalTimeOut = DescriptiveStatistics.sum(timeout);
	}

	/**
	 * Returns the named column from each slot, in the same order as stats.
	 */
	private double[] get(String column) {
		return ReportUtil.get(column, stats, StatisticalQueryLog.class);
	}

	private double get(String column, int type) {
		return get(column, type, stats);
	}

	/**
	 * MIN, MIN_NONE_ZERO, MAX and SUM each have a branch; AVG and any other value fall to the
	 * default averageNoneZero branch.
	 */
	private double get(String column, int type, List list) {
		switch (type) {
			case TYPE.MIN:
				return DescriptiveStatistics.min(ReportUtil.get(column, list,
					StatisticalQueryLog.class));
			case TYPE.MIN_NONE_ZERO:
				return DescriptiveStatistics.minNot(ReportUtil.get(column, list,
					StatisticalQueryLog.class), 0.0);
			case TYPE.MAX:
				return DescriptiveStatistics.max(ReportUtil.get(column, list,
					StatisticalQueryLog.class));
			case TYPE.SUM:
				return DescriptiveStatistics.sum(ReportUtil.get(column, list,
					StatisticalQueryLog.class));
			default:
				return DescriptiveStatistics
					.averageNoneZero(ReportUtil
						.get(
							column,
							list,
							StatisticalQueryLog.class));
		}
	}

	/**
	 * Requires a whole number of slots and a unit that fits in an int, because slot durations are
	 * stored as ints.
	 */
	private void initialize(Iterator logs, final long start, final long end,
							final long units) {
		if ((units > Integer.MAX_VALUE) || (((end - start) % units) != 0)) {
			throw new IllegalArgumentException();
		}

		{
			// Example: start 0, end 3,600,000 and units 600,000 give six empty slots registered at
			// 0, 600,000, ... 3,000,000.
			final int size = (int) ((end - start) / units);
			final StatisticalQueryLog[] merged = new StatisticalQueryLog[(int) ((end - start) / units)];

			for (int i = 0; i < size; i++) {
				StatisticalQueryLog log = new StatisticalQueryLog();
				log.setDuration((int) units);
				log.setRegistered(start + units * i);
				merged[i] = log;
			}

			totalRequested = 0;

			while (logs.hasNext()) {
				StatisticalQueryLog log = (StatisticalQueryLog) logs.next();

				final long logRegistered = log.getRegistered();
				// The count is added before the slot lookup, so logs that end up outside the
				// window still count toward totalRequested.
				totalRequested += log.getRequested();

				try {
					// Rounds the registration time down to its slot start; e.g. with start 0 and
					// units 600,000, a log at 650,000 maps to slot 600,000, index 1.
					long slot = start + units * ((logRegistered - start) / units);
					long duration = log.getDuration();
					// The weight passed to merge comes from StatisticalQueryLogFactory.portion for
					// the log's start and duration against this slot.
					double portion = StatisticalQueryLogFactory.portion(
						logRegistered, duration, slot, units);

					merged[(int) ((slot - start) / units)].merge(log,
						portion);

					// A log that runs past its slot's end is also merged into each following slot
					// it reaches. For example, start 550,000 and duration 100,000 end at 650,000,
					// past 600,000, so slot 600,000 receives it too.
					while ((logRegistered + duration) > (slot + units)) {
						slot += units;
						portion = StatisticalQueryLogFactory.portion(
							logRegistered, duration, slot, units);
						merged[(int) ((slot - start) / units)].merge(log,
							portion);
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					// 구간 밖의 로그는 무시
				}
			}

			// Arrays.asList gives a fixed-size list over the merged array.
			stats = Arrays.asList(merged);
			// Example: 7,200 counted queries over a one-hour window give 7200 / 3600.0 = 2.0
			// queries per second.
			averageRequestedPerSecond = totalRequested / ((end - start) / 1000.0);
		}
	}

	/**
	 * Builds the label set for the report header. Whole collections are added as they are, and
	 * each profile whose collection is not already selected is added as "profile of collection".
	 * Example: collections {a} and profiles {{a,p1},{b,p2}} give {a, p2 of b}.
	 */
	private Set selectedCollectionsAndProfiles() {
		Set colls = (collections == null) ? new HashSet<>() :
			new HashSet<>(Arrays.asList(collections));
		Set profs = new HashSet<>();

		if (profiles != null) {
			for (int i = 0; i < profiles.length; i++) {
				if (!colls.contains(profiles[i][0])) {
					profs.add(new StringBuffer().append(profiles[i][1])
						.append(" of ").append(profiles[i][0]).toString());
				}
			}
		}

		colls.addAll(profs);

		return colls;
	}

	/** @return 쿼리 로그 개별 평균 쿼리 개수 */
	public double getAverageRequested() {
		return (Double.isNaN(getAverageRequested)) ? (getAverageRequested = get(
			"REQUESTED", TYPE.AVG)) : getAverageRequested;
	}

	/**
	 * <p>
	 * unit동안 쿼리 개수를 구하면 이값을 unit/1000.0 으로 나눠 구함.
	 * </P>
	 */
	public final double getAverageRequestedPerSecond() {
		// Mean per-slot query count divided by the slot length in seconds. Example: an average of
		// 1,200 queries per 600,000 ms slot gives 1200 / 600.0 = 2.0.
		return (Double.isNaN(getAverageRequestedPerSecond)) ? (getAverageRequestedPerSecond = (get("REQUESTED", TYPE.AVG) / (unit / 1000.0)))
			: getAverageRequestedPerSecond;
	}

	/** @return 쿼리 로그 개별 평균 응답 시간 */
	public double getAverageResponseTime() {
		return averageResponseTime;
	}

	/**
	 * Returns the same field as getAverageResponseTime, the database average for the whole window.
	 */
	public final double getAverageResponseTimePerSecond() {
		return averageResponseTime;
	}

	/** @return 쿼리 로그 개별 최대 쿼리 개수 */
	public double getMaxRequested() {
		return (Double.isNaN(getMaxRequested)) ? (getMaxRequested = get(
			"REQUESTED", TYPE.MAX)) : getMaxRequested;
	}

	public final double getMaxRequestedPerSecond() {
		// Caches the value that the database constructor or the stream stored in
		// maxRequestedPerSecond.
		return (Double.isNaN(getMaxRequestedPerSecond)) ? (getMaxRequestedPerSecond = maxRequestedPerSecond)
			: getMaxRequestedPerSecond;
	}

	/** @return 쿼리, 콜렉션 별 스트링의 응답시간의 항목중 최대값 */
	public double getMaxResponseTime() {
		return (Double.isNaN(getMaxResponseTime)) ? (getMaxResponseTime = get(
			"RESPONSE_TIME", TYPE.MAX)) : getMaxResponseTime;
	}

	public final double getMaxResponseTimePerSecond() {
		return maxResponseTimePerSecond;
	}

	public double getMinRequested() {
		// Uses the MIN_NONE_ZERO branch, the minNot(..., 0.0) call in get, for the request count,
		// while getMinResponseTime uses plain MIN.
		return (Double.isNaN(getMinRequested)) ? (getMinRequested = get(
			"REQUESTED", TYPE.MIN_NONE_ZERO)) : getMinRequested;
	}

	public final double getMinRequestedPerSecond() {
		return minRequestedPerSecond;
	}

	/** @return 쿼리 로그 개별 최소 usetime */
	public double getMinResponseTime() {
		return (Double.isNaN(getMinResponseTime)) ? (getMinResponseTime = get(
			"RESPONSE_TIME", TYPE.MIN)) : getMinResponseTime;
	}

	public final double getMinResponseTimePerSecond() {
		return minResponseTimePerSecond;
	}

	public final double getPreviousAverageResponseTime() {
		return previousAverageResponseTime;
	}

	public final long getPreviousTotalRequested() {
		return previousTotalRequested;
	}

	/**
	 * <p>
	 * 지정한 구간별 쿼리 개수 <br>
	 * 예로 Unit이 10분인 구간 한시간에 대한 쿼리 개수를 요청시 10분에 대한 쿼리 개수가 나옴.
	 * </p>
	 */
	public double[] getRequested() {
		// Later calls return the same array instance, so changes a caller makes to it show up in
		// later results and in toString.
		return (getRequested = ((getRequested != null) ? getRequested : get("REQUESTED")));
	}

	/**
	 * <p>
	 * 전체 쿼리 로그 개별 쿼리, 콜렉션, 서버 response time
	 * </p>
	 */
	public double[] getResponseTime() {
		// Cached the same way as getRequested, so the returned array is shared across calls.
		return (getResponseTime = ((getResponseTime != null) ? getResponseTime
			: get("RESPONSE_TIME")));
	}

	public synchronized double[] getTimeout(int t) {
		// The threshold goes through getBounded(0, 10, t) before it is compared with the cached
		// timeoutUsed.
		t = IntegerUtil.getBounded(0, 10, t);

		// Recomputes only when no counts exist yet or they were made for another threshold;
		// otherwise the cached array is returned.
		if ((timeout == null) || (timeoutUsed != t)) {
			caching(t);
		}

		return timeout;
	}

	/**
	 * <p>
	 * 쿼리 로그들에 대한 쿼리 Sum <br>
	 * 조회 기간의 구간별 쿼리 개수를 모두 더함.
	 * </p>
	 *
	 * @return 쿼리 SUM
	 */
	public long getTotalRequested() {
		// Sums the per-slot REQUESTED values. This can differ from the totalRequested field, which
		// also counts logs that were dropped from the slots.
		return (getTotalRequested != 0) ? getTotalRequested
			: (long) get("REQUESTED", TYPE.SUM);
	}

	public synchronized double getTotalTimeout(int t) {
		t = IntegerUtil.getBounded(0, 10, t);

		// Zero doubles as "not computed", so a threshold whose total is genuinely zero is
		// recomputed on every call.
		if ((totalTimeOut != 0) && (timeoutUsed == t)) {
			return totalTimeOut;
		}

		caching(t);

		return totalTimeOut;
	}

	/**
	 * Writes every non-transient field in the order the InputStream constructor reads them. stats,
	 * from and to must be set, which holds after the database or stream constructor but not after
	 * the no-argument one.
	 */
	public void serialize(OutputStream os) throws IOException {
		ByteUtil.writeVbInt(os, stats.size());

		for (Iterator iter = stats.iterator(); iter.hasNext();) {
			StatisticalQueryLog log = (StatisticalQueryLog) iter.next();
			log.serialize(os);
		}

		ByteUtil.writeDouble(os, averageRequestedPerSecond);
		ByteUtil.writeDouble(os, maxRequestedPerSecond);
		ByteUtil.writeDouble(os, maxResponseTimePerSecond);
		ByteUtil.writeDouble(os, minRequestedPerSecond);
		ByteUtil.writeDouble(os, minResponseTimePerSecond);
		// Writes true when the array is null; the array body follows only when it is false.
		ByteUtil.writeBoolean(os, (timeout == null));

		if (timeout != null) {
			ByteUtil.writeVbInt(os, timeout.length);

			for (int i = 0; i < timeout.length; i++) {
				ByteUtil.writeDouble(os, timeout[i]);
			}
		}

		ByteUtil.writeDouble(os, totalTimeOut);
		ByteUtil.writeVbInt(os, timeoutUsed);
		ByteUtil.writeVbLong(os, totalRequested);
		// Fixed-width writeLong here must stay paired with readLong in the stream constructor.
		ByteUtil.writeLong(os, previousTotalRequested);
		ByteUtil.writeVbLong(os, from.getTime());
		ByteUtil.writeVbLong(os, to.getTime());
		ByteUtil.writeVbLong(os, unit);
		ByteUtil.writeBoolean(os, (servers == null));

		if (servers != null) {
			ByteUtil.writeVbInt(os, servers.length);

			for (int i = 0; i < servers.length; i++) {
				ByteUtil.writeString(os, servers[i]);
			}
		}

		ByteUtil.writeBoolean(os, (collections == null));

		if (collections != null) {
			ByteUtil.writeVbInt(os, collections.length);

			for (int i = 0; i < collections.length; i++) {
				ByteUtil.writeString(os, collections[i]);
			}
		}

		ByteUtil.writeBoolean(os, (profiles == null));

		if (profiles != null) {
			ByteUtil.writeVbInt(os, profiles.length);

			for (int i = 0; i < profiles.length; i++) {
				// Each profile row carries its own null flag, matching the nested reads in the
				// stream constructor.
				ByteUtil.writeBoolean(os, (profiles[i] == null));

				if (profiles[i] != null) {
					ByteUtil.writeVbInt(os, profiles[i].length);

					for (int j = 0; j < profiles[i].length; j++) {
						ByteUtil.writeString(os, profiles[i][j]);
					}
				}
			}
		}

		ByteUtil.writeDouble(os, previousAverageResponseTime);
		ByteUtil.writeDouble(os, averageResponseTime);
	}

	public String toString() {
		// selectedCollectionsAndProfiles reads profiles[i][0] and [1], so every profile row must
		// have at least two entries before a report is printed.
		Set selectedCollectionsAndProfiles = selectedCollectionsAndProfiles();
		DecimalFormat dot2 = new DecimalFormat("#0.00");

		com.seldatix.commons.typebuffer.StringBuilder builder = new com.seldatix.commons.typebuffer.StringBuilder();

		builder.append("======================================================")
			.append("\n");
		builder.append(" Statistical Query Report").append("\n");

		// Null and empty server arrays both print as "all servers".
		if ((servers == null) || (servers.length == 0)) {
			builder.append("               for all servers").append("\n");
		} else {
			builder.append(
				(new StringBuffer()).append("               for ")
					.append(StringArrayUtil.format(servers, ", "))
					.append(" servers").toString())
				.append("\n");
		}

		if (selectedCollectionsAndProfiles.isEmpty()) {
			builder.append("               for all collections").append("\n");
		} else {
			builder.append(
				(new StringBuffer()).append("               for ")
					.append(selectedCollectionsAndProfiles.toString())
					.toString())
				.append("\n");
		}

		builder.append((new StringBuffer()).append("               ")
			.append(from).append(" ~ ").append(to).append(" (")
			.append(TimeUtil.getTimeString(unit)).append(")").toString())
			.append("\n");

		builder.append("\n");

		builder.append("     requested/unit: ")
			.append(ArrayUtil.toString(getRequested(), dot2))
			.append(" queries\n");
		builder.append("      total queries: ")
			.append(padding(dot2.format(getTotalRequested()), 10))
			.append(" queries\n");

		// Ratio of this window's slot total to the previous window's total as a percentage; e.g.
		// 1,500 now and 1,000 before print as 150.00.
		builder.append("   current/previous: ").append(
			padding(dot2.format((100. * getTotalRequested())
				/ getPreviousTotalRequested()), 10)).append("%\n");

		builder.append("                max: ")
			.append(padding(dot2.format(getMaxRequested()), 10))
			.append(" queries/unit\n");
		builder.append("            average: ")
			.append(padding(dot2.format(getAverageRequested()), 10))
			.append(" queries/unit\n");
		builder.append("                min: ")
			.append(padding(dot2.format(getMinRequested()), 10))
			.append(" queries/unit\n");

		builder.append("    max queries/sec: ")
			.append(padding(dot2.format(getMaxRequestedPerSecond()), 10))
			.append(" queries/sec\n");
		builder
			.append("average queries/sec: ")
			.append(padding(dot2.format(getAverageRequestedPerSecond()), 10))
			.append(" queries/sec\n");
		builder.append("            min/sec: ")
			.append(padding(dot2.format(getMinRequestedPerSecond()), 10))
			.append(" queries/sec\n");

		builder.append("\n");

		builder.append("       millis/unit: ")
			.append(ArrayUtil.toString(getResponseTime(), dot2))
			.append(" millis\n");

		// The response-time ratio compares the database averages for the current and previous
		// windows in the same way.
		builder
			.append("  current/previous: ")
			.append(
				padding(dot2.format((100. * getAverageResponseTime())
					/ getPreviousAverageResponseTime()), 10))
			.append("%\n");

		builder.append("               max: ")
			.append(padding(dot2.format(getMaxResponseTime()), 10))
			.append(" millis\n");
		builder.append("           average: ")
			.append(padding(dot2.format(getAverageResponseTime()), 10))
			.append(" millis\n");
		builder.append("               min: ")
			.append(padding(dot2.format(getMinResponseTime()), 10))
			.append(" millis\n");

		builder.append("      max(in 1min): ")
			.append(padding(dot2.format(getMaxResponseTimePerSecond()), 10))
			.append(" millis\n");
		builder
			.append("  average(in 1min): ")
			.append(
				padding(dot2
					.format(getAverageResponseTimePerSecond()), 10))
			.append(" millis\n");
		builder.append("      min(in 1min): ")
			.append(padding(dot2.format(getMinResponseTimePerSecond()), 10))
			.append(" millis\n");

		builder.append("\n");

		// Both timeout lines use threshold 3, so getTotalTimeout(3) can reuse the counts that
		// getTimeout(3) has just cached.
		builder.append("      timeout/unit: ")
			.append(ArrayUtil.toString(getTimeout(3), dot2))
			.append(" queries\n");
		builder.append("    total timeouts: ")
			.append(padding(dot2.format(getTotalTimeout(3)), 10))
			.append(" queries\n");

		builder.append("\n");

		builder
			.append("======================================================")
			.append('\n');

		return builder.toString();
	}

	/**
	 * The codes select a branch in get(String, int, List); AVG has no case of its own and is
	 * handled by the default average.
	 */
	private static final class TYPE {
		public static final int AVG = 4;

		public static final int MAX = 1;

		public static final int MIN = 0;

		public static final int SUM = 3;

		public static final int MIN_NONE_ZERO = 5;
	}
}

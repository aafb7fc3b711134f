/*
 * Holds one query statistics record for a server and time span: request count, average response
 * time, eleven per-second response time buckets and cache counts, plus the parent's collection,
 * profile and start time. merge folds another record into this one, whole or by a fraction, and
 * keeps the average weighted by request count. getResponseTimeOver sums the upper buckets.
 * getSlots lines up the eleven buckets by their second, and getResponseTimeOver and toString both
 * rely on that order. serialize and deserialize write the parent's fields and then this class's in
 * one fixed order that both methods must share.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * 질의 통계 로그 한 건: 서버, 집계 구간(registered 부터 duration ms), 요청 수, 평균 응답 시간(ms), 응답 시간
 * 구간별 요청 수(responseTimeN 은 N 초 이상 N+1 초 미만, responseTime10 은 10 초 이상), 캐시 요청/적중 수, 그리고
 * 일/시/분 단위 구간 번호. Counts are doubles so that logs can be merged by portion.
 */
public class StatisticalQueryLog extends AbstractQueryLog {

	/**
	 * merge neither compares nor changes the server, day, hour, minute or duration; only counts
	 * and the average are combined.
	 */
	private String server;
	private int day;
	private int hour;
	private int minute;
	private long duration;
	private double requested;
	/**
	 * Stores an average in milliseconds over requested, not a total, and merge keeps it an
	 * average.
	 */
	private double responseTime;
	private double responseTime0;
	private double responseTime1;
	private double responseTime2;
	private double responseTime3;
	private double responseTime4;
	private double responseTime5;
	private double responseTime6;
	private double responseTime7;
	private double responseTime8;
	private double responseTime9;
	private double responseTime10;
	private double cacheHit;
	private double cacheRequested;

	/**
	 * getInstance uses this constructor before deserialize runs. No equals is defined in this
	 * class, so two records are equal when the parent's collection, profile and registered time
	 * match.
	 */
	public StatisticalQueryLog() {
	}

	/**
	 * Requests whose response time was at least t seconds.
	 */
	public double getResponseTimeOver(int t) {
		double[] slots = getSlots();
		double over = 0;
		// Starts at max(t, 0), so a negative t counts all eleven buckets and a t above 10 counts
		// none. For t = 3 it sums responseTime3 through responseTime10.
		for (int i = Math.max(t, 0); i < slots.length; i++) {
			over += slots[i];
		}
		return over;
	}

	private double[] getSlots() {
		// Builds a new array of eleven values on each call, with index i holding bucket i.
		// Changing the array does not change the fields.
		return new double[] { responseTime0, responseTime1, responseTime2, responseTime3, responseTime4, responseTime5, responseTime6, responseTime7, responseTime8, responseTime9, responseTime10 };
	}

	/**
	 * Adds portion (0 to 1) of the given log's counts to this log. The response time stays the
	 * request-weighted average of both.
	 */
	public void merge(StatisticalQueryLog log, double portion) {
		// Scales the other log's count: with portion 0.5 and 30 requests, it adds 15.
		double added = log.requested * portion;
		// Skips the average when both counts are zero, where the division would give NaN, and
		// keeps the old value.
		if (requested + added != 0) {
			// Must run before requested grows, because it weights the old average by the old
			// count: 10 requests at 100 ms merged with 15 added at 200 ms give (1000 + 3000) / 25
			// = 160 ms.
			responseTime = (responseTime * requested + log.responseTime * added) / (requested + added);
		}
		// Updated after the average, so the next merge weights by the new total.
		requested += added;
		// Scales the buckets and cache counts by the same portion; with portion 1.0 they add up
		// whole. portion is used exactly as given.
		responseTime0 += log.responseTime0 * portion;
		responseTime1 += log.responseTime1 * portion;
		responseTime2 += log.responseTime2 * portion;
		responseTime3 += log.responseTime3 * portion;
		responseTime4 += log.responseTime4 * portion;
		responseTime5 += log.responseTime5 * portion;
		responseTime6 += log.responseTime6 * portion;
		responseTime7 += log.responseTime7 * portion;
		responseTime8 += log.responseTime8 * portion;
		responseTime9 += log.responseTime9 * portion;
		responseTime10 += log.responseTime10 * portion;
		cacheHit += log.cacheHit * portion;
		cacheRequested += log.cacheRequested * portion;
	}

	/**
	 * Merges every log of logs whole.
	 */
	public void merge(Iterator logs) {
		while (logs.hasNext()) {
			// Each element must be a StatisticalQueryLog, or the cast throws ClassCastException.
			// An empty iterator leaves this log unchanged.
			merge((StatisticalQueryLog) logs.next(), 1.0);
		}
	}

	public double getRequested() {
		return requested;
	}

	public void setRequested(double requested) {
		this.requested = requested;
	}

	public double getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(double responseTime) {
		this.responseTime = responseTime;
	}

	public double getResponseTime0() {
		return responseTime0;
	}

	public void setResponseTime0(double responseTime0) {
		this.responseTime0 = responseTime0;
	}

	public double getResponseTime1() {
		return responseTime1;
	}

	public void setResponseTime1(double responseTime1) {
		this.responseTime1 = responseTime1;
	}

	public double getResponseTime2() {
		return responseTime2;
	}

	public void setResponseTime2(double responseTime2) {
		this.responseTime2 = responseTime2;
	}

	public double getResponseTime3() {
		return responseTime3;
	}

	public void setResponseTime3(double responseTime3) {
		this.responseTime3 = responseTime3;
	}

	public double getResponseTime4() {
		return responseTime4;
	}

	public void setResponseTime4(double responseTime4) {
		this.responseTime4 = responseTime4;
	}

	public double getResponseTime5() {
		return responseTime5;
	}

	public void setResponseTime5(double responseTime5) {
		this.responseTime5 = responseTime5;
	}

	public double getResponseTime6() {
		return responseTime6;
	}

	public void setResponseTime6(double responseTime6) {
		this.responseTime6 = responseTime6;
	}

	public double getResponseTime7() {
		return responseTime7;
	}

	public void setResponseTime7(double responseTime7) {
		this.responseTime7 = responseTime7;
	}

	public double getResponseTime8() {
		return responseTime8;
	}

	public void setResponseTime8(double responseTime8) {
		this.responseTime8 = responseTime8;
	}

	public double getResponseTime9() {
		return responseTime9;
	}

	public void setResponseTime9(double responseTime9) {
		this.responseTime9 = responseTime9;
	}

	public double getResponseTime10() {
		return responseTime10;
	}

	public void setResponseTime10(double responseTime10) {
		this.responseTime10 = responseTime10;
	}

	public double getCacheHit() {
		return cacheHit;
	}

	public void setCacheHit(double cacheHit) {
		this.cacheHit = cacheHit;
	}

	public double getCacheRequested() {
		return cacheRequested;
	}

	public void setCacheRequested(double cacheRequested) {
		this.cacheRequested = cacheRequested;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void serialize(OutputStream out) throws IOException {
		// The field order here must match deserialize exactly, field for field.
		super.serialize(out);
		ByteUtil.writeString(out, server);
		ByteUtil.writeInt(out, day);
		ByteUtil.writeInt(out, hour);
		ByteUtil.writeInt(out, minute);
		ByteUtil.writeLong(out, duration);
		ByteUtil.writeDouble(out, requested);
		ByteUtil.writeDouble(out, responseTime);
		ByteUtil.writeDouble(out, responseTime0);
		ByteUtil.writeDouble(out, responseTime1);
		ByteUtil.writeDouble(out, responseTime2);
		ByteUtil.writeDouble(out, responseTime3);
		ByteUtil.writeDouble(out, responseTime4);
		ByteUtil.writeDouble(out, responseTime5);
		ByteUtil.writeDouble(out, responseTime6);
		ByteUtil.writeDouble(out, responseTime7);
		ByteUtil.writeDouble(out, responseTime8);
		ByteUtil.writeDouble(out, responseTime9);
		ByteUtil.writeDouble(out, responseTime10);
		ByteUtil.writeDouble(out, cacheHit);
		ByteUtil.writeDouble(out, cacheRequested);
	}

	public void deserialize(InputStream in) throws IOException {
		super.deserialize(in);
		server = ByteUtil.readString(in);
		day = ByteUtil.readInt(in);
		hour = ByteUtil.readInt(in);
		minute = ByteUtil.readInt(in);
		duration = ByteUtil.readLong(in);
		requested = ByteUtil.readDouble(in);
		responseTime = ByteUtil.readDouble(in);
		responseTime0 = ByteUtil.readDouble(in);
		responseTime1 = ByteUtil.readDouble(in);
		responseTime2 = ByteUtil.readDouble(in);
		responseTime3 = ByteUtil.readDouble(in);
		responseTime4 = ByteUtil.readDouble(in);
		responseTime5 = ByteUtil.readDouble(in);
		responseTime6 = ByteUtil.readDouble(in);
		responseTime7 = ByteUtil.readDouble(in);
		responseTime8 = ByteUtil.readDouble(in);
		responseTime9 = ByteUtil.readDouble(in);
		responseTime10 = ByteUtil.readDouble(in);
		cacheHit = ByteUtil.readDouble(in);
		cacheRequested = ByteUtil.readDouble(in);
	}

	/**
	 * Gives an empty record, with every count zero, for deserialize to fill.
	 */
	public Transmitable getInstance() {
		return new StatisticalQueryLog();
	}

	/**
	 * Leaves out day, hour and minute. The buckets print as responseTime0 to responseTime10, in
	 * getSlots order.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer(super.toString());
		buf.append(", server=").append(server).append(", duration=").append(duration);
		buf.append(", requested=").append(requested).append(", responseTime=").append(responseTime);
		double[] slots = getSlots();
		for (int i = 0; i < slots.length; i++) {
			buf.append(", responseTime").append(i).append('=').append(slots[i]);
		}
		buf.append(", cacheHit=").append(cacheHit).append(", cacheRequested=").append(cacheRequested);
		return buf.toString();
	}
}

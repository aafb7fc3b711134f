/*
 * Builds a popular-query report for a time range from the inherited query-log store and carries it
 * through a binary stream. The constructor validates the range and slot unit, selects rows for the
 * range and for the window before it, and fills the keywords, slot counts and both totals through
 * KeywordCountQueryReportUtil. serialize and deserialize handle the inherited state first, then
 * the report fields in one fixed order.
 */
package com.seldatix.ir.common.report;

import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.common.database.handler.PopularQueryLogDB;
import com.seldatix.ir.util.common.TimeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class PopularQueryReport extends PopularQueryLogDB implements KeywordCountQueryReportable {
	
	/**
	 * Range ends are epoch milliseconds (toString renders them as Date); ReportUtil.check requires
	 * to - from to be a positive multiple of unit.
	 */
	private long from, to, unit;
	
	private int numKeywords;

	private double[] slotsRequested;

	/**
	 * Totals are int sums from sumRequested; the interface getters widen them to double.
	 */
	private int previousTotalRequested;
	
	private int totalRequested;

	private String[] keywords;
	
	public void deserialize(InputStream in) throws IOException {
		super.deserialize(in);
		from = ByteUtil.readLong(in);
		to = ByteUtil.readLong(in);
		unit = ByteUtil.readLong(in);
		numKeywords = ByteUtil.readInt(in);
		// Arrays are stored length-first, so each length is read before its elements; an empty
		// array round-trips as length zero.
		int loop = ByteUtil.readInt(in);
		slotsRequested = new double[loop];
		for (int i = 0; i < loop; i++) {
			slotsRequested[i] = ByteUtil.readDouble(in);
		}
		previousTotalRequested = ByteUtil.readInt(in);
		totalRequested = ByteUtil.readInt(in);
		loop = ByteUtil.readInt(in);
		keywords = new String[loop];
		for (int i = 0; i < loop; i++) {
			keywords[i] = ByteUtil.readString(in);
		}
	}

	public void serialize(OutputStream out) throws IOException {
		// Order must match deserialize exactly, since the stream carries no field tags.
		super.serialize(out);
		ByteUtil.writeLong(out, from);
		ByteUtil.writeLong(out, to);
		ByteUtil.writeLong(out, unit);
		ByteUtil.writeInt(out, numKeywords);
		ByteUtil.writeInt(out, slotsRequested.length);
		for (int i = 0; i < slotsRequested.length; i++) {
			ByteUtil.writeDouble(out, slotsRequested[i]);
		}
		ByteUtil.writeInt(out, previousTotalRequested);
		ByteUtil.writeInt(out, totalRequested);
		ByteUtil.writeInt(out, keywords.length);
		for (int i = 0; i < keywords.length; i++) {
			ByteUtil.writeString(out, keywords[i]);
		}
	}
	public PopularQueryReport(Connection conn, String[] collections, String[][] profiles, long from, long to, long unit, int numKeywords) throws SQLException {
		// Throws IllegalArgumentException before any field is set or any query runs.
		ReportUtil.check(from, to, unit);
		// 한달 단위인가?
		final boolean month = ReportUtil.isMonth(from, to);
		// 이전 달의 범위
		final long previousMonthStart = ReportUtil.getPreviousMonthStart(from);
		// 본 정보 설정
		this.from = from;
		this.to = to;
		this.unit = unit;
		this.numKeywords = numKeywords;
		// Limit and offset are set on the inherited query state before the two selects below.
		setLimit(numKeywords);
		setOffset(1);
		// 현재 범위의 데이터 읽기 
		List selected = select(conn, null, collections, profiles, from, to); 
		// 이전 범위의 데이터 읽기
		List previousSelected = select(conn, null, collections, profiles, month ? previousMonthStart : from - (to - from), from);
		// 값 초기화
		this.slotsRequested			 = ArrayUtil.toDoubleArray(KeywordCountQueryReportUtil.getRequestedInSlots(this, conn, collections, profiles, from, to, unit));
		this.totalRequested			 = KeywordCountQueryReportUtil.sumRequested(selected);
		this.keywords				 = KeywordCountQueryReportUtil.getKeywords(selected);
		this.previousTotalRequested	 = KeywordCountQueryReportUtil.sumRequested(previousSelected);
	}
	public String[] getKeywords() {
		return keywords;
	}
	public double getPreviousTotalRequested() {
		return previousTotalRequested;
	}
	public double[] getRequested() {
		return slotsRequested;
	}
	public double getTotalRequested() {
		return totalRequested;
	}
	public String toString() {
	    final String TAB = ", ";
	    
	    StringBuffer sb = new StringBuffer();
	    sb.append("[");
	    sb.append(super.toString()).append(TAB);
	    sb.append("from=").append(new Date(from)).append(TAB);
	    sb.append("to=").append(new Date(to)).append(TAB);
	    sb.append("unit=").append(TimeUtil.getTimeString(unit)).append(TAB);
	    sb.append("numKeywords=").append(numKeywords).append(TAB);
	    sb.append("slotsRequested=").append(ArrayUtil.toString(slotsRequested)).append(TAB);
	    sb.append("previousTotalRequested=").append(previousTotalRequested).append(TAB);
	    sb.append("totalRequested=").append(totalRequested).append(TAB);
	    sb.append("keywords=").append(ArrayUtil.toString(keywords)).append(TAB);
	    sb.append("]");
	    
	    return sb.toString();
	}

}

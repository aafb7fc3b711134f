/*
 * Holds the values that fill a stored query and moves them over a stream. Where and filter
 * keywords are kept in TreeMaps keyed by set position, so they are written in ascending position
 * order. serialize and deserialize use the same fixed order: query ID, search keyword, orderBy
 * flag, start, end, then the where map and the filter map. Each map is written as a count followed
 * by, per entry, the position, the value count and the values.
 */
package com.seldatix.ir.common.msg.protocol.query.preparedquery;

import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * 저장된 질의(prepared query)에 넣을 값들: 질의 ID, 검색어, 결과 범위, 정렬 사용 여부, 그리고
 * 위치(index)별 WhereSet/FilterSet 키워드. Unset ranges are -1.
 */
public class PreparedQueryValues {

	private char[] queryID;
	private char[] searchKeyword;
	/**
	 * Sorting stays on unless turned off; PreparedQuery clears the template's orderings when this
	 * is false.
	 */
	private boolean orderBy = true;
	/**
	 * The value -1 means unset. PreparedQuery applies the range only when start and end are both
	 * zero or more, so setting just one of them changes nothing.
	 */
	private int start = -1;
	private int end = -1;
	private Map<Integer, String[]> whereSetKeywords = new TreeMap<Integer, String[]>();
	private Map<Integer, String[]> filterSetKeywords = new TreeMap<Integer, String[]>();

	public char[] getQueryID() {
		return queryID;
	}

	/**
	 * A null argument fails with NullPointerException.
	 */
	public void setQueryID(String queryID) {
		this.queryID = queryID.toCharArray();
	}

	public char[] getSearchKeyword() {
		return searchKeyword;
	}

	public void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword.toCharArray();
	}

	public boolean isOrderBy() {
		return orderBy;
	}

	public void setOrderBy(boolean orderBy) {
		this.orderBy = orderBy;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	/**
	 * Setting the same position again replaces its keywords.
	 */
	public void setWhereSetKeywords(int index, String[] keywords) {
		whereSetKeywords.put(Integer.valueOf(index), keywords);
	}

	public Map<Integer, String[]> getWhereSetKeywords() {
		return whereSetKeywords;
	}

	public void setFilterSetKeywords(int index, String[] keywords) {
		filterSetKeywords.put(Integer.valueOf(index), keywords);
	}

	public Map<Integer, String[]> getFilterSetKeywords() {
		return filterSetKeywords;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeChars(out, queryID);
		ByteUtil.writeChars(out, searchKeyword);
		ByteUtil.writeBoolean(out, orderBy);
		ByteUtil.writeInt(out, start);
		ByteUtil.writeInt(out, end);
		writeKeywords(out, whereSetKeywords);
		writeKeywords(out, filterSetKeywords);
	}

	public void deserialize(InputStream in) throws IOException {
		queryID = ByteUtil.readChars(in);
		searchKeyword = ByteUtil.readChars(in);
		orderBy = ByteUtil.readBoolean(in);
		start = ByteUtil.readInt(in);
		end = ByteUtil.readInt(in);
		readKeywords(in, whereSetKeywords);
		readKeywords(in, filterSetKeywords);
	}

	private static void writeKeywords(OutputStream out, Map<Integer, String[]> keywords) throws IOException {
		ByteUtil.writeInt(out, keywords.size());
		for (Map.Entry<Integer, String[]> entry : keywords.entrySet()) {
			ByteUtil.writeInt(out, entry.getKey().intValue());
			String[] values = entry.getValue();
			ByteUtil.writeInt(out, values.length);
			for (int i = 0; i < values.length; i++) {
				ByteUtil.writeString(out, values[i]);
			}
		}
	}

	private static void readKeywords(InputStream in, Map<Integer, String[]> keywords) throws IOException {
		// Clears first so that deserializing into a used object does not keep positions from
		// before.
		keywords.clear();
		int size = readLength(in);
		for (int i = 0; i < size; i++) {
			// Positions are not range checked here; PreparedQuery rejects ones outside the
			// template's arrays with IOException.
			int index = ByteUtil.readInt(in);
			String[] values = new String[readLength(in)];
			for (int j = 0; j < values.length; j++) {
				values[j] = ByteUtil.readString(in);
			}
			// A position repeated in the stream keeps its last values.
			keywords.put(Integer.valueOf(index), values);
		}
	}

	/**
	 * Negative counts are reported as IOException before they reach array creation.
	 */
	private static int readLength(InputStream in) throws IOException {
		int length = ByteUtil.readInt(in);
		if (length < 0) {
			throw new IOException("Illegal length : " + length);
		}
		return length;
	}
}

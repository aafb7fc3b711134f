/*
 * Describes one filter clause, made of an operation byte, a field, one or more keywords and an
 * integer weight, and writes it to or reads it from a stream. The many constructors all funnel
 * into the four-argument char-array form; they wrap a single keyword in a one-element array and
 * default the weight to 0. serialize and the static deserialize share one byte order, and equals
 * and size walk the keyword array element by element.
 */
package com.seldatix.ir.common.msg.protocol.query;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterSet implements Measurable {
	private byte operation;

	private char[] field;
	private char[][] keyword;
	private int weight;

	public FilterSet(byte operation, char[] field, char[][] keyword, int weight) {
		this.operation = operation;
		this.field = field;
		this.keyword = keyword;
		this.weight = weight;
	}

	public FilterSet(byte operation, char[] field, char[][] keyword) {
		this(operation, field, keyword, 0);
	}

	public FilterSet(byte operation, String field, String[] keyword, int weight) {
		// The keyword array is allocated empty and filled after the chained call, because
		// this(...) must be the first statement.
		this(operation, field.toCharArray(), new char[keyword.length][], weight);
		for (int i = 0; i < keyword.length; i++) {
			this.keyword[i] = keyword[i].toCharArray();
		}
	}

	public FilterSet(byte operation, String field, String[] keyword) {
		this(operation, field, keyword, 0);
	}

	public FilterSet(byte operation, char[] field, String keyword, int weight) {
		// A single keyword becomes a one-element array, so these constructors always leave
		// getKeyword returning an array of length 1.
		this(operation, field, new char[1][], weight);
		this.keyword[0] = keyword.toCharArray();
	}

	public FilterSet(byte operation, char[] field, String keyword) {
		this(operation, field, keyword, 0);
	}

	public FilterSet(byte operation, String field, String keyword) {
		this(operation, field.toCharArray(), keyword, 0);
	}

	public FilterSet(byte operation, String field, String keyword, int weight) {
		this(operation, field.toCharArray(), keyword, weight);
	}

	public char[] getField() {
		return field;
	}

	public byte getOperation() {
		return operation;
	}

	public char[][] getKeyword() {
		return keyword;
	}

	public int getWeight() {
		return weight;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null) {
			return false;
		}

		if (o.getClass() != this.getClass()) {
			return false;
		}

		FilterSet castedObj = (FilterSet) o;

		// The keyword count is checked first so the per-index loop never reads past the shorter
		// array. Keyword order matters: the same keywords in another order are not equal.
		if (keyword.length != castedObj.keyword.length) {
			return false;
		}

		for (int i = 0; i < keyword.length; i++) {
			if (!Arrays.equals(keyword[i], castedObj.keyword[i])) {
				return false;
			}
		}

		if (operation == castedObj.operation && weight == castedObj.weight && Arrays.equals(field, castedObj.field)) {
			return true;
		} else {
			return false;
		}
	}

	public int size() {
		int size = 0;

		size += SizeUtil.sizeOf(field);

		size += 9;
		size += SizeUtil.OBJECT_OVERHEAD;
		for (int i = 0; i < keyword.length; i++) {
			size += SizeUtil.sizeOf(keyword[i]);
		}

		return size;
	}

	public String toString() {
		String keywords = "";
		for (int i = 0; i < keyword.length; i++) {
			// Null keywords are left out of the text, and each keyword that is present is followed
			// by a newline.
			keywords += keyword[i] != null ? new String(keyword[i]) + "\n" : "";
		}

		return "[FilterSet [operation = " + operation + "][field = " + new String(field) + "]\n" + "[keywords = "
				+ keywords + "]\n" + "[weight = " + weight + "]";
	}

	/**
	 * Wire order is operation byte, field, keyword count, keywords, then weight. deserialize reads
	 * them back in exactly this order.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeByte(out, operation);
		ByteUtil.writeChars(out, field);
		ByteUtil.writeInt(out, keyword.length);

		for (int k = 0; k < keyword.length; k++) {
			ByteUtil.writeChars(out, keyword[k]);
		}
		ByteUtil.writeInt(out, weight);
	}

	public static FilterSet deserialize(InputStream in) throws IOException {
		byte operation = ByteUtil.readByte(in);
		char[] fields = ByteUtil.readChars(in);
		int keywordSize = ByteUtil.readInt(in);

		// A negative count is rejected before any keyword is read. A count of zero gives an empty
		// keyword array.
		if (keywordSize < 0) {
			throw new IOException("invalid keyword size: " + keywordSize);
		}
		List list = new ArrayList();
		for (int k = 0; k < keywordSize; k++) {
			list.add(ByteUtil.readChars(in));
		}
		char[][] keyword = (char[][]) list.toArray(new char[list.size()][]);
		int weight = ByteUtil.readInt(in);

		return new FilterSet(operation, fields, keyword, weight);
	}
}

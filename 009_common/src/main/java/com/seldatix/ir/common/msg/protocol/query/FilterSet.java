/*
 * Holds one filter clause: an operation byte, a field name, one or more keywords and one integer
 * weight, all kept as char arrays. The String and single-keyword constructors convert their input
 * and all delegate to the four-argument char-array constructor, with weight defaulting to 0.
 * serialize and deserialize must agree on the order operation, field, keyword count, each keyword,
 * weight. size adds up SizeUtil estimates plus a header overhead for the Measurable contract.
 */
package com.seldatix.ir.common.msg.protocol.query;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterSet implements Measurable, Serializable {

	private static final long serialVersionUID = 7311858725700392884L;

	private byte operation;

	private char[] field;

	private char[][] keyword;

	private int weight;

	/**
	 * Stores the arrays as given, so later changes to the caller's arrays show through this object
	 * and its getters.
	 */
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
		// A keyword array of the right length is allocated first so the delegated constructor
		// stores a non-null array; the loop then fills each slot from the matching String.
		this(operation, field.toCharArray(), new char[keyword.length][], weight);
		for (int i = 0; i < keyword.length; i++) {
			this.keyword[i] = keyword[i].toCharArray();
		}
	}

	public FilterSet(byte operation, String field, String[] keyword) {
		this(operation, field, keyword, 0);
	}
	
	public FilterSet(byte operation, char[] field, String keyword, int weight) {
		// Wraps the single keyword in a one-element array whose slot 0 is filled after delegation.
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

	/**
	 * Checks keyword count, then each keyword by content, then operation, weight and field;
	 * classes must match exactly, so a subclass instance never equals a FilterSet.
	 */
	public boolean equals(Object o) {

		if (this == o)
			return true;

		if (o == null)
			return false;

		if (o.getClass() != this.getClass())
			return false;

		FilterSet castedObj = (FilterSet) o;

		if (this.keyword.length != castedObj.keyword.length)
			return false;

		for (int i = 0; i < this.keyword.length; i++) {
			if (!Arrays.equals(this.keyword[i], castedObj.keyword[i]))
				return false;
		}

		if (this.operation != castedObj.operation)
			return false;
		if (this.weight != castedObj.weight)
			return false;
		if (!Arrays.equals(this.field, castedObj.field))
			return false;

		return true;
	}

	public int size() {

		// Field size plus a fixed 9 plus header overhead, then each keyword's size is added; with
		// an empty keyword array only the first three terms remain.
		int size = SizeUtil.sizeOf(field) + 9
				+ SizeUtil.OBJECT_OVERHEAD/* for object header */;
		for (int i = 0; i < keyword.length; i++)
			size += SizeUtil.sizeOf(keyword[i]);

		return size;
	}

	public String toString() {

		String keywords = "";
		for (int i = 0; i < keyword.length; i++) {
			// Null keyword entries are skipped; each other keyword is followed by a newline.
			keywords += (keyword[i] != null ? (new String(keyword[i]) + "\n") : "");
		}

		return "[FilterSet [operation = " + operation + "]" + "[field = "
				+ new String(field) + "]" + "\n" + "[keywords = " + keywords
				+ "]" + "\n" + "[weight = " + weight + "]";

	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeByte(out, this.operation);

		ByteUtil.writeChars(out, this.field);

		// The count goes before the keywords so deserialize knows how many char arrays to read.
		ByteUtil.writeInt(out, keyword.length);
		for (int k = 0; k < keyword.length; k++) {
			ByteUtil.writeChars(out, this.keyword[k]);
		}

		ByteUtil.writeInt(out, this.weight);

	}

	public static FilterSet deserialize(InputStream in) throws IOException {

		byte operation = ByteUtil.readByte(in);

		char[] fields = ByteUtil.readChars(in);

		int keywordSize = ByteUtil.readInt(in);
		// serialize only writes an array length here, so a negative count means the stream is not
		// in this format and reading stops before any keyword.
		if (keywordSize < 0) {
			throw new IOException("Invalid keyword count: " + keywordSize);
		}
		List<char[]> keywordList = new ArrayList<char[]>();
		for (int k = 0; k < keywordSize; k++) {
			keywordList.add(ByteUtil.readChars(in));
		}
		// Copied into an array sized to the list; a count of zero yields an empty array, not null.
		char[][] keyword = keywordList.toArray(new char[keywordList.size()][]);

		int weight = ByteUtil.readInt(in);

		FilterSet filterSet = new FilterSet(operation, fields, keyword, weight);

		return filterSet;
	}

}

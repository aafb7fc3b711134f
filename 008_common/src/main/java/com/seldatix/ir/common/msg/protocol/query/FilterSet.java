/*
 * Represents one filter condition of a query: an operation byte, a field name and one or more
 * keywords as char arrays, and an integer weight. Every constructor ends in the four-argument
 * char[] constructor; the String forms are turned into char arrays and weight defaults to 0.
 * serialize writes the operation, field, keyword count, each keyword and then the weight. The
 * static deserialize reads them in that same order to build a new instance, and size gives a byte
 * estimate through SizeUtil.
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
	/**
	 * equals, size, toString and serialize all read keyword.length, so passing a null array to the
	 * char[][] constructor makes each of them throw.
	 */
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
		// Delegates with keyword.length null rows, then fills each row in place. A null entry in
		// keyword makes toCharArray throw.
		this(operation, field.toCharArray(), new char[keyword.length][], weight);
		
		for (int i = 0; i < keyword.length; i++) {
			this.keyword[i] = keyword[i].toCharArray();
		}
		
	}
	
	public FilterSet(byte operation, String field, String[] keyword) {
		this(operation, field, keyword, 0);
	}
	
	public FilterSet(byte operation, char[] field, String keyword, int weight) {
		// The single keyword becomes row 0 of a one-row array, filled right after delegation.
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
		
		if (this == o) return true;
		if (o == null) return false;
		if (o.getClass() != getClass()) return false;
		
		FilterSet castedObj = (FilterSet) o;
		
		// Comparing the counts first keeps the loop from indexing past the shorter array. Each row
		// then goes through Arrays.equals, because an array's own equals compares identity, not
		// content.
		if (keyword.length != castedObj.keyword.length) return false;
		
		for (int i = 0; i < keyword.length; i++) {
			if (!Arrays.equals(keyword[i], castedObj.keyword[i])) {
				return false;
			}
		}
		
		return this.operation == castedObj.operation && this.weight == castedObj.weight
				&& Arrays.equals(field, castedObj.field);
	}
	
	/**
	 * Replaces the keywords with the single given keyword.
	 * 
	 * @param keyword
	 */
	public void setKeyword(String keyword) {
		this.keyword = new char[][]{keyword.toCharArray()};
	}
	
	public int size()
	{
		// Starts from the field's size, fixed constants and SizeUtil.OBJECT_OVERHEAD, then adds
		// each keyword's size, so the estimate grows with both the number and the length of the
		// keywords.
		int size = SizeUtil.sizeOf(field) + 1 + 8 + SizeUtil.OBJECT_OVERHEAD;
		for (int i = 0; i < keyword.length; i++) {
			size += SizeUtil.sizeOf(keyword[i]);
		}
		return size;
	}
	
	@Override
	public String toString() {
		String keywords = "";
		
		for (int i = 0; i < keyword.length; i++) {
			// Null rows are skipped; each keyword that is present is followed by a newline.
			keywords += (keyword[i] != null ? new String(keyword[i]) + "\n" : "");
		}
		return "[FilterSet [operation = " + this.operation + "][field = " + new String(field) + "]\n"
				+ "[keywords = " + keywords + "]\n" + "[weight = " + this.weight + "]";
	}
	
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeByte(out, operation);
		ByteUtil.writeChars(out, field);
		
		// The count comes before the keywords so deserialize knows how many char arrays to read.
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
		// A negative count is rejected as a corrupt stream instead of being read as zero keywords,
		// which would misalign the reading of weight.
		if (keywordSize < 0) {
			throw new IOException("Invalid keyword count: " + keywordSize);
		}
		List<char[]> keywords = new ArrayList<char[]>();
		for (int k = 0; k < keywordSize; k++) {
			keywords.add(ByteUtil.readChars(in));
		}
		char[][] keyword = keywords.toArray(new char[keywords.size()][]);
		int weight = ByteUtil.readInt(in);
		return new FilterSet(operation, fields, keyword, weight);
	}
}

/*
 * Names one field to return, with an option byte (16 by default) and a summary size (220 by
 * default). The String constructors convert the field and delegate to the three-argument
 * char-array constructor. serialize writes field, option and summary size in that order,
 * deserialize reads them in the same order, and equals and hashCode both use all three values.
 */
package com.seldatix.ir.common.msg.protocol.query;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;

public class SelectSet implements Measurable, Serializable {

	private static final long serialVersionUID = -2897455023123289567L;

	/**
	 * Used by each constructor that takes no summary size.
	 */
	public final static int DEFAULT_SUMMARY_SIZE = 220;
	
	private char[] field;

	private byte option;
	
	private int summarySize;

	public SelectSet(char[] field, byte option, int summarySize) {
		this.field = field;
		this.option = option;
		this.summarySize = summarySize;
	}
	
	public SelectSet(char[] field, byte option) {
		this(field, option, DEFAULT_SUMMARY_SIZE);
	}
	
	public SelectSet(char[] field) {
		this(field, (byte) 16, DEFAULT_SUMMARY_SIZE);
	}

	public SelectSet(String field, byte option) {
		this(field.toCharArray(), option, DEFAULT_SUMMARY_SIZE);
	}
	
	public SelectSet(String field, byte option, int summarySize) {
		this(field.toCharArray(), option, summarySize);
	}

	public SelectSet(String field) {
		this(field.toCharArray(), (byte) 16, DEFAULT_SUMMARY_SIZE);
	}
	
	
	public char[] getField() {
		return field;
	}

	public byte getOption() {
		return option;
	}

	public boolean equals(Object o) {

		if ( this == o ) return true;
		
		if ( o == null ) return false;
		
		if ( o.getClass() != this.getClass() ) return false;
		
		SelectSet castedObj = (SelectSet)o;

		if ( this.option != castedObj.option ) return false;
		if ( !Arrays.equals(this.field, castedObj.field) ) return false;
		if ( this.summarySize != castedObj.summarySize ) return false;
		return true;
	}
	public int hashCode() {
		int result = Arrays.hashCode(this.field);
		result = 31 * result + this.option;
		result = 31 * result + this.summarySize;
		return result;
	}
	public String toString() {
		// Prints field and option only, so two instances that differ only in summary size print
		// alike.
		return "[SelectSet [field = " + new String(field) + "][option = " + option + "]";
	}
	
	public int size() {
		// Fixed 7 plus header overhead plus the field's size; the summary size value never changes
		// the result.
		return (7 + SizeUtil.sizeOf(field) + SizeUtil.OBJECT_OVERHEAD/* for object header */);
	}
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeChars(out, this.field);
		
		ByteUtil.writeByte(out, this.option);

		ByteUtil.writeInt(out, summarySize);
	}
	
	public static SelectSet deserialize(InputStream in) throws IOException {
		// Left-to-right argument evaluation makes the reads match the write order field, option,
		// summarySize.
		return new SelectSet(ByteUtil.readChars(in), ByteUtil.readByte(in), ByteUtil.readInt(in));
	}

	public int getSummarySize() {
		return summarySize;
	}
	
}

package com.seldatix.ir.common.msg.protocol.query;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 검색에 사용된 색인에 대한 정보를 담은 클래스
 */
public class SelectSet implements Measurable {
	public final static int DEFAULT_SUMMARY_SIZE = 220;
	
	private char[] field;
	private byte option;
	private int summarySize;

	/**
	 * 검색에 사용된 색인 정보 중 스키마 명과 옵션을 담은 클래스
	 * 
	 * @param field
	 * 			알리어스 스키마 명
	 * @param option
	 * 			필드 정보를 반환할지 하이라이팅을 할지 등에 대한 옵션
	 * @param summarySize
	 * 			하이라이팅을 할 경우 반환할 문자열의 길이
	 */
	public SelectSet(char[] field, byte option, int summarySize) {
		this.field = field;
		this.option = option;
		this.summarySize = summarySize;
	}
	
	/**
	 * @see #SelectSet(char[], byte, int)
	 */
	public SelectSet(char[] field, byte option){
		this(field, option, DEFAULT_SUMMARY_SIZE);
	}

	/**
	 * @see #SelectSet(char[], byte, int)
	 */
	public SelectSet(char[] field){
		// Constructors without an option use (byte) 16; without a size they use
		// DEFAULT_SUMMARY_SIZE.
		this(field, (byte) 16, DEFAULT_SUMMARY_SIZE);
	}
	

	/**
	 *
	 * @see #SelectSet(char[], byte, int)
	 */
	public SelectSet(String field, byte option){
		// A null String field throws NullPointerException from toCharArray.
		this(field.toCharArray(), option, DEFAULT_SUMMARY_SIZE);
	}
	
	/**
	 *
	 * @see #SelectSet(char[], byte, int)
	 */
	public SelectSet(String field, byte option, int summarySize){
		this(field.toCharArray(), option, summarySize);
	}

	/**
	 *
	 * @see #SelectSet(char[], byte, int)
	 */
	public SelectSet(String field){
		this(field.toCharArray(), (byte) 16, DEFAULT_SUMMARY_SIZE);
	}
	
	public char[] getField() {
		return field;
	}

	public byte getOption() {
		return option;
	}
	
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (obj.getClass() != getClass()) {
			return false;
		}

		SelectSet castedObj = (SelectSet) obj;
		// summarySize takes part in equality even though toString does not print it.
		if (this.option == castedObj.option
				&& Arrays.equals(this.field, castedObj.field)
				&& this.summarySize ==  castedObj.summarySize) {
			return true;
		}
		
		return false;
	}
	
	public int hashCode() {
		int result = Arrays.hashCode(this.field);
		result = 31 * result + this.option;
		result = 31 * result + this.summarySize;
		return result;
	}
	
	public String toString() {
		return "[" + "SelectSet" + " [field = " + new String(field) + "]"
				+ "[option = " + option + "]";
	}

	/**
	 * Measurable
	 */
	public int size() {
		return SizeUtil.sizeOf(field)
		+ 7 
		+ SizeUtil.OBJECT_OVERHEAD;
	}

	/**
	 * Wire order is field, option, summarySize; deserialize reads in this same order, so the two
	 * must change together.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeChars(out, field);
		ByteUtil.writeByte(out, option);
		ByteUtil.writeInt(out, summarySize);
	}

	/**
	 * Reads in the order serialize writes: chars, one byte, one int.
	 */
	public static SelectSet deserialize(InputStream in) throws IOException {
		char[] field = ByteUtil.readChars(in);
		byte operation = ByteUtil.readByte(in);
		int summarySize = ByteUtil.readInt(in);
		
		return new SelectSet(field, operation, summarySize);
	}
	/**
	 * 하이라이팅을 위한 발췌문의 길이.
	 * 
	 * @return
	 * 			발췌문의 길이
	 */
	public int getSummarySize() {
		return summarySize;
	}

}

/*
 * Pairs a term's chars with an integer frequency and encodes them as the char encoding followed by
 * the int bytes; deserialize reads them back in that order.
 */
package com.seldatix.ir.extension.category.repository;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.IntegerCounter;

/**
 * SVM에서 사용되는 단어 정보
 * - 단어 / TF
 *
 */
public class SVMTempTermInfo {

	private char[] term;
	private int tf;
	
	public SVMTempTermInfo() {
		
	}
	
	public SVMTempTermInfo(char[] term, int tf) {
		this.term = term;
		this.tf = tf;
	}
	public char[] getTerm() {
		return term;
	}
	public void setTermId(char[] term) {
		this.term = term;
	}
	public int getTf() {
		return tf;
	}
	public void setTf(int tf) {
		this.tf = tf;
	}
	
	/**
	 * Term bytes first and tf bytes last, matching the read order here and in
	 * SVMTempDocument.deserialize.
	 */
	public byte[] serialize() {
		byte[] termBuf = ByteUtil.writeChars(term);
		byte[] tfBuf = ByteUtil.writeInt(tf);
		
		byte[] newBuf = new byte[tfBuf.length + termBuf.length];
		
		System.arraycopy(termBuf, 0, newBuf, 0, termBuf.length);
		System.arraycopy(tfBuf, 0, newBuf, termBuf.length, tfBuf.length);
		
		return newBuf;
	}
	
	public static SVMTempTermInfo deserialize(byte[] input) {

		IntegerCounter offset = new IntegerCounter(0);
		
		// read term				
		char[] term = ByteUtil.readChars(input, offset);
			
		// read tf					
		int tf = ByteUtil.readInt(input, offset.getCurrent());
	
		return new SVMTempTermInfo(term, tf);
	}
	
	/**
	 * Builds the full encoding, so each call costs as much as serialize.
	 */
	public int byteSize() {
		return this.serialize().length;
	}
	
	/**
	 * Round-trips a sample term with frequency 3 and prints the decoded term and count.
	 */
	public static void main(String args[]) {
		
		SVMTempTermInfo info = new SVMTempTermInfo("샘플단어".toCharArray(), 3);
		
		byte[] s = info.serialize();
		
		SVMTempTermInfo newInfo = SVMTempTermInfo.deserialize(s);
		
		System.out.println(String.valueOf(newInfo.term) + " : " + newInfo.tf);
	}
}

package com.seldatix.ir.core.search.ranker;

/**
 * Holds the sort data; id and weight are left to the subclass, which usually forwards them to the
 * element it wraps.
 */
public abstract class AbstractRankElementWithData implements IRankElementWithData {

	protected byte[] data;
	protected int dataLength;

	/**
	 * Copies the bytes; the array is reallocated only when length exceeds the previous dataLength.
	 */
	public void init(byte[] inData, int offset, int length) {
		if (dataLength < length) {
			data = new byte[length];
		}
		dataLength = length;
		for (int i = 0; i < length; i++) {
			data[i] = inData[offset + i];
		}
	}

	public byte[] getData() {
		return data;
	}

	public int getDataLength() {
		return dataLength;
	}
}

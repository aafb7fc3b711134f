/*
 * Holds one term id with its tf-idf weight and turns the pair into a fixed 12-byte record and
 * back: the int comes first, and the double is read from offset 4.
 */
package com.seldatix.ir.extension.category.repository;

import com.seldatix.ir.util.common.ByteUtil;

import java.nio.ByteBuffer;

public class SVMTermInfo {

	private int termId;
	private double tfIdf;

	public SVMTermInfo() {
	}

	public SVMTermInfo(int termId, double tfIdf) {
		this.termId = termId;
		this.tfIdf = tfIdf;
	}

	public int getTermId() {
		return termId;
	}

	public void setTermId(int termId) {
		this.termId = termId;
	}

	public double getTfIdf() {
		return tfIdf;
	}

	public void setTfIdf(double tfIdf) {
		this.tfIdf = tfIdf;
	}

	public byte[] serialize() {
		ByteBuffer buf = ByteBuffer.allocate(12);

		ByteUtil.writeInt(buf, termId);
		ByteUtil.writeDouble(buf, tfIdf);

		return buf.array();
	}

	public static SVMTermInfo deserialize(byte[] input) {
		int readTermId = ByteUtil.readInt(input, 0);
		double readTfIdf = ByteUtil.readDouble(input, 4);

		return new SVMTermInfo(readTermId, readTfIdf);
	}

	/**
	 * Must stay equal to the 12 bytes that serialize allocates and to the offsets deserialize
	 * reads, so change all three together if the layout changes.
	 */
	public static int size() {
		return 12;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(termId).append(" : ").append(tfIdf);
		return buf.toString();
	}


}

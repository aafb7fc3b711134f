package com.seldatix.ir.core.posting.stable;

import java.nio.ByteBuffer;

/**
 * Bit writer shared by the stable posting encoders. A block is a header (a 1 flag bit, the value
 * count minus one in 14 bits, the value width in 5 bits) followed by every value in that width,
 * all packed most significant bit first into big-endian 32-bit words appended to output. The
 * last word is written only as far as needed, so a CarryOverDecoder reading the block stops
 * exactly at its end.
 */
public abstract class CarryOverEncoder {

	protected ByteBuffer output;
	/** bits each buffered value needs, set by the subclass as it adds values */
	protected byte[] bitsNum;
	protected int[] codingValues;
	protected int[] codingBits;

	private long word;
	private int wordBits;
	private int width;

	protected CarryOverEncoder() {
	}

	/**
	 * Resets the bit writer and leaves output empty.
	 */
	protected void initArray() {
		word = 0;
		wordBits = 0;
		width = 0;
		output.clear();
		output.flip();
	}

	/**
	 * Bits needed to write x: 0 for 0, 1 for 1, 2 for 2 and 3, 3 for 4 to 7.
	 */
	protected byte ceilLog2(int x) {
		return (byte) (32 - Integer.numberOfLeadingZeros(x));
	}

	protected void writeHeader(int count, int maxBits) {
		writeBits(1, 1);
		writeBits(count, 14);
		writeBits(maxBits, 5);
		width = maxBits;
	}

	/**
	 * Writes input[start] up to the end of input, each in the width given to writeHeader.
	 */
	protected void encode(int[] input, int start) {
		for (int i = start; i < input.length; i++) {
			writeBits(input[i], width);
		}
	}

	/**
	 * Flushes the last, partly filled word.
	 */
	protected void closeArray() {
		if (wordBits > 0) {
			output.putInt((int) (word << (32 - wordBits)));
		}
		word = 0;
		wordBits = 0;
	}

	private void writeBits(int value, int bits) {
		for (int i = bits - 1; i >= 0; i--) {
			word = (word << 1) | ((value >>> i) & 1);
			if (++wordBits == 32) {
				output.putInt((int) word);
				word = 0;
				wordBits = 0;
			}
		}
	}
}

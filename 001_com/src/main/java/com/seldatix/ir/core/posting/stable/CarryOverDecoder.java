package com.seldatix.ir.core.posting.stable;

import java.nio.ByteBuffer;

/**
 * Reads what CarryOverEncoder writes. Words are taken from the buffer only when their bits are
 * needed, so after the last value of a block the buffer stands at the start of whatever follows.
 * decode returns the stored value plus one.
 */
public class CarryOverDecoder {

	private final ByteBuffer buffer;
	private int word;
	private int wordBits;
	private int width;

	public CarryOverDecoder(ByteBuffer buffer) {
		this.buffer = buffer;
		initArray();
	}

	/**
	 * Starts a new block at the buffer's position.
	 */
	public void initArray() {
		word = 0;
		wordBits = 0;
		width = 0;
	}

	/**
	 * Reads the value width; call after the header's flag and count.
	 */
	public void init() {
		width = getBits(5);
	}

	public int getBits(int bits) {
		int value = 0;
		for (int i = 0; i < bits; i++) {
			if (wordBits == 0) {
				word = buffer.getInt();
				wordBits = 32;
			}
			wordBits--;
			value = (value << 1) | ((word >>> wordBits) & 1);
		}
		return value;
	}

	public int decode() {
		return getBits(width) + 1;
	}

	public void closeArray() {
		initArray();
	}
}

package com.seldatix.ir.util.io;

import java.io.OutputStream;
import java.util.Arrays;

/**
 * An unsynchronized output stream into array. Writes go to position, the array grows when a write
 * passes its end, and length is the end of the data written so far. A stream built on a given
 * array writes into that array until it has to grow.
 */
public class FastByteArrayOutputStream extends OutputStream {

	public byte[] array;

	public int length;

	private int position;

	public FastByteArrayOutputStream() {
		this(1024);
	}

	public FastByteArrayOutputStream(int capacity) {
		this(new byte[capacity]);
	}

	public FastByteArrayOutputStream(byte[] array) {
		this.array = array;
	}

	private void ensure(int size) {
		if (size > array.length) {
			byte[] grown = new byte[Math.max(size, array.length * 2)];
			System.arraycopy(array, 0, grown, 0, length);
			array = grown;
		}
	}

	@Override
	public void write(int b) {
		ensure(position + 1);
		array[position++] = (byte) b;
		if (position > length) {
			length = position;
		}
	}

	@Override
	public void write(byte[] b, int offset, int len) {
		ensure(position + len);
		System.arraycopy(b, offset, array, position, len);
		position += len;
		if (position > length) {
			length = position;
		}
	}

	public int position() {
		return position;
	}

	/**
	 * Moves the write position; bytes between the old length and a later write read as zero.
	 */
	public void position(int position) {
		ensure(position);
		if (position > length) {
			Arrays.fill(array, length, position, (byte) 0);
		}
		this.position = position;
	}

	public byte[] array() {
		return array;
	}

	public byte[] toByteArray() {
		byte[] result = new byte[length];
		System.arraycopy(array, 0, result, 0, length);
		return result;
	}

	/**
	 * Empties the stream and keeps the array.
	 */
	public void reset() {
		length = 0;
		position = 0;
	}
}

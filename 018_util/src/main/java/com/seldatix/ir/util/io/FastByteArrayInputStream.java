package com.seldatix.ir.util.io;

import java.io.InputStream;

/**
 * An unsynchronized input stream over length bytes of an array from offset. The array is read in
 * place, not copied, and setBuffer points the stream at another one.
 */
public class FastByteArrayInputStream extends InputStream {

	private byte[] array;

	private int position;

	private int limit;

	public FastByteArrayInputStream() {
		this(new byte[0]);
	}

	public FastByteArrayInputStream(byte[] array) {
		this(array, 0, array.length);
	}

	public FastByteArrayInputStream(byte[] array, int offset, int length) {
		setBuffer(array, offset, length);
	}

	public void setBuffer(byte[] array, int offset, int length) {
		this.array = array;
		this.position = offset;
		this.limit = offset + length;
	}

	@Override
	public int read() {
		return position < limit ? array[position++] & 0xFF : -1;
	}

	@Override
	public int read(byte[] b, int offset, int length) {
		if (length == 0) {
			return 0;
		}
		if (position >= limit) {
			return -1;
		}
		int n = Math.min(length, limit - position);
		System.arraycopy(array, position, b, offset, n);
		position += n;
		return n;
	}

	@Override
	public long skip(long n) {
		int skipped = (int) Math.max(0, Math.min(n, limit - position));
		position += skipped;
		return skipped;
	}

	@Override
	public int available() {
		return limit - position;
	}
}

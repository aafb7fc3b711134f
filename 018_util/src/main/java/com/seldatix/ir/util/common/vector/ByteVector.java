package com.seldatix.ir.util.common.vector;

/**
 * A window of length bytes from start in vector. The array is shared, not copied. Keys compare as
 * unsigned bytes in order, and on a common prefix the shorter one is smaller.
 */
public class ByteVector implements Comparable<ByteVector> {

	public byte[] vector;

	public int start;

	public int length;

	public ByteVector() {
	}

	public ByteVector(byte[] vector, int start, int length) {
		this.vector = vector;
		this.start = start;
		this.length = length;
	}

	public void init(byte[] vector, int start, int length) {
		this.vector = vector;
		this.start = start;
		this.length = length;
	}

	public int compareTo(ByteVector o) {
		int len = length < o.length ? length : o.length;
		for (int i = 0; i < len; i++) {
			int diff = (vector[start + i] & 0xFF) - (o.vector[o.start + i] & 0xFF);
			if (diff != 0) {
				return diff;
			}
		}
		return length - o.length;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ByteVector)) {
			return false;
		}
		ByteVector b = (ByteVector) o;
		if (b.length != length) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			if (vector[start + i] != b.vector[b.start + i]) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		int h = 0;
		for (int i = 0; i < length; i++) {
			h = 31 * h + vector[start + i];
		}
		return h;
	}

	/**
	 * The bytes in hexadecimal, two digits each.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(length * 2);
		for (int i = 0; i < length; i++) {
			int b = vector[start + i] & 0xFF;
			sb.append(Character.forDigit(b >>> 4, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}

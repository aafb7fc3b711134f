/*
 * Appends byte ranges into one buffer that grows as needed, and hands back trimmed copies.
 */
package com.seldatix.ir.util.common;

/**
 * Collects bytes in a growing array.
 */
public class ByteBuilder {

	private byte[] buffer = new byte[256];

	private int length;

	public ByteBuilder append(byte[] b, int offset, int len) {
		if (length + len > buffer.length) {
			// The buffer grows to the larger of the needed size and double its size: with 200 of
			// 256 bytes used, adding 100 more gives 512.
			byte[] grown = new byte[Math.max(length + len, buffer.length * 2)];
			System.arraycopy(buffer, 0, grown, 0, length);
			buffer = grown;
		}
		System.arraycopy(b, offset, buffer, length, len);
		length += len;
		return this;
	}

	/**
	 * A copy of the bytes collected.
	 */
	public byte[] getBytes() {
		byte[] result = new byte[length];
		System.arraycopy(buffer, 0, result, 0, length);
		return result;
	}
}

package com.seldatix.ir.core.util.container;

/**
 * Collects the side data of a chain of encoders. Each encoder's bytes end with mark();
 * getReversedBytes returns the marked segments last first, each with its bytes in written order,
 * so decoders run in reverse order can read their own segment in turn.
 */
public class ReversibleByteArray {

	private byte[] buffer = new byte[256];
	private int size;
	private int[] marks = new int[8];
	private int markCount;

	public void write(byte[] b, int offset, int length) {
		if (size + length > buffer.length) {
			byte[] newBuffer = new byte[Math.max(buffer.length * 2, size + length)];
			System.arraycopy(buffer, 0, newBuffer, 0, size);
			buffer = newBuffer;
		}
		System.arraycopy(b, offset, buffer, size, length);
		size += length;
	}

	public void write(int b) {
		write(new byte[] { (byte) b }, 0, 1);
	}

	/**
	 * Ends the current segment.
	 */
	public void mark() {
		if (markCount == marks.length) {
			int[] newMarks = new int[marks.length * 2];
			System.arraycopy(marks, 0, newMarks, 0, markCount);
			marks = newMarks;
		}
		marks[markCount++] = size;
	}

	/**
	 * Bytes written after the last mark are left out.
	 */
	public byte[] getReversedBytes() {
		int end = markCount == 0 ? 0 : marks[markCount - 1];
		byte[] result = new byte[end];
		int pos = 0;
		for (int i = markCount - 1; i >= 0; i--) {
			int from = i == 0 ? 0 : marks[i - 1];
			int length = marks[i] - from;
			System.arraycopy(buffer, from, result, pos, length);
			pos += length;
		}
		return result;
	}

	public int size() {
		return size;
	}
}

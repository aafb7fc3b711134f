/*
 * Serializes numbers into, and parses them from, a shared byte array in place: the ByteVector
 * window and comparison are inherited, and one cursor is advanced by every read and write alike.
 * Reading back what was just written needs the cursor moved back first, with position(int) or
 * init.
 */
package com.seldatix.ir.util.common.vector;

/**
 * A ByteVector with a cursor. position is an index into vector; init puts it at start. Reads and
 * writes move it on without checking the window: left() tells how many bytes of the window
 * remain.
 */
public class WritableByteVector extends ByteVector implements VectorReader, VectorWriter {

	public int position;

	public WritableByteVector() {
	}

	public WritableByteVector(byte[] vector, int start, int length) {
		super(vector, start, length);
		this.position = start;
	}

	@Override
	public void init(byte[] vector, int start, int length) {
		super.init(vector, start, length);
		this.position = start;
	}

	public int position() {
		return position;
	}

	public void position(int position) {
		this.position = position;
	}

	/**
	 * Goes negative once the cursor has run past the window's end.
	 */
	public int left() {
		return start + length - position;
	}

	public int readByte() {
		return vector[position++] & 0xFF;
	}

	public void read(byte[] b) {
		read(b, 0, b.length);
	}

	public void read(byte[] b, int start, int length) {
		System.arraycopy(vector, position, b, start, length);
		position += length;
	}

	public int readInt() {
		// Four bytes, most significant first, read left to right: 0x00 0x00 0x01 0x02 gives 258.
		return (readByte() << 24) | (readByte() << 16) | (readByte() << 8) | readByte();
	}

	public long readLong() {
		// The low int is masked so its sign bit does not fill the high half.
		return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
	}

	public int readVbInt() {
		int c = readByte();
		int n = 0;
		int shift = 0;
		// Each byte with a clear high bit adds 7 more bits; the first byte with the high bit set
		// ends the number, so 0x2C 0x82 gives 44 | (2 << 7) = 300.
		while ((c & 0x80) == 0) {
			n |= c << shift;
			shift += 7;
			c = readByte();
		}
		return n | ((c & 0x7F) << shift);
	}

	public long readVbLong() {
		int c = readByte();
		long n = 0L;
		int shift = 0;
		while ((c & 0x80) == 0) {
			// Casting to long before the shift keeps groups above bit 31 from wrapping.
			n |= (long) c << shift;
			shift += 7;
			c = readByte();
		}
		return n | ((long) (c & 0x7F) << shift);
	}

	public void write(int b) {
		vector[position++] = (byte) b;
	}

	public void write(byte[] b) {
		write(b, 0, b.length);
	}

	public void write(byte[] b, int start, int length) {
		System.arraycopy(b, start, vector, position, length);
		position += length;
	}

	public void writeInt(int value) {
		// write(int) keeps only the low 8 bits, so each shift picks out one byte.
		write(value >>> 24);
		write(value >>> 16);
		write(value >>> 8);
		write(value);
	}

	public void writeLong(long value) {
		writeInt((int) (value >>> 32));
		writeInt((int) value);
	}

	/**
	 * A negative value takes 5 bytes and reads back unchanged.
	 */
	public void writeVbInt(int value) {
		// The unsigned shift lets a negative value run out of bits instead of looping on sign
		// bits; 300 writes 0x2C, then 2 | 0x80 = 0x82.
		while ((value & ~0x7F) != 0) {
			write(value & 0x7F);
			value >>>= 7;
		}
		write(value | 0x80);
	}

	public void writeVbLong(long value) {
		// A negative long takes 10 bytes: nine 7-bit groups cover 63 bits and the last byte
		// carries the top bit.
		while ((value & ~0x7FL) != 0L) {
			write((int) (value & 0x7F));
			value >>>= 7;
		}
		write((int) value | 0x80);
	}
}

/*
 * Groups stateless static codecs into stream writers, stream readers, byte-array encoders and
 * decoders, and ByteBuffer writers that share one layout, so bytes from one family can be read by
 * another. The stream writers for int, long, float, double, chars and strings build their bytes
 * with the array encoder and write them in one call. Stream readers go through one private helper
 * that turns end of stream into EOFException, and the array encoders size their output with
 * checkVbLengthInt.
 */
package com.seldatix.ir.util.common;

import com.seldatix.ir.util.common.vector.CharVector;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Reads and writes values on streams, byte arrays and buffers, all in one layout:
 * <ul>
 * <li>fixed-width numbers big-endian (int 4 bytes, long 8, char and short 2, boolean and byte 1,
 * float and double as their IEEE bits);</li>
 * <li>vb numbers 7 bits per byte, low group first, the high bit set only on the last byte (300 is
 * 0x2C 0x82; a negative int takes 5 bytes);</li>
 * <li>strings, char arrays and byte arrays as a presence byte (0 for null, 1 otherwise), a vb
 * length and the data, two bytes per char.</li>
 * </ul>
 * A stream that ends inside a value gives EOFException.
 */
public class ByteUtil {

	/**
	 * Protected, so the class can be extended, but code outside its package and subclasses cannot
	 * create it with new.
	 */
	protected ByteUtil() {
	}

	/* ---------- output stream ---------- */

	public static void writeByte(OutputStream out, byte value) throws IOException {
		out.write(value);
	}

	public static void writeBoolean(OutputStream out, boolean value) throws IOException {
		out.write(value ? 1 : 0);
	}

	public static void writeChar(OutputStream out, char value) throws IOException {
		// write(int) keeps only the low 8 bits, so the high byte goes first: 'A' becomes 0x00
		// 0x41.
		out.write(value >>> 8);
		out.write(value);
	}

	public static void writeInt(OutputStream out, int value) throws IOException {
		out.write(writeInt(value));
	}

	public static void writeLong(OutputStream out, long value) throws IOException {
		out.write(writeLong(value));
	}

	public static void writeFloat(OutputStream out, float value) throws IOException {
		writeInt(out, Float.floatToIntBits(value));
	}

	public static void writeDouble(OutputStream out, double value) throws IOException {
		writeLong(out, Double.doubleToLongBits(value));
	}

	public static void writeVbInt(OutputStream out, int value) throws IOException {
		// The shift is unsigned, so a negative value runs out of bits after five groups. For
		// example, 128 writes 0x00 and then 1 | 0x80 = 0x81.
		while ((value & ~0x7F) != 0) {
			out.write(value & 0x7F);
			value >>>= 7;
		}
		// The high bit marks the last byte, and readVbInt keeps reading until it sees it.
		out.write(value | 0x80);
	}

	public static void writeVbLong(OutputStream out, long value) throws IOException {
		while ((value & ~0x7FL) != 0L) {
			out.write((int) (value & 0x7F));
			value >>>= 7;
		}
		out.write((int) value | 0x80);
	}

	public static void writeChars(OutputStream out, char[] value) throws IOException {
		out.write(writeChars(value));
	}

	public static void writeString(OutputStream out, String value) throws IOException {
		out.write(writeString(value));
	}

	public static void writeBytes(OutputStream out, byte[] value) throws IOException {
		// A null array becomes the single presence byte 0, which readBytes turns back into null.
		if (value == null) {
			out.write(0);
		} else {
			writeBytes(out, value, 0, value.length);
		}
	}

	/**
	 * Only the slice is written, and its length, not value.length, is the prefix. value must not
	 * be null here.
	 */
	public static void writeBytes(OutputStream out, byte[] value, int offset, int length) throws IOException {
		out.write(1);
		writeVbInt(out, length);
		out.write(value, offset, length);
	}

	/* ---------- input stream ---------- */

	private static int read(InputStream in) throws IOException {
		int c = in.read();
		// in.read returns -1 at end of stream. An exception is thrown instead, so a cut-off value
		// never comes back half filled.
		if (c < 0) {
			throw new EOFException();
		}
		return c;
	}

	public static byte readByte(InputStream in) throws IOException {
		return (byte) read(in);
	}

	public static boolean readBoolean(InputStream in) throws IOException {
		return read(in) != 0;
	}

	public static char readChar(InputStream in) throws IOException {
		// Java evaluates operands left to right, so the first byte read is the high one.
		return (char) ((read(in) << 8) | read(in));
	}

	public static short readShort(InputStream in) throws IOException {
		return (short) ((read(in) << 8) | read(in));
	}

	public static int readInt(InputStream in) throws IOException {
		return (read(in) << 24) | (read(in) << 16) | (read(in) << 8) | read(in);
	}

	public static long readLong(InputStream in) throws IOException {
		// The low half is masked so its sign bit does not spread: without the mask, low bits
		// 0x80000000 would turn on every high bit.
		return ((long) readInt(in) << 32) | (readInt(in) & 0xFFFFFFFFL);
	}

	public static float readFloat(InputStream in) throws IOException {
		return Float.intBitsToFloat(readInt(in));
	}

	public static double readDouble(InputStream in) throws IOException {
		return Double.longBitsToDouble(readLong(in));
	}

	public static int readVbInt(InputStream in) throws IOException {
		int c = read(in);
		int n = 0;
		int shift = 0;
		// Groups are gathered until the byte with the high bit set: 0x00 0x81 gives 0, then 1 << 7
		// = 128.
		while ((c & 0x80) == 0) {
			n |= c << shift;
			shift += 7;
			c = read(in);
		}
		return n | ((c & 0x7F) << shift);
	}

	public static long readVbLong(InputStream in) throws IOException {
		int c = read(in);
		long n = 0L;
		int shift = 0;
		while ((c & 0x80) == 0) {
			// The value is cast before shifting, because an int shift counts modulo 32 and would
			// misplace groups from bit 32 up.
			n |= (long) c << shift;
			shift += 7;
			c = read(in);
		}
		return n | ((long) (c & 0x7F) << shift);
	}

	public static char[] readChars(InputStream in) throws IOException {
		if (read(in) == 0) {
			return null;
		}
		int length = readVbInt(in);
		byte[] b = new byte[length * 2];
		readExactBytes(in, b, 0, b.length);
		return VectorUtil.toChar(b);
	}

	public static String readString(InputStream in) throws IOException {
		char[] chars = readChars(in);
		return chars == null ? null : new String(chars);
	}

	public static byte[] readBytes(InputStream in) throws IOException {
		if (read(in) == 0) {
			return null;
		}
		byte[] result = new byte[readVbInt(in)];
		readExactBytes(in, result, 0, result.length);
		return result;
	}

	/**
	 * Reads exactly length bytes, however the stream splits them.
	 */
	public static void readExactBytes(InputStream in, byte[] b, int offset, int length) throws IOException {
		while (length > 0) {
			// read may return fewer bytes than asked, so the loop continues from where it stopped.
			// A length of 0 reads nothing.
			int n = in.read(b, offset, length);
			if (n < 0) {
				throw new EOFException();
			}
			offset += n;
			length -= n;
		}
	}

	/* ---------- to byte arrays ---------- */

	public static byte[] writeByte(byte value) {
		return new byte[] { value };
	}

	public static byte[] writeBoolean(boolean value) {
		return new byte[] { (byte) (value ? 1 : 0) };
	}

	public static byte[] writeChar(char value) {
		return new byte[] { (byte) (value >>> 8), (byte) value };
	}

	public static byte[] writeShort(short value) {
		return new byte[] { (byte) (value >>> 8), (byte) value };
	}

	public static byte[] writeInt(int value) {
		return VectorUtil.intToByte(value);
	}

	public static byte[] writeLong(long value) {
		return VectorUtil.longToByte(value);
	}

	public static byte[] writeFloat(float value) {
		return writeInt(Float.floatToIntBits(value));
	}

	public static byte[] writeVbInt(int value) {
		// The array is sized exactly with checkVbLengthInt, which counts groups with the same
		// loop, so it is never too short or too long.
		byte[] b = new byte[checkVbLengthInt(value)];
		int p = 0;
		while ((value & ~0x7F) != 0) {
			b[p++] = (byte) (value & 0x7F);
			value >>>= 7;
		}
		b[p] = (byte) (value | 0x80);
		return b;
	}

	public static byte[] writeVbLong(long value) {
		byte[] b = new byte[checkVbLengthLong(value)];
		int p = 0;
		while ((value & ~0x7FL) != 0L) {
			b[p++] = (byte) (value & 0x7F);
			value >>>= 7;
		}
		b[p] = (byte) ((int) value | 0x80);
		return b;
	}

	public static byte[] writeChars(char[] value) {
		if (value == null) {
			return new byte[] { 0 };
		}
		return writeChars(value, 0, value.length);
	}

	public static byte[] writeChars(CharVector value) {
		// value must not be null, since this overload has no null path. Only vector[start,
		// start+length) is written.
		return writeChars(value.vector, value.start, value.length);
	}

	private static byte[] writeChars(char[] value, int start, int length) {
		int vb = checkVbLengthInt(length);
		// The layout is a presence byte, the vb length, then big-endian chars: {'a','b'} gives 01
		// 82 00 61 00 62, six bytes.
		byte[] b = new byte[1 + vb + length * 2];
		b[0] = 1;
		System.arraycopy(writeVbInt(length), 0, b, 1, vb);
		for (int i = 0, p = 1 + vb; i < length; i++) {
			char c = value[start + i];
			b[p++] = (byte) (c >>> 8);
			b[p++] = (byte) c;
		}
		return b;
	}

	public static byte[] writeString(String value) {
		// null maps to the single byte 0 through writeChars.
		return writeChars(value == null ? null : value.toCharArray());
	}

	/**
	 * Writes value as a vb number into b from pos; returns the bytes written.
	 */
	public static int writeVbInt(byte[] b, int pos, int value) {
		// b must have checkVbLengthInt(value) bytes free from pos, or an
		// ArrayIndexOutOfBoundsException is thrown.
		int start = pos;
		while ((value & ~0x7F) != 0) {
			b[pos++] = (byte) (value & 0x7F);
			value >>>= 7;
		}
		b[pos++] = (byte) (value | 0x80);
		return pos - start;
	}

	/* ---------- from byte arrays ---------- */

	public static byte readByte(byte[] b, int pos) {
		return b[pos];
	}

	public static boolean readBoolean(byte[] b, int pos) {
		return b[pos] != 0;
	}

	public static char readChar(byte[] b, int pos) {
		// Bytes are signed, so each is masked before combining: 0x00 0xE9 gives 0x00E9, not a
		// sign-extended value.
		return (char) (((b[pos] & 0xFF) << 8) | (b[pos + 1] & 0xFF));
	}

	public static short readShort(byte[] b, int pos) {
		return (short) (((b[pos] & 0xFF) << 8) | (b[pos + 1] & 0xFF));
	}

	public static int readInt(byte[] b, int pos) {
		return VectorUtil.readInt(b, pos);
	}

	public static long readLong(byte[] b, int pos) {
		return VectorUtil.readLong(b, pos);
	}

	public static float readFloat(byte[] b, int pos) {
		return Float.intBitsToFloat(readInt(b, pos));
	}

	public static double readDouble(byte[] b, int pos) {
		return Double.longBitsToDouble(readLong(b, pos));
	}

	public static int readVbInt(byte[] b, int pos) {
		return VectorUtil.readVbInt(b, pos);
	}

	/**
	 * Reads what writeChars wrote, starting at offset, and moves offset past it.
	 */
	public static char[] readChars(byte[] b, IntegerCounter offset) {
		int pos = offset.getCurrent();
		if (b[pos++] == 0) {
			// A null takes just the presence byte, so offset moves by one.
			offset.addAndGet(1);
			return null;
		}
		int length = readVbInt(b, pos);
		// readVbInt returns only the value, so the byte count is recomputed. The count matches
		// because the writers always use the shortest form.
		pos += checkVbLengthInt(length);
		char[] result = VectorUtil.byteToChar(b, pos, length * 2);
		// Adds every byte consumed: "ab" written at 10 ends at 16, so offset goes up by 6.
		offset.addAndGet(pos + length * 2 - offset.getCurrent());
		return result;
	}

	/* ---------- byte buffers ---------- */

	public static void writeInt(ByteBuffer buffer, int value) {
		// putInt follows the buffer's byte order, which is big-endian unless the caller changed
		// it; it matches the stream layout only then.
		buffer.putInt(value);
	}

	public static void writeDouble(ByteBuffer buffer, double value) {
		buffer.putDouble(value);
	}

	/**
	 * The bytes as they are, with no length before them.
	 */
	public static void writeBytes(ByteBuffer buffer, byte[] value) {
		// The reader must learn the length from elsewhere, because readBytes cannot read this
		// back.
		buffer.put(value);
	}

	public static void writeVbInt(ByteBuffer buffer, int value) {
		while ((value & ~0x7F) != 0) {
			// ByteBuffer.put throws BufferOverflowException when fewer bytes remain than the value
			// needs.
			buffer.put((byte) (value & 0x7F));
			value >>>= 7;
		}
		buffer.put((byte) (value | 0x80));
	}

	/* ---------- sizes and text ---------- */

	/**
	 * Bytes writeVbInt takes for value: 1 up to 127, 2 up to 16383, ..., 5 for a negative value.
	 */
	public static int checkVbLengthInt(int value) {
		int n = 1;
		// This uses the same loop as the writers, so the count always matches: 16384 needs three
		// bytes.
		while ((value & ~0x7F) != 0) {
			value >>>= 7;
			n++;
		}
		return n;
	}

	public static int checkVbLengthLong(long value) {
		int n = 1;
		// A negative long has all 64 bits to shift out, so it takes 10 bytes.
		while ((value & ~0x7FL) != 0L) {
			value >>>= 7;
			n++;
		}
		return n;
	}

	/**
	 * Two upper-case hex digits per byte; hexToByteArray reads either case back.
	 */
	public static String byteArrayToHex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// Masking with & 0xF removes sign extension. forDigit gives lower-case letters, hence
			// the upper-casing: byte -1 becomes "FF".
			sb.append(Character.toUpperCase(Character.forDigit((b[i] >>> 4) & 0xF, 16)));
			sb.append(Character.toUpperCase(Character.forDigit(b[i] & 0xF, 16)));
		}
		return sb.toString();
	}

	public static byte[] hexToByteArray(String hex) {
		// Two digits make one byte. With an odd length, length / 2 rounds down and the last digit
		// is left out.
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) ((Character.digit(hex.charAt(i * 2), 16) << 4) | Character.digit(hex.charAt(i * 2 + 1), 16));
		}
		return b;
	}
}

/*
 * Static helpers that write and read numbers in a caller-supplied byte array at a given position:
 * fixed-width big-endian int, 16-bit and long values, and a variable-byte int whose last byte
 * carries the high bit. Other helpers compare byte arrays and convert chars to and from two bytes
 * each, high byte first. Nothing checks bounds beyond Java's own array checks. The write methods
 * return no new position, so callers count the bytes used.
 */
package com.seldatix.ir.util.common;

/**
 * byte 배열을 특수한 규칙에 의해서 변환하는 함수들을 모아놓은 유틸리티.
 */
public final class VectorUtil {

	/**
	 * Copies value into vector from pos on; pos is a local copy, so the caller's index does not
	 * move.
	 */
	public static final void write(
			// write
			final byte[] vector, int pos,

			// the source
			final byte[] value

	) {

		for (int v = 0; v < value.length; pos++, v++)
			vector[pos] = value[v];

	}

	// Variable Byte encoding: 7 bits per byte, low bits first; the last byte
	// has the high bit set.
	public static final void writeVbInt(
			// write
			final byte[] vector, int pos,

			// the source
			int value

	) {

		// Non-negative values only, checked only when assertions are enabled. Example: 300 writes
		// 300 & 0x7F = 44, leaves 2 after the shift, then writes 2 | 128 = 130, giving two bytes.
		assert value >= 0 : value;

		while (value >= 128) {

			vector[pos++] = (byte) (value & 0x7F);

			value >>>= 7;

		}

		vector[pos++] = (byte) (value | 128);

	}

	public static final int readVbInt(

			final byte[] vector, int pos

	) {

		int shift = 0;

		int result = 0;

		// Bytes with the high bit clear hold plain 7-bit groups and need no mask; the stop byte is
		// masked. The bytes 44 and 130 give 44 + (2 << 7) = 300.
		while ((vector[pos] & 128) == 0) {

			result |= vector[pos++] << shift;

			shift += 7;

		}

		result |= (vector[pos++] & 0x7F) << shift;

		return result;

	}

	public static final void writeInt(
			// write
			final byte[] vector, final int pos,

			// the source
			final int value

	) {

		// Most significant byte first; 0x01020304 is stored as 1, 2, 3, 4.
		vector[pos + 0] = (byte) ((value & 0xff000000) >>> 24);

		vector[pos + 1] = (byte) ((value & 0x00ff0000) >>> 16);

		vector[pos + 2] = (byte) ((value & 0x0000ff00) >>> 8);

		vector[pos + 3] = (byte) ((value & 0x000000ff) >>> 0);

	}

	public static final byte[] intToByte(
			// the source
			final int value

	) {

		final byte[] retData = new byte[4];

		retData[0] = (byte) ((value & 0xff000000) >>> 24);

		retData[1] = (byte) ((value & 0x00ff0000) >>> 16);

		retData[2] = (byte) ((value & 0x0000ff00) >>> 8);

		retData[3] = (byte) ((value & 0x000000ff) >>> 0);

		return retData;

	}

	public static final int readInt(

			final byte[] vector, final int pos

	) {

		// Each byte is masked with 0xff, so a byte of -128 adds 128 instead of sign-extending over
		// the higher bits.
		return (((vector[pos + 3] & 0xff) << 0) |

		((vector[pos + 2] & 0xff) << 8) |

		((vector[pos + 1] & 0xff) << 16) |

		((vector[pos + 0] & 0xff) << 24));

	}

	public static final void writeShortInt(
			// write
			final byte[] vector, final int pos,

			// the source
			final int value

	) {

		// Only 0 to 65535 fits the two bytes; checked only with assertions enabled.
		assert value >= 0 && value <= 0xffff : value;

		vector[pos + 0] = (byte) ((value & 0x0000ff00) >>> 8);

		vector[pos + 1] = (byte) ((value & 0x000000ff) >>> 0);

	}

	public static final byte[] shortIntToByte(
			// the source
			final int value

	) {

		assert value >= 0 && value <= 0xffff : value;

		final byte[] retData = new byte[2];

		retData[0] = (byte) ((value & 0x0000ff00) >>> 8);

		retData[1] = (byte) ((value & 0x000000ff) >>> 0);

		return retData;

	}

	public static final int readShortInt(

			final byte[] vector, final int pos

	) {

		// Masking keeps the result in 0 to 65535.
		return (((vector[pos + 0] & 0xff) << 8) |

		((vector[pos + 1] & 0xff) << 0));

	}

	public static final void writeLong(
			// write
			final byte[] vector, final int pos,

			// the source
			final long value

	) {

		vector[pos + 0] = (byte) ((value & 0xff00000000000000L) >>> 56);

		vector[pos + 1] = (byte) ((value & 0x00ff000000000000L) >>> 48);

		vector[pos + 2] = (byte) ((value & 0x0000ff0000000000L) >>> 40);

		vector[pos + 3] = (byte) ((value & 0x000000ff00000000L) >>> 32);

		vector[pos + 4] = (byte) ((value & 0x00000000ff000000L) >>> 24);

		vector[pos + 5] = (byte) ((value & 0x0000000000ff0000L) >>> 16);

		vector[pos + 6] = (byte) ((value & 0x000000000000ff00L) >>> 8);

		vector[pos + 7] = (byte) ((value & 0x00000000000000ffL) >>> 0);

	}

	public static final byte[] longToByte(
			// the source
			final long value

	) {

		final byte[] retData = new byte[8];

		retData[0] = (byte) ((value & 0xff00000000000000L) >>> 56);

		retData[1] = (byte) ((value & 0x00ff000000000000L) >>> 48);

		retData[2] = (byte) ((value & 0x0000ff0000000000L) >>> 40);

		retData[3] = (byte) ((value & 0x000000ff00000000L) >>> 32);

		retData[4] = (byte) ((value & 0x00000000ff000000L) >>> 24);

		retData[5] = (byte) ((value & 0x0000000000ff0000L) >>> 16);

		retData[6] = (byte) ((value & 0x000000000000ff00L) >>> 8);

		retData[7] = (byte) ((value & 0x00000000000000ffL) >>> 0);

		return retData;

	}

	public static final long readLong(

			final byte[] vector, final int pos

	) {

		// The cast to long before shifting matters: an int shift distance is taken modulo 32, so
		// an int shifted by 56 would move only 24 places.
		return (((long) (vector[pos + 0] & 0xff) << 56) |

		((long) (vector[pos + 1] & 0xff) << 48) |

		((long) (vector[pos + 2] & 0xff) << 40) |

		((long) (vector[pos + 3] & 0xff) << 32) |

		((long) (vector[pos + 4] & 0xff) << 24) |

		((long) (vector[pos + 5] & 0xff) << 16) |

		((long) (vector[pos + 6] & 0xff) << 8) |

		((long) (vector[pos + 7] & 0xff) << 0));

	}

	public static final boolean equalsByteString(

			final byte[] first,

			final byte[] second

	) {

		// Null arguments throw NullPointerException; two empty arrays count as equal.
		if (first.length != second.length)
			return false;

		for (int b = 0; b < first.length; b++)
			if (first[b] != second[b])
				return false;

		return true;

	}

	public static final String toString(

			final byte[] bytes

	) {

		// Decodes byte pairs; an odd trailing byte is ignored because the char count is length /
		// 2.
		return new String(toChar(bytes));

	}

	public static final String toString(

			final byte[] bytes,

			final int offset,

			final int length

	) {

		return new String(byteToChar(bytes, offset, length));

	}

	public static final char[] toChar(

			final byte[] bytes

	) {

		final int len = bytes.length / 2;

		final char[] carray = new char[len];

		for (int i = 0; i < len; i++) {

			// Big-endian pairs: bytes 0x00 and 0x41 give 'A'.
			carray[i] = (char) (((bytes[i * 2 + 0] & 0xff) << 8) | (bytes[i * 2 + 1] & 0xff));

		}

		return carray;

	}

	public static final char[] toChar(

			final byte[] bytes,

			final int offset,

			final int length

	) {

		final int len = length / 2;

		final char[] carray = new char[len];

		for (int i = 0, j = offset; i < len; i++) {

			// Java evaluates operands left to right, so the first j++ reads the high byte and the
			// second the low byte.
			carray[i] = (char) (((bytes[j++] & 0xff) << 8) | (bytes[j++] & 0xff));

		}

		return carray;

	}

	public static final byte[] charToByte(

			final char[] chars,

			final int offset,

			final int length

	) {

		// length counts chars, so the result holds length * 2 bytes starting at index 0, whatever
		// offset is.
		final byte[] result = new byte[length * 2];

		for (int i = offset, pos = 0, limit = offset + length; i < limit; i++) {

			result[pos++] = (byte) ((chars[i] & 0xff00) >>> 8);

			result[pos++] = (byte) ((chars[i] & 0x00ff));

		}

		return result;

	}

	public static final char[] byteToChar(

			final byte[] bytes,

			final int offset,

			final int length

	) {

		// length counts bytes here; an odd length drops the last byte.
		final int len = length / 2;

		final char[] carray = new char[len];

		for (int i = 0, pos = offset; i < len; i++) {

			carray[i] = (char) (((bytes[pos++] & 0xff) << 8) | (bytes[pos++] & 0xff));

		}

		return carray;

	}

}

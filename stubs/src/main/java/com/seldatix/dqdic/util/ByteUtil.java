// Stand-in for the outside dictionary library com.seldatix.dqdic (byte utilities), written from this program's calls.
package com.seldatix.dqdic.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Big-endian ints and variable-byte ints: 7 bits a byte, low group first, the last byte with 0x80
 * set (the same layout as the program's own vectors).
 */
public class ByteUtil {

	public static byte[] writeInt(int v) {
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}

	public static int checkVbLengthInt(int v) {
		int n = 1;
		while ((v >>>= 7) != 0)
			n++;
		return n;
	}

	public static int readVbInt(byte[] b, int pos) {
		int shift = 0, result = 0;
		while ((b[pos] & 0x80) == 0) {
			result |= (b[pos++] & 0x7F) << shift;
			shift += 7;
		}
		return result | ((b[pos] & 0x7F) << shift);
	}

	public static void writeVbInt(OutputStream out, int v) throws IOException {
		while ((v & ~0x7F) != 0) {
			out.write(v & 0x7F);
			v >>>= 7;
		}
		out.write(v | 0x80);
	}

	public static int readVbInt(InputStream in) throws IOException {
		int shift = 0, result = 0, b;
		while (true) {
			b = in.read();
			if (b < 0)
				throw new IOException("Unexpected end of stream");
			if ((b & 0x80) != 0)
				return result | ((b & 0x7F) << shift);
			result |= b << shift;
			shift += 7;
		}
	}
}

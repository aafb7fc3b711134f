package com.seldatix.ir.util.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes bits, most significant first, to a byte stream. align() pads the last byte with zeros
 * and flush() hands the whole bytes written so far to the stream.
 */
public class OutputBitStream {

	private final OutputStream out;

	private int current;

	private int free = 8;

	public OutputBitStream(OutputStream out) {
		this.out = out;
	}

	private void writeBit(int bit) throws IOException {
		current = (current << 1) | (bit & 1);
		if (--free == 0) {
			out.write(current);
			current = 0;
			free = 8;
		}
	}

	/**
	 * The len lowest bits of x, highest first. Returns len.
	 */
	public int writeInt(int x, int len) throws IOException {
		for (int i = len - 1; i >= 0; i--) {
			writeBit(x >>> i);
		}
		return len;
	}

	/**
	 * x zeros followed by a one.
	 */
	public int writeUnary(int x) throws IOException {
		for (int i = 0; i < x; i++) {
			writeBit(0);
		}
		writeBit(1);
		return x + 1;
	}

	/**
	 * x in [0, b): values below 2^(log b + 1) - b take log b bits, the rest one bit more.
	 */
	public int writeMinimalBinary(int x, int b) throws IOException {
		int log2b = 31 - Integer.numberOfLeadingZeros(b);
		int m = (1 << (log2b + 1)) - b;
		return x < m ? writeInt(x, log2b) : writeInt(m + x, log2b + 1);
	}

	/**
	 * Skewed Golomb code of x >= 0 with modulus b > 0: the bucket i = log2(x / b + 1) in unary,
	 * then x minus the bucket start in minimal binary over the bucket size.
	 */
	public int writeSkewedGolomb(int x, int b) throws IOException {
		int i = 31 - Integer.numberOfLeadingZeros(x / b + 1);
		int l = writeUnary(i);
		long bucketEnd = ((1L << (i + 1)) - 1) * b;
		long bucketStart = (bucketEnd / (2L * b)) * b;
		return l + writeMinimalBinary((int) (x - bucketStart), (int) (bucketEnd - bucketStart));
	}

	/**
	 * Pads to a byte boundary; returns the bits added.
	 */
	public int align() throws IOException {
		if (free == 8) {
			return 0;
		}
		int pad = free;
		writeInt(0, pad);
		return pad;
	}

	public void flush() throws IOException {
		out.flush();
	}
}

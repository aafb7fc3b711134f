package com.seldatix.ir.util.common.vector;

import java.io.IOException;

/**
 * Sequential reads in the layout VectorWriter writes: fixed-width numbers big-endian, vb numbers
 * 7 bits per byte, low group first, with the high bit set only on the last byte.
 */
public interface VectorReader {

	public void read(byte[] b) throws IOException;

	public void read(byte[] b, int start, int length) throws IOException;

	public int readInt() throws IOException;

	public long readLong() throws IOException;

	public int readVbInt() throws IOException;

	public long readVbLong() throws IOException;
}

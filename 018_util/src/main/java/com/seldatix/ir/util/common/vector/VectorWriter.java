/*
 * The write side paired with VectorReader; WritableByteVector implements both, so values written
 * here read back with the matching read methods in the same order.
 */
package com.seldatix.ir.util.common.vector;

import java.io.IOException;

/**
 * Sequential writes in the layout VectorReader reads.
 */
public interface VectorWriter {

	public void write(byte[] b) throws IOException;

	public void write(byte[] b, int start, int length) throws IOException;

	public void writeInt(int value) throws IOException;

	public void writeLong(long value) throws IOException;

	public void writeVbInt(int value) throws IOException;

	public void writeVbLong(long value) throws IOException;
}

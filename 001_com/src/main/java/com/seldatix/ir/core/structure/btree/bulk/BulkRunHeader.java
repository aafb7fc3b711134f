/*
 * Defines the byte layout of a bulk run: a 12-byte header of a fixed 8-byte marker and a 4-byte
 * entry count, then keys, each written as a variable-byte length followed by the raw key bytes.
 * The static writers target a VectorWriter, an OutputStream or a ByteBuffer with the same layout.
 * readHeader checks the marker and returns the count, which is how BulkRunReader opens a run.
 */
package com.seldatix.ir.core.structure.btree.bulk;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.VectorReader;
import com.seldatix.ir.util.common.vector.VectorWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class BulkRunHeader {

	public static final long MAGIC_HEADER = 0x0123456789abcdefL;
	/**
	 * Eight bytes for the long marker plus four for the int entry count.
	 */
	public static final int HEADER_SIZE = 12;

	/**
	 * Consumes exactly HEADER_SIZE bytes; a mismatched marker raises IOException before the count
	 * is read, so a reader opened at the wrong offset fails at once.
	 */
	public static int readHeader(VectorReader reader) throws IOException {
		long header = reader.readLong();
		if (header != MAGIC_HEADER)
			throw new IOException("Illegal header value : " + header);

		return reader.readInt();
	}

	public static void writeHeader(VectorWriter writer, int nEntry) throws IOException {
		writer.writeLong(MAGIC_HEADER);
		writer.writeInt(nEntry);
	}

	public static void writeHeader(OutputStream out, int nEntry) throws IOException {
		ByteUtil.writeLong(out, MAGIC_HEADER);
		ByteUtil.writeInt(out, nEntry);
	}

	public static void writeHeader(ByteBuffer buffer, int nEntry) {
		buffer.putLong(MAGIC_HEADER);
		buffer.putInt(nEntry);
	}

	public static void writeKey(ByteBuffer buffer, ByteVector key) {
		ByteUtil.writeVbInt(buffer, key.length);
		buffer.put(key.vector, key.start, key.length);
	}

	public static void writeKey(ByteBuffer buffer, byte[] key, int start, int length) {
		ByteUtil.writeVbInt(buffer, length);
		buffer.put(key, start, length);
	}

	public static void writeKey(OutputStream out, ByteVector key) throws IOException {
		ByteUtil.writeVbInt(out, key.length);
		out.write(key.vector, key.start, key.length);
	}

	public static void writeKey(VectorWriter out, ByteVector key) throws IOException {
		out.writeVbInt(key.length);
		out.write(key.vector, key.start, key.length);
	}

	public static void writeKey(OutputStream out, byte[] key, int start, int length) throws IOException {
		ByteUtil.writeVbInt(out, length);
		out.write(key, start, length);
	}

	public static void writeKey(OutputStream out, char[] key, int start, int length) throws IOException {
		// The length prefix counts bytes, not chars: a 3-char key is prefixed with 6, and each
		// char is written high byte first, so 'A' (0x0041) becomes 0x00 then 0x41.
		ByteUtil.writeVbInt(out, length * 2);
		for (int i = 0; i < length; i++) {
			char ch = key[start + i];
			out.write((ch & 0xff00) >>> 8);
			out.write((ch & 0x00ff));
		}
	}

}

/*
 * Reads a VirtualRandomAccessFile in order from offset 0 through a 64 KiB buffer. The buffer is
 * refilled from the file's own position only once it is empty, and both read methods take bytes
 * from that one buffer. The file is opened without create, so a prefix that is not an existing
 * file fails with FileNotFoundException.
 */
package com.seldatix.ir.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A buffered input stream over a VirtualRandomAccessFile, from its start.
 */
public class VirtualFileInputStream extends InputStream {

	private final VirtualRandomAccessFile file;

	private final ByteBuffer buffer = ByteBuffer.allocate(65536);

	public VirtualFileInputStream(String prefix) throws IOException {
		file = new VirtualRandomAccessFile(prefix, false);
		// A limit of 0 makes the buffer start empty, so the first read of either kind calls fill.
		buffer.limit(0);
	}

	private boolean fill() throws IOException {
		buffer.clear();
		int n = file.read(buffer);
		buffer.flip();
		// An empty read (0 or -1) reports end of file; the flip has then left an empty buffer.
		return n > 0;
	}

	@Override
	public int read() throws IOException {
		if (!buffer.hasRemaining() && !fill()) {
			return -1;
		}
		return buffer.get() & 0xFF;
	}

	@Override
	public int read(byte[] b, int offset, int length) throws IOException {
		if (length == 0) {
			return 0;
		}
		if (!buffer.hasRemaining() && !fill()) {
			return -1;
		}
		// Returns at most what is left in the buffer, so it can return fewer than length bytes
		// before the file ends.
		int n = Math.min(length, buffer.remaining());
		buffer.get(b, offset, n);
		return n;
	}

	@Override
	public void close() throws IOException {
		file.close();
	}
}

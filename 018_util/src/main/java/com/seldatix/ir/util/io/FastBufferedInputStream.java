/*
 * Serves single-byte and bulk reads from one internal buffer that is refilled from the wrapped
 * stream only once fully used; position and limit mark its unread part.
 */
package com.seldatix.ir.util.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * An unsynchronized buffered input stream.
 */
public class FastBufferedInputStream extends InputStream {

	private final InputStream in;

	private final byte[] buffer;

	private int position;

	private int limit;

	public FastBufferedInputStream(InputStream in) {
		this(in, 8192);
	}

	public FastBufferedInputStream(InputStream in, int bufferSize) {
		this.in = in;
		this.buffer = new byte[bufferSize];
	}

	/**
	 * A read of zero or fewer bytes counts as the end; the buffer is left as it was.
	 */
	private boolean fill() throws IOException {
		int n = in.read(buffer, 0, buffer.length);
		if (n <= 0) {
			return false;
		}
		position = 0;
		limit = n;
		return true;
	}

	@Override
	public int read() throws IOException {
		if (position == limit && !fill()) {
			return -1;
		}
		return buffer[position++] & 0xFF;
	}

	@Override
	public int read(byte[] b, int offset, int length) throws IOException {
		if (length == 0) {
			return 0;
		}
		int done = 0;
		while (done < length) {
			if (position == limit) {
				// Once some bytes are copied, another refill happens only if the source reports
				// data ready, so a bulk read does not block for more.
				if (done > 0 && in.available() <= 0) {
					break;
				}
				if (!fill()) {
					break;
				}
			}
			int n = Math.min(length - done, limit - position);
			System.arraycopy(buffer, position, b, offset + done, n);
			position += n;
			done += n;
		}
		// -1 only when nothing could be copied.
		return done == 0 ? -1 : done;
	}

	@Override
	public int available() throws IOException {
		return limit - position + in.available();
	}

	@Override
	public void close() throws IOException {
		in.close();
	}
}

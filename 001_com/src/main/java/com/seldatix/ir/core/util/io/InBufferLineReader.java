package com.seldatix.ir.core.util.io;

import com.seldatix.ir.util.common.vector.CharVector;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads lines into its own buffer and hands each one out as a CharVector over that buffer, so no
 * String is made per line. A line ends at "\n", "\r\n" or "\r", which are not part of it. The
 * vector is valid until the next call; the buffer grows to hold a longer line.
 */
public class InBufferLineReader {

	private final Reader reader;
	private char[] buffer;
	private int pos;
	private int limit;
	private boolean eof;

	public InBufferLineReader(Reader reader, int bufferSize) {
		this.reader = reader;
		this.buffer = new char[bufferSize > 0 ? bufferSize : 8192];
	}

	/**
	 * Returns false at end of input; otherwise cv holds the next line.
	 */
	public boolean nextLine(CharVector cv) throws IOException {
		int scan = pos;
		while (true) {
			for (; scan < limit; scan++) {
				char c = buffer[scan];
				if (c == '\n' || c == '\r') {
					// a '\r' at the end of the buffer may be followed by '\n' not read yet
					if (c == '\r' && scan + 1 == limit && !eof) {
						break;
					}
					int start = pos;
					pos = scan + 1;
					if (c == '\r' && pos < limit && buffer[pos] == '\n') {
						pos++;
					}
					cv.init(buffer, start, scan - start);
					return true;
				}
			}
			if (eof) {
				if (pos == limit) {
					return false;
				}
				int start = pos;
				pos = limit;
				cv.init(buffer, start, limit - start);
				return true;
			}
			scan -= pos;
			fill();
		}
	}

	/**
	 * Moves the unread chars to the front, grows the buffer when they fill it, and reads more.
	 */
	private void fill() throws IOException {
		int remain = limit - pos;
		if (remain == buffer.length) {
			char[] newBuffer = new char[buffer.length * 2];
			System.arraycopy(buffer, pos, newBuffer, 0, remain);
			buffer = newBuffer;
		} else if (pos > 0) {
			System.arraycopy(buffer, pos, buffer, 0, remain);
		}
		pos = 0;
		limit = remain;
		int n = reader.read(buffer, limit, buffer.length - limit);
		if (n < 0) {
			eof = true;
		} else {
			limit += n;
		}
	}

	public void close() throws IOException {
		reader.close();
	}
}

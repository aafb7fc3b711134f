/*
 * Opens the file, moves to offset, and counts every byte read against left, so no read passes
 * offset + length; reads end sooner if the file ends first.
 */
package com.seldatix.ir.util.io;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads at most length bytes of a file, starting at offset.
 */
public class LimitableFileInputStream extends InputStream {

	private final FileInputStream in;

	private long left;

	public LimitableFileInputStream(String filename, long offset, long length) throws IOException {
		this.in = new FileInputStream(filename);
		this.left = length;
		// Moving the channel also moves the stream's read position, as both share one file
		// position.
		in.getChannel().position(offset);
	}

	@Override
	public int read() throws IOException {
		if (left <= 0) {
			return -1;
		}
		int c = in.read();
		if (c >= 0) {
			left--;
		}
		return c;
	}

	@Override
	public int read(byte[] b, int offset, int length) throws IOException {
		if (length == 0) {
			return 0;
		}
		if (left <= 0) {
			return -1;
		}
		// The request is cut to what is left: with left 10 and length 4096, at most 10 bytes are
		// read.
		int n = in.read(b, offset, (int) Math.min(length, left));
		if (n > 0) {
			left -= n;
		}
		return n;
	}

	@Override
	public int available() throws IOException {
		// Never more than the bytes still allowed.
		return (int) Math.min(in.available(), left);
	}

	@Override
	public void close() throws IOException {
		in.close();
	}
}

package com.seldatix.ir.util.io;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * A buffered output stream onto a VirtualRandomAccessFile.
 */
public class VirtualFileOutputStream extends OutputStream {

	private final VirtualRandomAccessFile file;

	private final ByteBuffer buffer = ByteBuffer.allocate(65536);

	public VirtualFileOutputStream(String prefix) throws IOException {
		this(prefix, false);
	}

	/**
	 * append keeps what the file holds and writes after it; otherwise the file starts empty.
	 */
	public VirtualFileOutputStream(String prefix, boolean append) throws IOException {
		file = new VirtualRandomAccessFile(prefix, !append || !new File(prefix).isFile());
		file.position(file.getTotalSize());
	}

	/**
	 * The file offset the next byte goes to.
	 */
	public long position() {
		return file.position() + buffer.position();
	}

	@Override
	public void write(int b) throws IOException {
		if (!buffer.hasRemaining()) {
			flush();
		}
		buffer.put((byte) b);
	}

	@Override
	public void write(byte[] b, int offset, int length) throws IOException {
		if (length > buffer.remaining()) {
			flush();
			if (length > buffer.capacity()) {
				file.write(b, offset, length);
				return;
			}
		}
		buffer.put(b, offset, length);
	}

	@Override
	public void flush() throws IOException {
		buffer.flip();
		file.write(buffer);
		buffer.clear();
	}

	@Override
	public void close() throws IOException {
		flush();
		file.close();
	}
}

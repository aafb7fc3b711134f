package com.seldatix.ir.util.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * One logical file kept in sub files of chunkSize bytes: the first is the prefix itself, the
 * others prefix.1, prefix.2 and so on. Every sub file but the last is full. Relative reads and
 * writes move the shared position; reads and writes at a given position leave it alone and may
 * run at the same time.
 */
public class VirtualRandomAccessFile {

	private static final int FILE_CAPACITY = 1 << 30;

	private final String prefix;

	private final long chunkSize;

	private final List<FileChannel> channels = new ArrayList<FileChannel>();

	private final List<RandomAccessFile> files = new ArrayList<RandomAccessFile>();

	private long position;

	public VirtualRandomAccessFile(String prefix, boolean create) throws IOException {
		this(prefix, create, FILE_CAPACITY);
	}

	/**
	 * create starts an empty file, removing any sub files of an earlier one; otherwise the file
	 * must exist.
	 */
	public VirtualRandomAccessFile(String prefix, boolean create, int chunkSize) throws IOException {
		this.prefix = prefix;
		this.chunkSize = chunkSize;
		if (create) {
			removeSubFiles(prefix, 0);
		} else if (!new File(prefix).isFile()) {
			throw new FileNotFoundException(prefix);
		}
		open(0);
		for (int i = 1; new File(subFileName(prefix, i)).isFile(); i++) {
			open(i);
		}
	}

	private static String subFileName(String prefix, int index) {
		return index == 0 ? prefix : prefix + "." + index;
	}

	/**
	 * Deletes the sub files from index from on.
	 */
	public static void removeSubFiles(String prefix, int from) throws IOException {
		for (int i = from; ; i++) {
			File f = new File(subFileName(prefix, i));
			if (!f.exists()) {
				break;
			}
			if (!f.delete()) {
				throw new IOException("Cannot delete file : " + f.getAbsolutePath());
			}
		}
	}

	private FileChannel open(int index) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(subFileName(prefix, index), "rw");
		files.add(raf);
		channels.add(raf.getChannel());
		return raf.getChannel();
	}

	private synchronized FileChannel channel(int index) throws IOException {
		while (channels.size() <= index) {
			open(channels.size());
		}
		return channels.get(index);
	}

	public String getPrefixName() {
		return prefix;
	}

	public synchronized long getTotalSize() throws IOException {
		int last = channels.size() - 1;
		return last * chunkSize + channels.get(last).size();
	}

	public long position() {
		return position;
	}

	public void position(long position) {
		this.position = position;
	}

	public int read(ByteBuffer dst) throws IOException {
		int n = read(dst, position);
		if (n > 0) {
			position += n;
		}
		return n;
	}

	/**
	 * Fills dst from pos until it is full or the file ends; -1 when nothing is left at pos.
	 */
	public int read(ByteBuffer dst, long pos) throws IOException {
		int total = 0;
		while (dst.hasRemaining()) {
			int index = (int) (pos / chunkSize);
			if (index >= channels.size()) {
				break;
			}
			long offset = pos % chunkSize;
			int limit = dst.limit();
			if (dst.remaining() > chunkSize - offset) {
				dst.limit(dst.position() + (int) (chunkSize - offset));
			}
			int n = channel(index).read(dst, offset);
			dst.limit(limit);
			if (n <= 0) {
				break;
			}
			total += n;
			pos += n;
		}
		return (total == 0 && dst.hasRemaining()) ? -1 : total;
	}

	public int read(byte[] b) throws IOException {
		return read(ByteBuffer.wrap(b));
	}

	public int read(byte[] b, long pos) throws IOException {
		return read(ByteBuffer.wrap(b), pos);
	}

	public int read(byte[] b, int offset, int length, long pos) throws IOException {
		return read(ByteBuffer.wrap(b, offset, length), pos);
	}

	public int write(ByteBuffer src) throws IOException {
		int n = write(src, position);
		position += n;
		return n;
	}

	public int write(ByteBuffer src, long pos) throws IOException {
		int total = 0;
		while (src.hasRemaining()) {
			int index = (int) (pos / chunkSize);
			long offset = pos % chunkSize;
			int limit = src.limit();
			if (src.remaining() > chunkSize - offset) {
				src.limit(src.position() + (int) (chunkSize - offset));
			}
			int n = channel(index).write(src, offset);
			src.limit(limit);
			total += n;
			pos += n;
		}
		return total;
	}

	public int write(byte[] b) throws IOException {
		return write(ByteBuffer.wrap(b));
	}

	public int write(byte[] b, int offset, int length) throws IOException {
		return write(ByteBuffer.wrap(b, offset, length));
	}

	/**
	 * Cuts the file to size bytes, deleting the sub files past it.
	 */
	public synchronized void truncate(long size) throws IOException {
		int keep = (int) (size / chunkSize);
		if (size % chunkSize == 0 && keep > 0) {
			keep--;
		}
		while (channels.size() > keep + 1) {
			int last = channels.size() - 1;
			files.remove(last).close();
			channels.remove(last);
			removeSubFiles(prefix, last);
		}
		if (keep < channels.size()) {
			channels.get(keep).truncate(size - keep * chunkSize);
		}
		if (position > size) {
			position = size;
		}
	}

	/**
	 * Empties the file.
	 */
	public void clear() throws IOException {
		truncate(0L);
		position = 0L;
	}

	public void close() throws IOException {
		close(false);
	}

	/**
	 * With force, the data is written through to the disk before the sub files are closed.
	 */
	public synchronized void close(boolean force) throws IOException {
		for (int i = 0; i < files.size(); i++) {
			if (force) {
				channels.get(i).force(true);
			}
			files.get(i).close();
		}
		files.clear();
		channels.clear();
	}
}

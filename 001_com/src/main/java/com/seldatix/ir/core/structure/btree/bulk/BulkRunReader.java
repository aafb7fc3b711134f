/*
 * Reads one bulk run sequentially from a region of a shared file, one block at a time, and exposes
 * the current key for heap ordering during a merge. The constructor consumes the header to learn
 * the entry count. next() reads each key's variable-byte length and bytes, and done() must be
 * called before the next call. Every block loaded is recorded by number in a list shared with the
 * other readers of the same merge.
 */
package com.seldatix.ir.core.structure.btree.bulk;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.bulk.sort.IBulkRunReader;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.VectorReader;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.List;

/**
 * Bulk Run에 기록된 흘려진 데이터를 읽어간다.
 */
public class BulkRunReader implements VectorReader, IBulkRunReader {

	private final int runId;
	private final List<Integer> free;

	private final VirtualRandomAccessFile file;

	private final int blockSize;
	private final long limit;
	private final ByteBuffer buffer;

	private int nEntry;
	private int entryNow;
	private long readPosition;
	/**
	 * Bytes left in the buffer; kept equal to buffer.remaining().
	 */
	private int count;

	/**
	 * True between next() and done(); next() refuses to advance while it is set.
	 */
	private boolean valueReady;
	private ByteVector key;

	public BulkRunReader(int runId, VirtualRandomAccessFile file, long pos, long size, List<Integer> free, int blockSize) throws IOException {
		this.runId = runId;
		this.file = file;
		this.free = free;

		this.blockSize = blockSize;
		this.limit = pos + size;
		this.readPosition = pos;
		this.buffer = ByteBuffer.allocate(blockSize);
		// An empty buffer with count 0 makes the first read load the first block.
		this.buffer.limit(0);
		this.count = 0;

		// The header is read here, so the first block is already loaded when construction
		// finishes.
		this.nEntry = BulkRunHeader.readHeader(this);
		this.key = new ByteVector(new byte[0], 0, 0);
		this.valueReady = false;
	}

	@Override
	public ByteVector getCurrentKey() {
		return key;
	}

	@Override
	public ByteVector getCurrentValue() throws IRException {
		throw new IRException("Not Supported.");
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public int getRunId() {
		return runId;
	}

	public long nEntry() {
		return nEntry;
	}

	public long entryNow() {
		return entryNow;
	}

	@Override
	public boolean next() throws IOException {
		if (valueReady)
			throw new IOException("Value is not ready but requested next entry. runID = " + runId + ", entry = " + entryNow);

		// After the last entry the key becomes null; doMerge only reinserts readers whose next()
		// returned true, so the comparator never sees a null key.
		if (entryNow >= nEntry) {
			key = null;
			return false;
		}

		// read key
		int keyLength = readVbInt();
		// The key array is reused and replaced only when a longer key arrives, so the array may be
		// longer than key.length.
		if ((key.vector.length) < keyLength)
			key.init(new byte[keyLength], 0, 0);
		read(key.vector, 0, keyLength);
		key.length = keyLength;

		entryNow++;
		valueReady = true;

		return true;
	}

	public void done() throws IOException {
		if (!valueReady)
			throw new IOException("Key is not ready but requested read value done. runID = " + runId + ", entry = " + entryNow);

		valueReady = false;
	}

	/**
	 * Same ordering as BulkRunReaderFactory.getComparator: key first, then run id.
	 */
	public final Comparator<IBulkRunReader> getComparator() {
		return comparator;
	}

	private static final Comparator<IBulkRunReader> comparator = new Comparator<IBulkRunReader>() {
		@Override
		public int compare(IBulkRunReader one, IBulkRunReader two) {
			int comp = one.getCurrentKey().compareTo(two.getCurrentKey());
			if (comp == 0)
				return one.getRunId() - two.getRunId();
			else
				return comp;
		}
	};

	private void fillBuffer() throws IOException {
		assert buffer.remaining() == count : buffer.remaining() + "," + count;
		// These assertions rely on the padding in writeRun: every block starts on a blockSize
		// boundary and the run ends on one, so every read returns a full block.
		assert (readPosition % blockSize) == 0L : readPosition + "," + blockSize;
		assert (readPosition + blockSize) <= limit : readPosition + "," + blockSize + "," + limit;

		// E.g. with 1 MiB blocks, position 3,145,728 is block 3.
		int blockNum = (int) (readPosition / blockSize);
		file.position(readPosition);
		buffer.clear();
		readPosition += file.read(buffer);
		buffer.flip();
		count = buffer.limit();
		assert count == blockSize : count + "," + blockSize;
		// readPosition only grows, so this reader never reads the block again once it has been
		// loaded.
		free.add(new Integer(blockNum));
	}

	public int readByte() throws IOException {
		if (count <= 0)
			fillBuffer();

		count--;
		return buffer.get() & 0xFF;
	}

	@Override
	public void read(byte[] b) throws IOException {
		read(b, 0, b.length);
	}

	@Override
	public void read(byte[] b, int start, int length) throws IOException {
		int left = length;
		int pos = start;

		while (left > 0) {
			if (count <= 0)
				fillBuffer();

			int size = (left > count ? count : left);
			buffer.get(b, pos, size);

			count -= size;
			left -= size;
			pos += size;
		}
	}

	@Override
	public int readVbInt() throws IOException {
		int num = 0;
		int shift = 0;

		// the last byte of a value carries the high bit
		int c = readByte();
		// Seven-bit groups come low first, and only the final byte has the high bit set. E.g. 0x2C
		// then 0x82 gives 44 | (2 << 7) = 300.
		while ((c & 0x80) == 0) {
			num |= c << shift;
			c = readByte();
			shift += 7;
		}
		num |= (c & 0x7f) << shift;
		return num;
	}

	@Override
	public long readVbLong() throws IOException {
		long num = 0;
		int shift = 0;

		int c = readByte();
		while ((c & 0x80) == 0) {
			num |= (long) c << shift;
			c = readByte();
			shift += 7;
		}
		num |= ((long) c & 0x7f) << shift;
		return num;
	}

	@Override
	public int readInt() throws IOException {
		// Big-endian: the bytes 00 00 01 02 give 258.
		return (readByte() << 24) | (readByte() << 16) | (readByte() << 8) | (readByte() << 0);
	}

	@Override
	public long readLong() throws IOException {
		return (((long) readByte()) << 56) | (((long) readByte()) << 48) | (((long) readByte()) << 40) | (((long) readByte()) << 32) | (((long) readByte()) << 24) | (((long) readByte()) << 16) | (((long) readByte()) << 8) | (((long) readByte()) << 0);
	}

}

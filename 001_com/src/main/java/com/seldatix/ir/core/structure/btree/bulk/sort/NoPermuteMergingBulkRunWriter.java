/*
 * Collects merged entries in one blockSize buffer and writes each full buffer as a block back into
 * the file region that init was given. Blocks are placed in order from the block that holds start.
 * Each block has 12 header bytes, filled in at flush with that block's entry count. init must run
 * before writeEntry or any write. finish writes the last block, cuts the file off after it and
 * closes it. The same buffer and count fields also serve readByte and readInt.
 */
package com.seldatix.ir.core.structure.btree.bulk.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunHeader;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.VectorWriter;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class NoPermuteMergingBulkRunWriter implements VectorWriter, NoPermuteBulkRunMerger {
	protected VirtualRandomAccessFile f;
	protected int blockSize;
	protected long fileStartOffset;
	protected long fileEndOffset;
	/**
	 * Index of the block that holds start; block n of the output is written at (startBlock + n) *
	 * blockSize. For example, start 8192 with blockSize 4096 gives 2.
	 */
	protected int startBlock;
	protected int nEntry;
	protected ByteBuffer buffer;
	/**
	 * Bytes left in the buffer: room left when writing, unread bytes when reading.
	 */
	protected int count;
	/**
	 * Number of blocks flushed so far; it is also the index of the block being filled.
	 */
	protected int nowRun;
	protected long readPosition;
	protected boolean printInfo = true;

	/**
	 * Bytes flushed so far; for example, 3 blocks of 4096 give 12288.
	 */
	public long wrote() {
		return (long)nowRun * blockSize;
	}

	public void init(VirtualRandomAccessFile f, long start, long end, int blockSize) throws IRException{
		this.f = f;
		this.blockSize = blockSize;

		fileStartOffset = start;
		fileEndOffset = end;

		// The range length must be a whole number of blocks.
		assert (end - start) % blockSize == 0 : start + "," + end + "," + blockSize;

		startBlock =(int) (start /blockSize);
		nowRun = 0;
		nEntry = 0;

		this.buffer = ByteBuffer.allocate(blockSize);
		count = blockSize;

		// reserve room for the block header
		buffer.position(12);
		count -= 12;
	}

	/**
	 * Subclasses write the merged value of the grouped readers after the key.
	 */
	protected abstract void writeValue(int nReader, IBulkRunReader[] readers) throws IOException;

	/**
	 * Subclasses report the byte length of the entry before it is written, so writeEntry can
	 * decide whether it fits.
	 */
	protected abstract int handleValuesAndGetLength(ByteVector currentKey, int nReader, IBulkRunReader[] readers) throws IOException, IRException;

	protected int getReaderCount(IBulkRunReader reader) {
		return reader.getCount();
	}
	
	protected int getCountDiff(int readBeforeCount, int readAfterCount) {
		return readBeforeCount - readAfterCount;
	}
	
	/**
	 * If the entry does not fit in the remaining count, the current block is flushed first, so the
	 * entry starts in a new block. The loop flushes at most once because of the break. An entry
	 * longer than a block is still split by the automatic flush in write. Every reader is marked
	 * done once its value is written.
	 */
	public void writeEntry(int nReader, IBulkRunReader[] readers) throws IRException{
		try{
			ByteVector currentKey = readers[0].getCurrentKey();
			int entryLength = handleValuesAndGetLength(currentKey, nReader, readers);
			
			for(int i = 0; i < nReader; ++i){
				if(count < entryLength){
					writeBuffer();
					break;
				}
			}
	
			BulkRunHeader.writeKey(this, currentKey);

			writeValue(nReader, readers);
			
			for(int i = 0; i < nReader; ++i){
				readers[i].done();
			}
		}catch(IOException e){
			throw new IRException("Cannot write entry : " + f.getPrefixName() + ", " + nEntry + "th entry.", e);
		}

		// nEntry counts entries in the current block and goes into that block's header at flush.
		++nEntry;
	}

	protected void writeBuffer() throws IOException{
		assert buffer.remaining() == count : buffer.remaining() + "," +count;

		// After flip, the limit marks how far this block was filled before the header is written.
		buffer.flip();

		f.position(((long)(startBlock + nowRun))* blockSize);
		BulkRunHeader.writeHeader(buffer, nEntry);

		// The second flip and the limit reset set the position to 0 and the limit to capacity. The
		// whole buffer, including any unused tail, is written, so every block takes exactly
		// blockSize bytes.
		buffer.flip();
		buffer.limit(buffer.capacity());

		f.write(buffer);
		f.position(buffer.limit());
		
		if(printInfo){
			System.out.println("after write buffer " + f.position());
		}
		
		++nowRun;

		// The buffer is reset for the next block: the 12 header bytes are reserved again and the
		// entry count starts over.
		buffer.clear();
		count = buffer.capacity();
		nEntry = 0;

		// reserve room for the block header
		buffer.position(12);
		count -= 12;
	}

	/**
	 * Builds a big-endian int from four readByte calls; for example, bytes 0, 0, 1, 2 give 258.
	 */
	public int readInt() throws IOException {
		return (readByte()<<24) | (readByte()<<16) |
		(readByte()<<8) | (readByte()<<0);
	}

	public int readByte() throws IOException {
		// An empty buffer is refilled from the file before the byte is taken.
		if(count <= 0){
			fillBuffer();
		}

		--count;

		return	buffer.get() & 0xFF ;
	}

	private void fillBuffer() throws IOException {
		assert buffer.remaining() == count : buffer.remaining() + "," +count;
		// Reads start only at block boundaries, and each fill must return a full block.
		assert (readPosition % blockSize) == 0 : readPosition + "," + blockSize;

		f.position(readPosition);

		buffer.clear();
		readPosition += f.read(buffer);

		buffer.flip();

		count = buffer.limit();

		assert count == blockSize : count + "," + blockSize;
	}

	public void writeByte(byte b) throws IOException{
		// A full buffer is flushed as a block before the byte is stored.
		if (count <= 0){
			writeBuffer();
		}

		buffer.put(b);
		--count;
	}

	public void write(int x) throws IOException{
		// Signed or unsigned byte values are accepted; only the low 8 bits are stored.
		assert x >= -128 && x < 256 : x;
		if(count <= 0)
			writeBuffer();

		buffer.put((byte)x);
		--count;
	}

	/**
	 * Writes 7 bits per byte, lowest group first, and sets 0x80 only on the last byte to mark the
	 * end. For example, 300 gives 0x2C then 0x82, and 5 gives 0x85.
	 */
	public void writeVbInt(int x) throws IOException {
		assert x >= 0 : x;

		int c = x & 0x7f;
		x >>>= 7;
		while (x > 0) {
			write(c);

			c = x & 0x7f;
			x >>>= 7;
		}

		write(c | 0x80);
	}

	/**
	 * Same 7-bit encoding as writeVbInt, for a long value.
	 */
	public void writeVbLong(long x) throws IOException {
		assert x >= 0 : x;

		int c = (int)(x & 0x7f);
		x >>>= 7;
		while (x > 0) {
			write(c);

			c = (int)(x & 0x7f);
			x >>>= 7;
		}

		write(c | 0x80);
	}

	/**
	 * Big-endian: the most significant byte goes first.
	 */
	public void writeInt(int value) throws IOException {
		write((value & 0xff000000) >>> 24);
		write((value & 0x00ff0000) >>> 16);
		write((value & 0x0000ff00) >>> 8);
		write((value & 0x000000ff) >>> 0);
	}

	public void writeLong(long value) throws IOException {
		write((int)((value & 0xff00000000000000L) >>> 56));
		write((int)((value & 0x00ff000000000000L) >>> 48));
		write((int)((value & 0x0000ff0000000000L) >>> 40));
		write((int)((value & 0x000000ff00000000L) >>> 32));
		write((int)((value & 0x00000000ff000000L) >>> 24));
		write((int)((value & 0x0000000000ff0000L) >>> 16));
		write((int)((value & 0x000000000000ff00L) >>> 8));
		write((int)((value & 0x00000000000000ffL) >>> 0));
	}

	/**
	 * Non-null: flag byte 1, the length as a vbInt, then each char as two bytes with the high byte
	 * first. Null: the single byte 0.
	 */
	public void writeString(String value) throws IOException {
		if (value != null) {
			write(1);
			int length = value.length();
			writeVbInt(length);
			for (int i = 0; i < length; ++i) {
				char c = value.charAt(i);
				
				write((c & 0xff00) >>> 8);
				write((c & 0xff) >>> 0);
			}
		} else {
			write(0);
		}
	}

	public void write(byte[] b) throws IOException {
		write(b,0,b.length);
	}

	/**
	 * Copies in pieces that fit the room left in the block and flushes whenever the block fills,
	 * so an array may span several blocks.
	 */
	public void write(byte[] b, int offset, int length) throws IOException {
		int left = length;
		int pos = offset;

		while( left > 0) {
			if (count <= 0){
				writeBuffer();
			}

			int size = left > count ? count : left;

			buffer.put(b, pos, size);

			pos += size;
			left -= size;
			count -= size;
		}
	}

	public void finish() throws IRException{
		try{
			// The current block is flushed even if no entries were added to it since the last
			// flush.
			writeBuffer();

			long endOffset = ((long)(startBlock + nowRun)) * blockSize;

			// The file is cut at the end of the last written block. Printed reduce is the share of
			// the original range freed; for example, a range of 0 to 40960 ending at 8192 gives
			// 0.8.
			f.truncate(endOffset);
			
			if(printInfo){
				System.out.println("merging-result : start = " + fileStartOffset + ", size = " + (endOffset - fileStartOffset)
						+ ", reduce = " + ((double)(fileEndOffset - endOffset))/((double)(fileEndOffset - fileStartOffset)));
			}
			
			f.close();
		} catch(IOException e){
			// On failure the file is still closed, errors from close are ignored, and the first
			// IOException is rethrown as IRException.
			try{
				f.close();
			}catch(Exception ignore){
			}
			throw new IRException("An Exception is occurred during closing MergingBulkRunWriter : "
					+ f.getPrefixName(), e);
		}
	}
}

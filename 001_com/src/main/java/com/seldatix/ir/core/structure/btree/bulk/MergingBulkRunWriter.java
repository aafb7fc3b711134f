package com.seldatix.ir.core.structure.btree.bulk;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.bulk.sort.IBulkRunReader;
import com.seldatix.ir.util.common.ArrayUtil;
import com.seldatix.ir.util.common.vector.VectorWriter;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Writer for the buffered pre-merge. To avoid fragmenting the file, it reuses the free blocks given by the caller and
 * only appends new blocks at the end of the region when no free block is left. </br>
 * </br>
 * After the pre-merge finished, it executes {@link #permute()} to put all blocks in run order so that the free space
 * at the end can be truncated. </br>
 * </br>
 * Each BulkRun has its own header and entries (key and merged values). User should call
 * {@link #writeEntry(int, IBulkRunReader[])} to pass all the entries to merge, and must call {@link #finish()} after
 * pre-merge. </br>
 * 
 */
public abstract class MergingBulkRunWriter implements VectorWriter, InFileBulkRunMerger {
	/**
	 * Where do I write
	 */
	private VirtualRandomAccessFile file;

	/**
	 * Block size set by creator.
	 */
	private int blockSize;

	/**
	 * Free block numbers that can be reused.
	 */
	private List<Integer> free;

	/**
	 * Offset of first block.
	 */
	private long fileStartOffset;

	/**
	 * End offset of the region.
	 */
	private long fileEndOffset;

	/**
	 * First block index
	 */
	private int startBlock;

	/**
	 * Number of blocks in the region. Grows when new blocks are appended.
	 */
	private int nBlock;

	/**
	 * Number of entries to write. For recording to the first BulkRunEntry.
	 */
	private int nEntry;

	/**
	 * Byte buffer. Store each entries and write it into file.
	 */
	private ByteBuffer buffer;

	/**
	 * Data size remained in buffer
	 */
	private int count;

	/**
	 * Description of this preMerge block. Maps pre-merge sequence number to corresponding blocks in file. <br/>
	 * Only up to {@link #nowRun} is valid.
	 */
	private int[] runToSequence;

	/**
	 * Description of this preMerge block. Maps block to corresponding pre-merge sequence number, -1 if unused.
	 */
	private int[] sequenceToRun;

	/**
	 * Total run number. Write pointer.
	 */
	private int nowRun;

	/**
	 * Set up this instance.
	 * 
	 * @param file
	 * @param start
	 * @param end
	 * @param blockSize
	 * @param free
	 */
	public void init(VirtualRandomAccessFile file, long start, long end, int blockSize, List<Integer> free) {
		// The region must hold whole blocks. For example start 4096, end 20480 and blockSize 4096
		// give startBlock 1 and nBlock 4.
		this.file = file;
		this.blockSize = blockSize;
		this.fileStartOffset = start;
		this.fileEndOffset = end;
		this.free = free;

		assert ((end - start) % blockSize == 0) : "" + start + "," + end + "," + blockSize;

		startBlock = (int)(start / blockSize);
		nBlock = (int)((end - start) / blockSize);

		// Every slot of both maps starts at -1, which permute() reads as a block holding no run.
		runToSequence = new int[nBlock];
		sequenceToRun = new int[nBlock];
		for (int i = 0; i < nBlock; i++) {
			runToSequence[i] = -1;
			sequenceToRun[i] = -1;
		}

		nowRun = 0;
		nEntry = 0;

		// Only the first block reserves the 12 header bytes. After writeBuffer() clears the
		// buffer, later blocks get the full capacity.
		buffer = ByteBuffer.allocate(blockSize);
		count = blockSize;

		// skip header part
		buffer.position(12);
		count -= 12;
	}

	/**
	 * Accumulates wrote piece.
	 * 
	 * @return
	 */
	public long wrote() {
		// Counts committed blocks only. Bytes still in the buffer are not included until the next
		// flush.
		return (long)nowRun * blockSize;
	}

	/**
	 * Writes an entry. Reads from inputs and writes to the buffer. </br>
	 * User should invoke {@link #finish()} to finish the stuff.
	 * 
	 * @param nInput
	 *        number of files to read.
	 * @param readers
	 *        input entries.
	 * @throws IRException
	 */
	public void writeEntry(int nInput, final IBulkRunReader[] readers) throws IRException {
		// The key comes from the first reader, so readers[0] must be positioned on the key being
		// merged. nEntry grows only when the whole entry was written; an IOException leaves it
		// unchanged.
		try {
			// BulkRunEntry
			BulkRunHeader.writeKey(this, readers[0].getCurrentKey());

			// Key-values
			mergeAndWrite(nInput, readers);

			// finish read job
			for (int i = 0; i < nInput; i++) {
				readers[i].done();
			}
		} catch (IOException e) {
			throw new IRException("Cannot write entry : " + file.getPrefixName() + ", " + nEntry + "th entry.", e);
		}
		nEntry++;
	}

	/**
	 * Executes merge and output. Call {@link #writeInt(int)} or {@link #writeVbInt(int)} in order to output the result.
	 * 
	 * @param nInput
	 * @param readers
	 * @throws IOException
	 */
	abstract protected void mergeAndWrite(int nInput, IBulkRunReader[] readers) throws IOException;

	/**
	 * For internal stuff
	 * 
	 * @param b
	 * @throws IOException
	 */
	public void writeByte(byte b) throws IOException {
		// Flushing is lazy. A block that is exactly full stays in the buffer until the next byte
		// or finish().
		if (count <= 0) {
			writeBuffer();
		}

		buffer.put(b);
		count--;
	}

	/**
	 * Writes one byte to buffer. If current block has no more space, it automatically commits and gets a new free block
	 * to continue writing.
	 * 
	 * @param x
	 *        data to write
	 * @throws IOException
	 */
	public void write(int x) throws IOException {
		assert (x >= -128 && x < 256) : x;

		if (count <= 0) {
			writeBuffer();
		}

		buffer.put((byte)x);
		count--;
	}

	/**
	 * Writes int data with variable byte compression.
	 * 
	 * @param x
	 * @throws IOException
	 */
	public void writeVbInt(int x) throws IOException {
		assert x >= 0 : x;

		// Seven bits go in each byte, low group first, and only the last byte has 0x80 set. For
		// example 300 becomes 0x2C then 0x82, which is the form readVbInt in the reader decodes.
		int c = x & 0x7F;
		x >>>= 7;
		while (x > 0) {
			write(c);
			c = x & 0x7F;
			x >>>= 7;
		}
		write(c | 0x80);
	}

	public void writeVbLong(long x) throws IOException {
		assert x >= 0 : x;

		// Same encoding as writeVbInt over 64 bits. For example 128 becomes 0x00 then 0x81.
		int c = (int)(x & 0x7F);
		x >>>= 7;
		while (x > 0) {
			write(c);
			c = (int)(x & 0x7F);
			x >>>= 7;
		}
		write(c | 0x80);
	}

	/**
	 * Writes an integer to buffer. It executes multiple {@link #write(int)}.
	 * 
	 * @param value
	 * @throws IOException
	 * @see #write(int)
	 */
	public void writeInt(int value) throws IOException {
		// Big-endian, most significant byte first, matching readInt in the reader.
		write((value & 0xFF000000) >>> 24);
		write((value & 0x00FF0000) >>> 16);
		write((value & 0x0000FF00) >>> 8);
		write((value & 0x000000FF) >>> 0);
	}

	/**
	 * Writes a long value to buffer. Executes multiple {@link #write(int)}.
	 * 
	 * @param value
	 * @throws IOException
	 * @see #write(int)
	 */
	public void writeLong(long value) throws IOException {
		write((int)((value & 0xFF00000000000000L) >>> 56));
		write((int)((value & 0x00FF000000000000L) >>> 48));
		write((int)((value & 0x0000FF0000000000L) >>> 40));
		write((int)((value & 0x000000FF00000000L) >>> 32));
		write((int)((value & 0x00000000FF000000L) >>> 24));
		write((int)((value & 0x0000000000FF0000L) >>> 16));
		write((int)((value & 0x000000000000FF00L) >>> 8));
		write((int)((value & 0x00000000000000FFL) >>> 0));
	}

	/**
	 * Writes a string into buffer.
	 * 
	 * @param value
	 * @throws IOException
	 */
	public void writeString(String value) throws IOException {

		// The layout is a 1 marker, the length as a variable-byte int, then two big-endian bytes
		// per char. Null is a single 0 byte, so null and empty strings stay distinct.
		if (value != null) {
			// FIXME should optimed using UTF or others
			write(1);
			int length = value.length();
			writeVbInt(length);
			for (int i = 0; i < length; i++) {
				char c = value.charAt(i);
				write((c & 0xFF00) >>> 8);
				write((c & 0x00FF) >>> 0);
			}
		} else {
			write(0);
		}
	}

	/**
	 * Writes a byte array.
	 * 
	 * @param b
	 * @throws IOException
	 */
	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}

	/**
	 * Writes a byte array. It copies b[offset ~ offset+length] to buffer.
	 * 
	 * @param b
	 * @param offset
	 * @param length
	 * @throws IOException
	 */
	public void write(byte[] b, int offset, int length) throws IOException {
		int size;
		int left = length;
		int pos = offset;

		// A copy may span blocks. The array is split at each block end and the rest goes into the
		// next block.
		while (left > 0) {
			if (count <= 0) {
				writeBuffer();
			}

			size = (left > count) ? count : left;
			buffer.put(b, pos, size);

			pos += size;
			left -= size;
			count -= size;
		}
	}

	/**
	 * Flush current buffer and write to file.<br/>
	 * It sets up runToSequence and sequenceToRun and gets a new block from free. If there is no free blocks, it
	 * allocates at the end of the current file.
	 * 
	 * @throws IOException
	 */
	private void writeBuffer() throws IOException {
		assert (buffer.remaining() == count) : "" + buffer.remaining() + "," + count;

		// After the flip the limit is reset to capacity, so a full block is always written and
		// block offsets stay aligned. Bytes past the written data are whatever the buffer held
		// before.
		buffer.flip();
		buffer.limit(buffer.capacity()); // limit to write all remained data of this block.

		// Free blocks are taken in list order and removed from the caller's list. Only when that
		// list is empty is a block appended and both maps grown by one slot.
		int blockNum;
		// retrieving available block
		if (free.size() <= 0) {
			// out of free spaces. allocate new block at the end.
			runToSequence = ArrayUtil.reallocIncrease(runToSequence, 1);
			sequenceToRun = ArrayUtil.reallocIncrease(sequenceToRun, 1);
			blockNum = startBlock + nBlock;
			nBlock++;
		} else {
			blockNum = free.remove(0).intValue();
		}

		// set maps
		runToSequence[nowRun] = blockNum - startBlock;
		// Together with the line above, this keeps the two maps inverse: run nowRun lives in
		// relative block blockNum - startBlock.
		sequenceToRun[blockNum - startBlock] = nowRun;
		nowRun++;

		// write data into block region
		file.position((long)blockNum * blockSize);
		file.write(buffer);

		// Clearing resets the position to 0, so no later block reserves header space.
		buffer.clear();
		count = buffer.capacity();
	}

	/**
	 * Finalizes whole job. It invokes {@link #writeBuffer()} at the first and flushes all the remained data in the
	 * buffer. The follows are the preFixups : </br> 1. Write the header part with current NENTRY<br/>
	 * 2. Put in the begin by replacing the first part(internal BulkRunEntry) of the first block
	 * 
	 * @throws IRException
	 */
	final public void finish() throws IRException {
		try {
			// This flush runs even when no entry was written, so run 0 always exists and
			// runToSequence[0] below is valid.
			writeBuffer();

			// The data buffer is reused for the header. After the flip only the header bytes are
			// written, so the entries after the 12 reserved bytes of the first block are kept.
			buffer.clear();
			// write current number of entry, nEntry.
			BulkRunHeader.writeHeader(buffer, nEntry);

			// write to the beginning part
			buffer.flip();
			// The header must be written before permute(), because it is placed by where run 0
			// sits now, not by its final block.
			int blockNum = runToSequence[0]; // blockNum of the first entry data block
			file.position((long)(startBlock + blockNum) * blockSize);
			file.write(buffer);

			permute(); // put blocks in run order

			// truncate rest space, retrieve.
			long endOffset = (long)(startBlock + nowRun) * blockSize;
			// After permute() run k is in block startBlock + k, so everything past the last run
			// can be cut. For example 10 region blocks and 6 runs give a reduce ratio of 0.4; the
			// ratio turns negative when blocks were appended.
			file.truncate(endOffset);

			// for tuning.
			System.out.println("merging-result : start = " + fileStartOffset + ", size = "
					+ (endOffset - fileStartOffset) + ", reduce = " + ((double)(fileEndOffset - endOffset))
					/ ((double)(fileEndOffset - fileStartOffset)));

		} catch (IOException e) {
			throw new IRException("An Exception is occurred during closing MergingBulkRunWriter : "
					+ file.getPrefixName(), e);

		}

	}

	/**
	 * Moves every written block to the position of its run number, following the cycles of sequenceToRun, so that the
	 * blocks are stored in run order.
	 * 
	 * @throws IOException
	 */
	private void permute() throws IOException {
		// sequenceToRun[i] is the run stored in block i, and run r belongs in block r. Each cycle
		// is followed from its first block: that block is read and marked empty, and every
		// displaced block is read into the spare buffer before being overwritten. The cycle ends
		// at an empty slot, so only two block buffers are needed.
		int holding, j, block;

		// two buffer for doing permutation : one is for this time, and one is for its neighbor. 
		// those two buffer pointer is flipping anytime.
		ByteBuffer buf1 = buffer, buf2;
		// buf1 starts as the writer's own buffer, so its contents are lost once finish() calls
		// this.
		buf2 = ByteBuffer.allocate(blockSize);

		for (int i = 0; i < nBlock; i++) {
			block = sequenceToRun[i];
			// Unused blocks and blocks already in place are skipped. A moved block gets its own
			// index, so it is never moved twice.
			if (block == -1 || block == i) {
				continue;
			}

			// read
			buf1.clear();
			file.position((long)(startBlock + i) * blockSize);
			file.read(buf1);
			buf1.flip();

			// Marking the start block empty is what ends the cycle: the last displaced run finds
			// -1 here and is written without another read.
			sequenceToRun[i] = -1;

			holding = block;
			while (true) {
				// A -1 means the target block is empty, either the cycle's start or a block that
				// never held a run.
				j = sequenceToRun[holding];
				if (j == -1) {
					// write block's run number and exit
					file.position((long)(startBlock + holding) * blockSize);
					file.write(buf1);

					sequenceToRun[holding] = holding;

					break;
				} else {
					// read into the other buffer
					buf2.clear();
					file.position((long)(startBlock + holding) * blockSize);
					file.read(buf2);
					buf2.flip();

					// write into current block
					file.position((long)(startBlock + holding) * blockSize);
					file.write(buf1);
					sequenceToRun[holding] = holding;

					// The run read out of the target block moves on to its own target in the next
					// round.
					holding = j;

					// flip buffer
					ByteBuffer tmp = buf1;
					buf1 = buf2;
					buf2 = tmp;
				}
			}
		}
	}

}

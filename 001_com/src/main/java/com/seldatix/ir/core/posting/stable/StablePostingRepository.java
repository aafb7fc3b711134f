/*
 * Stores posting blocks in one append-only file and serves them through a memory cache keyed by
 * file offset. The file begins with a header holding a magic number, the record count and the file
 * size. Each record is a fixed header followed by the term bytes and the data. add appends a
 * record and returns its offset. get fetches the record from a cache built with this repository as
 * its page manager, checks the term and sequence, and returns the stored next position so callers
 * can walk a chain of records. The class is itself the read-write lock guarding these steps.
 */
package com.seldatix.ir.core.posting.stable;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.MemoryCacheLongKey;
import com.seldatix.ir.core.structure.MemoryCacheLongKeyNoReadLock;
import com.seldatix.ir.core.structure.MemoryCacheLongKeyReadLock;
import com.seldatix.ir.core.structure.MemoryCacheManager;
import com.seldatix.ir.core.structure.paged.PagedFileManagerLongKey;
import com.seldatix.ir.core.structure.paged.PagedObject;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class StablePostingRepository extends ReentrantReadWriteLock implements PagedFileManagerLongKey {
	
	private static final long serialVersionUID = 3907217035179406897L;

	/**
	 * Three longs (magic, entry count, file size); the first record starts right after, at offset
	 * 24.
	 */
	private static final int FILE_HEADER_SIZE = 3 * 8;
	private static final long FILE_HEADER_MAGIC = -5883297251823314419L;

	/**
	 * short magic, short term length, int data length, int sequence, long next position: 20 bytes.
	 */
	private static final int POST_HEADER_SIZE = 2 + 2 + 4 + 4 + 8;
	private static final short POST_HEADER_MAGIC = (short) -20979;

	private MemoryCacheLongKey cache;
	private MemoryCacheManager cacheManager;
	private final ByteBuffer buffer;
	private VirtualRandomAccessFile file;
	private final ByteBuffer fileHeader;
	private final String prefix;

	private long nEntry;
	private long fileSize;

	private Lock wLock;
	private Lock rLock;

	public StablePostingRepository(String prefix, boolean create)
			throws IRException {
		this(prefix, create, true);
	}

	public StablePostingRepository(String prefix, boolean create,
			boolean readLock) throws IRException {
		this.prefix = prefix;
		this.fileHeader = ByteBuffer.allocate(FILE_HEADER_SIZE);
		this.buffer = ByteBuffer.allocate(POST_HEADER_SIZE);

		// readLock only picks which cache implementation is used; both take this repository as
		// their page manager.
		if (readLock) {
			cache = new MemoryCacheLongKeyReadLock(this);
		} else {
			cache = new MemoryCacheLongKeyNoReadLock(this);
		}
		cacheManager = MemoryCacheManager.getInstance();

		wLock = this.writeLock();
		rLock = this.readLock();

		try {
			if (create) {
				this.nEntry = 0;
				this.fileSize = FILE_HEADER_SIZE;
				file = new VirtualRandomAccessFile(prefix, true);
				writeFileHeader();
			} else {
				file = new VirtualRandomAccessFile(prefix, false);
				// If the existing header is bad, the file is closed before the error is rethrown,
				// so no handle stays open.
				try {
					readFileHeader();
				} catch (IRException e) {
					try {
						file.close();
					} catch (IOException ignored) {
					}
					throw e;
				}
			}
		} catch (IOException e) {
			throw new IRException(
					"Cannot create StablePostingRepository instance." + prefix
							+ ", create = " + create, e);
		}
	}

	public String getPrefix() {
		return prefix;
	}

	private void writeFileHeader() throws IRException {
		fileHeader.clear();
		fileHeader.putLong(FILE_HEADER_MAGIC);
		fileHeader.putLong(nEntry);
		fileHeader.putLong(fileSize);
		fileHeader.flip();

		try {
			file.position(0);
			file.write(fileHeader);
		} catch (IOException e) {
			throw new IRException(
					"Cannot write header information of StablePostingRepository : "
							+ prefix + ", nEntry = " + nEntry + ", fileSize = "
							+ fileSize, e);
		}
	}

	private void readFileHeader() throws IRException {
		try {
			fileHeader.clear();
			file.position(0);
			file.read(fileHeader);
			fileHeader.flip();
			if (fileHeader.remaining() != FILE_HEADER_SIZE) {
				throw new IOException("Invalid header size.");
			}

			long magic = fileHeader.getLong();
			if (magic != FILE_HEADER_MAGIC) {
				throw new IOException("Invalid header number.");
			}

			nEntry = fileHeader.getLong();
			fileSize = fileHeader.getLong();

			// The stored size must equal the real file size. add changes fileSize only in memory,
			// and the header is rewritten only on create, close, flush and clear, so a file
			// appended to without a later flush or close fails this check when reopened.
			if (fileSize != file.getTotalSize()) {
				throw new IOException("Invalid file size : header size = "
						+ fileSize + ", file size = " + file.getTotalSize());
			}
		} catch (IOException e) {
			throw new IRException(
					"Cannot read header information : " + prefix, e);
		}
	}

	public long size() {
		return fileSize;
	}

	public long add(ByteVector term, int sequence, long nextPosition,
			ByteBuffer data) throws IRException {
		// The recorded size is the limit, while write sends only the remaining bytes, so data must
		// arrive positioned at 0; the assert checks it was fully written.
		int dsize = data.limit();
		int tsize = term.length;

		int writeSize = POST_HEADER_SIZE + dsize + tsize;
		assert tsize <= Short.MAX_VALUE : tsize;

		wLock.lock();

		try {
			buffer.clear();
			buffer.putShort(POST_HEADER_MAGIC);
			buffer.putShort((short) tsize);
			buffer.putInt(dsize);
			buffer.putInt(sequence);
			buffer.putLong(nextPosition);

			buffer.flip();

			// A record's offset is the file size before it is appended. That offset is the key for
			// get and can be passed as nextPosition of a later record.
			long oldPosition = fileSize;

			file.position(fileSize);

			file.write(buffer);
			file.write(ByteBuffer.wrap(term.vector, term.start, term.length));
			file.write(data);

			assert (buffer.remaining() == 0 && data.remaining() == 0) : buffer
					.remaining() + "," + data.remaining();

			fileSize += writeSize;
			nEntry++;

			return oldPosition;
		} catch (IOException e) {
			throw new IRException(
					"Cannot add posting information : " + prefix + ", term = "
							+ term.toString() + ", sequence = " + sequence
							+ ", nextPosition = " + nextPosition, e);
		} finally {
			wLock.unlock();
		}
	}
 
	public long get(long position, ByteVector term, int sequence, ByteBuffer buf)
			throws IRException {
		StablePostionRepositoryPage page;
		
		rLock.lock();
		
		try {
			// A page found for this offset is then checked against the requested term and
			// sequence, so a wrong offset fails with an error instead of returning foreign data.
			page = (StablePostionRepositoryPage) cache.getPage(position);
			if (!term.equals(page.term)) {
				throw new IOException(
						"Invalid term size : requested size = " + term.toString() +
						", actual size: " + page.term.toString());
			}
			if (page.sequence != sequence) {
				throw new IOException(
						"Invalid sequence : requested = " + sequence + ", actual = " + page.sequence);
			}
			// A too-small buffer is signalled by the negated data length, for example -300 for a
			// 300-byte block, so the caller can allocate that much and retry.
			if (buf.capacity() < page.data.length) {
				return -page.data.length;
			}
			
			buf.clear();
			buf.limit(page.data.length);
			buf.put(page.data);
			buf.flip();
		} catch (IOException e) {
			throw new IRException(
					"Cannot get posting information : " + prefix + ", term = "
							+ term.toString() + ", sequence = " + sequence + ", position = " + position, e);
		} finally {
			rLock.unlock();
		}
		
		// The next offset in the chain, exactly as given to add for this record.
		return page.nextPosition;
	}

	public void close() throws IRException {
		// The cache is detached and closed before the write lock and then the cache's file lock
		// are taken, the same order flush and clear use. The header is rewritten even when nothing
		// changed, and cache is nulled at the end, so close ends the repository's use.
		cacheManager.remove(cache);
		cache.close();
		wLock.lock();
		cache.fileLock();

		try {
			if (file != null) {
				try {
					writeFileHeader();
				} finally {
					file.close();
					file = null;
				}
			}
		} catch (IOException e) {
			throw new IRException(
					"An Exception is occurred during closing StablePostingRepository : "
							+ prefix, e);
		} finally {
			cache.fileUnlock();
			wLock.unlock();
			cache = null;
		}
	}

	public void flush() throws IRException {
		cacheManager.remove(cache);
		cache.close();
		wLock.lock();
		cache.fileLock();

		try {
			if (file != null) {
				writeFileHeader();
			}
			// The cache is reinitialized after the header write and is registered again in the
			// finally block, even if writing failed.
			cache.initialize();
		} catch (IRException e) {
			throw new IRException(
					"An Exception is occurred during flushing StablePostingRepository : "
							+ prefix, e);
		} finally {
			cache.fileUnlock();
			wLock.unlock();
			cacheManager.regist(cache);
		}
	}

	public void clear() throws IRException {
		wLock.lock();
		cache.fileLock();

		try {
			// Drops both the cached pages and the file contents, then writes a header for an empty
			// repository.
			cache.clear();
			if (file != null) {
				file.clear();
			}
			nEntry = 0;
			fileSize = FILE_HEADER_SIZE;
			writeFileHeader();
		} catch (IOException e) {
			throw new IRException(
					"An Exception is occurred during clearing StablePostingRepository : "
							+ prefix, e);
		} finally {
			cache.fileUnlock();
			wLock.unlock();
		}
	}

	public StablePostionRepositoryPage loadPage(long position)
			throws IRException {
		try {
			ByteBuffer bb = ByteBuffer.allocate(POST_HEADER_SIZE);
			bb.clear();

			// A positional read of the fixed header at the record offset. A short read, such as
			// one past the end, is reported as an invalid header.
			if (file.read(bb, position) != POST_HEADER_SIZE) {
				throw new IOException("Invalid header size. position : "
						+ position);
			}

			bb.flip();

			short magic = bb.getShort();
			if (magic != POST_HEADER_MAGIC) {
				throw new IOException("Invalid header number.");
			}

			// add asserted that the term length fits a short, so reading it back signed gives the
			// exact value.
			int tsize = bb.getShort();
			int dsize = bb.getInt();
			int sequence = bb.getInt();
			long nextPosition = bb.getLong();

			byte[] term = new byte[tsize];
			int termReadSize = file.read(term,
					position + POST_HEADER_SIZE);

			byte[] data = new byte[dsize];

			// Data follows the term, so its offset adds the number of term bytes actually read.
			file.read(data,
					position + POST_HEADER_SIZE + termReadSize);

			return new StablePostionRepositoryPage(term, sequence,
					nextPosition, data);
		} catch (IOException e) {
			throw new IRException("Cannot load a page : " + position, e);
		}
	}

	public void releasePage(long pagenum, PagedObject obj) throws IRException {
		// pages are never dirty, so nothing is written back
	}

	static final class StablePostionRepositoryPage implements PagedObject {
		final byte[] term;
		final int sequence;
		final long nextPosition;
		final byte[] data;

		public StablePostionRepositoryPage(byte[] term, int sequence,
				long nextPosition, byte[] data) {
			this.term = term;
			this.sequence = sequence;
			this.nextPosition = nextPosition;
			this.data = data;
		}

		public int size() {
			// An estimated memory footprint for the cache: the two payload arrays plus a fixed
			// overhead.
			return 8 + data.length + term.length + 4 * 15;
		}

		public boolean isDirty() {
			return false;
		}
	}

	public void reduce() throws IRException {
		try {
			// The three reduce steps run as prepare, reduce, then done.
			cache.prepareReduce();
			cache.reduce();
			cache.doneReduce();
		} catch (IRException e) {
			throw new IRException("Cannot reduce memory cache", e);
		}
	}

	public MemoryCacheLongKey getCache() {
		return cache;
	}

	@Override
	public String getName() {
		return "StablePostingRepository : " + prefix;
	}
}

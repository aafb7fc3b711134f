/*
 * Keeps an append-only file of serialized timestamps behind a fixed header, plus a
 * RepositoryTimestampIndex that maps each record's end time to its byte offset. The class extends
 * ReentrantLock, so the instance itself is the lock; reads, appends, flush, close and clear all
 * hold it, and nested calls such as getStampTimeAfter calling get re-enter it. The header (magic,
 * entry count, file size) is written only on create, flush, close and clear. After appends, flush
 * must therefore run before the file is reopened, or the stored size won't match and opening
 * fails.
 */
package com.seldatix.ir.core.repository.timestamp;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.IntList;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.io.FastByteArrayInputStream;
import com.seldatix.ir.util.io.FastByteArrayOutputStream;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

public class RepositoryTimestampFile extends ReentrantLock {

	private static final long serialVersionUID = 668451988062142740L;

	/**
	 * The header holds an 8-byte magic long, a 4-byte entry count and an 8-byte file size, 20
	 * bytes in all. The first record starts at this offset.
	 */
	private static final int FILE_HEADER_SIZE = 20;
	private static final long FILE_HEADER_MAGIC = 3340074785300944142L;

	protected final String prefix;
	protected int nEntry;
	protected VirtualRandomAccessFile f;
	protected RepositoryTimestampIndex indexFile;

	protected final ByteBuffer fileHeader;
	/**
	 * Offset just past the last record, where the next append is written.
	 */
	protected long fileSize;

	public RepositoryTimestampFile(String prefix, boolean create) throws IRException {
		this.prefix = prefix;
		fileHeader = ByteBuffer.allocate(FILE_HEADER_SIZE);
		String indexFilename = prefix + ".index";
		try {
			// A new file starts empty with its header already written. An existing file must pass
			// the header checks and load its index.
			if (create) {
				nEntry = 0;
				fileSize = FILE_HEADER_SIZE;
				f = new VirtualRandomAccessFile(prefix, true);
				writeFileHeader();
				indexFile = new RepositoryTimestampIndex(new File(indexFilename), true);
			} else {
				f = new VirtualRandomAccessFile(prefix, false);
				boolean opened = false;
				try {
					readFileHeader();
					indexFile = new RepositoryTimestampIndex(new File(indexFilename), false);
					opened = true;
				} finally {
					// If the header check or the index load fails, the data file is closed and f
					// is set to null before the error propagates.
					if (!opened) {
						try {
							f.close(true);
						} catch (IOException ignore) {
						}
						f = null;
					}
				}
			}
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot create RepositoryTimestampFile instance : " + prefix
					+ ", create = " + create, e);
		}
	}

	public String getPrefix(){
		return this.prefix;
	}
	
	public void initializeUpdateDate(long time) {
		indexFile.initializeUpdateDate(time);
	}

	private void writeFileHeader() throws IRException {
		fileHeader.clear();
		fileHeader.putLong(FILE_HEADER_MAGIC);
		fileHeader.putInt(nEntry);
		fileHeader.putLong(fileSize);
		fileHeader.flip();
		try {
			f.position(0);
			f.write(fileHeader);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot write RepositoryTimestampFile header : " + prefix
					+ ", nEntry = " + nEntry + ", fileSize = " + fileSize, e);
		}
	}

	private void readFileHeader() throws IRException {
		try {
			fileHeader.clear();
			f.position(0);
			f.read(fileHeader);
			fileHeader.flip();
			// A short read, such as from a file smaller than 20 bytes, leaves fewer bytes than the
			// header needs.
			if (fileHeader.remaining() != FILE_HEADER_SIZE) {
				throw new IOException("Cannot read header.");
			}

			long magic = fileHeader.getLong();
			if (magic != FILE_HEADER_MAGIC)
				throw new IOException("Invalid header number.");

			nEntry = fileHeader.getInt();

			fileSize = fileHeader.getLong();
			// Appends made since the last flush show up here as a mismatch, because fileSize
			// reaches disk only through writeFileHeader.
			if (fileSize != f.getTotalSize())
				throw new IOException("Invalid file size : file size from header = " + fileSize
						+ ", actual file size= " + f.getTotalSize());
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot read RepositoryTimestampFile header : " + prefix, e);
		}
	}

	public long size() {
		return fileSize;
	}

	public void add(RepositoryTimestamp stamp) throws IRException {
		FastByteArrayOutputStream baos = new FastByteArrayOutputStream(256);
		baos.position(4);
		stamp.writeTo(baos);
		int size = baos.position();
		byte[] array = baos.array;
		// The length prefix excludes itself: a stream position of 40 gives a 40-byte record whose
		// prefix reads 36.
		VectorUtil.writeInt(array, 0, size - 4);

		lock();
		try {
			f.position(fileSize);
			f.write(array, 0, size);
			indexFile.add(stamp.endTime, fileSize);
			fileSize += size;
			nEntry++;
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot write timestamp to RepositoryTimestampFile.", e);
		} finally {
			unlock();
		}
	}

	byte[] sizeBuffer = new byte[4];

	public RepositoryTimestamp get(int index) throws IRException {
		lock();
		try {
			// An index at or past the entry count yields null rather than an error.
			if (index >= nEntry)
				return null;

			long pos = indexFile.getPosition(index);
			f.position(pos);
			// get timestamp size
			f.read(sizeBuffer);
			int size = VectorUtil.readInt(sizeBuffer, 0);
			// get timestamp
			byte[] buffer = new byte[size];
			f.read(buffer);
			FastByteArrayInputStream bais = new FastByteArrayInputStream(buffer);
			return RepositoryTimestamp.readFrom(bais);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot read timestamp from RepositoryTimestampFile.", e);
		} finally {
			unlock();
		}
	}

	public RepositoryTimestamp getStampTimeAfter(long time) throws IRException {
		lock();
		try {
			int index = indexFile.indexAfterTime(time);
			if (index >= nEntry)
				return null;

			RepositoryTimestamp ret = new RepositoryTimestamp();
			IntList updatedList = new IntList();
			IntList deletedList = new IntList();
			// Merges every entry from index to the end. The start time and first added id come
			// from the first entry; the end time and last added id come from the last.
			for (int i = index; i < nEntry; i++) {
				RepositoryTimestamp stamp = get(i);
				if(i==index) {
					ret.startTime = stamp.startTime;
					ret.addStartDocId = stamp.addStartDocId;
				}
				if(i==nEntry-1) {
					ret.endTime = stamp.endTime;
					ret.addEndDocId = stamp.addEndDocId;
				}
				updatedList.add(stamp.updatedDocs);
				deletedList.add(stamp.deletedDocs);
			}
			updatedList.sortAndRemoveRedundancy();
			deletedList.sortAndRemoveRedundancy();
			// After sorting and deduplication, any id deleted in a merged step is dropped from the
			// updated list. For example, updated {5,3,5,7} and deleted {7} give updated {3,5} and
			// deleted {7}.
			updatedList.removeFromSortedIntList(deletedList);
			ret.updatedDocs = updatedList;
			ret.deletedDocs = deletedList;
			
			return ret;
		} catch(IRException e) {
			throw new IRException(IRException.ERROR,
					"Cannot get timestamp after specified time : " + time, e);
		} finally {
			unlock();
		}
	}

	public void close() throws IRException {
		// flush takes the lock on its own, so the header and index are saved before the file is
		// closed.
		flush();
		lock();
		try {
			if (f != null) {
				f.close(true);
				f = null;
			}
			indexFile = null;
		} catch (IOException e) {
			throw new IRException(IRException.ERROR,
					"An Exception is occurred during closing RepositoryTimestampFile : " + prefix, e);
		} finally {
			unlock();
		}
	}

	public void flush() throws IRException {
		lock();
		try {
			if (f != null)
				writeFileHeader();
			indexFile.save();
		} finally {
			unlock();
		}
	}

	public void clear() throws IRException {
		lock();
		try {
			// The index is reset in memory only and reaches disk on the next flush or close.
			f.clear();
			nEntry = 0;
			fileSize = FILE_HEADER_SIZE;
			writeFileHeader();
			indexFile.clear();
		} catch (IOException e) {
			throw new IRException(IRException.ERROR,
					"An Exception is occurred during clearing RepositoryTimestampFile : " + prefix, e);
		} finally {
			unlock();
		}
	}
}

/*
 * Stores SnapshotTimestamp records in an append-only data file with a companion "<prefix>.index"
 * file that maps a time to a record offset. The data file starts with a 20-byte header: a magic
 * long, the entry count as an int and the file size as a long. Each record follows as a 4-byte
 * length and then its payload. The class extends ReentrantLock, so its methods lock the object
 * itself, and nested calls such as getLastTimestamp calling get can take the lock again. The
 * header on disk is rewritten only by flush, close and clear, and reopening checks its size
 * against the real file, so a flush or close must follow appends before the file is opened again.
 */
package com.seldatix.ir.core.service.snapshot;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.timestamp.RepositoryTimestampIndex;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.io.FastByteArrayInputStream;
import com.seldatix.ir.util.io.FastByteArrayOutputStream;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

// 스냅샷 목록을 파일로 관리한다.
public class SnapshotTimestampFile extends ReentrantLock  {

	private static final long serialVersionUID = -2811443072273162402L;

	/**
	 * 8 bytes of magic, 4 of count and 8 of size make 20.
	 */
	private static final int 	FILE_HEADER_SIZE = 20;
	/**
	 * Written first in the header and compared on open to reject files of another format.
	 */
	private static final long 	FILE_HEADER_MAGIC = 3340074785300944142L; 

	private final String 						prefix;

	/**
	 * Written to the header, and also the upper bound for the record numbers used in
	 * getStampTimeAfter.
	 */
	private int 								nEntry;

	private VirtualRandomAccessFile 			f;
	private RepositoryTimestampIndex 			indexFile;
	
	private final ByteBuffer 					fileHeader;
	/**
	 * Offset where the next record is appended; it starts at 20, right after the header.
	 */
	private long 								fileSize;
	
	public SnapshotTimestampFile(String prefix, boolean create) throws IRException {
		this.prefix = prefix;
		this.fileHeader = ByteBuffer.allocate(FILE_HEADER_SIZE);
		String indexFilename = prefix + ".index";
		
		try {
			if (create) {
				nEntry = 0;
				fileSize = FILE_HEADER_SIZE;

				// A new file gets its header straight away, with 0 entries and size 20.
				f = new VirtualRandomAccessFile(prefix, true);
				writeFileHeader();

				indexFile = new RepositoryTimestampIndex(new File(indexFilename), true);
			} else {
				f = new VirtualRandomAccessFile(prefix, false);
				try {
					readFileHeader();

					indexFile = new RepositoryTimestampIndex(new File(indexFilename), false);
				} catch (Exception e) {
					// If the header or the index fails after the data file was opened, the file is
					// closed, any close error is attached as suppressed, and the original error is
					// rethrown.
					try {
						f.close();
					} catch (IOException ce) {
						e.addSuppressed(ce);
					}
					throw e;
				}
			}
		} catch (IOException e) {
			throw new IRException(IRException.ERROR,
					"Cannot create SnapshotTimestampIndex instance : " + prefix + ", create = " + create, e);
		}

	}
	
	
	public String getPrefix() {
		return prefix;
	}
	
	/**
	 * 처음 만들어 졌을 때, 생성시간으로 초기화한다.
	 * 
	 * @param time
	 */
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
			throw new IRException(IRException.ERROR,
					"Cannot write RepositoryTimestampFile header : " + prefix + ", nEntry = " + nEntry
							+ ", fileSize = " + fileSize, e);
		}
	}

	private void readFileHeader() throws IRException {
		try {
			fileHeader.clear();
			f.position(0);
			f.read(fileHeader);
			fileHeader.flip();
			
			// A file shorter than 20 bytes leaves fewer bytes in the buffer and is rejected.
			if (fileHeader.remaining() != FILE_HEADER_SIZE) {
				throw new IOException("Cannot read header.");
			}
			
			if (fileHeader.getLong() != FILE_HEADER_MAGIC) {
				throw new IOException("Invalid header number.");
			}
			
			nEntry = fileHeader.getInt();
			fileSize = fileHeader.getLong();
			
			// A header size that differs from the real size means appends were not followed by a
			// header rewrite.
			if (fileSize != f.getTotalSize()) {
				throw new IOException("Invalid file size : file size from header = " + fileSize + ", actual file size= " + f.getTotalSize());
			}
			
		} catch (IOException e) {
			throw new IRException(IRException.ERROR,
					"Cannot read RepositoryTimestampFile header : " + prefix, e);
		}
	}


	public int size() {
		return nEntry;
	}
	
	public void add(SnapshotTimestamp stamp) throws IRException {
		//SnapshotTimestamp를 파일에 write 핢다.
		FastByteArrayOutputStream baos = new FastByteArrayOutputStream(256);
		// Leaves room at the front for the length prefix. For example, a 60-byte payload ends at
		// position 64, the prefix stores 60, and 64 bytes are appended.
		baos.position(4);
		stamp.writeTo(baos);
		
		int size = baos.position();
		byte[] array = baos.array;
		VectorUtil.writeInt(array, 0, size - 4);
		
		// Serialization happens outside the lock; only the write and the offset bookkeeping are
		// serialized.
		lock();
		try {
			f.position(fileSize);
			f.write(array, 0, size);

			// The index receives the record's start offset, before fileSize moves past it.
			indexFile.add(stamp.startTime, fileSize);
			
			fileSize += size;
			nEntry++;
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot write timestamp to SnapshotTimestamp.", e);
		}
		finally {
			unlock();
		}
	}
	

	/**
	 * Shared read buffer, touched only inside get while the lock is held.
	 */
	byte[] sizeBuffer = new byte[4];
	public SnapshotTimestamp get(long date) throws IRException {
		lock();
		try {
			// The index turns the argument into a record offset; the length prefix is read first,
			// then exactly that many payload bytes.
			long pos = indexFile.getPosition(date);
			f.position(pos);
			f.read(sizeBuffer);
			int size = VectorUtil.readInt(sizeBuffer, 0);

			byte[] buffer = new byte[size];
			f.read(buffer);
			FastByteArrayInputStream bais = new FastByteArrayInputStream(buffer);
			return SnapshotTimestamp.readFrom(bais);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot read timestamp from SnapshotTimestampFile.", e);
		}
		finally {
			unlock();
		}
	}

	public SnapshotTimestamp getLastTimestamp() throws IRException {
		lock();
		try {
			int nIndex = indexFile.nIndex();
			// Returns null when the index holds at least nEntry positions; otherwise it passes
			// nIndex - 1 to get.
			if(nIndex >= nEntry)
				return null;
			
			return get(nIndex - 1);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR,
					"Cannot get timestamp after specified time : ", e);
		}
		finally {
			unlock();
		}
	}

	/**
	 * Merges records index through nEntry - 1 into one stamp. For example, with records 2 to 4,
	 * startTime and addStartDocId come from record 2, syncTime and addEndDocId come from record 4,
	 * and both directories stay null.
	 */
	public SnapshotTimestamp getStampTimeAfter(long time) throws IRException {
		lock();
		try {
			int index = indexFile.indexAfterTime(time);
			if(index >= nEntry)
				return null;
			
			SnapshotTimestamp ret = new SnapshotTimestamp();
			
			for (int i = index; i < nEntry; i++) {
				SnapshotTimestamp stamp = get(i);
				
				if(i == index) {
					ret.startTime		= stamp.startTime;
					ret.addStartDocId	= stamp.addStartDocId;
				}
				
				if(i == nEntry - 1) {
					ret.syncTime		= stamp.syncTime;
					ret.addEndDocId		= stamp.addEndDocId;
				}
			}
			
			return ret;
		} catch (IRException e) {
			throw new IRException(IRException.ERROR,
					"Cannot get timestamp after specified time : " + time, e);
		}
		finally {
			unlock();
		}
	}


	/**
	 * close files.
	 * @throws IRException 
	 */
	public void close() throws IRException {
		// flush takes the lock itself, so the header and index are saved before the data file is
		// closed.
		flush();

		lock();
		try {
			if (f != null) {
				f.close();
				f = null;
			}
			// After close, flush skips both members because they are null.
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
			
			if (indexFile != null)
				indexFile.save();
		} finally {
			unlock();
		}
	}

	// Remove all entries and initialize this object.
	public void clear() throws IRException {
		lock();
		try {
			// The counters are reset and the header rewritten so the emptied file stays consistent
			// at 20 bytes before the index is cleared.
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


	/**
	 * Lowers nEntry by one, never below zero, and rewrites the header; the record bytes, fileSize
	 * and the index are left as they are.
	 */
	public void remove() throws IRException {
		lock();
		try {
			if (nEntry > 0)
				nEntry--;
			
			flush();
		} finally {
			unlock();
		}
	}
}

/*
 * Stores fixed-size byte elements under sequential int keys in a paged file, used here to keep one
 * encoded int (a document length) per document id. The file has a 36-byte header, then a slot for
 * the partly filled tail page, then one slot per full page. New keys are only appended at lastKey,
 * into the in-memory tail page writingVector. When that page fills, it is handed to the
 * MemoryCache as a dirty page. The cache later calls loadPage and releasePage to move full pages
 * between disk and memory. close and flush write the header and tail page back under the write
 * lock and the cache's file lock.
 */
package com.seldatix.ir.core.index.docinfo.weight;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.IntToByteMap;
import com.seldatix.ir.core.structure.MemoryCache;
import com.seldatix.ir.core.structure.MemoryCacheManager;
import com.seldatix.ir.core.structure.MemoryCacheNoReadLock;
import com.seldatix.ir.core.structure.MemoryCacheReadLock;
import com.seldatix.ir.core.structure.paged.PagedFileManager;
import com.seldatix.ir.core.structure.paged.PagedObject;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The map is its own read-write lock: wl and rl hold its write and read halves.
 */
public class DocumentLengthMap extends ReentrantReadWriteLock implements PagedFileManager, IntToByteMap {
	
	static final long serialVersionUID = 5066967795025109475L;
    /**
     * Header layout is magic (8) + pagesize (4) + elemsize (4) + lastKey (4) + totalValueSum (8) +
     * valueSum (8) = 36 bytes.
     */
    private static final int FILE_HEADER_SIZE = 36;
	private static final long FILE_HEADER_MAGIC = -4730375744532112626L;
	private static final int FILE_CAPACITY = 1 * 1024 * 1024 * 1024;	// 1GB
	
	private VirtualRandomAccessFile fd;

	private final String prefix;
	private final int elemsize;
	private final int pagesize;
	private final int elemPerPage;
	
	private MemoryCache cache;
	private MemoryCacheManager cacheManager;
	
	/**
	 * Tail page kept in memory; it is stored in the file slot just after the header, not at its
	 * own page slot.
	 */
	private byte[] writingVector;
	/**
	 * Count of stored elements, which is also the only key that appends; smaller keys overwrite.
	 */
	private int lastKey;
	private int lastPage;
	/**
	 * Byte offset in writingVector where the element for lastKey will go.
	 */
	private int appendPosition;
	/**
	 * Running sum of lengths added by put(int, int); copied into valueSum on close.
	 */
	private long totalValueSum;
	private long valueSum;
	
	private Lock wl;
	private Lock rl;
	
	public DocumentLengthMap(String name, boolean create, int elemsize, int pagesize) throws IRException {
		this(name, create, elemsize, pagesize, FILE_CAPACITY, true);
	}

	public DocumentLengthMap(String name, boolean create, int elemsize, int pagesize, boolean readLock) throws IRException {
		this(name, create, elemsize, pagesize, FILE_CAPACITY, readLock);
	}
	
	public DocumentLengthMap(String name, boolean create, int inElemsize, int inPagesize, int fileChunkSize) throws IRException {
		this(name, create, inElemsize, inPagesize, fileChunkSize, true);
	}

	/**
	 * Rejects a page size that elements don't fill exactly, then either writes a fresh header or
	 * restores state and the tail page from an existing file.
	 */
	public DocumentLengthMap(String name, boolean create, int inElemsize, int inPagesize, int fileChunkSize, boolean readLock) throws IRException {
		this.prefix = name;
		this.elemsize = inElemsize;
		this.pagesize = inPagesize;

		if(pagesize % elemsize != 0)	{
			throw new IllegalArgumentException("pagesize must be multiple of elemsize : pagesize = " 
					+ inPagesize + ", elemsize = " + inElemsize);
		}
		this.elemPerPage = pagesize / elemsize;
		
		this.writingVector = new byte[pagesize];
		this.wl = writeLock();
		this.rl = readLock();
		
		// The readLock flag only chooses which MemoryCache implementation guards page access.
		if(readLock) {
			this.cache = new MemoryCacheReadLock(this);
		} else {
			this.cache = new MemoryCacheNoReadLock(this);
		}
		this.cacheManager = MemoryCacheManager.getInstance();
		
		try {
			this.fd = new VirtualRandomAccessFile(prefix, create, fileChunkSize);

			if(create)	{
				lastKey = 0;
				totalValueSum = 0L;
				valueSum = 0L;
				writeFileHeader();
			} else {
				try {
					readFileHeader();
				} catch (IRException e) {
					// The file is closed before rethrowing so a bad header does not leave it open.
					fd.close();
					throw e;
				}
			}
		} catch (IOException e) {
			throw new IRException("Cannot create DocumentLengthMap instance : " + prefix
					+ "create = " + create
					+ ", elemsize = " + inElemsize
					+ ", pagesize = " + inPagesize
					+ ", filechunksize = " + fileChunkSize, e);
		}
		
		// Example: elemsize 4 and pagesize 4096 give 1024 elements per page; lastKey 2500 gives
		// lastPage 2 and appendPosition 452 * 4 = 1808.
		lastPage = lastKey / elemPerPage;
		appendPosition = (lastKey % elemPerPage) * elemsize;
	}

	public String getName()	{
		return new StringBuilder(64).append("DocumentLengthMap : ").append(prefix).toString();
	}

	/**
	 * Counts the tail slot plus one slot per full page; with 1024 elements per page and lastKey
	 * 2500 that is 36 + 3 * pagesize.
	 */
	public long size()	{
		return FILE_HEADER_SIZE + (long)((lastKey / elemPerPage) + 1) * pagesize;
	}

	public int elemsize()	{
		return elemsize;
	}
	
	/**
	 * The cache is removed from the manager and closed before the locks are taken; then the header
	 * and tail page are written and the file is closed even if the write fails.
	 */
	public void close() throws IRException {
		closeInternal();
		
		cacheManager.remove(cache);
		cache.close();

		this.wl.lock();
		cache.fileLock();
		
		try {
			try {
				writeFileHeader();
			} finally {
				fd.close();
			}
		} catch (IOException e) {
			throw new IRException("An Exception is occurred during closing IntToFixedByteMap : "
					+ prefix, e);
		} finally	{
			cache.fileUnlock();
			
			this.wl.unlock();
			cache = null;
			fd = null;
		}
	}
	
	// keeps the accumulated total as the stored value sum
	private void closeInternal() {
		// Only a positive total replaces valueSum, so a map with no put(int, int) calls keeps the
		// valueSum read from its header.
		if(totalValueSum > 0L) {
			valueSum = totalValueSum;
		}
	}
	
	/**
	 * Writes the header and tail page, reinitializes the cache and registers it again, so the map
	 * stays usable, unlike after close.
	 */
	public void flush() throws IRException {
		cacheManager.remove(cache);
		cache.close();

		this.wl.lock();
		cache.fileLock();
		
		try {
			writeFileHeader();
			cache.initialize();
		} finally {
			cache.fileUnlock();
			this.wl.unlock();
			cacheManager.regist(cache);
		}
	}
	
	/**
	 * Empties the file and resets every counter and position to zero, then writes a fresh header.
	 */
	public void clear() throws IRException {
		this.wl.lock();
		cache.fileLock();
		
		try {
			this.fd.clear();
			cache.clear();
			lastKey = 0;
			lastPage = 0;
			appendPosition = 0;
			totalValueSum = 0L;
			valueSum = 0L;
			writeFileHeader();
		} catch (IOException e) {
			throw new IRException("An Exception is occurred during clearing DocumentLengthMap : "
					+ prefix, e);
		} finally {
			cache.fileUnlock();
			this.wl.unlock();
		}
	}
	
	/**
	 * Checks that the header is complete, the magic matches, and the page and element sizes equal
	 * the constructor's arguments, in that order. Only then does it load lastKey, both sums and
	 * the tail page.
	 */
	private void readFileHeader() throws IRException {
        ByteBuffer fileHeader = ByteBuffer.allocate(FILE_HEADER_SIZE);
		try {
			fileHeader.clear();
			
			this.fd.position(0L);
			this.fd.read(fileHeader);
			fileHeader.flip();
			
			if(fileHeader.remaining() != FILE_HEADER_SIZE)	{
				throw new IOException("Cannot read file header.");
			}

			if(fileHeader.getLong() != FILE_HEADER_MAGIC) {
				throw new IOException("Illegal file header number.");
			}

			int headerPagesize;
			if(pagesize != (headerPagesize = fileHeader.getInt()))	{
				throw new IOException("Illegal page size : expected = " + pagesize
						+ ", actual = " + headerPagesize);
			}
			int headerElemsize;
			if(elemsize != (headerElemsize = fileHeader.getInt())) {
				throw new IOException("Illegal element size : expected = " + elemsize
						+ ", actual = " + headerElemsize);
			}
			lastKey = fileHeader.getInt();
			totalValueSum = fileHeader.getLong();
			valueSum = fileHeader.getLong();
			// The read continues right after the header, so the tail page comes from its reserved
			// slot.
			this.fd.read(writingVector);
		} catch (IOException e) {
			throw new IRException("Cannot read file header : " + prefix, e);
		}
	}

	private void writeFileHeader() throws IRException {
		ByteBuffer fileHeader = ByteBuffer.allocate(FILE_HEADER_SIZE);
		 
		try {
			fileHeader.clear();
			fileHeader.putLong(FILE_HEADER_MAGIC);
			fileHeader.putInt(pagesize);
			fileHeader.putInt(elemsize);
			fileHeader.putInt(lastKey);
			fileHeader.putLong(totalValueSum);
			fileHeader.putLong(valueSum);
			fileHeader.flip();
			
			this.fd.position(0L);
			this.fd.write(fileHeader);
			
			// The tail page follows the header on every write, which is why size() counts one slot
			// beyond the full pages.
			this.fd.write(writingVector);
		} catch (IOException e) {
			throw new IRException("Cannot write file header : " + prefix
					+ ", pagesize = " + pagesize
					+ ", elemsize = " + elemsize
					+ ", lastDocID = " + lastKey, e);
		}
	}
	
	/**
	 * The sum grows by the new length after the value is stored.
	 */
	public void put(int key, int documentLength) throws IRException {
		// The element size must equal the length of the array ByteUtil.writeInt returns, as the
		// assert in the four-argument put checks.
		byte[] data = ByteUtil.writeInt(documentLength);
		put(key, data);
		this.wl.lock();
		try {
			totalValueSum += documentLength;
		} finally {
			this.wl.unlock();
		}
	}
	
	public void put(int key, byte[] data) throws IRException {
		put(key, data, 0, data.length);
	}
	
	/**
	 * A key above lastKey throws. A key equal to lastKey appends. A smaller key overwrites the
	 * stored element in place, either in the tail page or in a cached page.
	 */
	public void put(int key, byte[] data, int offset, int length) throws IRException {
        assert elemsize == length : new StringBuilder().append(elemsize).append(",").append(length).toString();
		
        // readyInsert before the lock is paired with forceDone in the finally block, so every call
        // ends the insert on the cache manager even when it throws.
        cacheManager.readyInsert();
		this.wl.lock();
		try {
			if(key > lastKey)	{
				throw new IRException("Input key cannot bigger than last key : "
						+ "lastKey = " + lastKey
						+ ", input-key = " + key);
			}
			
			int pageNum = key / elemPerPage;
			int pos = (key % elemPerPage) * elemsize;
			
			if(pageNum == lastPage)	{
				for(int i = 0; i < elemsize; i++)		{
					writingVector[pos++] = data[offset+i];
				}
				if(key == lastKey)	{
					appendPosition += elemsize;
					// Example: with 1024 elements of 4 bytes, appending key 1023 brings
					// appendPosition to 4096. Page 0 then goes to the cache as dirty, a new empty
					// tail starts, lastPage becomes 1 and lastKey becomes 1024.
					if(appendPosition == pagesize)	{
						DocumentLengthMapPage p = new DocumentLengthMapPage(writingVector);
						p.dirty = true;
						cache.put(lastPage, p);

						writingVector = new byte[pagesize];
						appendPosition = 0;
						lastPage++;
					}
					lastKey++;
				}
			} else {
				// An earlier page comes from the cache (loaded through loadPage if needed) and is
				// marked dirty so releasePage writes it back.
				DocumentLengthMapPage p = (DocumentLengthMapPage)cache.getPage(pageNum);
				byte[] vector = p.vector;
	
				for(int i = 0; i < elemsize; i ++) {
					vector[pos++] = data[offset+i];
				}
				p.dirty = true;
			}
		} finally {
			this.wl.unlock();
			cacheManager.forceDone();
		}
	}

	/**
	 * Copies elemsize bytes for key into result and returns false, leaving result untouched, when
	 * the key has not been stored yet.
	 */
	public boolean get(int key, byte[] result) throws IRException {
		int pageNum = key / elemPerPage;
		int pos = (key % elemPerPage) * elemsize;
		
		this.rl.lock();
		try {
			if(key >= lastKey)	{
				return false;
			} 
			
			if(pageNum == lastPage) {
				for(int i = 0; i < elemsize; i ++) {
					result[i] = writingVector[pos+i];
				}
			} else {
				DocumentLengthMapPage p = (DocumentLengthMapPage)cache.getPage(pageNum);
				byte[] vector = p.vector;

				for(int i = 0; i < elemsize; i++) {
					result[i] = vector[pos+i];
				}
			}
		} finally {
			this.rl.unlock();
		}
		
		return true;
	} 

	/**
	 * Copies the elements for keys[from..to) one after another into result. It returns false at
	 * the first key not yet stored, with earlier elements already written.
	 */
	public boolean getBulk(int[] keys, int from, int to, byte[] result) throws IRException{
		this.wl.lock();
		int writePos = 0;
		byte[] vector = null;
		int prevPage = -1;
		try {
			for(int i = from; i < to; i++) {
				int key = keys[i];
				
				if(key >= lastKey)	{
					return false;
				}

				int pageNum = key / elemPerPage;
				int pos = (key % elemPerPage) * elemsize;
				
				if(pageNum == lastPage)	{
					for(int j = 0; j < elemsize; j ++) {
						result[writePos++] = writingVector[pos+j];
					}
				} else {
					// Consecutive keys on the same page reuse the fetched array instead of asking
					// the cache again.
					if(prevPage != pageNum)	{
						DocumentLengthMapPage p = (DocumentLengthMapPage)cache.getPage(pageNum);
						vector = p.vector;
						prevPage = pageNum;
					}
					
					for(int j = 0; j < elemsize; j++) {
						result[writePos++] = vector[pos+j];
					}
					
				} 
			}
		} finally {
			this.wl.unlock();
		}
		
		return true;
	}
	/**
	 * The caller supplies each key's page number and byte offset in pages and poses. Every key is
	 * checked before any page is fetched, so a false return leaves result unwritten.
	 */
	public boolean getBulk(int[] keys, int[] pages, int[] poses, int from, int to, byte[] result) throws IRException {
		this.wl.lock();
		int writePos = 0;
        byte[] vector = null;
        try {
            for(int i=from;i<to;i++) {
                if(keys[i] >= lastKey)	{
                    return false;
                }
            }
            // po is indexed by the same k as pages; entries for the tail page are read from
            // writingVector instead.
            PagedObject[] po = cache.getBulk(pages, from, to, lastPage);
            for(int k=from;k<to;k++) {
                int pos = poses[k];

                if(pages[k]==lastPage) {
                    vector = writingVector;
                } else {
                    DocumentLengthMapPage p = (DocumentLengthMapPage)po[k];
                    vector = p.vector;
                }

                for(int j = 0; j < elemsize; j++) {
                    result[writePos++] = vector[pos+j];
                }
            }
        } finally {
            this.wl.unlock();
        }
        return true;
    }
	
	/**
	 * Only full pages below lastPage exist in their own slots; the tail page is never loaded this
	 * way.
	 */
	public PagedObject loadPage(int pagenum) throws IRException {
		try {
			if(pagenum >= lastPage)	{
				throw new IOException("Illegal page number : maximum = "
						+ lastPage + ", requested = " + pagenum);
			}

			// Slots are shifted by one for the tail page: page 0 starts at 36 + pagesize and page
			// 2 at 36 + 3 * pagesize.
			long position = FILE_HEADER_SIZE + (long)(pagenum+1) * pagesize;
			byte[] vector = new byte[pagesize];
			
			this.fd.read(vector, position);
			return new DocumentLengthMapPage(vector);
		} catch (IOException e) {
			throw new IRException("Cannot load page : " + prefix
					+ ", pagenum = " + pagenum, e);
		}
	}

	/**
	 * Only dirty pages are written back, and the flag is cleared so a later release does not write
	 * again.
	 */
	public void releasePage(int pagenum, PagedObject pp) throws IRException {
		DocumentLengthMapPage p = (DocumentLengthMapPage)pp;
		
		if(p.dirty)	{
			writePage(pagenum, p.vector);
			p.dirty = false;
		}
		p = null;
	}

	/**
	 * The cache requires prepareReduce, reduce and doneReduce in this order.
	 */
	public void reduce() throws IRException {
		try {
			cache.prepareReduce();
			cache.reduce();
			cache.doneReduce();
		} catch (IRException e) {
			throw new IRException("Cannot reduce memory cache.", e);
		}
	}
	
	private void writePage(int pagenum, byte[] vector) throws IRException {
		try {
			fd.position(FILE_HEADER_SIZE + (long)(pagenum + 1) * pagesize);
			fd.write(vector);
		} catch (IOException e) {
			throw new IRException("Cannot write page : " + prefix
					+ "page = " + pagenum, e);
		}
	}

	
	/**
	 * Cache entry wrapping one page array; dirty marks changes not yet written to the file.
	 */
	static final class DocumentLengthMapPage implements PagedObject {
		final byte[] vector;
		boolean dirty;
		
		DocumentLengthMapPage(byte[] vector) {
			this.vector = vector;
			this.dirty = false;
		}
		
		public int size() {
			return vector.length;
		}
		
		public boolean isDirty() {
			return dirty;
		}		
	}
	
	public MemoryCache getCache() {
		return cache;
	}
	
	public int getLastKey() {
		return lastKey;
	}
	/**
	 * The sum setters and getters take no lock.
	 */
	public void setTotalValueSum(long totalValueSum) {
		this.totalValueSum = totalValueSum;
	}
	public long getTotalValueSum() {
		return totalValueSum;
	}
	public long getValueSum() {
		return valueSum;
	}
	public void setValueSum(long valueSum) {
		this.valueSum = valueSum;
	}
}

/*
 * Stores fixed-size byte records under consecutive int keys in one paged file. The file holds a
 * 20-byte header (magic, page size, element size, record count), then a slot for the partly filled
 * current page, then each full page in order. Appends go into the in-memory writingVector; when it
 * fills, it is handed to the MemoryCache as a dirty page and a fresh vector is started. Reads and
 * overwrites of older keys go through the cache, and loadPage and releasePage move whole pages
 * between disk and memory for it. writeFileHeader saves the header and the current page together
 * on create, flush, clear and close.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.paged.PagedFileManager;
import com.seldatix.ir.core.structure.paged.PagedObject;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The instance is its own read-write lock: wl and rl are its two views. The cache is built with
 * this instance, which gives it access to loadPage and releasePage.
 */
public class IntToFixedByteMap
	extends ReentrantReadWriteLock
	implements PagedFileManager, IntToByteMap {

	private static final long serialVersionUID = 3485253749706287004L;

    /**
     * File structure
     *
     * ##################################
     * # FileHeader(20 bytes) : magic, pagesize, elemsize, lastKey
     * ##################################
     * # writing page(pagesize bytes)
     * ##################################
     * # page 0(pagesize bytes)
     * ##################################
     * # page 1(pagesize bytes)
     * ##################################
     */

	private static final int FILE_HEADER_SIZE = 8 + 4 + 4 + 4;
	
	/**
	 * readFileHeader compares the first eight bytes of the file with this value and rejects the
	 * file if they differ.
	 */
	private static final long FILE_HEADER_MAGIC = -4730375744532112626L;
	
	/**
	 * Default fileChunkSize passed to VirtualRandomAccessFile by the constructors that take no
	 * chunk size.
	 */
	private static final int FILE_CAPACITY = 1073741824;
	
	
	private VirtualRandomAccessFile fd;
	
	private final String prefix;
	
	private final int elemsize;
	
	private final int pagesize;
	
	/**
	 * Whole records per page. Because the constructor requires pagesize to be an exact multiple of
	 * elemsize, no record spans two pages: pagesize 120 with elemsize 12 gives 10.
	 */
	private final int elemPerPage;
	
	/**
	 * Holds pages 0 to lastPage-1; page lastPage lives only in writingVector. Set to null by
	 * close.
	 */
	private MemoryCache cache;

    private MemoryCacheManager cacheManager;
	
	// 버퍼에 있는 vector 데이타 중에서 파일에 쓰여진 데이타의 마지막 lastKey 가 존재하는 페이지의 인덱스
	private int lastPage;
	
	// 버퍼에서 데이타를 쓸 수 있는 위치
	private int appendPosition;
	
	private Lock wl;
	private Lock rl;
	

	public IntToFixedByteMap(String name, boolean create,
	                         int elemsize,
	                         int pagesize) throws IRException {
		this(name, create, elemsize, pagesize, FILE_CAPACITY, true);
	}

    public IntToFixedByteMap(String name, boolean create,
                             int elemsize,
                             int pagesize, boolean readLock) throws IRException {
        this(name, create, elemsize, pagesize, FILE_CAPACITY, readLock);
    }

    public IntToFixedByteMap(String name, boolean create,
	                         int inElemsize,
	                         int inPagesize,
	                         int fileChunkSize) throws IRException {
		this(name, create, inElemsize, inPagesize, fileChunkSize, true);
	}

	public IntToFixedByteMap(String name, boolean create,
	                         int inElemsize,
	                         int inPagesize,
	                         int fileChunkSize,
                             boolean readLock) throws IRException {
		this.prefix = name;
		this.elemsize = inElemsize;
		this.pagesize = inPagesize;
		if (this.pagesize % this.elemsize != 0) {
            // 페이지 사이즈(불러들여지는 단위)를 엘레멘트 사이즈로 나눴을 때 나머지가 0이어야 한다.
			throw new IllegalArgumentException("pagesize must be multiple of elemsize : " +
			                                   "pagesize = " + inPagesize + ", elemsize = " + inElemsize);
		}
		// The end of the constructor derives the append state from this value: with 10 records per
		// page and lastKey 23 read from the header, lastPage is 2 and appendPosition is 3*12 = 36.
		this.elemPerPage = this.pagesize / this.elemsize;
        this.writingVector = new byte[pagesize];
		this.wl = writeLock();
		this.rl = readLock();
        // The readLock flag only chooses which cache variant is built.
        if (readLock) {
            this.cache = new MemoryCacheReadLock(this);
        } else {
            this.cache = new MemoryCacheNoReadLock(this);
        }

		this.cacheManager = MemoryCacheManager.getInstance();
		try {
            this.fd = new VirtualRandomAccessFile(this.prefix, create, fileChunkSize);
			// A new file is made valid at once by writing a header with count 0. An existing file
			// restores lastKey and the current page from its header.
			if (create == true) {
				this.lastKey = 0;
				writeFileHeader();
			} else {
				readFileHeader();
			}
		} catch (IRException e) {
			// A bad or mismatched header closes the file before the IRException is passed on.
			try {
				this.fd.close();
			} catch (IOException ignore) {
			}
			throw e;
		} catch (IOException e) {
			throw new IRException("Cannot create IntToFixedByteMap instance : " + this.prefix +
			                      "create = " + create +
			                      ", elemsize = " + inElemsize + 
			                      ", pagesize = " + inPagesize + 
			                      ", filechunksize = " + fileChunkSize, e);
		}
		// last page means last page position of vector data written into file.
        // writingVector 의 마지막 페이지의 포지션
        this.lastPage = this.lastKey / this.elemPerPage;

        // posistion in last page that data can be written
        this.appendPosition = (this.lastKey % this.elemPerPage) * this.elemsize;
	}

	public String getName() {
		return "IntToFixedByteMap : " + this.prefix;
	}
	
	/**
	 * Counts the header, the current-page slot and every full page. With lastKey 23, 10 records
	 * per page and pagesize 120, this is 20 + 3*120 = 380.
	 */
	public long size() {
        return FILE_HEADER_SIZE + ((this.lastKey/this.elemPerPage) + 1) * (long)this.pagesize;
    }

	public int elemsize() {
		return this.elemsize;
	}
	
	/**
	 * The cache is detached from the manager and closed before the locks are taken. The header and
	 * current page are then saved under both the write lock and the cache file lock.
	 */
	public void close() throws IRException {
        cacheManager.remove(this.cache);
		this.cache.close();
		this.wl.lock();
        this.cache.fileLock();
		try {
			try {
				// The inner finally closes fd even when the header write fails.
				writeFileHeader();
			} finally {
				this.fd.close();
			}
		} catch (IOException e) {
			throw new IRException("An Exception is occurred during closing IntToFixedByteMap : " + this.prefix, e);
		} finally {
            this.cache.fileUnlock();
            this.wl.unlock();
			// Both are nulled, so any later call on this instance fails.
			this.cache = null;
			this.fd = null;
		}
	}
	
	/**
	 * Persists the header and current page like close, but keeps the file open. The cache is
	 * reinitialized and registered with the manager again.
	 */
	public void flush() throws IRException {
        cacheManager.remove(this.cache);
		this.cache.close();
		this.wl.lock();
        this.cache.fileLock();
		try {
			writeFileHeader();
			this.cache.initialize();
		} finally {
            this.cache.fileUnlock();
            this.wl.unlock();
            // Registration happens in finally, so the cache returns to the manager even if the
            // header write fails.
            cacheManager.regist(this.cache);
		}
	}

	/**
	 * Empties the file and cache, resets the counters to the empty state, and writes a fresh
	 * header so the file stays readable.
	 */
	public void clear() throws IRException {
		this.wl.lock();
        this.cache.fileLock();
		try {
            this.fd.clear();
			this.cache.clear();
			this.lastKey = 0;
			this.lastPage = 0;
			this.appendPosition = 0;
			writeFileHeader();
		} catch (IOException e) {
			throw new IRException("An Exception is occurred during clearing IntToFixedByteMap : " + this.prefix, e);
		} finally {
            this.cache.fileUnlock();
			this.wl.unlock();
		}
	}

	private void readFileHeader() throws IRException {
		ByteBuffer fileHeader = ByteBuffer.allocate(FILE_HEADER_SIZE);
		try {
			fileHeader.clear();
			this.fd.position(0L);
			this.fd.read(fileHeader);
			fileHeader.flip();
			// A short read leaves fewer than 20 bytes after flip and is rejected before any field
			// is parsed.
			if (fileHeader.remaining() != FILE_HEADER_SIZE) throw new IOException("Cannot read file header.");
			if (fileHeader.getLong() != FILE_HEADER_MAGIC) throw new IOException("Illegal file header number.");
			int headerPagesize = fileHeader.getInt();
			// The page and element sizes must match the constructor arguments, because all
			// key-to-offset arithmetic depends on them.
			if (this.pagesize != headerPagesize) {
				throw new IOException("Illegal page size : expected = " + this.pagesize + ", actual = " + headerPagesize);
			}
			int headerElemsize = fileHeader.getInt();
			if (this.elemsize != headerElemsize) {
				throw new IOException("Illegal element size : expected = " + this.elemsize + ", actual = " + headerElemsize);
			}
			this.lastKey = fileHeader.getInt();
			// The current page is stored right after the header, and fd's position is already past
			// the 20 header bytes at this point.
			this.fd.read(this.writingVector);
		} catch (IOException e) {
			throw new IRException("Cannot read file header : " + this.prefix, e);
		}
	}
	
	/**
	 * Always rewrites from offset 0: the header followed by writingVector. Full pages are written
	 * separately by writePage.
	 */
	private void writeFileHeader() throws IRException {
		ByteBuffer fileHeader = ByteBuffer.allocate(FILE_HEADER_SIZE);

		try {
			fileHeader.clear();
			fileHeader.putLong(FILE_HEADER_MAGIC);
			fileHeader.putInt(this.pagesize);
			fileHeader.putInt(this.elemsize);
			fileHeader.putInt(this.lastKey);
			fileHeader.flip();
			this.fd.position(0L);
			this.fd.write(fileHeader);
            this.fd.write(this.writingVector);
		}
		catch (IOException e) {
			throw new IRException("Cannot write file header : " + this.prefix + 
			                      ", pagesize = " + this.pagesize +
			                      ", elemsize = " + this.elemsize +
			                      ", lastDocID = " + this.lastKey, e);
		}
	}

	/**
	 * Bytes of page lastPage. Entries are valid up to appendPosition; it is replaced, not cleared,
	 * when it fills.
	 */
	private byte[] writingVector;

	// number of elements stored; the next key to append
	private int lastKey;

	public void put(int key, byte[] data) throws IRException {
		put(key, data, 0, data.length);
	}

	/**
	 * key == lastKey appends, a smaller key overwrites, and a larger key is rejected, so keys
	 * never have gaps. The length rule is checked only by the assert.
	 */
	public void put(int key, byte[] data, int offset, int length) throws IRException {
		assert (this.elemsize == length) : this.elemsize + "," + length;

		// readyInsert and forceDone bracket each write. forceDone sits in finally so it runs even
		// when the key is rejected.
		cacheManager.readyInsert();
		this.wl.lock();
		try {
			if (key > this.lastKey) {
				throw new IRException("Input key cannot bigger than last key : lastKey = " + this.lastKey + ", input-key = " + key);
			}
			int page = key / this.elemPerPage;
			int pos = (key % this.elemPerPage) * this.elemsize;
			// lastPage always equals lastKey / elemPerPage, so every append lands in this branch.
			if (page == this.lastPage) {
				for (int i = 0; i < this.elemsize; i++) {
					this.writingVector[pos++] = data[offset + i];
				}
				if (key == this.lastKey) {
					this.appendPosition += this.elemsize;
					// With 10 records per page, appending key 29 brings appendPosition to 120.
					// Page 2 then goes to the cache as dirty, lastPage becomes 3, and lastKey
					// becomes 30.
					if (this.appendPosition == this.pagesize) {
						IntToFixedByteMapPage p = new IntToFixedByteMapPage(this.writingVector);
						p.dirty = true;
						this.cache.put(this.lastPage, p);
						// A new array is needed because the cached page keeps a reference to the
						// old one.
						this.writingVector = new byte[this.pagesize];
						this.appendPosition = 0;
						this.lastPage ++;
					}
					this.lastKey++;
				}
			}
			else { // 페이지가 다를 경우..
				// An older page is changed in place in the cache. Marking it dirty makes
				// releasePage write it back.
				IntToFixedByteMapPage p = (IntToFixedByteMapPage) this.cache.getPage(page);
				byte[] vector = p.vector;
				for (int i = 0; i < this.elemsize; i++) {
					vector[pos++] = data[offset + i];
				}
				p.dirty = true;
			}
		}
		finally {
			this.wl.unlock();
            cacheManager.forceDone();
		}
	}

	public boolean get(int key, byte[] result) throws IRException {
		// page and pos come only from final fields and the key, so they can be computed before the
		// lock.
		int page = key / this.elemPerPage;
		int pos  = (key % this.elemPerPage) * this.elemsize;
		this.rl.lock();

		try {
			// Keys at or beyond the record count return false and leave result unchanged.
			if (key >= this.lastKey) {
                return false;
            }
			if (page == this.lastPage) {
				for (int i = 0; i < this.elemsize; i++) {
					result[i] = this.writingVector[pos + i];
				}
			} else {
				IntToFixedByteMapPage p = (IntToFixedByteMapPage) this.cache.getPage(page);
				byte[] vector = p.vector;
				for (int i = 0; i < this.elemsize; i++) {
					result[i] = vector[pos + i];
				}
			}
        } finally {
			this.rl.unlock();
		}
		return true;
	}

	/**
	 * Copies each key's record into result back to back, elemsize bytes each, starting at index 0.
	 */
	public boolean getBulk(int[] keys, int from, int to, byte[] result) throws IRException {
		this.wl.lock();

		int writePos = 0;
		byte[] vector = null;
		int prevPage = -1;
        try {
            for (int i = from; i < to; i++) {
                int key = keys[i];
                // Returns false at the first out-of-range key, after earlier records have already
                // been copied.
                if (key >= this.lastKey)
                    return false;

                int page = key / this.elemPerPage;
                int pos = (key % this.elemPerPage) * this.elemsize;

                if (page == this.lastPage) {
                    for (int j = 0; j < this.elemsize; j++) {
                        result[writePos++] = this.writingVector[pos + j];
                    }
                }
                else {
                    // Consecutive keys on the same page reuse the vector fetched last, which saves
                    // a cache lookup for each.
                    if (prevPage != page) {
                        IntToFixedByteMapPage p = (IntToFixedByteMapPage) this.cache.getPage(page);
                        vector = p.vector;
                        prevPage = page;
                    }
                    for (int j = 0; j < this.elemsize; j++) {
                        result[writePos++] = vector[pos + j];
                    }
                }
            }
            return true;
        } finally {
            this.wl.unlock();
        }
	}

    /**
     * The caller supplies each key's page and byte position. This method checks all keys before
     * copying, so result is unchanged when it returns false.
     */
    public boolean getBulk(int[] keys, int[] pages, int[] poses, int from, int to, byte[] result) throws IRException {
        this.wl.lock();

        int writePos = 0;
        byte[] vector = null;

        try {
            for (int i = from; i < to; i++) {
                if(keys[i] >= this.lastKey) {
                    return false;
                }
            }

            // po is indexed like pages. Entries for lastPage are not read, because those records
            // come from writingVector.
            PagedObject[] po = this.cache.getBulk(pages, from, to, this.lastPage);

            for (int i = from; i < to; i++) {
                int pos = poses[i];
                if(pages[i] == this.lastPage) {
                    vector = this.writingVector;
                } else {
                    IntToFixedByteMapPage p = (IntToFixedByteMapPage)po[i];
                    vector = p.vector;
                }
                for (int j = 0; j < this.elemsize; j++) {
                    result[writePos++] = vector[pos + j];
                }
            }
            return true;
        } finally {
            this.wl.unlock();
        }
    }

	public PagedObject loadPage(int pagenum) throws IRException {
		try {
			// Page lastPage and later pages have no full copy on disk, so they cannot be loaded.
			if (pagenum >= this.lastPage) {
				throw new IOException("Illegal page number : maximum = " + this.lastPage + ", requested = " + pagenum);
			}
			// The extra 1 skips the current-page slot. With pagesize 120, page 1 starts at 20 +
			// 2*120 = 260.
			long position = FILE_HEADER_SIZE + (1 + pagenum) * (long)this.pagesize;
			byte[] vector = new byte[this.pagesize];
			this.fd.read(vector, position);
			return new IntToFixedByteMapPage(vector);
		} catch (IOException e) {
			throw new IRException("Cannot load page : " + this.prefix +
			                      ", pagenum = " + pagenum, e);
		}
	}

	/**
	 * Writes the page back only when put has marked it dirty, then clears the flag.
	 */
	public void releasePage(int pagenum, PagedObject pp) throws IRException {
		IntToFixedByteMapPage p = (IntToFixedByteMapPage) pp;
		byte[] v;
		if (p.dirty) {
			v = p.vector;
			writePage(pagenum, v); 
			p.dirty = false;
		}
		p = null;
	}

	/**
	 * The cache needs all three calls in order. Any failure is wrapped in a single IRException.
	 */
	public void reduce() throws IRException {
		try {
			this.cache.prepareReduce();
			this.cache.reduce();
			this.cache.doneReduce();
		} catch (IRException e) {
			throw new IRException("Cannot reduce memory cache.", e);
		}
	}

	// page number start with 0 : 0, 1, 2, 3, 4, ...
	private void writePage(int pagenum, byte[] vector) throws IRException {
		try {
			// Uses the same offset formula as loadPage, so a page is written where it will later
			// be read.
			this.fd.position(FILE_HEADER_SIZE + (1 + pagenum) * (long)this.pagesize);
			this.fd.write(vector);
		} catch (IOException e) {
			throw new IRException("Cannot write page : " + this.prefix +
			                      "page = " + pagenum, e);
		}
	}

	/**
	 * Wraps one page's bytes by reference. Edits to vector change the cached page directly.
	 */
	final static class IntToFixedByteMapPage implements PagedObject {
		
		final byte[] vector;

		boolean dirty;

		IntToFixedByteMapPage(byte[] vector) {
			this.vector = vector;
			this.dirty = false;
		}

		public int size() {
			return this.vector.length;
		}

		public boolean isDirty() {
			return this.dirty;
		}
	}

	public MemoryCache getCache(){
		return cache;
	}

	public int getLastKey() {
		return lastKey;
	}
}

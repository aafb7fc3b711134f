/*
 * Manages a paged file of B-tree buckets laid out as a 32-byte header, then fixed-size pages, then
 * a trailing list of free page numbers. Creating starts an empty file with a checked page size;
 * opening reads and validates the header and the free list. Freed page numbers are reused before
 * the file grows, and buckets are read and written at offsets computed from their page number. The
 * header and free list are rewritten on flush and close. The object is also a read-write lock and
 * implements the page load and release calls of PagedFileManager.
 */
package com.seldatix.ir.core.structure.btree;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.paged.PagedFileManager;
import com.seldatix.ir.core.structure.paged.PagedObject;
import com.seldatix.ir.util.common.ArrayUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class BTreeFile extends ReentrantReadWriteLock implements PagedFileManager {
    private static final long serialVersionUID = -2645862131577533870L;

    /**
     * Header fields are magic (8 bytes), page size (4), page count (4), root page (4), vocabulary
     * count (8) and free-page count (4), 32 bytes in all.
     */
    protected static final int FILE_HEADER_SIZE = 32;
    protected static final long FILE_HEADER_MAGIC = -5883297251823314419L;
    /**
     * Size of a child pointer, an int page number, stored as the data of an inner-node entry.
     */
    protected static final int BTREE_ENTRY_SIZE = 4;
    protected static final int MIN_PAGESIZE = 1024;
    protected static final int MAX_PAGESIZE = 65536;
    protected static final int DEFAULT_PAGESIZE = 8192;
    protected static final int DEFAULT_ROOTSIZE = 16;

    protected int pagesize;
    protected long nVocabulary;
    protected int nPage;
    /**
     * Page number of the root; clear leaves it unchanged.
     */
    protected int rootNum;
    protected String prefix;
    /**
     * Largest key or data size the builder accepts; for 8192-byte pages it is (8186 / 4) - 4 =
     * 2042.
     */
    protected final int dataSizeLimit;

    private int nFreePage;
    /**
     * Stack of released page numbers; only the first nFreePage slots are live, and the array may
     * be longer.
     */
    private int[] freePage;

    private VirtualRandomAccessFile f;
    private ByteBuffer fileHeader;

    /**
     * Write and read locks of this object itself, since the class extends ReentrantReadWriteLock.
     */
    protected Lock wl;
    protected Lock rl;

    public BTreeFile(String prefix, boolean create, int pagesize) throws IRException {
        boolean opened = false;
        try {
            this.prefix = prefix;
            f = new VirtualRandomAccessFile(prefix, create);
            fileHeader = ByteBuffer.allocate(FILE_HEADER_SIZE + 4);
            wl = writeLock();
            rl = readLock();

            if (create) {
                // The page size is checked only when creating, and the allowed range is 1024 to
                // 65536.
                if (pagesize < MIN_PAGESIZE || pagesize > MAX_PAGESIZE)
                    throw new IllegalArgumentException("Cannot set page size : " + f.getPrefixName() + ", " + pagesize + "(" + MIN_PAGESIZE + " <= pagesize <= " + MAX_PAGESIZE + ")");
                this.pagesize = pagesize;
                nVocabulary = 0;
                nPage = 0;
                nFreePage = 0;
                freePage = new int[0];
            } else {
                readFileHeader();
                // When opening, a page size of zero or less accepts whatever the header stores;
                // any other value must match it.
                if (pagesize > 0 && this.pagesize != pagesize)
                    throw new IOException("Illegal page size : " + f.getPrefixName() + ", readed = " + this.pagesize + ", input = " + pagesize);
            }
            opened = true;
        } catch (IOException e) {
            throw new IRException(IRException.ERROR, "Cannot create BTreeFile instance. [prefix = " + prefix + "]", e);
        } finally {
            // Any failure before opened is set closes the file, so a half-built instance holds no
            // file handle.
            if (!opened)
                closeOnFailure();
        }

        // largest entry that fits in a page next to the bucket header/trailer
        dataSizeLimit = (this.pagesize - 6) / BTREE_ENTRY_SIZE - BTREE_ENTRY_SIZE;

    }

    public long size() {
        return FILE_HEADER_SIZE + 4 + (long)nPage * pagesize;
    }

    private void closeOnFailure() {
        try {
            if (f != null)
                f.close();
        } catch (Exception ignore) {
        }
        f = null;
    }

    public int getDataSizeLimit() {
        return dataSizeLimit;
    }

    private void readFileHeader() throws IRException {
        try {
            fileHeader.clear();
            fileHeader.limit(FILE_HEADER_SIZE);
            f.position(0);
            f.read(fileHeader);
            fileHeader.flip();
            if (fileHeader.remaining() != FILE_HEADER_SIZE)
                throw new IOException("Cannot read file header : " + f.getPrefixName());

            if (fileHeader.getLong() != FILE_HEADER_MAGIC)
                throw new IOException("Illegal file header : " + f.getPrefixName());

            pagesize = fileHeader.getInt();
            nPage = fileHeader.getInt();
            rootNum = fileHeader.getInt();
            nVocabulary = fileHeader.getLong();
            nFreePage = fileHeader.getInt();

            // The file must be exactly header, pages and free list: 3 pages of 8192 bytes with 2
            // free entries require 32 + 24576 + 8 = 24616 bytes.
            long totalSize = FILE_HEADER_SIZE + (long)nPage * pagesize + nFreePage * 4;
            if (f.getTotalSize() != totalSize)
                throw new IOException("Illegal file size. [actual : " + f.getTotalSize() + "][expected : " + totalSize + "]");

            freePage = new int[nFreePage];

            if (nFreePage > 0) {
                ByteBuffer freePageBuffer = ByteBuffer.allocate(nFreePage * 4);
                // The free list sits right after the last page.
                f.position(FILE_HEADER_SIZE + (long)nPage * pagesize);
                if (f.read(freePageBuffer) != nFreePage * 4)
                    throw new IOException("Cannot read free page information : " + f.getPrefixName());
                freePageBuffer.flip();
                freePageBuffer.asIntBuffer().get(freePage);
            }
        } catch (IOException ioe) {
            throw new IRException(IRException.ERROR, "Cannot read file header.", ioe);
        }
    }

    private void writeFileHeader() throws IRException {
        try {
            fileHeader.clear();
            fileHeader.putLong(FILE_HEADER_MAGIC);
            fileHeader.putInt(pagesize);
            fileHeader.putInt(nPage);
            fileHeader.putInt(rootNum);
            fileHeader.putLong(nVocabulary);
            fileHeader.putInt(nFreePage);
            fileHeader.flip();
            f.position(0);
            f.write(fileHeader);

            // The free list goes after the current last page, so pages allocated since the
            // previous write come before it; a page allocated later is written over it until the
            // next flush or close.
            if (nFreePage > 0) {
                ByteBuffer freePageBuffer = ByteBuffer.allocate(nFreePage * 4);
                freePageBuffer.asIntBuffer().put(freePage, 0, nFreePage);
                freePageBuffer.flip();
                f.position(FILE_HEADER_SIZE + (long)nPage * pagesize);
                int writeSize = f.write(freePageBuffer);
                if (writeSize != nFreePage * 4)
                    throw new IOException("Cannot write free page information : " + f.getPrefixName());
            }
        } catch (IOException ioe) {
            throw new IRException(IRException.ERROR, "Cannot write file header.", ioe);
        }
    }

    protected void close() throws IRException {
        try {
            writeFileHeader();
            f.close();
            f = null;
        } catch (IOException e) {
            e.printStackTrace();
            throw new IRException(IRException.ERROR, "An Exception is occurred during closing BTreeFile.", e);
        }
    }

    protected void flush() throws IRException {
        try {
            writeFileHeader();
        } catch (IRException e) {
            e.printStackTrace();
            throw new IRException(IRException.ERROR, "An Exception is occurred during flushing BTreeFile.", e);
        }
    }

    protected void clear() throws IRException {
        try {
            f.clear();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IRException(IRException.ERROR, "An Exception is occurred during clearing BTreeFile.", e);
        }
        // Counts and the free list are reset after the file is emptied, while the page size and
        // root number keep their values.
        nVocabulary = 0;
        nPage = 0;
        nFreePage = 0;
        freePage = new int[0];
    }

    /**
     * Reuses the most recently released page first; only when no free page exists does it take the
     * next new number and grow the page count.
     */
    protected int getFreePage() {
        int ret;
        if (nFreePage > 0) {
            ret = freePage[--nFreePage];
        } else {
            ret = nPage++;
        }
        return ret;
    }

    protected void releasePage(int page) {
        if (nFreePage >= freePage.length)
            freePage = ArrayUtil.reallocIncrease(freePage, freePage.length + 1);
        freePage[nFreePage++] = page;
    }

    protected BTreeBucket loadBucket(int num) throws IRException {
        BTreeBucket bucket = null;
        try {
            // Pages start after the header: page 3 of 8192 bytes is read at 32 + 3 * 8192 = 24608.
            bucket = BTreeBucket.readFrom(f, pagesize, FILE_HEADER_SIZE + (long)num * pagesize);
        } catch (IRException e) {
            throw new IRException(IRException.ERROR, "Cannot load bucket(page) [pagenum = " + num + ", pagesize = " + pagesize + "]", e);
        }
        // A bucket just read matches the disk, so it starts clean; its page number and first key
        // are then recorded on it.
        bucket.setDirty(false);
        bucket.setPagenum(num);

        ByteVector firstKey = new ByteVector();
        bucket.findFirstKey(firstKey);
        bucket.setFirstKey(firstKey);
        return bucket;
    }

    protected void saveBucket(int num, BTreeBucket bucket) throws IRException {
        // Clean buckets are skipped, so saving an unchanged page costs no write.
        if (bucket.isDirty()) {
            f.position(FILE_HEADER_SIZE + (long)num * pagesize);
            try {
                bucket.writeTo(f);
            } catch (IRException e) {
                throw new IRException(IRException.ERROR, "Cannot save bucket(page) [pagenum = " + num + "] [entry size = " + bucket.entries + "]", e);
            }
            bucket.setDirty(false);
        }
    }

    public PagedObject loadPage(int pagenum) throws IRException {
        return loadBucket(pagenum);
    }

    public void releasePage(int pagenum, PagedObject obj) throws IRException {
        // Releasing through the paged interface only writes the bucket back if it is dirty; it
        // does not add the page to the free list.
        saveBucket(pagenum, (BTreeBucket)obj);
        obj = null;
    }

    public String getName() {
        return "BTreeFile : " + prefix;
    }

    public int getNPage() {
        return nPage;
    }
}

/*
 * Maps int keys to byte values of any length using two files. Each value is appended to an
 * AppendOnlyPagedFile named prefix.data. A 12-byte record (page, position in page, length) for the
 * key goes into an IntToFixedByteMap named prefix.position, so keys follow its rules: each key
 * must be at most the current record count. A read fetches the record first and then the bytes it
 * points to. Bulk reads take preallocated scratch arrays from a pool of 20 sets, to avoid
 * allocating on each call.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.VectorUtil;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class IntToVariableByteMap
	extends ReentrantReadWriteLock
	implements IntToByteMap {

	private static final long serialVersionUID = 756670884619874118L;

	/**
	 * The 12-byte record also acts as the position file's element size, so pagesize must be a
	 * multiple of 12 or that file's constructor throws.
	 */
	private final int POSITION_DATA_SIZE = 4 + 4 + 4; // page, position, length

	private final String positionFilename;
	private final String dataFilename;
	private final String prefix;

	private final byte[] workBuffer;
	/**
	 * Shared scratch array, used only inside put while wl is held.
	 */
	private final byte[] positionBuffer = new byte[POSITION_DATA_SIZE];
    private final BlockingQueue<BulkVariables> bvs;
    private final int bulkFactor;

	private final IntToFixedByteMap positionFile;
	private final AppendOnlyPagedFile dataFile;

	private final int pagesize;
	private final int elemsize;
	private final int elemPerPage;
    private final int singleValueSize;

    Lock wl;
    Lock rl;

    public IntToVariableByteMap(String prefix, boolean create, int pagesize, int largeFileSize, int bulkFactor) throws IRException {
        this( prefix, create, pagesize, largeFileSize, bulkFactor, true);
    }

	public IntToVariableByteMap(String prefix, boolean create, int pagesize, int largeFileSize, int bulkFactor, boolean readLock) throws IRException {
        this(prefix, create, pagesize, largeFileSize, bulkFactor, 0, readLock);
    }


    /**
     * The shorter constructors set singleValueSize to 0. Both files use the same pagesize and
     * largeFileSize.
     */
    public IntToVariableByteMap(String prefix, boolean create, int pagesize, int largeFileSize, int bulkFactor, int singleValueSize, boolean readLock) throws IRException {
		this.prefix = prefix;
		this.positionFilename = prefix + ".position";
		this.dataFilename = prefix + ".data";
        this.bulkFactor = bulkFactor;

		this.pagesize = pagesize;
		this.elemsize = POSITION_DATA_SIZE;
		this.elemPerPage = this.pagesize / this.elemsize;
        this.singleValueSize = singleValueSize;

		workBuffer = new byte[pagesize];
        bvs = new ArrayBlockingQueue< BulkVariables >( 20 );
        for( int i = 0; i < 20; i++ ) {
            bvs.offer(new BulkVariables( new byte[POSITION_DATA_SIZE * bulkFactor], new int[bulkFactor], new int[bulkFactor], new int[bulkFactor] ) );
        }

		this.wl = writeLock();
		this.rl = readLock();

		try {
			this.positionFile =
                    new IntToFixedByteMap(this.positionFilename, create, this.elemsize, this.pagesize, largeFileSize, readLock);
			this.dataFile = new AppendOnlyPagedFile(this.dataFilename, create, this.pagesize, largeFileSize, readLock);
		} catch (IRException e) {
			throw new IRException("Cannot create IntToVariableByteMap instance : " + prefix, e);
		}
	}

	/**
	 * The write lock keeps readers and writers out while both files close.
	 */
	public void close() throws IRException {
		this.wl.lock();
		try {
			this.dataFile.close();
			this.positionFile.close();

		}
        catch (IRException e) {
			throw new IRException("An Exception is occurred during closing IntToVariableByteMap : " + this.prefix, e);
		}
        finally {
			this.wl.unlock();
		}
	}

	public int entrySize() {
        return dataFile.getCurrentSize();
    }

	public void flush() throws IRException {
		this.wl.lock();

		try {
			this.positionFile.flush();
			this.dataFile.flush();
		}
		finally {
			this.wl.unlock();
		}
	}

    @Override
    public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("<b>" + this.prefix + "</b> : ");
		buf.append("data file size = " + ((int)(this.dataFile.size()/(1024*1024))) + "MB<br>");
		buf.append("position file size = " + ((int)(this.positionFile.size()/(1024*1024))) + "MB<br>");
		return buf.toString();
	}

	public int workBufferSize() {
        return workBuffer.length;
    }

	public String getName() {
		return "IntToVariableByteMap : " + this.prefix;
	}

	public long size() {
        return (this.dataFile.size() + this.positionFile.size());
    }

	public void clear() throws IRException {
		this.wl.lock();
		try {
			this.positionFile.clear();
			this.dataFile.clear();
		} finally {
			this.wl.unlock();
		}
	}

	/**
	 * The value's byte offset is split into page and position. With pagesize 4800, offset 10000
	 * gives page 2 and position 400.
	 */
	public void put(int key, byte[] data) throws IRException {
		this.wl.lock();
		try {
			long offset = this.dataFile.append(data, 0, data.length);
			int page = (int)(offset / this.pagesize);
			int pos = (int)(offset % this.pagesize);
			// Writes the record fields at bytes 0, 4 and 8, the same layout getBulk reads back.
			VectorUtil.writeInt(this.positionBuffer, 0, page);
			VectorUtil.writeInt(this.positionBuffer, 4, pos);
            VectorUtil.writeInt(this.positionBuffer, 8, data.length);
            this.positionFile.put(key, this.positionBuffer);
		} finally {
			this.wl.unlock();
		}
	}

    public void put(int key, byte[] data, int offset, int length) throws IRException {
        this.wl.lock();
        try {
            long off = this.dataFile.append(data, offset, length);
            int page = (int)(off / this.pagesize);
            int pos = (int)(off % this.pagesize);
            VectorUtil.writeInt(this.positionBuffer, 0, page);
            VectorUtil.writeInt(this.positionBuffer, 4, pos);
            VectorUtil.writeInt(this.positionBuffer, 8, length);
            this.positionFile.put(key, this.positionBuffer);
        } finally {
            this.wl.unlock();
        }
    }

	/**
	 * A fresh buffer is made for each call because several readers can hold rl at once.
	 */
	public boolean get(int key, byte[] result) throws IRException {
		byte[] pb = new byte[POSITION_DATA_SIZE];

		this.rl.lock();
		try {

            if (this.positionFile.get(key, pb) == false) {
                return false;
            }

			return this.dataFile.get(pb, result);
        } finally {
			this.rl.unlock();
		}
	}

	/**
	 * Records are read through the position file's precomputed-page getBulk, and then the values
	 * through the data file's getBulk.
	 */
	public boolean getBulk(int[] keys, int from, int to, byte[] result) throws IRException {
        BulkVariables bv = bvs.poll();
        byte[] bulkBuffer;
        int[] pages, poses, length;
        // When the pool is empty, fresh arrays are allocated; they are not added to the pool
        // afterward.
        if ( bv == null ) {
            bulkBuffer = new byte[POSITION_DATA_SIZE * bulkFactor];
            pages = new int[bulkFactor];
            poses = new int[bulkFactor];
            length = new int[bulkFactor];
        } else {
            bulkBuffer = bv.bulkBuffer;
            pages = bv.pages;
            poses = bv.poses;
            length = bv.length;
        }

        // First pass: the page and byte offset of each key's record inside the position file.
        for( int i = from; i < to; i++ ) {
            pages[i] = keys[i] / this.elemPerPage;
            poses[i] = ( keys[i] % this.elemPerPage ) * this.elemsize;
        }

        wl.lock();
		try {
			if (this.positionFile.getBulk(keys, pages, poses, from, to, bulkBuffer) == false) {
				return false;
			}

            int readPos = 0;
            for( int i = from; i < to; i++ ) {
                // The same arrays are reused for the data-file page, position and length read from
                // each record.
                pages[i] = VectorUtil.readInt(bulkBuffer, readPos);
                poses[i] = VectorUtil.readInt(bulkBuffer, readPos+4);
                length[i] = VectorUtil.readInt(bulkBuffer, readPos+8);
                readPos += POSITION_DATA_SIZE;
            }

            return this.dataFile.getBulk(pages, poses, length, from, to, result);
        } finally {
			wl.unlock();
            // Only a set taken from the pool goes back into it.
            if ( bv != null )
                bvs.offer( bv );
        }
	}
    static class BulkVariables {
        byte[] bulkBuffer;
        int[] pages;
        int[] poses;
        int[] length;
        public BulkVariables(byte[] bulkBuffer, int[] pages, int[] poses, int[] length) {
            this.bulkBuffer = bulkBuffer;
            this.pages = pages;
            this.poses = poses;
            this.length = length;
        }
    }

    public int getSingleValueSize() {
        return singleValueSize;
    }

    /**
     * Always throws, because this map computes each key's page and position itself in the other
     * getBulk.
     */
    public boolean getBulk(int[] keys, int[] pages, int[] poses, int from, int to, byte[] result) throws IRException {
        throw new IRException("This method is not supported");
    }
}

/*
 * Keeps, for each key, a serialized list of neighbor keys in a B-tree file with 65536-byte pages,
 * and supports two kinds of access. One is a point lookup: a char key is turned into bytes and
 * looked up with find. The other is an ordered scan: init puts a cursor on the leftmost leaf, then
 * hasNext and nextEntry are called in turn, walking each leaf bucket by entry index and then
 * moving to the next leaf. Lookup, init, close and flush print any IRException and carry on.
 */
package com.seldatix.ir.core.recommend.service;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.BTreeBucket;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.io.File;

public class NeighborKeyListFile {

    private BTreeRepository repository;
    /**
     * The current leaf and the entry position within it form the scan cursor. init sets it,
     * nextEntry advances index, and hasNext moves to the next leaf.
     */
    private BTreeBucket bucket;
    private int index;
    private static final int DEFAULT_PAGE_SIZE = 65536;

    public NeighborKeyListFile(String path, String aryIndexName, boolean create) throws IRException {

        // The file is <aryIndexName>.neighborkey.nk under directory path. The create flag is
        // passed straight to the repository.
        this.repository = new BTreeRepository(path + File.separator + aryIndexName + ".neighborkey.nk", create, DEFAULT_PAGE_SIZE);
    }

    public NeighborKeyListFile(String indexName, boolean create) throws IRException {

        this.repository = new BTreeRepository(indexName + ".neighborkey.nk", create, DEFAULT_PAGE_SIZE);
    }

    public KeyNeighborKeyEntry getEntry(char[] keyValue) {
        return getEntry(VectorUtil.charToByte(keyValue, 0, keyValue.length));
    }

    /**
     * Returns null both when the key is absent and when the lookup throws, so a null result does
     * not tell the caller which happened.
     */
    private KeyNeighborKeyEntry getEntry(byte[] keyValue) {
        WritableByteVector worktmp = new WritableByteVector();

        try {
            boolean wasFound = this.repository.find(keyValue, worktmp);

            return wasFound ? new KeyNeighborKeyEntry().deserialize(new ByteVector(keyValue, 0, keyValue.length), worktmp) : null;
        } catch (IRException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void init() {
        try {
            this.bucket = this.repository.getMostLeftLeaf();
            index = 0;
        } catch (IRException e) {
            e.printStackTrace();
        }
    }

    public boolean hasNext() throws IRException {
        // A missing current leaf, or one with no entries, ends the scan.
        if (this.bucket == null || this.bucket.getEntries() == 0) {
            return false;
        }

        // Entries remain in the current leaf at positions index to getEntries()-1.
        if (this.index < this.bucket.getEntries()) {
            return true;
        }

        // The current leaf is used up, so the cursor moves to the next leaf and restarts at entry
        // 0.
        this.bucket = this.repository.getNextLeaf(this.bucket);
        if (this.bucket != null) {
            this.index = 0;
            return true;
        }

        return false;
    }

    /**
     * Call this only after hasNext returned true, because bucket is read without a null check. If
     * readEntry fails it returns null and leaves index where it was.
     */
    public KeyNeighborKeyEntry nextEntry() {
        ByteVector keyVec = new ByteVector();
        WritableByteVector posVec = new WritableByteVector();
        if (this.bucket.readEntry(this.index, keyVec, posVec)) {
            this.index++;

            return new KeyNeighborKeyEntry().deserialize(keyVec, posVec);
        }

        return null;
    }

    public void close() {
        try {
            this.repository.close();
        } catch (IRException e) {
            e.printStackTrace();
        }
    }

    public void flush() {
        try {
            this.repository.flush();
        } catch (IRException e) {
            e.printStackTrace();
        }
    }
}

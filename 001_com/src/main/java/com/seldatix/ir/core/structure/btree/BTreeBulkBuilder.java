/*
 * Builds a B-tree file bottom up from appended entries. Each entry goes into the open leaf. When
 * that page fills, it is written, cleared and reused, and the entry's key is appended as a
 * separator one level up. That level fills and splits the same way, and a new root is added above
 * a full top level. Each node's parentSpace is the slot in its parent's entry that receives the
 * node's page number when the node is written.
 */
package com.seldatix.ir.core.structure.btree;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.io.IOException;

public class BTreeBulkBuilder extends BTreeFile {
    private static final long serialVersionUID = 1585210594982137601L;

    private final float fill;
    private BTreeBulk btree;

    public BTreeBulkBuilder(String prefix, float fill_factor) throws IRException {
        this(prefix, DEFAULT_PAGESIZE, fill_factor);
    }

    public BTreeBulkBuilder(String prefix, int pagesize, float fill_factor) throws IRException {
        super(prefix, true, pagesize);

        // Fill factors outside (0, 1] fall back to 1.0, which packs pages until an append fails.
        fill = (fill_factor > 0 && fill_factor <= 1.0f) ? fill_factor : 1.0f;

        btree = new BTreeBulk(pagesize, true);
        btree.child = null;
        // The first parent holds one empty-key entry whose slot becomes the leaf's parentSpace, so
        // the first leaf page is reachable before any separator exists.
        btree.parent = new BTreeBulk(pagesize, false);
        btree.parent.parent = null;
        btree.parent.child = btree;
        if (!btree.parent.bucket.bulkInsert(new byte[0], 0, 0, BTREE_ENTRY_SIZE, btree.parentSpace, false))
            throw new RuntimeException("Cannot insert empty entry to empty node.");
    }

    public int dataSizeLimit() {
        return dataSizeLimit;
    }

    public void insert(byte[] key, int keyoff, int keylen, int datasize, ByteVector result) throws IRException {
        try {
            if (datasize > dataSizeLimit)
                throw new IOException("Cannot insert data : " + datasize + ", exceed data size limit : " + dataSizeLimit);

            if (keylen > dataSizeLimit)
                throw new IOException("Cannot insert data. Input key exceed data size limit : " + keylen + ", limit : " + dataSizeLimit);

            // With 8192-byte pages and fill 0.9, a leaf takes entries only while more than 819
            // bytes are unused; otherwise a new page is started.
            if (btree.bucket.unused() > (int) ((1.0 - fill) * pagesize) && btree.bucket.append(key, keyoff, keylen, datasize, result))
                return;
        } catch (IOException e) {
            throw new IRException(IRException.ERROR, "Cannot insert to btree [term = " + key + "]", e);
        }
        buildTree(btree, key, keyoff, keylen);
        insert(key, keyoff, keylen, datasize, result);
    }

    private void buildTree(BTreeBulk curr, byte[] key, int keyoff, int keylen) throws IRException {
        writeBTreePage(curr);

        curr.bucket.clear();
        curr.bucket.getLeaf();

        while (curr != null) {
            assert (curr.parent != null);
            // A full parent is flushed first by the recursive call, which then walks back down
            // through child links, giving each cleared node a new parent entry for the key.
            if (!curr.parent.bucket.append(key, keyoff, keylen, BTREE_ENTRY_SIZE, curr.parentSpace)) {
                buildTree(curr.parent, key, keyoff, keylen);
                return;
            }
            curr = curr.child;
        }
    }

    private void writeBTreePage(BTreeBulk curr) throws IRException {
        // A node with no parent slot is the root, so a new root with an empty-key entry is put
        // above it.
        if (curr.parentSpace.vector == null) {
            assert (curr.parent == null);
            curr.parent = new BTreeBulk(pagesize, false);
            curr.parent.parent = null;
            curr.parent.child = curr;
            if (!curr.parent.bucket.append(new byte[0], 0, 0, BTREE_ENTRY_SIZE, curr.parentSpace))
                throw new RuntimeException("Cannot insert empty entry to empty node.");
        }
        int pageNum = getFreePage();
        VectorUtil.writeInt(curr.parentSpace.vector, curr.parentSpace.start, pageNum);

        try {
            saveBucket(pageNum, curr.bucket);
        } catch (IRException e) {
            throw new IRException(IRException.ERROR, "Cannot write btree page : " + pageNum, e);
        }
    }

    private void finishBTree() throws IRException {
        while (btree != null) {
            int pageNum = getFreePage();
            // Children are written before parents, so each page number sits in its parent's slot
            // before that parent is saved; the node with no slot becomes the root.
            if (btree.parentSpace.vector != null)
                VectorUtil.writeInt(btree.parentSpace.vector, btree.parentSpace.start, pageNum);
            else
                rootNum = pageNum;
            try {
                saveBucket(pageNum, btree.bucket);
            } catch (IRException e) {
                throw new IRException(IRException.ERROR, "Cannot write btree page : " + pageNum, e);
            }
            btree = btree.parent;
        }
    }

    @Override
    public void close() throws IRException {
        try {
            finishBTree();
        } finally {
            super.close();
        }
    }

    public void reduce() throws IRException {
    }
}

package com.seldatix.ir.core.structure.btree;

import com.seldatix.ir.util.common.vector.ByteVector;

/**
 * One level of a tree being bulk-built: bucket is the page being filled, and parent and child link
 * to the neighbouring levels.
 */
class BTreeBulk {
    BTreeBulk parent;
    BTreeBulk child;
    /**
     * Points at the 4-byte slot in the parent page where this page's number is written.
     */
    ByteVector parentSpace;  // will be [page number:data]

    boolean pageout;

    // bucket (page) will be saved to disk in the future.
    BTreeBucket bucket;

    public BTreeBulk(int pagesize, boolean leaf) {
        parentSpace = new ByteVector();
        bucket = new BTreeBucket(pagesize, leaf);
        pageout = false;
    }

    public void init() {
        // A null vector marks a level with no parent slot yet.
        parentSpace.init(null, -1, -1);
        pageout = false;
    }
}

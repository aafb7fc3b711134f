/*
 * Gives read-only, iterator-style access to a neighbor-key store. The store is opened with create
 * set to false and put at its first leaf in the constructor, so hasNext and next can be used right
 * away, and init rewinds the scan.
 */
package com.seldatix.ir.core.recommend.service;

import com.seldatix.ir.common.exception.IRException;

public class NeighborKeyListProvider {

    private NeighborKeyListFile neighborKeyListFile;

    public NeighborKeyListProvider(String path, String aryIndexName) throws IRException {

        this.neighborKeyListFile = new NeighborKeyListFile(path, aryIndexName, false);
        this.neighborKeyListFile.init();
    }

    public NeighborKeyListProvider(String indexName) throws IRException {

        this.neighborKeyListFile = new NeighborKeyListFile(indexName, false);
        this.neighborKeyListFile.init();
    }

    /**
     * Rewinds the scan to the leftmost leaf so the store can be read again from the start.
     */
    public void init() {
        this.neighborKeyListFile.init();
    }

    /**
     * An IRException from the scan is printed and reported as false, which ends the iteration.
     */
    public boolean hasNext() {
        try {
            return this.neighborKeyListFile.hasNext();
        } catch (IRException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Call this only after hasNext returned true, since it reads from the file's current leaf
     * directly.
     */
    public KeyNeighborKeyEntry next() {
        return this.neighborKeyListFile.nextEntry();
    }

    public void close() {
        this.neighborKeyListFile.close();
    }
}

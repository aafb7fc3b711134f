/*
 * Opens the neighbor-key store for a directory for keyed lookups only, and creates the directory
 * when asked or when it is missing. getEntry and close are passed straight to the file.
 */
package com.seldatix.ir.core.recommend.service;

import com.seldatix.ir.common.exception.IRException;

import java.io.File;

public class NeighborKeysManager {

    private NeighborKeyListFile neighborKeyFile;

    public NeighborKeysManager(String path, String aryIndexName, boolean create) throws IRException {
        File dir = new File(path);
        // mkdir creates only the last directory level, so the parent of path must already exist.
        if (create || !dir.exists()) {
            dir.mkdir();
        }

        this.neighborKeyFile = new NeighborKeyListFile(path, aryIndexName, create);

        if (create) {
            // A newly created store is flushed at once, before any lookup.
            this.neighborKeyFile.flush();
        }
    }

    public KeyNeighborKeyEntry getEntry(char[] keyValue) {
        return this.neighborKeyFile.getEntry(keyValue);
    }

    public void close() {
        this.neighborKeyFile.close();
    }
}

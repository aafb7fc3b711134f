/*
 * Three-slot message that pairs a collection ID and an executor with a long revert time in slot 2.
 * The constructor and the getters share those slot indices.
 */
package com.seldatix.ir.common.msg.ext.body.indexdb;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class RevertSnapshotT extends Message {

    public RevertSnapshotT() {
        //nothing
    }

    public RevertSnapshotT(String collectionID, String executor, long revertTime) {
        super(3);
        setString(0, collectionID);
        setString(1, executor);
        setLong(2, revertTime);
    }

    public String getCollectionID() {
        return getString(0);
    }

    @SuppressWarnings("WeakerAccess")
    public String getExecutor() {
        return getString(1);
    }

    /**
     * Reads slot 2 as the long value written by setLong in the three-argument constructor.
     */
    public long getRevertTime() {
        return getLong(2);
    }

    @Override
    public Transmitable getInstance() {
        return new RevertSnapshotT();
    }
}

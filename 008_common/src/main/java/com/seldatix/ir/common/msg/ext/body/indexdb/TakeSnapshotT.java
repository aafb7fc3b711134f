/*
 * Message that stores a collection ID in slot 0 and an executor in slot 1; the getters read the
 * same indices, and getInstance yields an empty instance of this type.
 */
package com.seldatix.ir.common.msg.ext.body.indexdb;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class TakeSnapshotT extends Message {

    public TakeSnapshotT() {
        //nothing
    }

    public TakeSnapshotT(String collectionID, String executor) {
        super(2);
        setString(0, collectionID);
        setString(1, executor);
    }

    public String getCollectionID() {
        return getString(0);
    }

    public String getExecutor() {
        return getString(1);
    }

    @Override
    public Transmitable getInstance() {
        return new TakeSnapshotT();
    }

}

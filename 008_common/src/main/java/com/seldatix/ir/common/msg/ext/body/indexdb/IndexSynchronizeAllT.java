/*
 * Three-slot message holding a collection ID, a raw list of target servers and an executor. The
 * constructor writes these at indices 0, 1 and 2, and the getters read them back from the same
 * indices.
 */
package com.seldatix.ir.common.msg.ext.body.indexdb;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.List;

public class IndexSynchronizeAllT extends Message {

    public IndexSynchronizeAllT() {
        // nothing
    }

    public IndexSynchronizeAllT(String collectionID, List targetServerList, String executor) {
        super(3);
        setString(0, collectionID);
        setList(1, targetServerList);
        setString(2, executor);
    }

    public String getCollectionID() {
        return getString(0);
    }

    @SuppressWarnings("WeakerAccess")
    public List getTargetServerList() {
        return getList(1);
    }

    /**
     * Reads slot 2, the executor string written by the three-argument constructor.
     */
    public String getExcutor() {
        return getString(2);
    }

    @Override
    public Transmitable getInstance() {
        return new IndexSynchronizeAllT();
    }

}

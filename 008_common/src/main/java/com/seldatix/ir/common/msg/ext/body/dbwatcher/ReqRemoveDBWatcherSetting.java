/*
 * Request message that carries a collection ID in slot 0 and, in the two-argument form, a DB
 * watcher ID in slot 1.
 */
package com.seldatix.ir.common.msg.ext.body.dbwatcher;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ReqRemoveDBWatcherSetting extends Message {

    public ReqRemoveDBWatcherSetting(String collectionID) {
        super(1);
        setString(0, collectionID);
    }

    public ReqRemoveDBWatcherSetting(String collectionID, String dbWatcherID) {
        super(2);
        setString(0, collectionID);
        setString(1, dbWatcherID);
    }

    public ReqRemoveDBWatcherSetting() {
    }

    public String getCollectionID() {
        return getString(0);
    }

    public String getDBWatcherID() {
        // The one-argument constructor builds a one-slot message, so size() decides whether slot 1
        // exists, and null comes back when it does not.
        return (size() > 1) ? getString(1) : null;
    }

    @Override
    public Transmitable getInstance() {
        return new ReqRemoveDBWatcherSetting();
    }
}

/*
 * Sends a request to migrate one collection's DB watcher setting to every server that
 * NetworkManager lists, and each receiving server runs the migration through SettingManagerClient.
 * sendClear builds one message per server, with this server's gid as the source, and queues each
 * one with Dispatcher.putMessageIfAvailable. The collection ID is the only value in the body, and
 * extractNxRunnable reads it back from index 0.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.Iterator;
import java.util.Set;

/**
 * 컬렉션의 DB watcher 설정 migrate 요청을 모든 서버에 전파한다.
 *
 */
public class MigrateDBWatcherSettingReqMsg extends NxMessage {

    public MigrateDBWatcherSettingReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID) {
        super(source, destination);

        // Body slot 0 holds the collection ID, and runReal reads it from the same index.
        body = new Message(1);
        body.setString(0, collectionID);
    }

    /**
     * Creates an instance with no body; getInstance returns this form.
     */
    public MigrateDBWatcherSettingReqMsg() {
    }

    public static final void sendClear(String collectionID) throws InterruptedException {
        Set<GlobalIdentifier> serverList = NetworkManager.getInstance().getServerList();
        Iterator<GlobalIdentifier> iter = serverList.iterator();
        GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
        // Sends one message to each gid in the server list and does not compare it with myGid, so
        // this server gets a copy only if the list contains it.
        while (iter.hasNext()) {
            GlobalIdentifier dest = iter.next();
            MigrateDBWatcherSettingReqMsg msg = new MigrateDBWatcherSettingReqMsg(myGid, dest, collectionID);
            Dispatcher.putMessageIfAvailable(msg);
        }
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        return new FailOverRunnable() {

            public void runReal() throws InterruptedException, IRException {
                String collectionID = body.getString(0);
                SettingManagerClient.getInstance().migrateDBWatcherSetting(collectionID);
            }

            // Nothing to finalize; all the work happens in runReal.
            public void finalizeRun() throws InterruptedException, IRException {
            }
        };
    }

    @Override
    public Transmitable getInstance() {
        return new MigrateDBWatcherSettingReqMsg();
    }

}

/*
 * Accepts an external request to add documents to a collection's index and turns it into an
 * internal IndexBuildAddDocReqMsg. The collection ID, the document ID array and the DB watcher ID
 * from the AddDocT body go unchanged into that message. The message is registered with TaskManager
 * rather than run here. The requester gets ExtResponse 1 when registration succeeds and -1 when it
 * does not, so the reply confirms only that the work was queued, not that the documents were
 * indexed.
 */
package com.seldatix.ir.server.msg.management.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.index.AddDocT;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.server.servers.msg.index.IndexBuildAddDocReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageDocumentAdd extends ExtNetMessage {

    @Override
    public Transmitable getInstance() {
        return new ExtMessageDocumentAdd();
    }

    @Override
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this, 'I') {
            
            @Override
            public void runReal() throws IRException, InterruptedException {
                // A request body of any other type than AddDocT fails this cast before anything is
                // registered.
                String collectionID = ((AddDocT) m_ExtRequest).getCollectionID();
                String[] addDoc = ((AddDocT) m_ExtRequest).getDocIds();
                String dbWatcherID = ((AddDocT) m_ExtRequest).getDbWatcherID();

                // 1. make IndexBuildAddDocReqMsg
                GlobalIdentifier src =  NetworkManager.getInstance().getMyGid();
                // Source and destination are both this node, so the internal message stays local.
                GlobalIdentifier dest = src;
                
                IndexBuildAddDocReqMsg indexMsg = new IndexBuildAddDocReqMsg(src, dest, collectionID, addDoc, dbWatcherID);

                // 2. register task at TaskManager or reject when failed to register
                boolean result = TaskManager.getInstance().registerTask(indexMsg);
                
                // 3. send ack message to requestor
                ExtResponse extResponse = new ExtResponse(result ? 1 : -1);
                send(extResponse);
            }
        };
    }

}

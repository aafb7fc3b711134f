/*
 * Accepts an external request to delete documents from a collection's index and turns it into an
 * internal IndexBuildDelDocReqMsg. The collection ID and the document ID array come from the
 * DelDocT body and are passed unchanged. The deletion is not done here: the message is only
 * registered with TaskManager. The reply is ExtResponse 1 when registration succeeds and -1
 * otherwise, so it reports whether the task was accepted, not whether the documents were removed.
 */
package com.seldatix.ir.server.msg.management.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.index.DelDocT;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.server.servers.msg.index.IndexBuildDelDocReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageDocumentDel extends ExtNetMessage {

    @Override
    public Transmitable getInstance() {
        return new ExtMessageDocumentDel();
    }

    @Override
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this, 'I') {
            
            @Override
            public void runReal() throws IRException, InterruptedException {
                // A body of another type than DelDocT fails this cast before any task is
                // registered.
                String collectionID = ((DelDocT) m_ExtRequest).getCollectionID();
                String[] delDocIds = ((DelDocT) m_ExtRequest).getDocIds();

                // 1. make IndexBuildDelDocReqMsg
                GlobalIdentifier src =  NetworkManager.getInstance().getMyGid();
                // Using this node for both source and destination keeps the request local.
                GlobalIdentifier dest = src;
                
                IndexBuildDelDocReqMsg indexMsg = new IndexBuildDelDocReqMsg(src, dest, collectionID, delDocIds);

                // 2. register task at TaskManager or reject when failed to register
                boolean result = TaskManager.getInstance().registerTask(indexMsg);
                
                // 3. send ack message to requestor
                ExtResponse extResponse = new ExtResponse(result ? 1 : -1);
                send(extResponse);
            }
        };
    }

}

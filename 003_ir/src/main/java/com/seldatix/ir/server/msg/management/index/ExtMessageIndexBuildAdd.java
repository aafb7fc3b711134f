/*
 * Turns an external add-build request into an internal IndexBuildAddScheduleReqMsg. The request
 * body is a StringT that holds only the collection ID. The internal message is registered with
 * TaskManager instead of being run here, and the requester gets ExtResponse 1 or -1 depending on
 * whether that registration succeeded. A positive reply therefore means the build was queued, not
 * that it finished.
 */
package com.seldatix.ir.server.msg.management.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.server.servers.msg.index.IndexBuildAddScheduleReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * 색인 빌드 요청 외부 메시지
 */
public class ExtMessageIndexBuildAdd extends ExtNetMessage {
	  
    public Transmitable getInstance() {
        return new ExtMessageIndexBuildAdd();
    }

    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this, 'I') {
            
            @Override
            public void runReal() throws IRException, InterruptedException {
                // If the request body is not a StringT, this cast fails and nothing is registered.
                String collectionID = ((StringT) m_ExtRequest).value;

                // 1. make IndexBuildAddScheduleReqMsg
                GlobalIdentifier src =  NetworkManager.getInstance().getMyGid();
                // The internal message is addressed from this node to itself.
                GlobalIdentifier dest = src;
                
                IndexBuildAddScheduleReqMsg indexMsg = new IndexBuildAddScheduleReqMsg(src, dest, collectionID, false);

                // 2. register task at TaskManager or reject when failed to register
                boolean result = TaskManager.getInstance().registerTask(indexMsg);
                
                // 3. send ack message to requestor
                ExtResponse extResponse = new ExtResponse(result ? 1 : -1);
                send(extResponse);
            }
        };
    }
}

/*
 * Turns an external request for a full index build into an internal IndexBuildAllScheduleReqMsg
 * for the collection named in the StringT body. The build itself is not started here: the message
 * is only registered with TaskManager. The requester then gets ExtResponse 1 if registration
 * succeeded and -1 if it failed, so the reply acknowledges queuing only.
 */
package com.seldatix.ir.server.msg.management.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.server.servers.msg.index.IndexBuildAllScheduleReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * 색인 빌드 요청 외부 메시지
 */
public class ExtMessageIndexBuildAll extends ExtNetMessage {
	  
    public Transmitable getInstance() {
        return new ExtMessageIndexBuildAll();
    }

    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this, 'I') {
            
            @Override
            public void runReal() throws IRException, InterruptedException {
                // If the request body is not a StringT, this cast throws before any task is
                // registered.
                String collectionID = ((StringT) m_ExtRequest).value;

                // 1. make IndexBuildAllScheduleReqMsg
                GlobalIdentifier src =  NetworkManager.getInstance().getMyGid();
                // Source and destination are the same local node.
                GlobalIdentifier dest = src;
                
                IndexBuildAllScheduleReqMsg indexMsg = new IndexBuildAllScheduleReqMsg(src, dest, collectionID, false);

                // 2. register task at TaskManager or reject when failed to register
                boolean result = TaskManager.getInstance().registerTask(indexMsg);
                
                // 3. send ack message to requestor
                ExtResponse extResponse = new ExtResponse(result ? 1 : -1);
                send(extResponse);
            }
        };
    }
}

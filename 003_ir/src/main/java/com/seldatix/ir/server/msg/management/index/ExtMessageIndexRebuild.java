/*
 * Wraps an external rebuild request for the collection named in a StringT body into an internal
 * IndexRebuildReqMsg. The rebuild is only registered with TaskManager, not run here. The requester
 * is answered with ExtResponse 1 if registration succeeded and -1 if it did not, so the answer
 * reflects acceptance of the task rather than its result.
 */
package com.seldatix.ir.server.msg.management.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.server.servers.msg.index.IndexRebuildReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * 인덱스 재구축 요청
 */
public class ExtMessageIndexRebuild extends ExtNetMessage {
	  
    public Transmitable getInstance() {
        return new ExtMessageIndexRebuild();
    }

    public ExtFailOverRunnable extractNxRunnable() {
    	return new ExtFailOverRunnable(this, 'I') {
    		public void runReal() throws IRException, InterruptedException {
    			// A non-StringT body fails this cast, and no task is registered.
    			String collectionID = ((StringT) m_ExtRequest).value;

                // 1. make IndexRebuildReqMsg
                GlobalIdentifier src =  NetworkManager.getInstance().getMyGid();
                // Both ends of the internal message are this node.
                GlobalIdentifier dest = src;
                
                IndexRebuildReqMsg indexMsg = new IndexRebuildReqMsg(src, dest, collectionID);

                // 2. register task at TaskManager or reject when failed to register
                boolean result = TaskManager.getInstance().registerTask(indexMsg);
                
                // 3. send ack message to requestor
                ExtResponse extResponse = new ExtResponse(result ? 1 : -1);
                send(extResponse);
            }
		};
	}
}

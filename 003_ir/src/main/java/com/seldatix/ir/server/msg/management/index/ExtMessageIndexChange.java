/*
 * Takes an external request for one collection, read from a StringT body, and wraps it in an
 * internal IndexBuildChangeReqMsg. The request is registered with TaskManager rather than carried
 * out here. The requester gets ExtResponse 1 when registration succeeds and -1 otherwise, so the
 * reply says only whether the change was accepted for processing.
 */
package com.seldatix.ir.server.msg.management.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.server.servers.msg.index.IndexBuildChangeReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * 검색 중인 Index를 Standby Index로 전환
 */
public class ExtMessageIndexChange extends ExtNetMessage {
	  
    public Transmitable getInstance() {
        return new ExtMessageIndexChange();
    }

    public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this, 'I') {
    		public void runReal() throws IRException, InterruptedException {
    			// Any body type other than StringT fails this cast before registration.
    			String collectionID = ((StringT) m_ExtRequest).value;
    			
    			// 1. make IndexBuildChangeReqMsg
                GlobalIdentifier src =  NetworkManager.getInstance().getMyGid();
                // The internal request goes from this node back to itself.
                GlobalIdentifier dest = src;
                
                IndexBuildChangeReqMsg indexMsg = new IndexBuildChangeReqMsg(src, dest, collectionID);

                // 2. register task at TaskManager or reject when failed to register
                boolean result = TaskManager.getInstance().registerTask(indexMsg);
                
                // 3. send ack message to requestor
                ExtResponse extResponse = new ExtResponse(result ? 1 : -1);
                send(extResponse);
    		}
    	};
    }
}

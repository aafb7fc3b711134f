/*
 * Wraps an external rebuild request into an internal IndexRebuildAllReqMsg. The request body is a
 * DataT keyed by "collectionID", "fileSize" and "encoding", and all three values are read as
 * strings and passed on unchanged. The file size is not parsed here. The message is registered
 * with TaskManager rather than run, and the requester gets ExtResponse 1 when registration
 * succeeds and -1 when it fails.
 */
package com.seldatix.ir.server.msg.management.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.server.servers.msg.index.IndexRebuildAllReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * rebuild 요청 (collectionID, fileSize, encoding 입력)
 */
public class ExtMessageIndexRebuildAll extends ExtNetMessage {
	  
    public Transmitable getInstance() {
        return new ExtMessageIndexRebuildAll();
    }

    public ExtFailOverRunnable extractNxRunnable() {
    	return new ExtFailOverRunnable(this, 'I') {
    		public void runReal() throws InterruptedException, IRException {
    			DataT requestData = ((DataT) m_ExtRequest);
                // Each value must be a StringT; a value of another type fails its cast before any
                // task is registered.
                String collectionID 	= ((StringT)requestData.get("collectionID")).value;
                String bulkFileSize 	= ((StringT)requestData.get("fileSize")).value;
                String bulkFileEnc = 	((StringT)requestData.get("encoding")).value;

                // 1. make IndexRebuildAllReqMsg
                GlobalIdentifier src =  NetworkManager.getInstance().getMyGid();
                // The internal request is addressed from this node to itself.
                GlobalIdentifier dest = src;
                
                IndexRebuildAllReqMsg indexMsg = new IndexRebuildAllReqMsg(src, dest, collectionID, bulkFileSize, bulkFileEnc);

                // 2. register task at TaskManager or reject when failed to register
                boolean result = TaskManager.getInstance().registerTask(indexMsg);
                
                // 3. send ack message to requestor
                ExtResponse extResponse = new ExtResponse(result ? 1 : -1);
                send(extResponse);

            }
		};
	}
}

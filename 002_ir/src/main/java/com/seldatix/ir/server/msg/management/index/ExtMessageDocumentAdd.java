/*
 * Converts an external add-document request into an internal add-document request addressed from
 * this node to itself and hands it to TaskManager.registerTask. The caller gets an ExtResponse of
 * 1 if registration returned true, or -1 if it did not. The collection ID, document IDs and
 * watcher ID are copied from the request body.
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

public class ExtMessageDocumentAdd extends ExtNetMessage{

	public Transmitable getInstance() {
		return new ExtMessageDocumentAdd();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws IRException, InterruptedException {
				// The cast goes through Object, so the compiler accepts it whatever m_ExtRequest
				// is declared as. A body that is not an AddDocT fails here with
				// ClassCastException.
				String collectionID = ((AddDocT) (Object) m_ExtRequest).getCollectionID();
				String[] docIds = ((AddDocT) (Object) m_ExtRequest).getDocIds();
				String dbWatcherID = ((AddDocT) (Object) m_ExtRequest).getDbWatcherID();
				
				GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
				IndexBuildAddDocReqMsg msg = new IndexBuildAddDocReqMsg(
						src, src, collectionID, docIds, dbWatcherID);
				
				boolean result = TaskManager.getInstance().registerTask(msg);
				ExtResponse response = new ExtResponse(result ? 1 : -1);
				send(response);
			}
		};
	}
}

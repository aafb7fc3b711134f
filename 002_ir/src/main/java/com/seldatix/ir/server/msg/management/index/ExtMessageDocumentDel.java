/*
 * Converts an external delete-document request into an internal delete-document request for one
 * collection and its document IDs. The request is addressed to this node and registered with
 * TaskManager. The caller is answered with an ExtResponse of 1 or -1, according to the boolean
 * from registration.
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

	public Transmitable getInstance() {
		return new ExtMessageDocumentDel();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = ((DelDocT) (Object) m_ExtRequest).getCollectionID();
				String[] docIds = ((DelDocT) (Object) m_ExtRequest).getDocIds();

				GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
				// This node's own identifier is used as both source and destination, so the
				// request goes to this node and is not forwarded.
				IndexBuildDelDocReqMsg msg = new IndexBuildDelDocReqMsg(src, src, collectionID, docIds);

				boolean result = TaskManager.getInstance().registerTask(msg);
				// The response carries only the registration outcome, not the result of deleting
				// the documents.
				ExtResponse response = new ExtResponse(result ? 1 : -1);
				send(response);
			}
		};
	}
}

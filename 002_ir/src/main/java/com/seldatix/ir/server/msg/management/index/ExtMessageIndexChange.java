/*
 * Turns an external request that names a collection into an index-change request addressed from
 * this node to itself. The request is registered with TaskManager, and the caller is sent an
 * ExtResponse whose code is 1 if registration returned true, else -1.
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

public class ExtMessageIndexChange extends ExtNetMessage {

	public Transmitable getInstance() {
		return new ExtMessageIndexChange();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = ((StringT) m_ExtRequest).value;

				GlobalIdentifier src = NetworkManager.getInstance().getMyGid();	
				// Unlike the schedule requests, this message takes only source, destination and
				// collection ID, with no extra flag.
				IndexBuildChangeReqMsg msg = new IndexBuildChangeReqMsg(src, src, collectionID);
				
				boolean result = TaskManager.getInstance().registerTask(msg);
				ExtResponse response = new ExtResponse(result ? 1 : -1);
				send(response);
			}
		};
	}
}

/*
 * Turns an external request carrying a collection ID into an all-schedule index-build request
 * addressed to this node. It registers that request with TaskManager and replies with an
 * ExtResponse of 1 on a true result and -1 on a false one.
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

public class ExtMessageIndexBuildAll extends ExtNetMessage{

	public Transmitable getInstance() {
		return new ExtMessageIndexBuildAll();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws IRException, InterruptedException {
				// The collection ID is the value of a StringT body; a body of any other type
				// throws ClassCastException.
				String collectionID = ((StringT)m_ExtRequest).value;

				GlobalIdentifier src = NetworkManager.getInstance().getMyGid();	
				IndexBuildAllScheduleReqMsg msg = new IndexBuildAllScheduleReqMsg(src, src, collectionID, false);

				boolean result = TaskManager.getInstance().registerTask(msg);
				// The reply is sent after registration returns and reflects only that boolean.
				ExtResponse response = new ExtResponse(result ? 1 : -1);
				send(response);
			}
		};
	}
}

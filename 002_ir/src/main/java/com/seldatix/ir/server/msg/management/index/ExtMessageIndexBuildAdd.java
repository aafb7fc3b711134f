/*
 * Turns an external request that names a collection into an add-schedule index-build request
 * addressed from this node to itself. The request is registered with TaskManager, and the
 * ExtResponse is 1 if registration returned true, otherwise -1.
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

public class ExtMessageIndexBuildAdd extends ExtNetMessage {

	public Transmitable getInstance() {
		return new ExtMessageIndexBuildAdd();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws IRException, InterruptedException {
				// The body must be a StringT whose value is the collection ID; any other body type
				// fails with ClassCastException.
				String collectionID = ((StringT) m_ExtRequest).value;
				
				GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
				IndexBuildAddScheduleReqMsg msg = new IndexBuildAddScheduleReqMsg(src, src, collectionID, false);
				boolean result = TaskManager.getInstance().registerTask(msg);
				
				// Only the boolean from registerTask decides the reply code here.
				ExtResponse response = new ExtResponse(result ? 1 : -1);
				send(response);
			}
		};
	}

}

/*
 * Turns an external synchronize-all request for one collection into a task scheduled on this node.
 * It replies to the caller only with whether the task manager accepted that task.
 */
package com.seldatix.ir.server.msg.management.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.server.servers.msg.index.IndexSynchronizeAllScheduleReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageIndexSynchronizeAll extends ExtNetMessage {

	/**
	 * Returns a new empty instance rather than this one.
	 */
	public Transmitable getInstance() {
		return new ExtMessageIndexSynchronizeAll();
	}
	@Override
	public ExtFailOverRunnable extractNxRunnable() {

		return new ExtFailOverRunnable(this, 'I') {
			public void runReal() throws InterruptedException, IRException {
				// The request body must be a StringT that holds the collection ID; any other type
				// fails this cast with ClassCastException before anything is scheduled.
				String collectionID = ((StringT) m_ExtRequest).value;
				GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
				// Source and destination are both this node's own identifier, so the schedule
				// message is addressed to the local server.
				IndexSynchronizeAllScheduleReqMsg msg = new IndexSynchronizeAllScheduleReqMsg(src, src, collectionID, false);
				boolean result = TaskManager.getInstance().registerTask(msg);				
				// The reply carries only acceptance: 1 when registerTask returned true, -1
				// otherwise, and says nothing about the task's later outcome.
				ExtResponse response = new ExtResponse(result ? 1 : -1);
				send(response);
			}
		};
	}
}

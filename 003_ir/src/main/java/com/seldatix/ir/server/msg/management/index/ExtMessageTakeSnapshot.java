/*
 * Schedules the taking of a labelled snapshot of one collection from an external request.
 * Collection ID and label come from a keyed request body and go into a schedule message addressed
 * to this node, and the reply reports only whether the task manager accepted it.
 */
package com.seldatix.ir.server.msg.management.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.server.servers.msg.index.TakeSnapshotScheduleReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageTakeSnapshot extends ExtNetMessage {

	/**
	 * Returns a new empty instance rather than this one.
	 */
	public Transmitable getInstance() {
		return new ExtMessageTakeSnapshot();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {

		return new ExtFailOverRunnable(this, 'I') {
			public void runReal() throws IRException, InterruptedException {
				// The body must be a DataT whose "collectionID" entry is a StringT and whose
				// "label" entry is a LongT; any other entry type fails its cast here.
				DataT data = (DataT) m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value;
				long label = ((LongT) data.get("label")).value;

				GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
				// Source and destination are both this node's identifier, and the label is passed
				// on unchanged.
				TakeSnapshotScheduleReqMsg msg = new TakeSnapshotScheduleReqMsg(src, src, collectionID, label, false);
				boolean result = TaskManager.getInstance().registerTask(msg);
				// 1 signals that registerTask accepted the message, -1 that it refused.
				ExtResponse response = new ExtResponse(result ? 1 : -1);
				send(response);
			}
		};
	}
}

/*
 * Response to RemoveSnapshotReqMsg that carries a single boolean at slot 0, true when the snapshot
 * was removed.
 */
package com.seldatix.ir.server.servers.msg.snapshot;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class RemoveSnapshotResMsg extends FutureResMsg {

	public RemoveSnapshotResMsg(){
		
	}
	
	public RemoveSnapshotResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		// Null is passed as the base body and then replaced by the one-slot boolean body.
		super(source, destination, jobInfo, null);
		final Message realData = new Message(1);
		realData.setBoolean(0, success);
		super.setBody(realData);

	}
	
	@Override
	public Transmitable getInstance() {
		return new RemoveSnapshotResMsg();
	}

}

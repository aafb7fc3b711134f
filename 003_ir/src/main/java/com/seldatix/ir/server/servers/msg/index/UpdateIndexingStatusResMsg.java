/*
 * Carries the four document counts gathered by UpdateIndexingStatusReqMsg back to the requester.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class UpdateIndexingStatusResMsg extends FutureResMsg {

	public UpdateIndexingStatusResMsg() {}

	public UpdateIndexingStatusResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, int repositoryLastDocID, int repositoryDeleted, int indexLastDocID, int indexDeleted) {
		super(source, destination, jobInfo);
		// Slots are positional: 0 is the repository last document ID, 1 repository deleted, 2 the
		// index last document ID and 3 index deleted, so a reader must use these indexes.
		Message realData = new Message(4);
		realData.setInt(0, repositoryLastDocID);
		realData.setInt(1, repositoryDeleted);
		realData.setInt(2, indexLastDocID);
		realData.setInt(3, indexDeleted);

		super.setBody(realData);
	}

	@Override
	public Transmitable getInstance() {
		return new UpdateIndexingStatusResMsg();
	}


}

/*
 * Carries the synchronization status counts back to the requester as a future response. The
 * constructor packs four ints into the body: the repository last document ID in slot 0, the
 * repository deleted count in 1, the index last document ID in 2 and the index deleted count in 3.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexSynchronizeStatusResMsg extends FutureResMsg {

	public IndexSynchronizeStatusResMsg() {
	}
	
	public IndexSynchronizeStatusResMsg(GlobalIdentifier src, GlobalIdentifier dest, JobInfo jobInfo, int repositoryLastDocID, int repositoryDeleted, int indexLastDocID, int indexDeleted) {
		super(src, dest, jobInfo);
		Message realData = new Message(4);
		realData.setInt(0, repositoryLastDocID);
		realData.setInt(1, repositoryDeleted);
		realData.setInt(2, indexLastDocID);
		realData.setInt(3, indexDeleted);
		super.setBody(realData);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// Both steps are empty, so handling this message runs no work of its own; what it carries
		// is the body set in the constructor.
		FailOverRunnable fr = new FailOverRunnable() {
			@Override
			public void runReal() throws InterruptedException, IRException {
			}
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
		return fr;
	}

	@Override
	public Transmitable getInstance() {
		return new IndexSynchronizeStatusResMsg();
	}

}

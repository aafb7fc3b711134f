/*
 * Reply sent back to the requester of an index build sync, carrying the success flag in slot 0 and
 * the IndexLog in slot 1. Its runnable does nothing on receipt.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexBuildSyncResMsg extends FutureResMsg {

    public IndexBuildSyncResMsg() {
    }

    public IndexBuildSyncResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, IndexLog status) {
        // The extra argument passed to the parent constructor is null, and the real payload is set
        // separately as the body below.
        super(source, destination, jobInfo, null);

        Message realData = new Message(2);
        realData.setBoolean(0, success);
        realData.set(1, status);
        super.setBody(realData);
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        return new FailOverRunnable() {
            @Override
            public void runReal() throws InterruptedException, IRException {
            }

            // Overriding finalizeRun with an empty body means the base FailOverRunnable
            // finalization does not run for this message.
            @Override
            public void finalizeRun() throws InterruptedException, IRException {
            }
        };
    }

    @Override
	public Transmitable getInstance() {
		return new IndexBuildSyncResMsg();
	}
}

/*
 * Reply to a sync-info request that gives the requester the port of the LdtReceiver set up for the
 * transfer, held as the single int in body slot 0. Both hooks of its runnable are empty, so
 * handling it on arrival does no work.
 */
package com.seldatix.ir.server.servers.msg.mirror;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ReceiveSyncInfoResMsg extends FutureResMsg {

	public ReceiveSyncInfoResMsg() {
	}

	public ReceiveSyncInfoResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, int port) {
		// The parent gets a null body, and the port body is attached right after through setBody.
		super(source, destination, jobInfo, null);

		Message realData = new Message(1);
		
		realData.setInt(0, port);

		super.setBody(realData);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}

			@Override
			public void runReal() throws InterruptedException, IRException {
			}

		};
	}

	@Override
	public Transmitable getInstance() {
		return new ReceiveSyncInfoResMsg();
	}

}

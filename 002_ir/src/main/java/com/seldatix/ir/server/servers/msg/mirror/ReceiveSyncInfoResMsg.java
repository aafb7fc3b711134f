/*
 * Reply to a ReceiveSyncInfoReqMsg that carries the port of the receiver opened for the transfer,
 * so the requesting side can connect and start streaming files. Both steps of its runnable are
 * empty, so the body holds the only data it carries.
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

	/**
	 * Body slot 0 holds the receiver's server port; the last argument to the superclass is null.
	 */
	public ReceiveSyncInfoResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, int srvPort) {
		super(source, destination, jobInfo, null);
		Message realData = new Message(1);
		realData.setInt(0, srvPort);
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

package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * Reply to the feedback log receive request. It carries the data port the requester should send
 * files to, as the only int in its body. Its runnable does nothing in either runReal or
 * finalizeRun, so handling this message starts no work of its own.
 */
public class FeedbackLogReceiveResMsg extends FutureResMsg {
	
	public FeedbackLogReceiveResMsg() {}
	
	public FeedbackLogReceiveResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, int port) {
		super(source, destination, jobInfo, null);
		Message realData = new Message(1);
		realData.setInt(0, port);
		super.setBody(realData);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable () {
			public void finalizeRun() throws InterruptedException, IRException { }
			public void runReal() throws InterruptedException, IRException { }
		};
	}

	public Transmitable getInstance() { return new FeedbackLogReceiveResMsg(); }
}

/*
 * Carries the reply to ServerLogReqMsg, with the log entries as one array in body slot 0.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

@Deprecated
public class ServerLogResMsg extends FutureResMsg {
	
	public ServerLogResMsg() {
		
	}
	
	public ServerLogResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Transmitable[] logs) {
		// The base body is null; the one-slot body is set right after.
		super(source, destination, jobInfo, null);
		final Message msg = new Message(1);
		msg.setArray(0, logs);
		super.setBody(msg);
	}
	
	public Transmitable[] getLogs() {
		return this.body.getArray(0);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// Null, so receiving this message starts no runnable of its own.
		return null;
	}

	@Override
	public Transmitable getInstance() {
		return new ServerLogResMsg();
	}
}

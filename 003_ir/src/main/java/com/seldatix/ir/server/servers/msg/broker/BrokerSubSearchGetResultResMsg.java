/*
 * Wraps one sub-collection's sort-field result in a future response. The status code is passed
 * separately from the one-slot body.
 */
package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class BrokerSubSearchGetResultResMsg extends FutureResMsg {

	public BrokerSubSearchGetResultResMsg() {}
	
	public BrokerSubSearchGetResultResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, int result, BrokerSearchSubResT resT) {
		super(source, destination, jobInfo, null);
		Message msg = new Message(1);
		msg.set(0, resT);
		// The status code travels beside the body, so the receiver can tell a -1 failure from
		// success before reading slot 0.
		super.setBody(result, msg);
	}

	public Transmitable getInstance() {
		return new BrokerSubSearchGetResultResMsg();
	}
}

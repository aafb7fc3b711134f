/*
 * Reply to BrokerSubSearchReqMsg. It holds the search's int result code and a one-slot Message
 * whose slot 0 is the BrokerSearchSubResT, both passed to FutureResMsg.setBody. It only carries
 * data: extractNxRunnable returns null, so receiving it starts no work.
 */
package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class BrokerSubSearchResMsg extends FutureResMsg {

	public BrokerSubSearchResMsg() {
	}

	public BrokerSubSearchResMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, int result, BrokerSearchSubResT resT) {
		super(source, destination, jobInfo, null);
		
		Message msg = new Message(1);
		msg.set(0, resT);
		super.setBody(result, msg);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return null;
	}

	@Override
	public Transmitable getInstance() {
		return new BrokerSubSearchResMsg();
	}

}

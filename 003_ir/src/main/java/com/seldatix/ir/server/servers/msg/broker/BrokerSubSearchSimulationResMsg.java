/*
 * Reply to BrokerSubSearchSimulationReqMsg. It carries the int result code and a one-slot Message
 * with the BrokerSearchSimulationSubResT in slot 0, set through FutureResMsg.setBody.
 * extractNxRunnable returns null, so the message holds data only and runs nothing when it is
 * received.
 */
package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.server.servers.msg.broker.protocol.BrokerSearchSimulationSubResT;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class BrokerSubSearchSimulationResMsg extends FutureResMsg {

	public BrokerSubSearchSimulationResMsg() {
	}

	public BrokerSubSearchSimulationResMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, int result, BrokerSearchSimulationSubResT resT) {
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
		return new BrokerSubSearchSimulationResMsg();
	}

}

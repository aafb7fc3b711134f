/*
 * Carries a simulation search result from the broker back to the requester as a future response.
 * The body has three slots: the merged Result at 0, the ExtractedResult at 1 and the
 * SimulationDocuments at 2. The reading side depends on this slot order.
 */
package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.simulation.ExtractedResult;
import com.seldatix.ir.common.msg.simulation.SimulationDocuments;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class BrokerSearchSimulationResMsg extends FutureResMsg {

	public BrokerSearchSimulationResMsg() {}
	
	public BrokerSearchSimulationResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo,
			Result result, ExtractedResult extractedResult, SimulationDocuments simulationDocuments) {
		// The body is passed as null here and set afterwards. That way the fixed three-slot
		// message is built before it is attached.
		super(source, destination, jobInfo, null);
		Message message = new Message(3);
		message.set(0, result);
		message.set(1, extractedResult);
		message.set(2, simulationDocuments);
		super.setBody(message);
	}

	/**
	 * Adds no behaviour and uses the FutureResMsg runnable as is.
	 */
	public FailOverRunnable extractNxRunnable() {
		return super.extractNxRunnable();
	}
	
	public Transmitable getInstance() {
		return new BrokerSearchSimulationResMsg();
	}
}

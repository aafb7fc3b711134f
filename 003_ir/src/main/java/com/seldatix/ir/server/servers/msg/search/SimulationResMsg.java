/*
 * Response message that brings a simulation's Result back from the repository server, along with
 * the extracted result and simulation documents the request carried. It is built by
 * RepositorySimulationReqMsg's Simulate task. Receiving it runs an empty runnable, so it only
 * transports data.
 */
package com.seldatix.ir.server.servers.msg.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.simulation.ExtractedResult;
import com.seldatix.ir.common.msg.simulation.SimulationDocuments;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SimulationResMsg extends FutureResMsg {

	public SimulationResMsg() {
		// DO NOTHING;
	}

	public SimulationResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Result result, ExtractedResult extractedResult,
			SimulationDocuments simulationDocuments) {

		super(source, destination, jobInfo, null);
		// Slots are fixed: result 0, extracted result 1, simulation documents 2. Whoever reads the
		// body must use the same indices.
		final Message body = new Message(3);
		body.set(0, result);
		body.set(1, extractedResult);
		body.set(2, simulationDocuments);

		super.setBody(body);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			public void runReal() throws IRException, InterruptedException {
				// DO NOTHING.
			}

			public void finalizeRun() throws InterruptedException, IRException {
				// DO NOTHING.
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new SimulationResMsg();
	}
}

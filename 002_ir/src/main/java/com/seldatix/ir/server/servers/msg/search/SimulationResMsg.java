/*
 * Carries a simulated search's outcome as a reply. The constructor packs the Result, the
 * ExtractedResult and the SimulationDocuments into a three-slot Message body, and the extracted
 * runnable's methods do nothing.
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
	}
	
	public SimulationResMsg(GlobalIdentifier src, GlobalIdentifier dst, JobInfo jobInfo, Result result, ExtractedResult extractedResult, SimulationDocuments simulationDocuments) {
		super(src, dst, jobInfo, null);
		
		// Slots are fixed by position (0 result, 1 extracted result, 2 documents), so any reader
		// of this body must use the same indexes.
		Message msg = new Message(3);
		msg.set(0, result);
		msg.set(1, extractedResult);
		msg.set(2, simulationDocuments);
		
		super.setBody(msg);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException {
		
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}
	
	@Override
	public Transmitable getInstance() {
		// Returns an empty instance with no body, built by the no-argument constructor.
		return new SimulationResMsg();
	}
}

/*
 * Carries a trial search ResultSet from the collection's node back to the job that sent the
 * SearchTrialReqMsg; ExtMessageSearchTrial reads it from body index 0 through its future. Running
 * the message does nothing.
 */
package com.seldatix.ir.server.msg.management;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SearchTrialResMsg extends FutureResMsg {
	
	public SearchTrialResMsg(GlobalIdentifier source,
			GlobalIdentifier destination,
			JobInfo jobInfo, ResultSet resultSet) {
		// The parent is built without a body; the one-slot body holding the result set is set
		// right after.
		super(source, destination, jobInfo);
		
		Message message = new Message(1);
		message.set(0, resultSet);
		super.setBody(message);
	}
	
	/**
	 * Used by getInstance to make an empty message.
	 */
	public SearchTrialResMsg() {}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		// Both run steps are empty.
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
		return new SearchTrialResMsg();
	}
}

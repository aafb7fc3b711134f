/*
 * Carries a single success flag back to the sender of a candidate-update request. On receipt, its
 * runnable does nothing, so the message only delivers its result.
 */
package com.seldatix.ir.server.msg.management.dictionary.spellcorrect;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SpellCorrectCandidateUpdateApplyResMsg extends FutureResMsg {
	public SpellCorrectCandidateUpdateApplyResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		super(source, destination, jobInfo);
		// The body has one slot, and index 0 holds the success flag.
		Message body = new Message(1);
		body.setBoolean(0, success);
		super.setBody(body);
	}
	
	/**
	 * This empty constructor is what getInstance uses to create a blank instance.
	 */
	public SpellCorrectCandidateUpdateApplyResMsg() {
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			@Override
			public void runReal() throws IRException { //ignore
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException { //ignore
			}
		};
	}
	
	public Transmitable getInstance() {
		return new SpellCorrectCandidateUpdateApplyResMsg();
	}
}

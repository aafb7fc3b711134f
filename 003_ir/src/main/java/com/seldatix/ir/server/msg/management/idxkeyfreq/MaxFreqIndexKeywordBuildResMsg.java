/*
 * Reply to MaxFreqIndexKeywordBuildReqMsg. It carries one boolean, in body slot 0, that tells
 * whether the keyword load succeeded.
 */
package com.seldatix.ir.server.msg.management.idxkeyfreq;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class MaxFreqIndexKeywordBuildResMsg extends FutureResMsg {

	public MaxFreqIndexKeywordBuildResMsg() {
	}

	public MaxFreqIndexKeywordBuildResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		super(source, destination, jobInfo);
        
        // The one-slot body is attached through the parent's setBody, not assigned to a field
        // directly.
        Message message = new Message(1);
        message.setBoolean(0, success);
		super.setBody(message);
	}

    @Override
    public FailOverRunnable extractNxRunnable() {
		// Both runReal and finalizeRun are empty, so running this message does no work of its own.
		return new FailOverRunnable() {
			@Override
			public void runReal() throws IRException {
			}

			@Override
    		public void finalizeRun() throws InterruptedException, IRException {
			}
		};
    }

	@Override
	public Transmitable getInstance() {
		return new MaxFreqIndexKeywordBuildResMsg();
	}

}

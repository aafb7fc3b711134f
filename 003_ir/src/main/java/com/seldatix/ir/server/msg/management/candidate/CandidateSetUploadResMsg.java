/*
 * Result of a candidate-set upload: a two-slot body with the success flag and a wrapped exception,
 * plus a runnable with empty bodies that does no work on receipt.
 */
package com.seldatix.ir.server.msg.management.candidate;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ThrowableT;

/**
 * 후보어 집합 전체 업로드가 완료되었을 때의 결과 메세지
 */
public class CandidateSetUploadResMsg extends FutureResMsg {
	
	/**
	 * Leaves the body unset for getInstance.
	 */
	public CandidateSetUploadResMsg() {
		super();
	}

	public CandidateSetUploadResMsg(GlobalIdentifier source, GlobalIdentifier dest, JobInfo jobInfo, boolean success) {
		// Success-only form, in which the exception slot wraps null.
		this(source, dest, jobInfo, success, null);
	}
	
	public CandidateSetUploadResMsg(GlobalIdentifier source, GlobalIdentifier dest, JobInfo jobInfo, boolean success, IRException ex) {
		// Slot 0 is the success flag and slot 1 is a ThrowableT around ex, which may be null;
		// readers must index the body the same way.
		super(source, dest, jobInfo, null);
		
		Message realData = new Message(2);
		realData.setBoolean(0, success);
		realData.set(1, new ThrowableT(ex));
		super.setBody(realData);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
			
			@Override
			public void runReal() throws InterruptedException, IRException {
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new CandidateSetUploadResMsg();
	}

}

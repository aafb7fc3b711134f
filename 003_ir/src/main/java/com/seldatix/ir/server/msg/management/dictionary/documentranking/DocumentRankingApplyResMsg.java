/*
 * Reply to a document ranking apply request, holding one boolean success flag in slot 0 of its
 * body. Its runnable does nothing in runReal or finalizeRun. It is built from the request's
 * jobInfo, so it returns under the same job and future IDs.
 */
package com.seldatix.ir.server.msg.management.dictionary.documentranking;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class DocumentRankingApplyResMsg extends FutureResMsg {
	public DocumentRankingApplyResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		super(source, destination, jobInfo);
		
		Message data = new Message(1);
		data.setBoolean(0, success);
		super.setBody(data);
	}

	/**
	 * Blank instance returned by getInstance; no body is set here.
	 */
	public DocumentRankingApplyResMsg() {
		
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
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
		return new DocumentRankingApplyResMsg();
	}
}

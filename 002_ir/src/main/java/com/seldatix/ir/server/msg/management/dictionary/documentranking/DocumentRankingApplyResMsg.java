/*
 * Reply a node sends after it applies a document-ranking dictionary: a one-slot body holding a
 * success flag, addressed with the JobInfo of the request it answers.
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

	public DocumentRankingApplyResMsg(GlobalIdentifier src, GlobalIdentifier dst, JobInfo jobInfo, boolean success) {

		super(src, dst, jobInfo);

		Message mh = new Message(1);
		// Slot 0 of the one-slot body holds the flag.
		mh.setBoolean(0, success);

		super.setBody(mh);
	}

	public DocumentRankingApplyResMsg() {
		super();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// Receiving this reply starts no work of its own, because both runReal and finalizeRun are
		// empty.
		return new FailOverRunnable() {
			public void runReal() throws IRException {}
			public void finalizeRun() throws InterruptedException, IRException {}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new DocumentRankingApplyResMsg();
	}
}

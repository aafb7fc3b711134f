/*
 * Carries the boolean outcome of a category ranking apply back to the requester. Slot 0 of a
 * one-slot body holds it. The runnable's runReal and finalizeRun are both empty, so handling this
 * message on arrival does no work here.
 */
package com.seldatix.ir.server.msg.management.dictionary.categoryranking;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class CategoryRankingApplyResMsg extends FutureResMsg {

	public CategoryRankingApplyResMsg(GlobalIdentifier sender, GlobalIdentifier receiver, JobInfo jobInfo, boolean result) {
		super(sender, receiver, jobInfo);

		Message data = new Message(1);
		data.setBoolean(0, result);
		super.setBody(data);
	}

	/**
	 * Leaves the body unset; getInstance uses it for an empty instance.
	 */
	public CategoryRankingApplyResMsg() {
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
		return new CategoryRankingApplyResMsg();
	}

}

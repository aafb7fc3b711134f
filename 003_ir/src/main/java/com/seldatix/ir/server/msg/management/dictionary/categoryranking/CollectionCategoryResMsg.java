/*
 * Returns the category terms gathered by CollectionCategoryReqMsg. Slot 0 of a one-slot body holds
 * the CollectionCategoryT. The runnable's runReal and finalizeRun are both empty, so the receiving
 * side does nothing when it handles this message.
 */
package com.seldatix.ir.server.msg.management.dictionary.categoryranking;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.CollectionCategoryT;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class CollectionCategoryResMsg extends FutureResMsg {

	public CollectionCategoryResMsg(GlobalIdentifier sender, GlobalIdentifier receiver, JobInfo jobInfo, CollectionCategoryT result) {
		super(sender, receiver, jobInfo);

		Message data = new Message(1);
		data.set(0, result);
		super.setBody(data);
	}

	/**
	 * Leaves the body unset, as getInstance requires.
	 */
	public CollectionCategoryResMsg() {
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
		return new CollectionCategoryResMsg();
	}

}

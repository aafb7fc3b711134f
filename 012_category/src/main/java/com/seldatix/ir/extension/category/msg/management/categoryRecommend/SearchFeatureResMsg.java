/*
 * Carries a SearchFeatureResT back as a future response, with a runnable that does nothing in
 * either phase. The parent constructor gets a null body, and the result is then installed as a
 * one-slot Message.
 */
package com.seldatix.ir.extension.category.msg.management.categoryRecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.category.msg.index.SearchFeatureResT;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SearchFeatureResMsg extends FutureResMsg {
	public SearchFeatureResMsg() {
	}

	public SearchFeatureResMsg(GlobalIdentifier owner, GlobalIdentifier sender, JobInfo jobInfo, 
			SearchFeatureResT result) {

		super(owner, sender, jobInfo, null);

		// The body is positional with a single slot, so a reader takes the result from index 0 of
		// the Message.
		Message realData = new Message(1);
		realData.set(0, result);

		super.setBody(realData);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			@Override
			public void runReal() throws InterruptedException, IRException {}
			@Override
			public void finalizeRun() throws InterruptedException, IRException {}
		};
	}

	@Override
	public Transmitable getInstance() {
		return null;
	}
}

/*
 * Response message that carries an array of FeedbackContainer statistics in body slot 0. The data
 * constructor passes null as the fourth argument to the superclass. getInstance returns an empty
 * message built with the no-arg constructor. Its runnable has empty runReal and finalizeRun.
 */
package com.seldatix.ir.server.msg.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.server.feedback.FeedbackContainer;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;

public class FeedbackStatResMsg extends FutureResMsg {

	public FeedbackStatResMsg() {
		super();
	}

	public FeedbackStatResMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo,
			FeedbackContainer[] stats) {
		super(source, destination, jobInfo, null);
		Message data = new Message(1);
		// The stats are wrapped in an ArrayT so the array fits into the one body slot.
		data.set(0, new ArrayT(stats));
		this.setBody(data);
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
		return new FeedbackStatResMsg();
	}

}

/*
 * Response to a feedback-word lookup; its one-slot Message body holds the matched words as one
 * newline-separated string. The runnable's runReal and finalizeRun are both empty, so handling
 * this message does nothing further here.
 */
package com.seldatix.ir.server.msg.management.dictionary.feedbackword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class FeedbackWordResMsg extends FutureResMsg {

	public FeedbackWordResMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, String result) {
		super(source, destination, jobInfo);

		Message message = new Message(1);
		message.setString(0, result);
		super.setBody(message);
	}

	/**
	 * Empty form returned by getInstance, with no body set.
	 */
	public FeedbackWordResMsg() {
		super();
	}

	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			public void runReal() throws IRException {
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new FeedbackWordResMsg();
	}

}

/*
 * Carries one peer's feedback containers back to the admin job that waits for them. The containers
 * sit in an ArrayT at body index 0, which FeedbackScheduleMsg unpacks. Running the message does
 * nothing.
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
	
	public FeedbackStatResMsg() { }
	
	public FeedbackStatResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, FeedbackContainer[] stats) {
		// The parent gets a null body here; the one-slot body built below replaces it.
		super(source, destination, jobInfo, null);
		Message data = new Message(1);
		data.set(0, new ArrayT(stats));
		this.setBody(data);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// Both run steps are empty.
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

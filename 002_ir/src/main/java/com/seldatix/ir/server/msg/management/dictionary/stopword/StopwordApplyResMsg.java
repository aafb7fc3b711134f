/*
 * Reply to a stopword apply request, with one boolean slot holding the success flag. Its runnable
 * has empty runReal and finalizeRun methods, so receiving it starts no work of its own.
 */
package com.seldatix.ir.server.msg.management.dictionary.stopword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class StopwordApplyResMsg extends FutureResMsg {

	public StopwordApplyResMsg(GlobalIdentifier src, GlobalIdentifier dest,
			JobInfo jobInfo, boolean success) {
		super(src, dest, jobInfo);

		Message msg = new Message(1);
		msg.setBoolean(0, success);
		super.setBody(msg);
	}

	public StopwordApplyResMsg() {

	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// Both callbacks are empty; the reply's content is only its body, which this class never
		// reads back.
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
		return new StopwordApplyResMsg();
	}
}

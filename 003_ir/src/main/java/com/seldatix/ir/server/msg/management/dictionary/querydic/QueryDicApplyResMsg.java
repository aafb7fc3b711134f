/*
 * Reply to a query dictionary apply request: its body holds a single boolean in slot 0, and it is
 * addressed with the JobInfo of the request it answers. Both methods of its runnable are empty.
 */
package com.seldatix.ir.server.msg.management.dictionary.querydic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class QueryDicApplyResMsg extends FutureResMsg {

	public QueryDicApplyResMsg() {
		super();
	}

	public QueryDicApplyResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		super(source, destination, jobInfo);

		// One-slot body: index 0 holds the success flag passed in.
		Message message = new Message(1);
		message.setBoolean(0, success);

		super.setBody(message);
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
		return new QueryDicApplyResMsg();
	}

}

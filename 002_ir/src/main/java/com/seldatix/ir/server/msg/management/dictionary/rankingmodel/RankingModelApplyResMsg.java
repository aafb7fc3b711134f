/*
 * Reply message for a ranking model apply. Its body is a one-slot Message with the success flag at
 * index 0, and the runnable it returns does no work when the message is handled.
 */
package com.seldatix.ir.server.msg.management.dictionary.rankingmodel;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class RankingModelApplyResMsg extends FutureResMsg{

	public RankingModelApplyResMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		super(source, destination, jobInfo);
		Message message = new Message(1);
		message.setBoolean(0, success);
		setBody(message);
	}

	/**
	 * getInstance builds instances through this no-argument constructor.
	 */
	public RankingModelApplyResMsg(){}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// Both overrides are empty, so handling this message runs no work of its own.
		return new FailOverRunnable() {
			@Override
			public void runReal() throws IRException {
				//do nothing
			}
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				//do nothing
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new RankingModelApplyResMsg();
	}

}

/*
 * Carries the outcome of a keyword profile apply back to the requester as a single boolean in a
 * one-slot body. Its runnable has empty bodies, so receiving the message does no work here, and
 * any use of the result rests with FutureResMsg.
 */
package com.seldatix.ir.server.msg.management.dictionary.keywordprofile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class KeywordProfileApplyResMsg extends FutureResMsg
{

	public KeywordProfileApplyResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean res)
	{
		super(source, destination, jobInfo);

		Message body = new Message(1);
		body.setBoolean(0, res);
		super.setBody(body);
	}

	public KeywordProfileApplyResMsg()
	{
		super();
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		// Both methods are empty, so extracting and running this runnable has no effect of its
		// own.
		return new FailOverRunnable()
		{
			public void runReal() throws IRException {}
			public void finalizeRun() throws InterruptedException, IRException {}
		};
	}

	@Override
	public Transmitable getInstance()
	{
		return new KeywordProfileApplyResMsg();
	}
}

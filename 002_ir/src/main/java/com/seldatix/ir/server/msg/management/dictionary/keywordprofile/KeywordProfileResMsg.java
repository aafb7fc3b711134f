/*
 * Returns the text of a keyword profile lookup to the requester as one string in a one-slot body.
 * Its runnable is empty, so receiving the message runs no work of its own here.
 */
package com.seldatix.ir.server.msg.management.dictionary.keywordprofile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class KeywordProfileResMsg extends FutureResMsg
{

	public KeywordProfileResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String result)
	{
		super(source, destination, jobInfo);

		Message body = new Message(1);
		// The string is the newline-joined lookup result and is empty when no key matched.
		body.setString(0, result);
		super.setBody(body);
	}

	public KeywordProfileResMsg()
	{
		super();
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new FailOverRunnable()
		{
			public void runReal() throws IRException {}
			public void finalizeRun() throws InterruptedException, IRException {}
		};
	}

	@Override
	public Transmitable getInstance()
	{
		return new KeywordProfileResMsg();
	}
}

/*
 * Reply that gives the collection sender the port of the LDT receiver it should stream to, stored
 * as an int in body slot 0. Both hooks of its runnable are empty, so receiving this message runs
 * nothing in this class.
 */
package com.seldatix.ir.server.servers.msg.mirror;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * Mirror 컬렉션 응답 Message
 * 
 *
 */
public class ReceiveCollectionResMsg extends FutureResMsg
{
	public ReceiveCollectionResMsg() {
	}

	public ReceiveCollectionResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, int port){
		// Built with a null body; the one-slot body holding the port is set once it is filled.
		super(source, destination, jobInfo, null);

		Message realData = new Message(1);
		realData.setInt(0, port);

		super.setBody(realData);
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new FailOverRunnable()
		{
			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{

			}

			@Override
			public void runReal() throws InterruptedException, IRException
			{

			}
		};
	}

	@Override
	public Transmitable getInstance()
	{
		return new ReceiveCollectionResMsg();
	}
}

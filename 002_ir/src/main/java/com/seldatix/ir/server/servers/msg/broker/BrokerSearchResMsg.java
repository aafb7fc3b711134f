/*
 * Carries a merged search Result back to a broker search's requester: the constructor puts the
 * Result in slot 0 of a one-slot Message and sets that as the body of a FutureResMsg.
 */
package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class BrokerSearchResMsg extends FutureResMsg {

	public BrokerSearchResMsg()
	{
	}

	public BrokerSearchResMsg(GlobalIdentifier source, GlobalIdentifier destination,
								JobInfo jobInfo, Result result)
	{
		super(source, destination, jobInfo, null);
		
		Message message = new Message(1);
		message.set(0, result);
		
		super.setBody(message);
	}
	
	/**
	 * Returns null, so this reply has no work of its own to run; it only delivers its body.
	 */
	@Override
	public FailOverRunnable extractNxRunnable() 
	{
		return null;
	}

	@Override
	public Transmitable getInstance() 
	{
		return new BrokerSearchResMsg();
	}

}

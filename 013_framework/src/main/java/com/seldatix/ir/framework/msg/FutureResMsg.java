/*
 * Base for response messages that carry a future's result. The body has two slots: an int error
 * code in slot 0 (1 when no code is given) and the payload Message in slot 1. Subclasses supply
 * getInstance, and the runnable returned here does nothing.
 */
package com.seldatix.ir.framework.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public abstract class FutureResMsg extends NxMessage
{

	public FutureResMsg()
	{
		super();
	}

	public FutureResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Message message)
	{
		super(true, source, destination, jobInfo, null);
		this.body = new Message(2);
		this.body.setInt(0, 1);
		this.body.set(1, message);
	}

	/**
	 * Leaves body null until setBody is called. getErrorCode needs a body, while getMessage
	 * returns null without one.
	 */
	public FutureResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo)
	{
		super(true, source, destination, jobInfo, null);
	}

	public void setBody(Message message)
	{
		this.body = new Message(2);
		this.body.setInt(0, 1);
		this.body.set(1, message);
	}

	public void setBody(int errorCode, Message message)
	{
		this.body = new Message(2);
		this.body.setInt(0, errorCode);
		this.body.set(1, message);
	}

	public int getErrorCode()
	{
		return this.body.getInt(0);
	}

	public Message getMessage()
	{
		if (this.body == null)
			return null;

		return (Message)body.get(1);
	}

	/**
	 * @see com.seldatix.ir.framework.msg.NxMessage#extractNxRunnable()
	 */
	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException
			{

			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{

			}
		};
	}

	/**
	 * @see com.seldatix.ir.util.msg.Transmitable#getInstance()
	 */
	@Override
	public abstract Transmitable getInstance();

}

package com.seldatix.ir.framework.msg;

import com.seldatix.ir.util.msg.Message;

/**
 * The body of a response, as FutureData keeps it: index 0 holds the error code and index 1, when
 * present, the wrapped message.
 */
public class RealData
{
	private final Message body;

	public RealData(Message body)
	{
		this.body = body;
	}

	public int errorCode()
	{
		return body.getInt(0);
	}

	/**
	 * The wrapped message, or null when the body holds only the error code.
	 */
	public Message take()
	{
		return (body.size() > 1) ? (Message) body.get(1) : null;
	}

	public String toString()
	{
		return "[RealData: body: " + body + "]";
	}
}

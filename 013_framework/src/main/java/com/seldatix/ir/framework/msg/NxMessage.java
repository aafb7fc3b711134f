/*
 * Base for routed framework messages. Each carries a response flag, source and destination
 * identifiers, optional job info and body, an optional lifetime and a task id. Subclasses build
 * the FailOverRunnable that does the work, and extractRunnable passes the lifetime on to it.
 * serialize and deserialize handle the fields in one fixed order, so a new field must be added at
 * the same place in both.
 */
package com.seldatix.ir.framework.msg;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class NxMessage extends Transmitable
{
	/******************************************************************************
	 * 
	 * declare fields
	 *  
	 ******************************************************************************/
	protected boolean isResponse = false;
	protected GlobalIdentifier source = null;
	protected GlobalIdentifier destination = null;
	protected JobInfo jobInfo = null;
	protected Message body = null;
	/**
	 * Lifetime stays off until setTimeout receives a positive value, and expired is false while it
	 * is off.
	 */
	private boolean useLifeTime = false;
	private long timeout = 0;
	private long initializedTime = 0;
	/**
	 * Defaults to Integer.MIN_VALUE until a subclass sets it. It is serialized whatever its value.
	 */
	protected int taskId = Integer.MIN_VALUE;

	/******************************************************************************
	 * 
	 * define constructors
	 *  
	 ******************************************************************************/
	public NxMessage()
	{
	}

	/**
	 * 
	 * @param isResponse
	 * @param source
	 * @param destination
	 * @param jobInfo
	 * @param body
	 */
	public NxMessage(boolean isResponse, GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Message body)
	{
		this.isResponse = isResponse;
		this.source = source;
		this.destination = destination;
		// Both must be non-null because serialize writes them with no presence flag. The
		// assertions only run when Java assertions are enabled.
		assert (source != null);
		assert (destination != null);
		this.jobInfo = jobInfo;
		this.body = body;
	}

	public NxMessage(GlobalIdentifier source, GlobalIdentifier dest, JobInfo jobInfo)
	{
		this(false, source, dest, jobInfo, null);
	}

	public NxMessage(GlobalIdentifier source, GlobalIdentifier destination)
	{
		this(source, destination, null);
	}

	/**
	 * 
	 * set life time of this object
	 * 
	 * @param timeout
	 */
	public void setTimeout(long timeout)
	{
		// Non-positive values are ignored, so a lifetime set earlier stays in force and one never
		// set stays off.
		if (timeout > 0)
		{
			this.useLifeTime = true;
			this.timeout = timeout;
			this.initializedTime = (timeout > 0) ? System.currentTimeMillis() : 0;
		}
	}

	public boolean expired()
	{
		long elipsed = System.currentTimeMillis() - this.initializedTime;

		// The comparison is strictly greater. With timeout 500 set at t=1000, the message is still
		// alive at t=1500 and expired at t=1501.
		return (this.useLifeTime && ((System.currentTimeMillis() - this.initializedTime) > this.timeout));
	}

	public void setNewTimeout()
	{
		// Subtracts the time elapsed since initializedTime from timeout, and restarts
		// initializedTime at the current time. For example, 500 with 200 ms elapsed becomes 300.
		long now = System.currentTimeMillis();
		this.timeout -= (now - this.initializedTime);
		this.initializedTime = now;
	}

	public Message getBody()
	{
		return body;
	}

	public GlobalIdentifier getDestination()
	{
		return destination;
	}

	public boolean isResponse()
	{
		return isResponse;
	}

	public JobInfo getJobInfo()
	{
		return jobInfo;
	}

	public GlobalIdentifier getSource()
	{
		return source;
	}

	/**
	 * The collection a message works on; null for a message not bound to one.
	 */
	public String getCollectionID()
	{
		return null;
	}

	private void deserializeJobInfo(InputStream in) throws IOException
	{
		// Builds a JobInfo straight from its long jobID and int futureID, unlike deserialize,
		// which reads it through Transmitable.readFrom.
		jobInfo = new JobInfo(in);
	}

	/******************************************************************************
	 * 
	 * 공개 메소드 구현
	 *  
	 ******************************************************************************/
	/**
	 * 
	 * extract runnable
	 * 
	 * @return FailOverRunnable
	 */
	public FailOverRunnable extractRunnable()
	{
		FailOverRunnable runnable = extractNxRunnable();
		// Copies the lifetime settings to the runnable. Both values are 0 when setTimeout was
		// never given a positive value.
		runnable.setLifeTime(timeout, initializedTime);
		return runnable;
	}

	public abstract FailOverRunnable extractNxRunnable();

	/**
	 * 설명 : 객체를 streaming하게 serialize한다.
	 * 
	 * @param out
	 */
	public void serialize(OutputStream out) throws IOException
	{
		ByteUtil.writeBoolean(out, isResponse);
		// Written without a null flag, so a null source or destination throws NullPointerException
		// here.
		source.writeTo(out);
		destination.writeTo(out);
		ByteUtil.writeBoolean(out, useLifeTime);
		ByteUtil.writeLong(out, timeout);
		ByteUtil.writeLong(out, initializedTime);
		// jobInfo and body are optional, so each is preceded by a boolean that deserialize reads
		// to decide whether the object follows.
		if (jobInfo != null)
		{
			ByteUtil.writeBoolean(out, true);
			jobInfo.writeTo(out);
		}
		else
		{
			ByteUtil.writeBoolean(out, false);
		}
		if (body != null)
		{
			ByteUtil.writeBoolean(out, true);
			body.writeTo(out);
		}
		else
		{
			ByteUtil.writeBoolean(out, false);
		}
		ByteUtil.writeInt(out, taskId);
	}

	/**
	 * 설명 : 객체를 streaming하게 deserialize 한다.
	 * 
	 * @param in
	 * @exception IOException
	 */
	public void deserialize(InputStream in) throws IOException
	{
		isResponse = ByteUtil.readBoolean(in);
		// Reads in the same order serialize wrote. Reading a field out of order would shift every
		// later value.
		source = (GlobalIdentifier)Transmitable.readFrom(in);
		destination = (GlobalIdentifier)Transmitable.readFrom(in);
		useLifeTime = ByteUtil.readBoolean(in);
		timeout = ByteUtil.readLong(in);
		initializedTime = ByteUtil.readLong(in);
		boolean hasJobInfo = ByteUtil.readBoolean(in);
		if (hasJobInfo)
		{
			// When the flag is false, the field keeps whatever value it already held rather than
			// being reset.
			jobInfo = (JobInfo)Transmitable.readFrom(in);
		}
		boolean hasBody = ByteUtil.readBoolean(in);
		if (hasBody)
		{
			body = (Message)Transmitable.readFrom(in);
		}
		taskId = ByteUtil.readInt(in);
	}

	public boolean isNull()
	{
		return false;
	}

	/**
	 * 객체를 String으로 변환한다.
	 */
	public String toString()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("[" + getClass().getName() + "] : ");
		if (isResponse)
			buffer.append("Response Data, ");
		else
			buffer.append("General Data, ");
		buffer.append("source=" + source + ", ");
		buffer.append("destination=" + destination + ", ");
		buffer.append("jobInfo=" + jobInfo + ", body=");
		// The body is left out of the text when it is null.
		if (body != null)
			buffer.append(body.toString());
		return buffer.toString();
	}

	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}

		if (!super.equals(o))
		{
			return false;
		}

		if (o == null)
		{
			return false;
		}

		if (o.getClass() != getClass())
		{
			return false;
		}
		final NxMessage castedObj = (NxMessage)o;

		// Compares the response flag, source, destination, jobInfo and body with null-aware
		// checks. The lifetime fields and taskId take no part.
		if ((((isResponse == castedObj.isResponse) && ((source == null) ? castedObj.source == null : source.equals(castedObj.source))) && ((destination == null) ? castedObj.destination == null : destination
				.equals(castedObj.destination))) && ((jobInfo == null) ? castedObj.jobInfo == null : jobInfo.equals(castedObj.jobInfo)) && ((body == null) ? castedObj.body == null : body
				.equals(castedObj.body)))
		{
			return true;
		}
		return false;
	}
}

/*
 * Message carrying a due time and a callback message in a two-slot body: slot 0 holds the due time
 * in epoch milliseconds and slot 1 holds the callback. Its natural order is by due time, earliest
 * first, which is what makes the scheduler's priority queue keep the next due job at its head.
 * extractNxRunnable wraps the message in a JobSchedulingReq bound to the scheduler instance
 * captured at construction.
 */
package com.seldatix.ir.framework.scheduler.msg;

import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.scheduler.ThreadJobScheduler;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.Date;

public class JobSchedulingReqMsg extends NxMessage implements Comparable<JobSchedulingReqMsg> {
	
	private ThreadJobScheduler _scheduler;
	
	public JobSchedulingReqMsg(){
		// getInstance returns a message built by this constructor; it sets no body here.
		this._scheduler =  ThreadJobScheduler.getInstance();
	}

	public JobSchedulingReqMsg(GlobalIdentifier source, GlobalIdentifier destination, Date date, NxMessage callback){
		super(source, destination);
		
		body = new Message(2);
		body.setLong(0, date.getTime());
		body.set(1, callback);
		this._scheduler =  ThreadJobScheduler.getInstance();
	}

	public Date extractDate()
	{
		return new Date(body.getLong(0));
	}
	
	public long extractLongTime()
	{
		return body.getLong(0);
	}
	
	public NxMessage getCallbackMessage(){
		return  (NxMessage)  body.get(1);
	}
	
	/**
	 * Reads the same slot as getCallbackMessage.
	 */
	public NxMessage extractMessage(){
		return (NxMessage) body.get(1);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable(){
		return new JobSchedulingReq(this, this._scheduler);
	}

	@Override
	public Transmitable getInstance(){
		return new JobSchedulingReqMsg();
	}

	@Override
	public int compareTo(JobSchedulingReqMsg jobmsg) {
		Date date = jobmsg.extractDate();
		
		long datetime = date.getTime();
		
		Date curDate=this.extractDate();
		
		long curDateTime=curDate.getTime();
		
		if(datetime<curDateTime)
			return 1;
		else if(datetime>curDateTime)
			return -1;
		else
			return 0;
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("[JobSchedulingMessage:");
		buffer.append(" _msgBody: ");
		buffer.append(this.body);
		buffer.append(" _scheduler: ");
		buffer.append(this._scheduler);
		buffer.append("]");
		return buffer.toString();
	}
}

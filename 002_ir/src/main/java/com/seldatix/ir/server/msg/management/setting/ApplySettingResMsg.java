/*
 * Response to an apply-setting request, read from its message: slot 0 holds the success flag and
 * slot 1 an array of exceptions.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ApplySettingResMsg extends FutureResMsg {
	
	public ApplySettingResMsg(GlobalIdentifier from, GlobalIdentifier to, JobInfo jobInfo, Message message) {
		super(from, to, jobInfo, message);
	}
	
	public ApplySettingResMsg() {
	}

	/**
	 * Copies slot 1 into a new Throwable array of equal length; System.arraycopy throws
	 * ArrayStoreException if an element is not a Throwable.
	 */
	public Throwable[] getExceptions(){
		Transmitable[] exceptions = getMessage().getArray(1) ;
		Throwable[] throwables = new Throwable[exceptions.length] ;
		
		System.arraycopy(exceptions, 0, throwables, 0, exceptions.length);
		
		return throwables ;
	}
	
	public boolean isSuccess() {
		return getMessage().getBoolean(0) ;
	}
	
	@Override
	public Transmitable getInstance() {
		return new ApplySettingResMsg() ;
	}	
	
}

/*
 * A reply carrying log times as LongT epoch milliseconds in a one-slot array body. The status is
 * -1 when the array is null and 1 otherwise, including for an empty array.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.LongT;

public class FailQueryLogUploadDatesResMsg extends FutureResMsg {

	/*------------------------------------------------------------------------------
	 * constructors
	 *----------------------------------------------------------------------------*/
	
	/**
	 * @param source
	 * @param destination
	 * @param jobInfo
	 * @param dates
	 */
	FailQueryLogUploadDatesResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, LongT[] dates) {
		super(source, destination, jobInfo);
		
		Message msg = new Message(1);
		// Stored as an array slot, unlike the data response, which uses set for a single object.
		msg.setArray(0, dates);
		
		setBody((dates == null) ? -1 : 1, msg);
	}
	
	/**
	 * instance factory 전용 생성자
	 */
	public FailQueryLogUploadDatesResMsg() {
		super();
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Transmitable#getInstance()
	 */
	@Override
	public Transmitable getInstance() {
		return new FailQueryLogUploadDatesResMsg();
	}

}

/*
 * A reply carrying one CollectionProfileKeywordCountSet, or null when nothing was read, in a
 * one-slot body. A status code tells the two cases apart. The no-argument constructor serves
 * instance creation through getInstance.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class FailQueryLogUploadDataResMsg extends FutureResMsg {

	/*------------------------------------------------------------------------------
	 * constructors
	 *----------------------------------------------------------------------------*/
	
	public FailQueryLogUploadDataResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, CollectionProfileKeywordCountSet ret) {
		super(source, destination, jobInfo);
		
		Message msg = new Message(1);
		msg.set(0, ret);
		
		// The status is -1 when no set was produced and 1 otherwise. The slot is filled in both
		// cases and holds null in the first.
		setBody((ret == null) ? -1 : 1, msg);
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Transmitable#getInstance()
	 */
	@Override
	public Transmitable getInstance() {
		return new FailQueryLogUploadDataResMsg();
	}
	
	/*------------------------------------------------------------------------------
	 * constructors
	 *----------------------------------------------------------------------------*/
	
	/**
	 * instance factory 전용 생성자
	 */
	public FailQueryLogUploadDataResMsg() {
		super();
	}
	
}

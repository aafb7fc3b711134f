/*
 * Reply to TrendsApplyReqMsg that carries the run result as one boolean in a single-slot message
 * body.
 */
package com.seldatix.ir.server.msg.management.trends;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class TrendsApplyResMsg extends FutureResMsg {
	public TrendsApplyResMsg() {}
	
	@Override
	public Transmitable getInstance() {
		return new TrendsApplyResMsg();
	}
	
	/**
	 * The parent gets a null body first, then a one-slot Message with success at index 0 replaces
	 * it.
	 */
	public TrendsApplyResMsg( GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success ) {
		super( source, destination, jobInfo, null );
		Message realData = new Message( 1 );
		realData.setBoolean( 0, success );
		super.setBody( realData );
	}
}

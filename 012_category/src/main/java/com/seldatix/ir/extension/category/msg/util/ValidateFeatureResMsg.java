/*
 * Reply to ValidateFeatureReqMsg carrying only the write outcome: the body is a one-slot Message
 * whose boolean at index 0 the requester reads with getBoolean(0) once its future is filled.
 */
package com.seldatix.ir.extension.category.msg.util;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ValidateFeatureResMsg extends FutureResMsg {

	public ValidateFeatureResMsg() {
		
	}
	
	public ValidateFeatureResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		super(source, destination, jobInfo);
		
		Message realData = new Message(1);
		
		realData.setBoolean(0, success);
		super.setBody(realData);
	}
	
	
	@Override
	public Transmitable getInstance() {
		return new ValidateFeatureResMsg();
	}
}

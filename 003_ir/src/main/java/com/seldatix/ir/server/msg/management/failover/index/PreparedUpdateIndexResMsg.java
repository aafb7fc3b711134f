/*
 * Reply to PreparedUpdateIndexReqMsg, carrying the success flag in slot 0 and the IndexLog
 * produced by the preparation step in slot 1, tied to the request through its jobInfo.
 */
package com.seldatix.ir.server.msg.management.failover.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class PreparedUpdateIndexResMsg extends FutureResMsg {
	
	public PreparedUpdateIndexResMsg() {}

	public PreparedUpdateIndexResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, IndexLog indexLog) {
		super(source, destination, jobInfo);
		Message realData = new Message(2);
		realData.setBoolean(0, success);
		realData.set(1, indexLog);
		super.setBody(realData);
	}

	@Override
	public Transmitable getInstance() {
		return new PreparedUpdateIndexResMsg();
	}
}

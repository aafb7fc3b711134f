/*
 * Response message that returns one CollectionStatus to the sender of a CollectionStatusReqMsg.
 * The status sits at slot 0 of a one-slot body, and the JobInfo passed in ties the reply to the
 * requester's waiting future. The no-argument constructor leaves the body unset, and getInstance
 * uses it.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.msg.status.CollectionStatus;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class CollectionStatusResMsg extends FutureResMsg {

	public CollectionStatusResMsg() {
		
	}
	
	public CollectionStatusResMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo,
			CollectionStatus collectionStatus) {
		super(source, destination, jobInfo);
		
		Message realData = new Message(1);
		realData.set(0, collectionStatus);
		
		super.setBody(realData);
	}

	@Override
	public Transmitable getInstance() {
		return new CollectionStatusResMsg();
	}

}

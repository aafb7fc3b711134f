/*
 * Response to IndexSynchronizeStatusAllReqMsg that carries the collected IndexSynchronizeStatus
 * back to the requester's future. Its body is a one-slot Message holding the status object at
 * index 0.
 */
package com.seldatix.ir.server.msg.management.failover.index;

import com.seldatix.ir.common.msg.status.IndexSynchronizeStatus;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexSynchronizeStatusAllResMsg extends FutureResMsg {


	/**
	 * No-argument constructor used by getInstance to create an empty message.
	 */
	public IndexSynchronizeStatusAllResMsg() {

	}

	/**
	 * 응답에 쓸 생성자
	 */
	public IndexSynchronizeStatusAllResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, IndexSynchronizeStatus indexSynchronizeStatus) {
		super(source, destination, jobInfo);

		Message realData = new Message(1);
		realData.set(0, indexSynchronizeStatus);
		super.setBody(realData);
	}

	@Override
	public Transmitable getInstance() {
		return new IndexSynchronizeStatusAllResMsg();
	}

}

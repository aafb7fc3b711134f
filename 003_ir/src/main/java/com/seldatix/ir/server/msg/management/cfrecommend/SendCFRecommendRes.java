/*
 * Reply from SendCFRecommendReq to the coordinator, carrying a BooleanT in body slot 0;
 * SendAndChangeCFRecommendDataReq checks only for a non-negative error code and non-null data.
 */
package com.seldatix.ir.server.msg.management.cfrecommend;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

public class SendCFRecommendRes extends FutureResMsg {

	public SendCFRecommendRes() {}

	public SendCFRecommendRes(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, BooleanT success) {
		super(source, destination, jobInfo);

		Message message = new Message(1);
		message.set(0, success);
		super.setBody(message);
	}

	@Override
	public Transmitable getInstance() {
		return new SendCFRecommendRes();
	}

}

/*
 * Final reply of SendAndChangeCFRecommendDataReq, carrying a BooleanT success flag in body slot 0.
 * getInstance returns an empty instance built with the no-arg constructor.
 */
package com.seldatix.ir.server.msg.management.cfrecommend;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

public class SendAndChangeCFRecommendDataRes extends FutureResMsg {

	public SendAndChangeCFRecommendDataRes(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, BooleanT success) {
		super(source, destination, jobInfo);

		Message message = new Message(1);
		message.set(0, success);
		super.setBody(message);
	}

	public SendAndChangeCFRecommendDataRes() {}

	@Override
	public Transmitable getInstance() {
		return new SendAndChangeCFRecommendDataRes();
	}

}

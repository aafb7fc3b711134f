/*
 * Reply to a recommendation data update: a one-slot body with the boolean outcome, which
 * CFRecommendDataUpdateReqMsg sends for non-manual runs.
 */
package com.seldatix.ir.server.msg.management.cfrecommend;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * 추천 데이터 업데이트가 완료된 이후에 보내는 메세지
 */
public class CFRecommendDataUpdateResMsg extends FutureResMsg {

	public CFRecommendDataUpdateResMsg() {}

	@Override
	public Transmitable getInstance() {
		return new CFRecommendDataUpdateResMsg();
	}

	public CFRecommendDataUpdateResMsg(GlobalIdentifier source, GlobalIdentifier dest, JobInfo jobInfo, boolean success) {
		// Passes null as the fourth superclass argument, then sets a body whose slot 0 is the
		// success flag.
		super(source, dest, jobInfo, null);
		
		Message realData = new Message(1);
		realData.setBoolean(0, success);
		super.setBody(realData);
	}
}

/*
 * Result of the recommendation data build: a one-slot body holding the BooleanT success value,
 * which the updater reads as the reply's boolean slot 0.
 */
package com.seldatix.ir.server.msg.management.cfrecommend;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

/**
 * 추천시스템에서 사용되는 Data를 적재하는 메세지의 결과.
 * 
 */
public class CFRecommendDataMakeRealResMsg extends FutureResMsg {

	public CFRecommendDataMakeRealResMsg(GlobalIdentifier source, GlobalIdentifier dest, JobInfo jobInfo, BooleanT success) {
		super(source, dest, jobInfo);

		Message msg = new Message(1);
		msg.set(0, success);

		super.setBody(msg);
	}

	/**
	 * Leaves the body unset; getInstance returns instances built this way.
	 */
	public CFRecommendDataMakeRealResMsg() {
		super();
	}

	public Transmitable getInstance() {
		return new CFRecommendDataMakeRealResMsg();
	}

}

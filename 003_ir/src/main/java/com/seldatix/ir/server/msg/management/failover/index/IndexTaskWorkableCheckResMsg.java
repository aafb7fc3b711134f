package com.seldatix.ir.server.msg.management.failover.index;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * 
 * FutureResMsg를 상속한다.
 *
 */
public class IndexTaskWorkableCheckResMsg extends FutureResMsg {

	/**
	 * Transmitable 구현을 위해서 아무 것도 없는 생성자를 가지고 있으면 된다.
	 */
	public IndexTaskWorkableCheckResMsg() {
		
	}
	
	/**
	 * 응답에 쓸 생성자
	 */
	public IndexTaskWorkableCheckResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean isWorkable) {
		super(source, destination, jobInfo);
		
		// body를 만든다.
		Message realData = new Message(1);
		// Slot 0 holds the workable flag. It is also false when the check threw an exception.
		realData.setBoolean(0, isWorkable);
		super.setBody(realData);
	}

	@Override
	public Transmitable getInstance() {
		return new IndexTaskWorkableCheckResMsg();
	}
}

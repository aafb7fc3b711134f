/*
 * Reply carrying one success flag in body slot 0 for a full synchronization send. Its runReal is
 * empty, so running it does only what FutureFailOverRunnable itself does with the message's
 * destination, source and jobInfo.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * 전체 동기화 전송 결과(성공여부값)를 응답하기 위해 사용됨.
 */
public class IndexSynchronizeAllSendResMsg extends FutureResMsg {
	
	/**
	 * Empty instance returned by getInstance.
	 */
	public IndexSynchronizeAllSendResMsg() {}
	
	public IndexSynchronizeAllSendResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		super(source, destination, jobInfo);
		Message message = new Message(1);
		message.setBoolean(0, success);
		super.setBody(message);
	}

	@Override
	public Transmitable getInstance() {
		return new IndexSynchronizeAllSendResMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(this.destination, this.source, this.jobInfo){
			@Override
			public void runReal() throws IRException, InterruptedException {
			}
		};
	}

}

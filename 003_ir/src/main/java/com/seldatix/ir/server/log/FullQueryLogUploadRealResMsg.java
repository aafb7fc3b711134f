/*
 * Reply to a FullQueryLogUploadRealReqMsg, holding one boolean that is the inverse of the upload's
 * error flag; the requester's isSuccess reads it as element 0. Its runnable has empty bodies, so
 * handling this message runs no work of its own.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * 실제 로그 업로드 작업 수행 응답 메시지.
 */
public class FullQueryLogUploadRealResMsg extends FutureResMsg {
	
	public FullQueryLogUploadRealResMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, boolean error) {
		super(source, destination, jobInfo);
		Message message = new Message(1);
		message.setBoolean(0, !error);
		super.setBody(message);
	}
	
	/**
	 * getInstance builds messages with this constructor, which leaves the body unset.
	 */
	public FullQueryLogUploadRealResMsg() {
		// default constructor
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			@Override
			public void runReal() throws IRException, InterruptedException {
			}
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new FullQueryLogUploadRealResMsg();
	}
}

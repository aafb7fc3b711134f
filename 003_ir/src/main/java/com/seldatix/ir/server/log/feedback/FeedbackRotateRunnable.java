/*
 * Failover runnable that rotates feedback files for a given time and may then ask for inter-node
 * processing. runReal takes its time from getTime, or the current time when that is null, and
 * passes it to the subclass rotate. If that time has reached interExpected, it sends the message
 * built by makeInterReqMsg through the Dispatcher. finalizeRun does nothing.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;

import java.io.IOException;
import java.util.Date;

public abstract class FeedbackRotateRunnable extends FailOverRunnable {
	protected long interExpected;
	protected long finalExpected;
	
	/**
	 * 
	 * @param interExpected inter-node process time
	 * @param finalExpected master node final process time
	 */
	public FeedbackRotateRunnable(long interExpected, long finalExpected) {
		this.interExpected = interExpected;
		this.finalExpected = finalExpected;
	}
	

	@Override
	public void runReal() throws InterruptedException, IRException {
		Date time = getTime();
		if(time == null) {
			time = new Date();
		}
		
		boolean isInter = false;
		// The inter decision uses the same time that rotate gets, and equality counts:
		// interExpected 1000 with time 1000 gives true.
		if(time.getTime() >= interExpected) {
			isInter = true;
		}
		
		try {
			rotate(time);
		} catch (IOException e) {
			// Only the IOException message is kept, and because the exception leaves runReal, a
			// failed rotate also skips the inter request.
			throw new IRException("Cannot read feedback files. " + e.getMessage());
		}
		
		//inter 처리 요청 메시지 전송
		if(isInter) {
			NxMessage msg = makeInterReqMsg();
			Dispatcher.putMessageIfAvailable(msg);
		}
	}

	protected abstract Date getTime();

	protected abstract void rotate(Date time) throws IOException;

	/**
	 * inter-message를 생성
	 * @return
	 */
	protected abstract NxMessage makeInterReqMsg();

	@Override
	public void finalizeRun() throws InterruptedException, IRException {
	}

}

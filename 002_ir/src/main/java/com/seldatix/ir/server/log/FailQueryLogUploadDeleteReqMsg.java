/*
 * A request carrying one timestamp that tells the receiver to delete the failed-query log for that
 * time. Its runnable calls delete on the shared FailQueryLogFileManager and sends no reply, and
 * its finalize step does nothing.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.LongT;

import java.util.Date;

public class FailQueryLogUploadDeleteReqMsg extends NxMessage {

	/*------------------------------------------------------------------------------
	 * constructors
	 *----------------------------------------------------------------------------*/
	
	public FailQueryLogUploadDeleteReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Date date) {
		super(source, destination, jobInfo);
		this.body = new Message(1);
		// Stores the date as epoch milliseconds; getDate reads the same slot back as a LongT.
		this.body.setLong(0, date.getTime());
	}
	
	/*------------------------------------------------------------------------------
	 * methods
	 *----------------------------------------------------------------------------*/
	
	/**
	 * @return time
	 */
	public Date getDate() {
		return new Date(((LongT) body.get(0)).value);
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.framework.msg.NxMessage#extractNxRunnable()
	 */
	@Override
	public FailOverRunnable extractNxRunnable() {
		// A plain FailOverRunnable, unlike the FutureFailOverRunnable of the data request; no
		// response message is created here.
		return new FailOverRunnable() {

			@Override
			public void finalizeRun() throws InterruptedException, IRException {}

			@Override
			public void runReal() throws InterruptedException, IRException {
				// Deletes by the time carried in this message. Nothing is sent back, so the
				// requester gets no confirmation.
				FailQueryLogFileManager.getInstance().delete(FailQueryLogUploadDeleteReqMsg.this.getDate());
			}
		};
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Transmitable#getInstance()
	 */
	@Override
	public Transmitable getInstance() {
		return new FailQueryLogUploadDeleteReqMsg();
	}

	/*------------------------------------------------------------------------------
	 * constructors
	 *----------------------------------------------------------------------------*/
	
	/**
	 * instance factory 전용 생성자
	 */
	public FailQueryLogUploadDeleteReqMsg() {
		super();
	}
}

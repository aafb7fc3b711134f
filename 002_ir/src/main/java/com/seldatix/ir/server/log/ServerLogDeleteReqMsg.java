/*
 * A message that, when run, deletes the stored server log files for the times it carries. Its body
 * holds one array slot of Transmitable times. Those are converted to longs, then to dates, and
 * passed to ServerLogManager.deleteFiles.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.DateUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.LongT;

import java.text.ParseException;

public class ServerLogDeleteReqMsg extends NxMessage {

	public ServerLogDeleteReqMsg() {
		super();
	}
	
	/**
	 * Slot 0 of a one-slot body holds the times; getTimes reads the same slot.
	 */
	public ServerLogDeleteReqMsg(GlobalIdentifier from, GlobalIdentifier to, JobInfo jobInfo, Transmitable[] times) {

		super(from, to, jobInfo);
		body = new Message(1);
		body.setArray(0, times);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			
			@Override
			public void finalizeRun() {
				
			}
			
			// A ParseException from date conversion is rethrown as a FATAL IRException, keeping
			// the cause.
			@Override
			public void runReal() throws InterruptedException, IRException {	
				try {
					ServerLogManager.getInstance().deleteFiles(DateUtil.convert(LongT.convert(getTimes())));
				} catch (ParseException e) {
					throw new IRException(IRException.FATAL, "[DELETE UPLOADED LOGS]" + e.getMessage(), e);
				}
			}
		};
	}

	/**
	 * Returns a new empty message rather than this one; its body is only set by the four-argument
	 * constructor.
	 */
	@Override
	public Transmitable getInstance() {
		return new ServerLogDeleteReqMsg();
	}
	
	public Transmitable[] getTimes() {
		return body.getArray(0);
	}
}

/*
 * Carries one date from a sender to a server and, when run, has PopularQueryLogFileManager delete
 * that date's popular query log data. The date travels as milliseconds in the single body slot,
 * and getDate rebuilds a Date from slot 0. The no-argument constructor and getInstance give an
 * instance with no body.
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

public class PopularQueryLogUploadDeleteReqMsg extends NxMessage {
	
	public PopularQueryLogUploadDeleteReqMsg(GlobalIdentifier src, GlobalIdentifier dest, JobInfo ji, Date date) {
		super(src, dest, ji);
		body = new Message(1);
		body.setLong(0, date.getTime());
	}
	public PopularQueryLogUploadDeleteReqMsg() {
	}

	public Date getDate() {
		return new Date(((LongT) body.get(0)).value);
	}

	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable(){

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}

			@Override
			public void runReal() throws InterruptedException, IRException {
				PopularQueryLogFileManager pflm = PopularQueryLogFileManager.getInstance();
				// The deletion uses the date read back from the body, so it needs the body built
				// by the four-argument constructor.
				pflm.delete(getDate());
			}
			
		};
	}

	@Override
	public Transmitable getInstance() {
		return new PopularQueryLogUploadDeleteReqMsg();
	}
}

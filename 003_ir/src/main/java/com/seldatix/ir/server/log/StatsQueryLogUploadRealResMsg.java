/*
 * Carries an upload's outcome back to the requester as a single boolean in body slot 0, which is
 * true when the admin side reported no error. The requester reads that slot to decide whether to
 * delete its local files. Receiving this message runs no work here because both runnable methods
 * are empty.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class StatsQueryLogUploadRealResMsg extends FutureResMsg {

	public StatsQueryLogUploadRealResMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, boolean error) {
		super(source, destination, jobInfo);
		Message message = new Message(1);
		// The flag is inverted: the stored value means success, not error.
		message.setBoolean(0, error ? false : true);
		super.setBody(message);
	}

	public StatsQueryLogUploadRealResMsg() {
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		FailOverRunnable failOverRunnable = new FailOverRunnable() {
			@Override
			public void runReal() throws IRException, InterruptedException {
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
		
		return failOverRunnable;
	}

	public Transmitable getInstance() {
		return new StatsQueryLogUploadRealResMsg();
	}
}

/*
 * Reply to an upload request, carrying one boolean that is true when the upload ended without the
 * error flag. The runReal and finalizeRun of its runnable are both empty, so receiving it starts
 * no work in this class.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class FullQueryLogUploadRealResMsg extends FutureResMsg {

	public FullQueryLogUploadRealResMsg(GlobalIdentifier source, GlobalIdentifier destination,
			JobInfo jobInfo, boolean error) {
		super(source, destination, jobInfo);
		Message message = new Message(1);
		// The body stores success, the inverse of error: error false is stored as true.
		message.setBoolean(0, !error);
		super.setBody(message);
	}

	public FullQueryLogUploadRealResMsg() {
		// empty instance, see getInstance()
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
		// Returns a new empty reply each time, built by the no-argument constructor.
		return new FullQueryLogUploadRealResMsg();
	}

}

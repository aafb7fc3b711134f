/*
 * Message that carries a list of times and, when run, deletes the full query log files for those
 * times through the FullQueryLogFileManager singleton.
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

public class FullQueryLogDeleteReqMsg extends NxMessage {
	public FullQueryLogDeleteReqMsg() {
	}

	/**
	 * The times are stored as the single array in body slot 0 and read back by getTimes.
	 */
	public FullQueryLogDeleteReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo,
			Transmitable[] times) {
		super(source, destination, jobInfo);

		body = new Message(1);
		body.setArray(0, times);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			@Override
			public void finalizeRun() {
			}

			@Override
			public void runReal() throws InterruptedException, IRException {
				// Converts the transmitted LongT times to dates before asking the file manager to
				// delete them; finalizeRun does nothing.
				FullQueryLogFileManager.getInstance()
						.delete(DateUtil.convert(LongT.convert(FullQueryLogDeleteReqMsg.this.getTimes())));
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new FullQueryLogDeleteReqMsg();
	}

	public Transmitable[] getTimes() {
		return body.getArray(0);
	}
}

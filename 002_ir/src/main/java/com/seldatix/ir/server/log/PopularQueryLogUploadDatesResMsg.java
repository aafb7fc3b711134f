/*
 * Reply that carries an array of dates as epoch milliseconds. Its status is 1 when the array is
 * present and -1 when it is null.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.LongT;

public class PopularQueryLogUploadDatesResMsg extends FutureResMsg {

	/**
	 * Package-private: only code in this package builds the filled reply.
	 */
	PopularQueryLogUploadDatesResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, LongT[] dates) {
		super(source, destination, jobInfo);

		Message msg = new Message(1);
		// The whole array goes into slot 0. An empty array, meaning no files, still gives status
		// 1.
		msg.setArray(0, dates);

		setBody(dates == null ? -1 : 1, msg);
	}

	public PopularQueryLogUploadDatesResMsg() {
	}

	@Override
	public Transmitable getInstance() {
		return new PopularQueryLogUploadDatesResMsg();
	}
}

/*
 * Reply that carries a keyword-count set in slot 0. Its status is 1 when a set is present and -1
 * when it is null.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class PopularQueryLogUploadDataResMsg extends FutureResMsg {

	public PopularQueryLogUploadDataResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, CollectionProfileKeywordCountSet ret) {
		super(source, destination, jobInfo);

		Message msg = new Message(1);
		msg.set(0, ret);

		// A null set gives -1; the slot still holds null. Any non-null set, even an empty one,
		// gives 1.
		setBody(ret == null ? -1 : 1, msg);
	}

	public PopularQueryLogUploadDataResMsg() {
	}

	@Override
	public Transmitable getInstance() {
		return new PopularQueryLogUploadDataResMsg();
	}
}

/*
 * Reply to a full-build request. It carries whether the build succeeded, whether documents were
 * updated, the IndexLog, and the failure exception when there is one.
 */
package com.seldatix.ir.server.servers.msg.pipe;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ThrowableT;

public class PipeBuildAllResMsg extends FutureResMsg {

	public PipeBuildAllResMsg() {
	}

	public PipeBuildAllResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, boolean updated, IndexLog status) {
		// Delegates with a null exception, which is still wrapped into body slot 3.
		this(source, destination, jobInfo, success, updated, status, null);
	}

	public PipeBuildAllResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, boolean updated, IndexLog status, IRException ex) {
		super(source, destination, jobInfo, null);

		// Body slots: 0 success, 1 updated, 2 the IndexLog, 3 the exception wrapped in ThrowableT,
		// which is wrapped even when it is null.
		Message realData = new Message(4);
		realData.setBoolean(0, success);
		realData.setBoolean(1, updated);
		realData.set(2, status);
		realData.set(3, new ThrowableT(ex));

		super.setBody(realData);
	}

	@Override
	public Transmitable getInstance() {
		return new PipeBuildAllResMsg();
	}
}

/*
 * Success or failure reply for an indexing step in the pipe flow; it adds no fields or behaviour
 * to PipeInternalSuccessResMsg beyond its own type.
 */
package com.seldatix.ir.server.servers.msg.pipe;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexSuccessResMsg extends PipeInternalSuccessResMsg {

	public IndexSuccessResMsg() {
	}

	public IndexSuccessResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		// When no exception argument is given, null is passed on as the exception.
		this(source, destination, jobInfo, success, null);
	}

	public IndexSuccessResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, IRException ex) {
		super(source, destination, jobInfo, success, ex);
	}

	@Override
	public Transmitable getInstance() {
		return new IndexSuccessResMsg();
	}

}

/*
 * Request that a server receives from the scheduler to compute its share of the query-log
 * statistics. Its runnable builds containers through QueryLogManager.makeStatistics and sends them
 * in a QueryLogStatResMsg addressed to the admin server. The reply carries the same JobInfo, whose
 * future id the scheduler registered before sending.
 */
package com.seldatix.ir.server.log.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;
import com.seldatix.ir.server.log.admin.QueryLogManager;
import com.seldatix.ir.util.msg.Transmitable;

@Deprecated
public class QueryLogStatReqMsg extends NxMessage {
	/**
	 * The no-argument form is what getInstance returns, an empty instance.
	 */
	public QueryLogStatReqMsg() {
	}

	public QueryLogStatReqMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo) {
		super(source, destination, jobInfo);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The runnable receives destination and source in swapped order, this server first and the
		// requester second.
		return new FutureFailOverRunnable(destination, source, jobInfo) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				AbstractQueryLogContainer[] statics = QueryLogManager
						.getInstance().makeStatistics();

				GlobalIdentifier adminGid = NetworkManager.getInstance()
				.getAdminGid();
				GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
				Dispatcher.putMessageIfAvailable(new QueryLogStatResMsg(myGid,
						adminGid, jobInfo, statics));
			}
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new QueryLogStatReqMsg();
	}

}

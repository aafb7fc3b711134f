package com.seldatix.ir.server.log.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;

/**
 * This class carries the query log statistics as a response.
 * 
 * @Deprecated
 */
@Deprecated
public class QueryLogStatResMsg extends FutureResMsg {

	/**
	 * Default constructor.
	 */
	public QueryLogStatResMsg() {

	}

	/**
	 * Constructor.
	 * 
	 * @param source the source.
	 * @param destination the destination.
	 * @param jobInfo the job information.
	 * @param stats the array of the statistics.
	 */
	public QueryLogStatResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, AbstractQueryLogContainer[] stats) {

		// The body is passed as null here and set right after, once the stats message is built.
		super(source, destination, jobInfo, null);
		Message data = new Message(1);
		// Slot 0 of the one-slot body holds the stats array, so a reader must fetch the array from
		// index 0.
		data.set(0, new ArrayT(stats));
		setBody(data);
	}

	/**
	 * Extracts a runnable object before this object is going to be resigstered to fail-over thread.
	 */
	@Override
	public FailOverRunnable extractNxRunnable() {

		// Both methods of the returned runnable are empty, so a fail-over run of this message does
		// nothing.
		return new FailOverRunnable() {
			@Override
			public void runReal() throws InterruptedException, IRException {

			}
			@Override
			public void finalizeRun() throws InterruptedException, IRException {

			}
		};
	}

	/**
	 * Returns a blank instance.
	 * 
	 * @return the blank instance.
	 */
	public Transmitable getInstance() { return new QueryLogStatResMsg(); }

}

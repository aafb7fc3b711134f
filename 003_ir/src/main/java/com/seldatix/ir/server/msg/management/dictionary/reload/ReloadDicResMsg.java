/*
 * Reply message for a dictionary reload. It carries an empty Message(0) body between the given
 * source and destination for the job, and its runnable does no work when received. getInstance
 * hands out a fresh blank instance from the no-argument constructor.
 */
package com.seldatix.ir.server.msg.management.dictionary.reload;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ReloadDicResMsg extends FutureResMsg {

	public ReloadDicResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
		super(source, destination, jobInfo);
		setBody(new Message(0));
	}
	
	public ReloadDicResMsg(){
	}

	/**
	 * runReal and finalizeRun are both empty, so handling this reply starts no work on the
	 * receiving side.
	 */
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			
			public void runReal() throws IRException {
			}

			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}

	public Transmitable getInstance() {
		return new ReloadDicResMsg();
	}

}

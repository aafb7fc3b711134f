/*
 * Carries the SVM model-info result back to the requester in a one-slot body whose slot 0 holds
 * the SvmModelInfoResT. Both runnable methods are empty, so the message does no work on arrival.
 * ExtMessageSvmModelInfo expects the result in slot 0 of its future's data.
 */
package com.seldatix.ir.extension.category.msg.modelinfo;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SvmModelInfoResMsg extends FutureResMsg {

	public SvmModelInfoResMsg() {
		super();
	}

	
	public SvmModelInfoResMsg( GlobalIdentifier source 
			, GlobalIdentifier destination, JobInfo jobInfo , SvmModelInfoResT result ) {
		super(source, destination, jobInfo, null);
		Message realData = new Message(1);
		realData.set(0, result);
		super.setBody( realData );
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable(){

			@Override
			public void runReal() throws InterruptedException, IRException {
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}	
		};
	}

	@Override
	public Transmitable getInstance() {
		return null;
	}
}

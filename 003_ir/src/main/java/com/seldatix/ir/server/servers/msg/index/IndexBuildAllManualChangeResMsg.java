/*
 * Reply to a manual index change request, carrying only whether the change succeeded.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexBuildAllManualChangeResMsg extends FutureResMsg {

	public IndexBuildAllManualChangeResMsg() {
	}

	public IndexBuildAllManualChangeResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		super(source, destination, jobInfo, null);

		// The success flag is the single body slot; the superclass gets null and the body is set
		// afterwards.
		Message realData = new Message(1);
		realData.setBoolean(0, success);

		super.setBody(realData);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// Receiving this reply does no work here, because both runReal and finalizeRun are empty.
		return new FailOverRunnable()
		{
			
			@Override
			public void runReal() throws InterruptedException, IRException
			{
				
			}

            @Override
            public void finalizeRun() throws InterruptedException, IRException
            {
            	
            }
			
		};
	}

	@Override
	public Transmitable getInstance() {
		return new IndexBuildAllManualChangeResMsg();
	}

}

/*
 * Carries the boolean verdict of the index change validation back to the requester. The full
 * constructor passes a null body to the parent and then installs a one-slot message whose index 0
 * holds the flag. The no-argument constructor and getInstance produce an empty instance.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexChangeValidationResMsg extends FutureResMsg {

	@Override
	public Transmitable getInstance() {
		return new IndexChangeValidationResMsg();
	}

    public IndexChangeValidationResMsg() {
	}

    public IndexChangeValidationResMsg( GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success)
    {
        super( source, destination, jobInfo, null );

        Message realData = new Message( 1 );
        realData.setBoolean( 0, success );
        super.setBody( realData );
    }
    

	@Override
	public FailOverRunnable extractNxRunnable() {
		
		// Receiving this response runs nothing on this side: both runnable methods are empty.
		return new FailOverRunnable() {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}
}

/*
 * Carries the key list found by IndexKeyReqMsg back to the requester. The full constructor passes
 * a null body to the parent and installs a one-slot message with the KeyListResT at index 0. That
 * value is null when the lookup failed.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.index.KeyListResT;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexKeyResMsg extends FutureResMsg {

	public IndexKeyResMsg() {
	}
	
	public IndexKeyResMsg( GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, KeyListResT indexKeyRes)
    {
        super( source, destination, jobInfo, null );

        Message realData = new Message( 1 );
        realData.set( 0, indexKeyRes );
        super.setBody( realData );
    }

	@Override
	public FailOverRunnable extractNxRunnable() {
		
		// Receiving this response triggers no work on this side; both runnable methods are empty.
		return new FailOverRunnable() {
			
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
		return new IndexKeyResMsg();
	}
}

/*
 * Reply that carries one boolean in body slot 0, telling the requester whether the multi-server
 * file transfer succeeded; both runReal and finalizeRun of its runnable are empty.
 */
package com.seldatix.ir.server.servers.msg.util;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class LdtNetworkFileTransferResMsg extends FutureResMsg {
	
	public LdtNetworkFileTransferResMsg() {
		super();
	}
	
	public LdtNetworkFileTransferResMsg( GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success ) {
		// The superclass gets a null body, which is replaced right after by a one-slot Message
		// holding the flag.
		super( source, destination, jobInfo, null );
		Message data = new Message( 1 );
		data.setBoolean( 0, success );
		super.setBody( data );
	}
	

	@Override
	public FailOverRunnable extractNxRunnable() {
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
		return new LdtNetworkFileTransferResMsg();
	}
}

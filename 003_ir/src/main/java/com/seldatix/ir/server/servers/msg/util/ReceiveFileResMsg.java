/*
 * Reply from ReceiveFileReqMsg to its requester that carries the LdtReceiver port as an int in
 * body slot 0; both steps of its runnable are empty.
 */
package com.seldatix.ir.server.servers.msg.util;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ReceiveFileResMsg extends FutureResMsg  {
	public ReceiveFileResMsg() {
		super();
	}
	
	public ReceiveFileResMsg( GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, int port ) {
		// The superclass gets a null body, which is replaced right after by a one-slot Message
		// holding the port.
		super( source, destination, jobInfo, null );
		Message data = new Message( 1 );
		data.setInt( 0, port );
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
		return new ReceiveFileResMsg();
	}

}

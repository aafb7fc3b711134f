/*
 * Reply sent when a full-index change finishes; it carries one success flag in its body. Its
 * runnable does nothing when the message is handled.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexBuildAllChangeResMsg extends FutureResMsg {

	public IndexBuildAllChangeResMsg() {
		
	}

	public IndexBuildAllChangeResMsg(
			GlobalIdentifier source, 
			GlobalIdentifier destination, 
			JobInfo jobInfo,
			boolean success) {
		// Null is passed as the body to the parent constructor, then replaced with a one-slot
		// Message holding the success flag at index 0.
		super(source, destination, jobInfo, null);
		Message realData = new Message(1);
		realData.setBoolean(0, success);
		super.setBody(realData);
	}
	public FailOverRunnable extractNxRunnable() {
		// Both runReal and finalizeRun are empty, so receiving this message triggers no work here.
		return new FailOverRunnable() {

			public void runReal() throws InterruptedException, IRException {
				// Do nothing
			}
			
			public void finalizeRun() throws InterruptedException, IRException {
				// Do nothing
			}
		};
	}

	public Transmitable getInstance() {
		return new IndexBuildAllChangeResMsg();
	}

}

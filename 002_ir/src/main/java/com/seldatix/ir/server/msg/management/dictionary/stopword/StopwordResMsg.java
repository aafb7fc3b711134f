/*
 * Reply carrying the result of a stopword lookup as one string slot, the newline-separated list
 * built by StopwordReqMsg. Receiving it runs an empty task.
 */
package com.seldatix.ir.server.msg.management.dictionary.stopword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class StopwordResMsg extends FutureResMsg {
	public StopwordResMsg(GlobalIdentifier src, GlobalIdentifier dest,
			JobInfo jobInfo, String dictionary) {
		super(src,dest,jobInfo);
		
		Message msg = new Message(1);
		// Holds an empty string when none of the requested words matched.
		msg.setString(0, dictionary);
		super.setBody(msg);
	}
	

	public StopwordResMsg() {
		
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException {
				
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				
			}
			
		};
	}

	@Override
	public Transmitable getInstance() {
		return new StopwordResMsg();
	}
}

/*
 * The reply a destination sends after applying a thesaurus. It holds a one-slot body with a
 * boolean result and is addressed by the request's JobInfo.
 */
package com.seldatix.ir.server.msg.management.dictionary.thesaurus;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ThesaurusApplyResMsg extends FutureResMsg {

	public ThesaurusApplyResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean result){
		super(source, destination, jobInfo);
		Message message = new Message(1);
		message.setBoolean(0, result);
		super.setBody(message);
	}
	
	public ThesaurusApplyResMsg(){}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		// Both overrides are empty, so receiving this message does no work here.
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException {}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {}
			
		};
	}


	@Override
	public Transmitable getInstance() {
		return new ThesaurusApplyResMsg();
	}
	
}

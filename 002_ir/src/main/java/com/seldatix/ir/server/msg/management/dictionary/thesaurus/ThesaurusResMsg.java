/*
 * The reply to a thesaurus lookup. The constructor stores the newline-separated result string from
 * ThesaurusReqMsg in a one-slot body, addressed by the request's JobInfo.
 */
package com.seldatix.ir.server.msg.management.dictionary.thesaurus;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ThesaurusResMsg extends FutureResMsg {
	public ThesaurusResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String result){
		super(source, destination, jobInfo);
		Message message = new Message(1);
		message.setString(0, result);
		super.setBody(message);
	}
	
	public ThesaurusResMsg(){}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		// Both overrides are empty, so receiving this reply runs nothing here.
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException {}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {}
			
		};
	}


	@Override
	public Transmitable getInstance() {
		return new ThesaurusResMsg();
	}
}

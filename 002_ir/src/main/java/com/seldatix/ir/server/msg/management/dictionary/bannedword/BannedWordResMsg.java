/*
 * Reply to BannedWordReqMsg whose one body slot holds the newline-joined banned keywords.
 * ExtMessageBannedWord reads that string with getString(0) from its future. Its runnable does
 * nothing on run or finalize.
 */
package com.seldatix.ir.server.msg.management.dictionary.bannedword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class BannedWordResMsg extends FutureResMsg {

	public BannedWordResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String bannedWord) {
		super(source, destination, jobInfo);
		
		Message message = new Message(1);
		message.setString(0, bannedWord);
		super.setBody(message);
	}
	
	/**
	 * getInstance builds an empty instance through this constructor.
	 */
	public BannedWordResMsg() {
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
		return new BannedWordResMsg();
	}

}

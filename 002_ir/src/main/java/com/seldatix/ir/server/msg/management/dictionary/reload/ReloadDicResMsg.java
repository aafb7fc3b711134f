/*
 * Acknowledgement that ReloadDic queues after a reload finishes. It carries only source,
 * destination and the original JobInfo, with a zero-size body. Its own runnable has empty runReal
 * and finalizeRun bodies.
 */
package com.seldatix.ir.server.msg.management.dictionary.reload;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ReloadDicResMsg extends FutureResMsg {
	public ReloadDicResMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo) {
		super(source, destination, jobInfo);
        // The body is a zero-size Message, so the reply carries no data beyond the addressing and
        // JobInfo passed to the superclass.
        setBody(new Message(0));
	}
	public ReloadDicResMsg() {
		super();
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
        // Creates a blank reply through the no-arg constructor, which sets no body.
        return new ReloadDicResMsg();
    }
}

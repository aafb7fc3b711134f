/*
 * Carries a CollectionCategoryT, the per-field term lists gathered by CollectionCategoryReqMsg,
 * back to the node that asked for them. The result sits in slot 0 of a one-slot body. The runnable
 * built on receipt does nothing in runReal or finalizeRun.
 */
package com.seldatix.ir.server.msg.management.dictionary.categoryranking;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.CollectionCategoryT;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class CollectionCategoryResMsg extends FutureResMsg {

	public CollectionCategoryResMsg(GlobalIdentifier source,
			GlobalIdentifier destination,
			JobInfo jobInfo,
			CollectionCategoryT result){
		super(source, destination, jobInfo);
		Message message = new Message(1);
		message.set(0, result);
		super.setBody(message);
	}
	
	/**
	 * No-argument form, used by getInstance.
	 */
	public CollectionCategoryResMsg() {
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable(){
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

		return new CollectionCategoryResMsg();
	}

}

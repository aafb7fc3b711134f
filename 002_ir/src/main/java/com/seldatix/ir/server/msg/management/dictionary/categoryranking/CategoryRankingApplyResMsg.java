/*
 * Carries a single boolean, the outcome of a category ranking apply, from a target server back to
 * the requester. The boolean sits in slot 0 of a one-slot body. Receiving the message runs
 * nothing, since both runReal and finalizeRun of its runnable are empty.
 */
package com.seldatix.ir.server.msg.management.dictionary.categoryranking;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * Reports the result of applying the CategoryRanking dictionary
 * back to the requesting node.
 */
public class CategoryRankingApplyResMsg extends FutureResMsg {
    public CategoryRankingApplyResMsg(GlobalIdentifier source, 
                                   GlobalIdentifier destination,
                                   JobInfo jobInfo,
                                   boolean success) {
	super(source, destination, jobInfo);
	Message message = new Message(1);
	message.setBoolean(0, success);
	super.setBody(message);
    }
    
    /**
     * No-argument form, used by getInstance.
     */
    public CategoryRankingApplyResMsg() {
    } // CategoryRankingApplyResMsg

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
		return new CategoryRankingApplyResMsg();
	}

    
}

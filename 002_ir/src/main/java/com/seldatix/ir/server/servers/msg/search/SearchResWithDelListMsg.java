/*
 * Carries a search Result plus a parallel array of deletion marks as a reply message. The
 * constructor packs both into a two-slot Message body, with the result at index 0 and the marks at
 * index 1. The extracted runnable does nothing.
 */
package com.seldatix.ir.server.servers.msg.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

public class SearchResWithDelListMsg extends FutureResMsg {

	public SearchResWithDelListMsg() {
	}
	
	public SearchResWithDelListMsg(GlobalIdentifier src, GlobalIdentifier dst, JobInfo jobInfo, Result result, boolean[] delListMark) {
		super(src, dst, jobInfo, null);
		
		Message msg = new Message(2);
		msg.set(0, result);
		// Each boolean is wrapped in its own BooleanT at the same position, so {true, false}
		// becomes two BooleanT holding true and false. An empty array yields an empty BooleanT
		// array, and a null array throws NullPointerException here.
		BooleanT[] delList = new BooleanT[delListMark.length];
		int delLen = delListMark.length;
		for(int i=0; i<delLen; i++) {
			delList[i] = new BooleanT(delListMark[i]);
		}
		msg.setArray(1, delList);
		
		super.setBody(msg);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException {
		
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}
	
	@Override
	public Transmitable getInstance() {
		return new SearchResWithDelListMsg();
	}
}

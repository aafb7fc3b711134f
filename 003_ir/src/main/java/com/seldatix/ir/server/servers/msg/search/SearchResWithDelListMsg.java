/*
 * Response message that returns a search Result together with a deletion mark for each entry. The
 * result goes in slot 0 and the marks in slot 1 as an array of BooleanT. Handling the message on
 * arrival does nothing.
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

	public SearchResWithDelListMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Result result, boolean[] delListMark) {
		super(source, destination, jobInfo, null);

		Message body = new Message(2);
		body.set(0, result);
		
		// Each primitive flag is wrapped in a BooleanT at the same index, so mark i still belongs
		// to entry i. An empty mark array gives an empty slot-1 array, and a null one fails here
		// when its length is read.
		BooleanT[] delList = new BooleanT[delListMark.length];
		int delLen = delListMark.length;
		for (int i = 0; i < delLen; i++)
			delList[i] = new BooleanT(delListMark[i]);

		body.setArray(1, delList);

		super.setBody(body);
	}

	@Override
	public Transmitable getInstance() {
		return new SearchResWithDelListMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			@Override
			public void runReal() throws IRException, InterruptedException {
				// To do nothing.
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// To do nothing.
			}
		};
	}
}

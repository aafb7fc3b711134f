/*
 * Reply to NeighborKeyMakeReq. Its one-slot body holds a BooleanT that is true only after
 * NeighborKeysMaker.build returned normally, and false when an IRException was caught.
 */
package com.seldatix.ir.server.msg.management.cfrecommend;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

public class NeighborKeyMakeRes extends FutureResMsg {

	@Override
	public Transmitable getInstance() {
		return new NeighborKeyMakeRes();
	}

	public NeighborKeyMakeRes(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, BooleanT success) {
		super(source, destination, jobInfo);

		Message message = new Message(1);
		message.set(0, success);
		super.setBody(message);
	}

	public NeighborKeyMakeRes() {
	}

}

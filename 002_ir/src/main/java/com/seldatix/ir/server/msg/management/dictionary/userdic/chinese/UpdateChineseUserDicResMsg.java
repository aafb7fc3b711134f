/*
 * Reply for a Chinese user dictionary update. Its body is an empty message, so it carries only its
 * routing data and the jobInfo that identifies the waiting future.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic.chinese;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class UpdateChineseUserDicResMsg extends FutureResMsg {

	public UpdateChineseUserDicResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
		super(source, destination, jobInfo);
		super.setBody(new Message(0));
	}

	/**
	 * No-argument form used by getInstance; it leaves the body unset.
	 */
	public UpdateChineseUserDicResMsg() {
	}
	
	@Override
	public Transmitable getInstance() {
		return new UpdateChineseUserDicResMsg();
	}
}

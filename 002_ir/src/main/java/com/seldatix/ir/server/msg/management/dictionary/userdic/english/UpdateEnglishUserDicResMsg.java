/*
 * Acts as the reply that a server queues once it has applied an English user-dictionary update. It
 * carries no data: its JobInfo lets the sender match it to the future for that server.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic.english;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class UpdateEnglishUserDicResMsg extends FutureResMsg {

	public UpdateEnglishUserDicResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
		super(source, destination, jobInfo);

		// A body with zero slots, since only the reply's arrival matters.
		this.setBody(new Message(0));
	}
	
	/**
	 * Empty constructor used by getInstance.
	 */
	public UpdateEnglishUserDicResMsg(){
		
	}

	@Override
	public Transmitable getInstance() {
		return new UpdateEnglishUserDicResMsg();
	}
}

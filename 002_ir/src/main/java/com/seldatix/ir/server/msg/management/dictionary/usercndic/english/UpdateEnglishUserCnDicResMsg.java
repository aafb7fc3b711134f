/*
 * An empty-bodied reply to UpdateEnglishUserCnDicReqMsg that carries only the source, the
 * destination and the JobInfo of the job it answers.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic.english;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class UpdateEnglishUserCnDicResMsg extends FutureResMsg {

	/**
	 * Blank instance for getInstance; the body is set only by the three-argument constructor.
	 */
	public UpdateEnglishUserCnDicResMsg(){}
	
	public UpdateEnglishUserCnDicResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo){
		super(source, destination, jobInfo);
		setBody(new Message(0));
	}
	
	@Override
	public Transmitable getInstance() {
		return new UpdateEnglishUserCnDicResMsg();
	}
}

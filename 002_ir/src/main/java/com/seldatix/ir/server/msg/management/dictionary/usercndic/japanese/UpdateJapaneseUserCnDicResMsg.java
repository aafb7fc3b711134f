/*
 * Reply from a server after it applied the dictionary update; its body is an empty Message, so
 * only its arrival and jobInfo carry meaning.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic.japanese;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class UpdateJapaneseUserCnDicResMsg extends FutureResMsg 
{
	public UpdateJapaneseUserCnDicResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
		super(source, destination, jobInfo);
		setBody(new Message(0));
	}
	
	/**
	 * No-argument form used by getInstance to create an empty instance.
	 */
	public UpdateJapaneseUserCnDicResMsg() {}

	@Override
	public Transmitable getInstance() 
	{
		return new UpdateJapaneseUserCnDicResMsg();
	}
	
}

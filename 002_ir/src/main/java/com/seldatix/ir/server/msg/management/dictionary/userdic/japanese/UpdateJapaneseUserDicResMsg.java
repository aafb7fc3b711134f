package com.seldatix.ir.server.msg.management.dictionary.userdic.japanese;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * 
 * Japanese user dictionary를 갱신하고 cache node에 갱신 메시지를 전송한뒤 그 결과를 응답하는 메시지
 * 
 */
public class UpdateJapaneseUserDicResMsg extends FutureResMsg {

	public UpdateJapaneseUserDicResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
		super(source, destination, jobInfo);
		// The body is empty, so the reply carries nothing beyond its source, destination and
		// JobInfo.
		setBody(new Message(0));
	}
	
	/**
	 * Default Constructor
	 */
	public UpdateJapaneseUserDicResMsg() {
		
	}

	public Transmitable getInstance() {
		return new UpdateJapaneseUserDicResMsg();
	}
}

package com.seldatix.ir.server.msg.management.hotkeyword;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * HotKeyword Ranking Update 후, 그 결과를 알린다.
 */
@Deprecated
public class HotKeywordApplyResMsg extends FutureResMsg {

	/**
	 * Empty instance used by getInstance.
	 */
	public HotKeywordApplyResMsg() {
		super();
	}

	@Override
	public Transmitable getInstance() {
		return new HotKeywordApplyResMsg();
	}

	/**
	 * 생성자
	 * 
	 * @param source
	 *            발신자 정보
	 * @param destination
	 *            수신자 정보
	 * @param jobInfo
	 *            Job 정보
	 * @param success
	 *            성공 여부
	 */
	public HotKeywordApplyResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
		// The body starts as null and is replaced by a one-slot Message holding the success flag
		// at index 0.
		super(source, destination, jobInfo, null);

		Message realData = new Message(1);
		realData.setBoolean(0, success);
		super.setBody(realData);
	}

}

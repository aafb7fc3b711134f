/*
 * Carries the result of a repository update back from the working node: a success flag, whether
 * new documents were applied, and the filled IndexLog. Its runnable does nothing, so receiving
 * this message starts no work here.
 */
package com.seldatix.ir.server.servers.msg.repository;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

// 저장소 업데이트 결과 메시지 - nxRunnable은 아무 작업도 하지 않습니다.
public class RepositoryBuildUpdateResMsg extends FutureResMsg {

	public RepositoryBuildUpdateResMsg() {}

	/**
	 * The body slots are 0 for success, 1 for updated and 2 for the IndexLog. The parent is given
	 * a null body, and the three-slot Message is set afterwards.
	 */
	public RepositoryBuildUpdateResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, boolean updated, IndexLog status) {
		super(source, destination, jobInfo, null);
		Message realData = new Message(3);
		realData.setBoolean(0, success);
		realData.setBoolean(1, updated);
		realData.set(2, status);
		
		super.setBody(realData);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws InterruptedException, IRException {}

			@Override
			public void finalizeRun() throws InterruptedException,
					IRException {}		  	
		};
	}

	@Override
	public Transmitable getInstance() {
		return new RepositoryBuildUpdateResMsg();
	}
	
}

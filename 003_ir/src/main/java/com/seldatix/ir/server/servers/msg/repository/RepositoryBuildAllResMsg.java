/*
 * Carries a build result back to the requester: a success flag, an updated flag, the filled-in
 * IndexLog and an optional IRException. Running it on receipt does nothing.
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
import com.seldatix.ir.util.msg.type.ThrowableT;

/**
 * 저장소와 역색인을 처음부터 빌드하기 위한 RES 메시지 클래스
 */
public class RepositoryBuildAllResMsg extends FutureResMsg {

	public RepositoryBuildAllResMsg() {
	}
	
	public RepositoryBuildAllResMsg(GlobalIdentifier source, GlobalIdentifier destination,
			JobInfo jobInfo, boolean success, boolean updated, IndexLog status) {
		this(source, destination, jobInfo, success, updated, status, null);
	}
	
	public RepositoryBuildAllResMsg(GlobalIdentifier source, GlobalIdentifier destination,
			JobInfo jobInfo, boolean success, boolean updated, IndexLog status, IRException ex) {
		super(source, destination, jobInfo, null);
		
		// Fixed slots: 0 is success, 1 is updated, 2 is the IndexLog and 3 is the exception
		// wrapped in ThrowableT. The six-argument constructor passes a null exception.
		Message realData = new Message(4);
		realData.setBoolean(0, success);
		realData.setBoolean(1, updated);
		realData.set(2, status);
		realData.set(3, new ThrowableT(ex));
		
		super.setBody(realData);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		// Both methods are empty, so receiving this message triggers no work.
		return new FailOverRunnable() {
			public void runReal() throws InterruptedException, IRException {}
			public void finalizeRun() throws InterruptedException, IRException {}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new RepositoryBuildAllResMsg();
	}

}

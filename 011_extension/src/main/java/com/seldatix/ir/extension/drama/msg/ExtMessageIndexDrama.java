/*
 * Schedules a full index build for one collection in response to an external request. It builds a
 * DramaIndexBuildAllReqMsg addressed from and to this node. It then registers that message with
 * the task manager and replies 1 if registration succeeded or -1 if it did not.
 */
package com.seldatix.ir.extension.drama.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageIndexDrama extends ExtNetMessage {

	/**
	 * 인덱싱 작업 등록
	 */
	@Override
	public Transmitable getInstance() {
		return new ExtMessageIndexDrama();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = ((StringT) m_ExtRequest).value;
				GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
				DramaIndexBuildAllReqMsg msg = new DramaIndexBuildAllReqMsg(src, src, collectionID);
				boolean result = TaskManager.getInstance().registerTask(msg);
				// The reply reports only whether the task was accepted; the outcome of the
				// indexing itself is posted later as a task result by the task's own runnable.
				ExtResponse extResponse = new ExtResponse(result ? 1 : -1);
				ExtMessageIndexDrama.this.send(extResponse);
			}
		};
	}

}

/*
 * Wraps a full index rebuild of one drama collection as a task message whose body carries only the
 * collection ID. Its runnable looks up the collection's service, records indexing status 1 with
 * the current time, runs the indexing, records status 5, then posts a successful task result. The
 * finalize hook instead posts a failed result for the same message.
 */
package com.seldatix.ir.extension.drama.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.DramaCollectionService;
import com.seldatix.ir.extension.drama.DramaService;
import com.seldatix.ir.extension.drama.msg.status.IndexingStatus;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.server.taskmanager.AbstractTaskNxMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class DramaIndexBuildAllReqMsg extends AbstractTaskNxMessage {
	
	// 새로 만들기
	public DramaIndexBuildAllReqMsg() {
		// Integer.MIN_VALUE stands as the task ID until setTaskId supplies one.
		taskId = Integer.MIN_VALUE;
	}
	
	// 컬렉션 아이디로 만들기
	public DramaIndexBuildAllReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID) {
		super(false, source, destination, null, null);
		// The body has one slot, and getCollectionID reads the ID back from index 0.
		body = new Message(1);
		body.setString(0, collectionID);		// 컬렉션 아이디
		taskId = Integer.MIN_VALUE;
	}

	@Override
	public Transmitable getInstance() {
		return new DramaIndexBuildAllReqMsg();
	}
	
	public String getCollectionID() {
		return body.getString(0);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = getCollectionID();
				DramaCollectionService service = DramaService.getInstance().getCollection(collectionID);
				// Status is stamped before index() runs; if index() throws, the second stamp and
				// the success result below are skipped.
				IndexingStatus.getInstance(collectionID, "").set(1, 0, System.currentTimeMillis());
				service.index();							// 인덱싱 실행
				IndexingStatus.getInstance(collectionID, "").set(5, 0, System.currentTimeMillis());
				TaskManager.getInstance().putTaskResult(new TaskResult(DramaIndexBuildAllReqMsg.this, true, "drama index finished."));
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Both results carry this message object, so each is tied to the same task ID that
				// setTaskId stored.
				TaskManager.getInstance().putTaskResult(new TaskResult(DramaIndexBuildAllReqMsg.this, false, "drama index failed."));
			}
		};
	}

	@Override
	public NxMessage getNxMessage() {
		return this;
	}

	@Override
	public int getTaskId() {
		return taskId;
	}

	@Override
	public void setTaskId(int taskId) {
		this.taskId = taskId;
		
	}
}

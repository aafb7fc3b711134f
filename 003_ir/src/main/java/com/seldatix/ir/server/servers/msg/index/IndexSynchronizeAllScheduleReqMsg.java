/*
 * Runs a scheduled full index synchronization of one collection to its mirror servers and waits
 * for the result. The body holds the collection ID in slot 0 and the auto flag in slot 1. The
 * runnable sets the collection's indexing status, writes an in-progress IndexLog and logs a 'B'
 * notice. It then checks that the collection exists and its servers respond, and sends an
 * IndexSynchronizeAllReqMsg with the mirror names to the collection's configured server. It blocks
 * on a future until the reply comes. The reply's success flag decides whether a successful task
 * result is posted or an IRException is thrown, and finalizeRun unlocks the collection base
 * directory and posts a failed task result.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.Mirror;
import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.IndexFailOverRunnable;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * collection 전체 인덱스를 mirror 서버들로 동기화하는 작업 Message이며 collection명과 자동 실행 여부를 가진다.
 * 
 * Message Flow 
 * 	IndexSynchronizeAllScheduleReqMsg ==> IndexSynchronizeAllReqMsg
 */
public class IndexSynchronizeAllScheduleReqMsg extends AbstractTaskIndexNxMessage {
	
	/**
	 * getInstance returns an instance built by this constructor. Like the full constructor, it
	 * sets taskId to Integer.MIN_VALUE, so the task ID reads as MIN_VALUE until setTaskId assigns
	 * one.
	 */
	public IndexSynchronizeAllScheduleReqMsg() {
		taskId = Integer.MIN_VALUE;
	}
	
	public IndexSynchronizeAllScheduleReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, boolean auto) {
		super(false, source, destination, null, null);
		// Two slots: slot 0 is the collection ID and slot 1 is the auto flag. getCollectionID and
		// isAuto read these same indexes, so the layout must change in all three places together.
		body = new Message(2);
		body.setString(0, collectionID);
		body.setBoolean(1, auto);
		this.taskId = Integer.MIN_VALUE;
	}
	
	@Override
	public String getCollectionID() {
		return body.getString(0);
	}
	
	@Override
	public NxMessage getNxMessage() {
		return this;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getTaskId() {
		return this.taskId;
	}
	
	public boolean isAuto() {
		return body.getBoolean(1);
	}

	@Override
	public Transmitable getInstance() {
		return new IndexSynchronizeAllScheduleReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new IndexFailOverRunnable() {
			@Override
			public void runReal() throws InterruptedException, IRException {
				String collectionID = IndexSynchronizeAllScheduleReqMsg.this.getCollectionID();
				
				System.out.println("◆ Index Synchronize all Start(" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				// The start code 1 differs from the 7 written on completion and the 8 written in
				// finalizeRun, so readers of IndexingStatus can tell the three stages apart.
				IndexingStatus.getInstance(collectionID).set(1, 
						0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				// The log is stamped with both wall-clock and nano time and written through
				// updateIndexLog before any check runs. A later fail or success update therefore
				// modifies an existing record.
				IndexLog status = new IndexLog(collectionID);
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('S');
				status.setExecutionType('M');
				status.setStatus('I');
				
				IndexSynchronizeAllScheduleReqMsg.this.updateIndexLog(IndexSynchronizeAllScheduleReqMsg.class, collectionID, status);

				// The notice logger takes its collection and index type from the log, and the
				// status is logged as 'B' at the start, then as 'F' or 'S' later.
				IndexSynchronizeAllScheduleReqMsg.this.noticeLogger.setCollectionName(status.getCollection());
				IndexSynchronizeAllScheduleReqMsg.this.noticeLogger.setIndexType(status.getIndexingType());
				IndexSynchronizeAllScheduleReqMsg.this.noticeLogger.setStatus('B');
				IndexSynchronizeAllScheduleReqMsg.this.noticeLogger.logNotice();
				
				NetworkManager networkManager = NetworkManager.getInstance();
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				// A missing collection setting stops the run before any network call or mirror
				// lookup is made.
				if (cSetting == null) {
					throw new IRException(IRException.ERROR, 
										"Collection does not exist.", 
										ProfileKey.getKey(collectionID));
				}
				// When isFeasible rejects the collection, the log is rewritten with status.fail()
				// and an 'F' notice is logged before the exception is thrown.
				if (!isFeasible(collectionID)) {
					IndexSynchronizeAllScheduleReqMsg.this.updateIndexLog(IndexSynchronizeAllScheduleReqMsg.class, collectionID, status.fail());
					IndexSynchronizeAllScheduleReqMsg.this.noticeLogger.setStatus('F');
					IndexSynchronizeAllScheduleReqMsg.this.noticeLogger.logNotice();
					throw new IRException(IRException.ERROR, 
										"Some servers serving collection " + collectionID + " do not respond well.", 
										ProfileKey.getKey(collectionID));
				}
				// The request goes from this node's own gid to the gid of the server named in the
				// collection setting.
				String serverName = cSetting.getServer();
				GlobalIdentifier source = networkManager.getMyGid();
				GlobalIdentifier destination = networkManager.getServerGid(serverName);
				
				// This call throws on a failed reply, so the finish message, the successful task
				// result and status 7 are reached only after a successful synchronization.
				this.requestIndexSynchronizeAll(collectionID, source, destination, status);
				
				System.out.println("◆ Index Synchronize all Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				TaskManager.getInstance().putTaskResult(new TaskResult(IndexSynchronizeAllScheduleReqMsg.this, true, "Index Synchronize all finished."));
				IndexingStatus.getInstance(collectionID).set(7, 
						-1, System.currentTimeMillis());
			}
			
			private void requestIndexSynchronizeAll(String collectionID, GlobalIdentifier source, 
					GlobalIdentifier destination, IndexLog iStatus)
					throws InterruptedException, IRException {
				// addFuture returns the ID that goes into the JobInfo with this job's ID; the
				// reply sent back through that JobInfo fills this future.
				FutureData synchronizeFutureData = new FutureData("indexSynchronizeAllReq", 0);
				int changeFutureId = addFuture(synchronizeFutureData);
				JobInfo changeJobInfo = new JobInfo(getJobID(), changeFutureId);
				
				System.out.println("◆ Collection Index Synchronize all  : " + collectionID);
				
				// The list is filled only when a mirror setting exists, mirroring is enabled and
				// its mirror list is non-null; otherwise an empty list is sent. For example,
				// mirrors named m1 and m2 give [m1, m2].
				List<StringT> targetServerList = new ArrayList<StringT>();
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				
				MirrorSettingType mirrorSetting = cSetting.getMirrorSetting();
				if(mirrorSetting != null && mirrorSetting.isUseMirror()
						&& mirrorSetting.getMirror() != null) {
					List<Mirror> mirrorList = mirrorSetting.getMirror();
					for (Mirror mirror : mirrorList) {
						targetServerList.add(new StringT(mirror.getName()));
					}
				}
				
				IndexSynchronizeAllReqMsg indexSynchronizeAllReqMsg = 
						new IndexSynchronizeAllReqMsg(source, destination, changeJobInfo, collectionID, targetServerList, false, iStatus);
				Dispatcher.putMessageIfAvailable(indexSynchronizeAllReqMsg);
				
				// take() has no timeout here, so the thread waits until the reply arrives or the
				// wait is interrupted.
				synchronizeFutureData.take();
				
				// The reply carries the success boolean in slot 0 and, on success, the resulting
				// IndexLog in slot 1.
				Message synchronizeData = synchronizeFutureData.extractData();
				boolean success = synchronizeData.getBoolean(0);
				
				if (success) {
					// On success the local log is replaced by the returned one, stamped 'S' with
					// an end time, and recorded through its success() form.
					iStatus = (IndexLog) synchronizeData.get(1);
					iStatus.setStatus('S');
					iStatus.setEnded(System.currentTimeMillis());
					
					IndexSynchronizeAllScheduleReqMsg.this.noticeLogger.setStatus('S');
					IndexSynchronizeAllScheduleReqMsg.this.noticeLogger.logNotice();
					
					IndexSynchronizeAllScheduleReqMsg.this.updateIndexLog(IndexSynchronizeAllScheduleReqMsg.class, collectionID, iStatus.success());
				} else {
					System.out.println("◆ Index Synchronize all Failed.");
					// On failure the local log is stamped 'F' with an end time and recorded as it
					// is, an 'F' notice is logged, and the exception goes up to the caller of
					// runReal.
					iStatus.setStatus('F');
					iStatus.setEnded(System.currentTimeMillis());
					IndexSynchronizeAllScheduleReqMsg.this.updateIndexLog(IndexSynchronizeAllScheduleReqMsg.class, collectionID, iStatus);

					IndexSynchronizeAllScheduleReqMsg.this.noticeLogger.setStatus('F');
					IndexSynchronizeAllScheduleReqMsg.this.noticeLogger.logNotice();

					throw new IRException(IRException.ERROR, 
							"Index Synchronize all Failed.", 
							ProfileKey.getKey(collectionID));
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Releases the lock on the collection base directory before reporting the failed
				// task. An unlock error posts the status and task result, then is rethrown.
				String collectionID = IndexSynchronizeAllScheduleReqMsg.this.getCollectionID();
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				
				try {
					// A missing setting skips the unlock but still reports status 8 and a failed
					// task result below.
					if (cSetting != null) {
						CollectionLock.unlock(cSetting.getBaseDirectory());
					}
				} catch (IOException e) {
					// The unlock error path posts the same status and failed result as the normal
					// path before it throws, so the failure is reported either way.
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					TaskManager.getInstance().putTaskResult(new TaskResult(IndexSynchronizeAllScheduleReqMsg.this, false, "Index Synchronize all failed."));
					throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", 
							ProfileKey.getKey(collectionID), e);
				}
				
				IndexingStatus.getInstance(collectionID).set(8, 
						-1, System.currentTimeMillis());
				TaskManager.getInstance().putTaskResult(
						new TaskResult(IndexSynchronizeAllScheduleReqMsg.this, false, "Index Synchronize all failed."));
			}
			
		};
	}

}

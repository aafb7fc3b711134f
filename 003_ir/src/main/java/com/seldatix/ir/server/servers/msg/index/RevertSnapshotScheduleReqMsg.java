/*
 * Drives a snapshot revert from the scheduling side and waits for each remote step in turn. It
 * finds the server named in the collection's settings, writes a starting index log and notice,
 * sends a RevertSnapshotReqMsg there and blocks on a future for the reply. On success it asks that
 * server to change the collection, reads the last document ID from an indexing-status reply and
 * writes the final log; on any failure it marks the log failed, logs a notice and throws. Every
 * remote step registers a FutureData, pairs its id with the job ID in a JobInfo, dispatches, then
 * waits with take().
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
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

public class RevertSnapshotScheduleReqMsg extends AbstractTaskIndexNxMessage {

	/**
	 * taskId starts at Integer.MIN_VALUE in both constructors until setTaskId is called.
	 */
	public RevertSnapshotScheduleReqMsg(){
		this.taskId = Integer.MIN_VALUE;
	}

	public RevertSnapshotScheduleReqMsg(GlobalIdentifier source, GlobalIdentifier destination
			, String _collectionID
			, long _label) {
		super(false, source, destination, null, null);
		// Slot 0 is the collection ID and slot 1 the label; the label is sent as the revert time
		// and later stored as the collection start.
		body = new Message(2);
		body.setString(0, _collectionID);
		body.setLong(1, _label);

		this.taskId = Integer.MIN_VALUE;
	}

	public NxMessage getNxMessage() {
		return this;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getTaskId() {
		return taskId;
	}

	public String getCollectionID() {
		return body.getString(0);
	}

	public long getLabel() {
		return body.getLong(1);
	}

	public FailOverRunnable extractNxRunnable() {

		return new IndexFailOverRunnable() {

			public void runReal() throws InterruptedException, IRException {

				String collectionID = RevertSnapshotScheduleReqMsg.this.getCollectionID();
				long label = RevertSnapshotScheduleReqMsg.this.getLabel();
				System.out.println("◆ Revert snapshot Start : [" + collectionID + "] " +
						DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				NetworkManager networkManager = NetworkManager.getInstance();

				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);

				// The settings lookup comes before any status or log change, so a missing
				// collection throws with nothing recorded.
				if (cSetting == null) {
					throw new IRException(IRException.ERROR
							, "Collection does not exist.", ProfileKey.getKey(collectionID));
				}

				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();

				// 스냅샷 복원에 대한 로그 상태 설정
				IndexLog status = new IndexLog(collectionID);
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('V');
				status.setExecutionType('M');
				status.setStatus('V');

				// The starting log is written before the request is sent, so an entry exists even
				// if the wait below ends in failure.
				RevertSnapshotScheduleReqMsg.this.updateIndexLog(RevertSnapshotScheduleReqMsg.class, collectionID, status);

				RevertSnapshotScheduleReqMsg.this.noticeLogger.setCollectionName(status.getCollection());
				RevertSnapshotScheduleReqMsg.this.noticeLogger.setIndexType(status.getIndexingType());
				RevertSnapshotScheduleReqMsg.this.noticeLogger.setStatus('B');
				RevertSnapshotScheduleReqMsg.this.noticeLogger.logNotice();

				String serverName = cSetting.getServer();
				GlobalIdentifier source = networkManager.getMyGid();
				// The same destination receives the revert request, the change request and the
				// status request.
				GlobalIdentifier destination = networkManager.getServerGid(serverName);

				FutureData revertFutureData = new FutureData("revertSnapshotReq", 0);
				// The future is registered before dispatch, and the receiver copies this JobInfo
				// into its reply, which is how the reply reaches this future.
				int futureId = addFuture(revertFutureData);
				JobInfo snapshotJobInfo = new JobInfo(this.getJobID(), futureId);
				RevertSnapshotReqMsg revertSnapshotReqMsg = new RevertSnapshotReqMsg(source, destination
						, snapshotJobInfo
						, collectionID
						, label, status);
				Dispatcher.putMessageIfAvailable(revertSnapshotReqMsg);

				// Blocks this runnable until the future holds a reply or an error code.
				revertFutureData.take();

				// An error code of zero or below means there is no usable reply. In that case the
				// log is rewritten from the values set locally above and marked as failed.
				if(revertFutureData.errorCode() <=0) {
					// snapshot 복원이 실패되었을 때
					System.out.println("◆ Revert snapshot failed.");

					RevertSnapshotScheduleReqMsg.this.updateIndexLog(RevertSnapshotScheduleReqMsg.class, collectionID, status.fail());

					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());

					RevertSnapshotScheduleReqMsg.this.noticeLogger.setStatus('F');
					RevertSnapshotScheduleReqMsg.this.noticeLogger.logNotice();

					throw new IRException(IRException.ERROR, "Revert snapshot failed.", ProfileKey.getKey(collectionID));
				} else {
					// Slot 0 of the reply is the success flag and slot 1 the index log the
					// receiver sent back.
					Message revertData = revertFutureData.extractData();
					boolean success = revertData.getBoolean(0);

					if(success) {
						// Runs before the final log is written; if the change fails it throws, so
						// the success log, notice and task result below are never reached.
						requestChangeSequence(collectionID, source, destination, status);

						// From here the log taken from reply slot 1 is the one given status and
						// end time and written as the final entry.
						status = (IndexLog) revertFutureData.extractData().get(1);
						status.setStatus('S');
						status.setEnded(System.currentTimeMillis());
						RevertSnapshotScheduleReqMsg.this.updateIndexLog(RevertSnapshotScheduleReqMsg.class, collectionID, status.success());

						RevertSnapshotScheduleReqMsg.this.noticeLogger.setStatus('S');
						RevertSnapshotScheduleReqMsg.this.noticeLogger.logNotice();
						System.out.println("◆ Revert snapshot finished : "+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

						IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						TaskManager.getInstance().putTaskResult(new TaskResult(RevertSnapshotScheduleReqMsg.this
								, true, "Revert snapshot finished."));

						// Only the success path returns normally; every failure path above and
						// below ends by throwing.
						return;

					} else {
						// The receiver answered but reported failure, so the log created here is
						// closed as failed.
						status.setStatus('F');
						status.setEnded(System.currentTimeMillis());

						RevertSnapshotScheduleReqMsg.this.updateIndexLog(RevertSnapshotScheduleReqMsg.class, collectionID, status.fail());

						RevertSnapshotScheduleReqMsg.this.noticeLogger.setStatus('F');
						RevertSnapshotScheduleReqMsg.this.noticeLogger.logNotice();
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						System.out.println("◆ Revert snapshot failed.");
						throw new IRException(IRException.ERROR, "Revert snapshot failed."
								, ProfileKey.getKey(collectionID));
					}
				}
			}

			private void requestChangeSequence(String collectionID, GlobalIdentifier source
				, GlobalIdentifier destination, IndexLog iStatus) throws InterruptedException, IRException {

				// Follows the same register, dispatch and wait steps as the revert request, using
				// a separate future.
				FutureData changeFutureData = new FutureData("indexBuildAllChangeReq" , 0);
				int changeFutureId = addFuture(changeFutureData);
				JobInfo changeJobInfo = new JobInfo(this.getJobID(), changeFutureId);

				CoreSettingService.getInstance().getJoinCollection(collectionID);
				System.out.println("◆ Collection Change  : " + collectionID);

				IndexBuildAllChangeReqMsg indexBuildAllChangeReqMsg = new IndexBuildAllChangeReqMsg(source, destination
						, changeJobInfo, collectionID, false);
				Dispatcher.putMessageIfAvailable(indexBuildAllChangeReqMsg);

				changeFutureData.take();

				// A change failure writes the failed log and throws to runReal, which then skips
				// its success branch.
				if(changeFutureData.errorCode() <= 0) {
					System.out.println("◆ Change Failed.");

					iStatus.setStatus('F');
					iStatus.setEnded(System.currentTimeMillis());
					RevertSnapshotScheduleReqMsg.this.updateIndexLog(RevertSnapshotScheduleReqMsg.class, collectionID, iStatus.fail());

					RevertSnapshotScheduleReqMsg.this.noticeLogger.setStatus('F');
					RevertSnapshotScheduleReqMsg.this.noticeLogger.logNotice();

					throw new IRException(IRException.ERROR, "Change collection Failed."
							, ProfileKey.getKey(collectionID));
				}

				System.out.println("◆ Change Finished.");

				FutureData updateFutureData = new FutureData("updateIndexingStatusReq", 0);
				int updateFutureId = addFuture(updateFutureData);
				JobInfo updateJobInfo = new JobInfo(this.getJobID(), updateFutureId);

				Dispatcher.putMessageIfAvailable(new UpdateIndexingStatusReqMsg(source, destination, updateJobInfo, collectionID));
				updateFutureData.take();

				// Stays 0 when the status reply is missing or has a negative error code. The test
				// here is >= 0, unlike the <= 0 failure tests above, so an error code of 0 with
				// data present still reads slot 2.
				int indexLastDocID = 0;

				if(updateFutureData.errorCode() >= 0 && updateFutureData.extractData() != null) {
					Message masterData = updateFutureData.extractData();
					indexLastDocID = masterData.getInt(2);
				}

				iStatus.setServiceable(indexLastDocID);
				// The label from the request body becomes the collection start time in the log.
				iStatus.setCollectionStarted(RevertSnapshotScheduleReqMsg.this.getLabel());
				RevertSnapshotScheduleReqMsg.this.updateIndexLog(RevertSnapshotScheduleReqMsg.class, collectionID, iStatus.success());
			}

			public void finalizeRun() throws InterruptedException, IRException {

				String collectionID = RevertSnapshotScheduleReqMsg.this.getCollectionID();
				IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
				TaskManager.getInstance().putTaskResult(new TaskResult(RevertSnapshotScheduleReqMsg.this
						, false, "Revert snapshot failed."));
			}
		};
	}

	public Transmitable getInstance() {
		return new RevertSnapshotScheduleReqMsg();
	}
}

/*
 * Drives one snapshot of a collection from start to finish and records its progress. runReal
 * checks the collection setting, marks IndexingStatus, stores an IndexLog of type 'T' and logs a
 * start notice. It then sends a TakeSnapshotReqMsg to the server named in the setting and blocks
 * on a FutureData until the reply arrives. The reply's success flag decides whether the log is
 * stored as 'S' with a successful TaskResult, or as 'F' followed by an IRException. The same
 * IndexLog and noticeLogger are updated at each stage in that order.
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

public class TakeSnapshotScheduleReqMsg extends AbstractTaskIndexNxMessage {
	public TakeSnapshotScheduleReqMsg() {
		// Both constructors start taskId at Integer.MIN_VALUE until setTaskId replaces it.
		taskId = Integer.MIN_VALUE;
	}

	public TakeSnapshotScheduleReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, boolean auto) {
		this( source, destination, collectionID, 0, auto);
	}

	public TakeSnapshotScheduleReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, long label, boolean auto) {
		// No JobInfo is passed here; the JobInfo sent onward is built inside runReal from
		// getJobID() and a newly registered future ID.
		super(false, source, destination, null, null);
		// Body slots are 0 for the collection ID, 1 for the label (0 when none was given) and 2
		// for the auto flag, and the getters read these indexes.
		body = new Message(3);
		body.setString(0, collectionID);
		body.setLong(1, label);
		body.setBoolean(2, auto );
		taskId = Integer.MIN_VALUE;
	}

	@Override
	public Transmitable getInstance() {
		return new TakeSnapshotScheduleReqMsg();
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}

	public long getLabel() {
		return body.getLong(1);
	}

	public boolean isAuto() {
		return body.getBoolean(2);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new IndexFailOverRunnable() {
			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = TakeSnapshotScheduleReqMsg.this.getCollectionID();
				long label = TakeSnapshotScheduleReqMsg.this.getLabel();
				boolean auto = TakeSnapshotScheduleReqMsg.this.isAuto();

				System.out.println("◆ Take snapshot start : [" + collectionID + "] " + DateUtil.getDateString("yyyy-MM-dd HH:mm:ss")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

				NetworkManager networkManager = NetworkManager.getInstance();
				CoreSettingService service = CoreSettingService.getInstance();
				CollectionSetting cSetting = service.getCollectionSetting(collectionID);
				// The setting is needed later for the target server name, so a missing setting
				// aborts before any status or IndexLog is written.
				if (cSetting == null) {
					throw new IRException(IRException.ERROR, "Collection does not exist.", ProfileKey.getKey(collectionID)); //$NON-NLS-1$
				}

				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				// Auto runs map to execute type 1 and manual runs to 2, matching the 'A' or 'M'
				// execution type set on the IndexLog below.
				IndexingStatus.getInstance(collectionID).setExcuteType(auto ? 1 : 2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();

				IndexLog status = new IndexLog(collectionID);
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('T');
				status.setExecutionType(auto ? 'A' : 'M');
				// The log starts with status 'T' and is stored before the request is sent, so an
				// in-progress entry exists while the snapshot runs.
				status.setStatus('T');

				TakeSnapshotScheduleReqMsg.this.updateIndexLog(TakeSnapshotScheduleReqMsg.class, collectionID, status);

				// 운영로그 남기기
				TakeSnapshotScheduleReqMsg.this.noticeLogger.setCollectionName(status.getCollection());
				TakeSnapshotScheduleReqMsg.this.noticeLogger.setIndexType(status.getIndexingType());
				TakeSnapshotScheduleReqMsg.this.noticeLogger.setStatus('B');
				TakeSnapshotScheduleReqMsg.this.noticeLogger.logNotice();

				String serverName = cSetting.getServer();
				GlobalIdentifier source = networkManager.getMyGid();
				// The request goes to the server named in the collection setting, which may be
				// another node.
				GlobalIdentifier destination = networkManager.getServerGid(serverName);
				FutureData snapshotFutureData = new FutureData("takeSnapshotReq", 0); //$NON-NLS-1$

				// The future is registered before the request is dispatched, and its ID travels in
				// the JobInfo that the reply reuses, so the reply can be tied to this FutureData.
				int futureId = addFuture(snapshotFutureData);
				JobInfo snapshotJobInfo = new JobInfo(getJobID(), futureId);
				TakeSnapshotReqMsg takeSnapshotReqMsg = new TakeSnapshotReqMsg(source, destination, snapshotJobInfo, collectionID, label, status );
				Dispatcher.putMessageIfAvailable(takeSnapshotReqMsg);
				// take() blocks this runnable until the future is completed, and nothing below
				// runs before then.
				snapshotFutureData.take();
				// Only a positive error code goes on to read the reply; zero or a negative value
				// takes the failure path, which stores the log as 'F' and throws.
				if(!(snapshotFutureData.errorCode() > 0)) {
					System.out.println("◆ Take snapshot failed."); //$NON-NLS-1$
					// update FAIL IndexLog
					status.setStatus('F');
					status.setEnded(System.currentTimeMillis());
					TakeSnapshotScheduleReqMsg.this.updateIndexLog(TakeSnapshotScheduleReqMsg.class, collectionID, status);
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());

					TakeSnapshotScheduleReqMsg.this.noticeLogger.setStatus('F');
					TakeSnapshotScheduleReqMsg.this.noticeLogger.logNotice();

					throw new IRException(IRException.ERROR, "Take snapshot failed.", ProfileKey.getKey(collectionID)); //$NON-NLS-1$
				}

				// 스냅샷 전송 성공여부 체크
				Message snapshotData = snapshotFutureData.extractData();
				// The reply body follows TakeSnapshotResMsg's layout, with the success flag in
				// slot 0 and the IndexLog in slot 1.
				boolean success = snapshotData.getBoolean(0);
				if(success) {
					// On success the local IndexLog is replaced by the one from the reply, which
					// carries the deleted, serviceable and total counts filled in by the snapshot
					// server.
					status = (IndexLog) snapshotFutureData.extractData().get(1);
					status.setStatus('S');
					status.setEnded(System.currentTimeMillis());

					// What gets stored here is the result of status.success(), not status itself.
					TakeSnapshotScheduleReqMsg.this.updateIndexLog(TakeSnapshotScheduleReqMsg.class, collectionID, status.success() );

					TakeSnapshotScheduleReqMsg.this.noticeLogger.setStatus('S');
					TakeSnapshotScheduleReqMsg.this.noticeLogger.logNotice();

					IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());

					System.out.println("◆ Take snapshot finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));  //$NON-NLS-1$ //$NON-NLS-2$

					TaskManager.getInstance().putTaskResult(new TaskResult(TakeSnapshotScheduleReqMsg.this, true, "Take snapshot finished."));
				} else {
					// A reported failure stores the log as 'F' and sets status code 8, then throws
					// so the caller sees the failure.
					status.setStatus('F');
					status.setEnded(System.currentTimeMillis());
					TakeSnapshotScheduleReqMsg.this.updateIndexLog(TakeSnapshotScheduleReqMsg.class, collectionID, status);
					TakeSnapshotScheduleReqMsg.this.noticeLogger.setStatus('F');
					TakeSnapshotScheduleReqMsg.this.noticeLogger.logNotice();

					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());

					System.out.println("◆ Take snapshot failed."); //$NON-NLS-1$

					throw new IRException(IRException.ERROR, "Take snapshot failed.", ProfileKey.getKey(collectionID)); //$NON-NLS-1$
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				String collectionID = TakeSnapshotScheduleReqMsg.this.getCollectionID();
				IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
				TaskManager.getInstance().putTaskResult(new TaskResult(TakeSnapshotScheduleReqMsg.this, false, "Take snapshot failed."));
			}
		};
	}

	@Override
	public NxMessage getNxMessage() {
		return this;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
}

/*
 * Runs on the server that owns a collection's index: it takes a snapshot under the collection's
 * lock file and reports the outcome back to the requester. The body carries the collection ID, an
 * optional label and the IndexLog started by the scheduling side. The runnable's runReal updates
 * IndexingStatus, acquires the CollectionLock, calls SnapshotManager.take and releases the lock.
 * It then either fills document counts into the IndexLog or marks it 'F', and dispatches a
 * TakeSnapshotResMsg carrying the same JobInfo. A lockHeld flag shared by runReal, finalizeRun and
 * unlock keeps the lock from being released unless this run acquired it.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.snapshot.SnapshotManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;

public class TakeSnapshotReqMsg extends AbstractTaskIndexNxMessage {
	private static final String SERVICE = "TakeSnapshotReqMsg"; //$NON-NLS-1$

	public TakeSnapshotReqMsg() {}

	public TakeSnapshotReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, IndexLog status) {
		// A label of 0 means no label was given, and runReal then uses the current time instead.
		this(source, destination, jobInfo, collectionID, 0, status);
	}

	public TakeSnapshotReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, long label, IndexLog status) {
		super(false, source, destination, jobInfo, null);
		// Body slots are positional: 0 is the collection ID, 1 the label and 2 the IndexLog, and
		// the getters below read the same indexes.
		body = new Message(3);
		body.setString(0, collectionID);
		body.setLong(1, label);
		body.set(2, status);
	}

	@Override
	public Transmitable getInstance() {
		return new TakeSnapshotReqMsg();
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}

	public long getLabel() {
		return body.getLong(1);
	}

	public IndexLog getIndexLog() {
		return (IndexLog) body.get(2);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable('I') {
			// lockHeld belongs to each runnable instance, so an extracted runnable tracks only its
			// own lock acquisition.
			private boolean lockHeld = false;

			@Override
			public void runReal() throws IRException, InterruptedException {
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				// The reply goes back to whoever sent this request, and it reuses this message's
				// JobInfo so the sender can tie it to its pending request.
				GlobalIdentifier destination = TakeSnapshotReqMsg.this.getSource();
				String collectionID = TakeSnapshotReqMsg.this.getCollectionID();
				long label = TakeSnapshotReqMsg.this.getLabel();
				IndexLog status = TakeSnapshotReqMsg.this.getIndexLog();
				boolean success = true;

				IndexingStatus.getInstance(collectionID).set(9, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).updateResentStatus();

				System.out.println("◆ Taking snapshot [" + collectionID + "]... ");  //$NON-NLS-1$ //$NON-NLS-2$

				CoreSettingService settingService = CoreSettingService.getInstance();
				settingService.getCollectionSetting(collectionID);

				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				// Throwing here happens before locking, so lockHeld is still false and a later
				// unlock call releases nothing.
				if(cs == null) {
					throw new IRException(IRException.ERROR, "Collection does not exists.", ProfileKey.getKey(collectionID));
				}
				
				CollectionLock lock = new CollectionLock(cs.getBaseDirectory());
				boolean lockFlag = false;
				try {
					// A false result from lock() is reported as another process indexing, while an
					// IOException is wrapped as an IRException.
					lockFlag = lock.lock();
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot lock to file(.lock)", ProfileKey.getKey(collectionID), e);
				}

				
				if (!lockFlag) {
					throw new IRException(IRException.ERROR, "Cannot take snapshot, the other process is already indexing.", ProfileKey.getKey(collectionID));
				}else {
					lockHeld = true;
					try {
						// A positive label is used as given, and otherwise the current time
						// becomes the label: label 42 stays 42, and label 0 becomes
						// System.currentTimeMillis(). An IRException from take only sets success
						// to false, so the lock is still released and a failure reply is still
						// sent.
						success = SnapshotManager.getInstance().take(collectionID, label>0 ? label : System.currentTimeMillis());
					}catch(IRException e) {
						success = false;
					}
					// Unlocking right after the take, before the reply is dispatched, releases the
					// lock whether or not the take succeeded.
					unlock();
				}


				if(success) {
					System.out.println("◆ Success take snapshot : [" + collectionID + "]"); //$NON-NLS-1$ //$NON-NLS-2$

					// On success the collection's current deleted, serviceable and total counts
					// are copied into the IndexLog so the requester receives them in the reply.
					status.setDeleted(cs.getDeletedDocuments());
					status.setServiceable(cs.getActualDocuments());
					status.setTotalIndexed(cs.getTotalDocuments());

					IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
					Dispatcher.putMessageIfAvailable(new TakeSnapshotResMsg(source, destination, TakeSnapshotReqMsg.this.jobInfo, true, status));
				} else {
					System.out.println("◆ Taking snapshot fail."); //$NON-NLS-1$
					// The failure path only marks the IndexLog 'F' and sets its end time, leaving
					// the counts as they were.
					status.setStatus('F');
					status.setEnded(System.currentTimeMillis());

					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					Dispatcher.putMessageIfAvailable(new TakeSnapshotResMsg(source, destination, TakeSnapshotReqMsg.this.jobInfo, false, status));
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				try {
					unlock();
				} catch (IRException e) {
					IndexingStatus.getInstance(TakeSnapshotReqMsg.this.getCollectionID()).set(8, -1, System.currentTimeMillis());
					TaskManager.getInstance().putTaskResult(new TaskResult(TakeSnapshotReqMsg.this, false, "Take snapshot failed."));
					throw e;
				}

				String collectionID = TakeSnapshotReqMsg.this.getCollectionID();
				IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());

				TaskManager.getInstance().putTaskResult(new TaskResult(TakeSnapshotReqMsg.this, false, "Take snapshot failed."));
			}
			
			// This builds a fresh CollectionLock from the setting's base directory rather than
			// reusing the one from runReal, so both must resolve to the same lock file. If the
			// collection is gone or this run does not hold the lock, nothing is unlocked.
			private void unlock() throws IRException {
				String collectionID = TakeSnapshotReqMsg.this.getCollectionID();
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				if(cs != null && lockHeld) {
					CollectionSetting cSetting = cs.getSetting();
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
					try {
						lock.unlock();
						lockHeld = false;
					} catch (IOException e) {
						throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
					}
				}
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

/*
 * Reverts one collection to a snapshot on the node that receives this request, holding a file lock
 * in the collection's base directory while it works. The sender packs a collection ID, a revert
 * time and an index log into the body. The runnable from extractNxRunnable reads them back, takes
 * the lock, asks SnapshotManager to revert, releases the lock and replies to the request's source
 * with a success flag and the log. The lockHeld flag is shared by runReal, unlock and finalizeRun,
 * so only the first unlock after a successful lock does anything.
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

public class RevertSnapshotReqMsg extends AbstractTaskIndexNxMessage {

	private static final String SERVICE = "RevertSnapshotReqMsg";

	/**
	 * Empty instance returned by getInstance; its body stays unset here.
	 */
	public RevertSnapshotReqMsg() {
	}

	public RevertSnapshotReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo _jobInfo
	, String _collectionID
	, long _revertTime
	, IndexLog _status) {

		super(false, source, destination, _jobInfo, null);

		// Body slots are 0 collection ID, 1 revert time and 2 index log, and the getters read them
		// back by the same indexes, so the two must stay in step.
		body = new Message(3);
		body.setString(0, _collectionID);
		body.setLong(1, _revertTime);
		body.set(2, _status);
	}

	public Transmitable getInstance() {
		return new RevertSnapshotReqMsg();
	}

	public String getCollectionID() {
		return body.getString(0);
	}

	public long getRevertTime() {
		return body.getLong(1);
	}

	public IndexLog getIndexLog() {
		return (IndexLog) body.get(2);
	}

	public FailOverRunnable extractNxRunnable() {

		return new FailOverRunnable('I') {
			// True only between a successful lock and a successful unlock, so unlock releases the
			// lock at most once per run.
			private boolean lockHeld = false;

			public void runReal() throws IRException, InterruptedException {
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				// The reply goes from this node back to whichever node sent the request.
				GlobalIdentifier destination = RevertSnapshotReqMsg.this.getSource();
				String collectionID = RevertSnapshotReqMsg.this.getCollectionID();
				IndexLog status = RevertSnapshotReqMsg.this.getIndexLog();

				boolean success = true;

				IndexingStatus.getInstance(collectionID).set(10, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).updateResentStatus();

				System.out.println("◆ Reverting snapshot [" + collectionID + "]... ");

				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				// A missing collection throws before any lock is taken, so lockHeld stays false
				// and finalizeRun's unlock does nothing.
				if (cs == null) {
					throw new IRException(IRException.ERROR, "Collection does not exists."
									, ProfileKey.getKey(collectionID));
				}

				CollectionLock lock = new CollectionLock(cs.getBaseDirectory());
				boolean lockFlag = false;

				try {
					lockFlag = lock.lock();
				} catch (IOException e1) {
					throw new IRException(IRException.ERROR, "Cannot lock to file(.lock)"
									, ProfileKey.getKey(collectionID), e1);
				}

				// A false result means the lock could not be taken; this is kept apart from an
				// IOException, which is wrapped above.
				if(!lockFlag) {
					throw new IRException(IRException.ERROR
									, "Cannot take snapshot, the other process is already indexing."
									, ProfileKey.getKey(collectionID));
				}
				// Set only after the lock is confirmed, so no failure path above can make
				// finalizeRun release a lock this run never took.
				lockHeld = true;

				try {
					// An IRException from the revert becomes a failure result, so the unlock and
					// the failure reply below still run; any other exception skips them and leaves
					// lockHeld true for finalizeRun.
					success = SnapshotManager.getInstance().revert(collectionID, RevertSnapshotReqMsg.this.getRevertTime());
				} catch (IRException e) {
					e.printStackTrace();
					success = false;
				}

				unlock();

				// 작업 성공,실패에 따른 결과 메시지 보냄
				if(success) {
					System.out.println("◆ Success revert snapshot : ["+ collectionID+"]");

					// Document counts read from the collection service after the revert overwrite
					// the log's counters before it goes back in the reply.
					status.setDeleted(cs.getDeletedDocuments());
					status.setServiceable(cs.getActualDocuments());
					status.setTotalIndexed(cs.getTotalDocuments());

					Dispatcher.putMessageIfAvailable(new TakeSnapshotResMsg(source, destination
							, RevertSnapshotReqMsg.this.jobInfo, true, status));
				} else {
					System.out.println("◆ Reverting snapshot fail.");

					// Only this failure path stamps the end time and writes the log before
					// replying; the success path does not write the log here.
					status.setStatus('F');
					status.setEnded(System.currentTimeMillis());

					RevertSnapshotReqMsg.this.updateIndexLog(TakeSnapshotReqMsg.class, collectionID, status);

					Dispatcher.putMessageIfAvailable(new TakeSnapshotResMsg(source, destination
							, RevertSnapshotReqMsg.this.jobInfo, false, status));

				}
			}

			public void finalizeRun() throws InterruptedException, IRException {
				// Releases the lock if it is still held, then records a failed task result; if the
				// unlock throws, the same failed result is recorded before rethrowing, so a result
				// is stored on both paths.
				try {
					unlock();
				} catch (IRException e) {
					IndexingStatus.getInstance(RevertSnapshotReqMsg.this.getCollectionID()).set(8, -1, System.currentTimeMillis());
					TaskManager.getInstance().putTaskResult(new TaskResult(RevertSnapshotReqMsg.this, false, "Revert snapshot failed."));
					throw e;
				}

				String collectionID = RevertSnapshotReqMsg.this.getCollectionID();

				IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
				TaskManager.getInstance().putTaskResult(new TaskResult(RevertSnapshotReqMsg.this
						, false, "Revert snapshot failed."));
			}

			// Looks the collection up again by ID and builds a new lock on its base directory. If
			// the collection no longer exists or this run does not hold the lock, nothing is unlocked.
			private void unlock() throws IRException {
				CollectionService cs;
				CollectionSetting cSetting;
				CollectionLock lock;

				String collectionID = RevertSnapshotReqMsg.this.getCollectionID();
				cs = CoreService.getInstance().getCollectionService(collectionID);

				if (cs != null && lockHeld) {
					cSetting = cs.getSetting();
					lock = new CollectionLock(cSetting.getBaseDirectory());
					try {
						lock.unlock();
						lockHeld = false;
					} catch (IOException e1) {
						throw new IRException(IRException.ERROR
								, "Cannot unlock file(.lock)."
								, ProfileKey.getKey(collectionID), e1);
					}
				}

			}
		};
	}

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

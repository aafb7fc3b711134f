/*
 * Handles a request to rebuild a collection's repository in place. The runnable takes the
 * collection's file lock, runs RepositoryRebuilder.rebuild with a quarter of the collection
 * buffer, and records timings and the last document number in the IndexLog carried by the message.
 * The result goes back to the sender as a RepositoryBuildAllResMsg, or as an alert plus a failure
 * message when an IRException occurs. finalizeRun releases the lock only if runReal acquired it.
 */
package com.seldatix.ir.server.servers.msg.repository;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.core.service.repository.RepositoryRebuilder;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailMsg;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;

public class RepositoryRebuildReqMsg extends NxMessage {

	public RepositoryRebuildReqMsg() {	}

	/**
	 * Body slot 0 holds the collection ID and slot 1 the IndexLog, and runReal reads them back by
	 * those indexes.
	 */
	public RepositoryRebuildReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, IndexLog status) {
		super(source, destination, jobInfo);
		body = new Message(2);
		body.setString(0, collectionID);
		body.set(1, status);
	}

	@Override
	public Transmitable getInstance() {
		return new RepositoryRebuildReqMsg();
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The 'I' passed to the parent constructor is a marker the parent class keeps for this
		// job.
		return new FutureFailOverRunnable(destination, source, jobInfo, 'I') {

			// Recorded so finalizeRun releases the lock only when this run actually took it.
			private boolean lockAcquired = false;

			public void runReal() throws InterruptedException, IRException {
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = RepositoryRebuildReqMsg.this.getSource();
				boolean success = true;
				boolean updated = false;
				IndexLog status = (IndexLog) RepositoryRebuildReqMsg.this.body.get(1);

				try {
					String collectionID = RepositoryRebuildReqMsg.this.body.getString(0);
					CoreSettingService.getInstance();
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					if (cs == null) {
						throw new IRException(IRException.ERROR, "Collection does not exists.", ProfileKey.getKey(collectionID));
					}

					
					CollectionLock lock = new CollectionLock(cs.getBaseDirectory());
					// A quarter of the collection's buffer; for example, 400 gives 100.
					long bufferSize = cs.getBufferSize() / 4L;
					boolean lockFlag = false;
					try {
						// A false return means another process holds the lock, and it becomes an
						// IRException below.
						lockFlag = lock.lock();
						lockAcquired = lockFlag;
					} catch (IOException e) {
						throw new IRException(IRException.ERROR, "Cannot lock to file(.lock)", ProfileKey.getKey(collectionID), e);
					}

					if (!lockFlag) {
						success = false;
						throw new IRException(IRException.ERROR, "Cannot build repository, the other process is already indexing.", ProfileKey.getKey(collectionID));
					}

					RepositoryManager manager = cs.getRepository();

					// No manager means a failed response is sent without an exception; finalizeRun
					// still unlocks.
					if (manager == null) {
						System.out.println("Repository does not exist : " + collectionID);
						success = false;
					} else {
						System.out.println("Index Rebuild..");
						long start = System.currentTimeMillis();

						RepositoryRebuilder builder = new RepositoryRebuilder(manager, bufferSize);

						try {
							// Any exception from the rebuild is wrapped into an IRException, which
							// skips the response and sends a failure message instead.
							builder.rebuild();
						} catch (Exception e) {
							success = false;
							throw new IRException(IRException.ERROR, "Cannot rebuild repository.", ProfileKey.getKey(collectionID), e);
						}
						// A successful rebuild is always reported as updated, unlike the
						// rebuild-all path, which asks the manager.
						updated = true;
						status.setRepositoryStarted(start);
						status.setRepositoryEnded(System.currentTimeMillis());
						status.setInserted(builder.getLastDocNumber());
						IndexingStatus.getInstance(collectionID).setRepositoryEndTime(System.currentTimeMillis());
						IndexingStatus.getInstance(collectionID).updateResentStatus();						
					}

					if (!success) {
						status.setStatus('F');
						// The same response type as the rebuild-all request is used, so the
						// requester handles both kinds the same way.
						Dispatcher.putMessageIfAvailable(new RepositoryBuildAllResMsg(source, destination, jobInfo, false, updated, status));
					} else {
						Dispatcher.putMessageIfAvailable(new RepositoryBuildAllResMsg(source, destination, jobInfo, true, updated, status));
					}

				} catch (IRException e) {
					// IRException leads to an alert, an 'F' status and a FutureFailMsg back to the
					// requester.
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));

					status.setStatus('F');
					FutureFailMsg failMsg = new FutureFailMsg(source, destination, jobInfo);
					Dispatcher.putMessageIfAvailable(failMsg);
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				try {
					if (lockAcquired) {
						unlock();
					}
				} finally {
					super.finalizeRun();
				}
			}

			// Builds a new CollectionLock on the setting's base directory to release the lock
			// taken in runReal.
			private void unlock() throws IRException {

				String collectionID = RepositoryRebuildReqMsg.this.getCollectionID();
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				if (cs != null) {
					CollectionSetting cSetting = cs.getSetting();
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());

					try {
						lock.unlock();
					} catch (IOException e) {
						throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
					}
				}
			}
		};
	}
}

/*
 * Rebuilds a collection's repository on request. The runnable first takes the collection's file
 * lock, then runs a RepositoryRebuilder sized to a quarter of the collection buffer. It records
 * repository times and the rebuilder's last document number in the IndexLog, and answers the admin
 * server with a RepositoryBuildAllResMsg carrying the success and updated flags. Errors become
 * IRException, which sends an alert, marks the status 'F' and posts a FutureFailMsg. The locked
 * field links runReal to finalizeRun, so the lock is released only when this run actually obtained
 * it.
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

	public RepositoryRebuildReqMsg() {
	}
	
	/**
	 * Body slots: 0 is the collection ID and 1 is the IndexLog returned in the response.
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
		return new FutureFailOverRunnable(destination, source, jobInfo) {
			// Per-runnable flag set from lock(); finalizeRun checks it, so a run that failed to
			// lock never removes another process's lock.
			private boolean locked = false;

			@Override
			public void runReal() throws InterruptedException, IRException {
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getAdminGid();
				boolean success = true;
				boolean updated = false;
				IndexLog status = (IndexLog) body.get(1);

				try {
					String collectionID = body.getString(0);

					CoreSettingService.getInstance();
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					if(cs == null) {
						throw new IRException((byte) 2, "Collection does not exists.", ProfileKey.getKey(collectionID));
					}

					CollectionLock lock = new CollectionLock(cs.getBaseDirectory());
					// Integer division: a buffer size of 1003 gives 250 for the rebuilder.
					long repositoryFullBuildBufferSize = cs.getBufferSize() / 4;

					boolean lockFlag = false;
					try {
						lockFlag = lock.lock();
						locked = lockFlag;
					} catch (IOException e1) {
						throw new IRException((byte) 2, "Cannot lock to file(.lock)", ProfileKey.getKey(collectionID), e1);
					}
					// A false return from lock() means the lock was not obtained, so the rebuild
					// stops with an IRException and no response message.
					if(!lockFlag) {
						success = false;
						throw new IRException((byte) 2, "Cannot build repository, the other process is already indexing." , ProfileKey.getKey(collectionID));
					}


					if(cs == null) {
						System.out.println("Collection does not exist : " + collectionID);
						success = false;
					} else {
						RepositoryManager manager = cs.getRepository();
						// A missing repository does not throw; it yields a response with success
						// false and updated false.
						if(manager == null) {
							System.out.println("Repository does not exist : " + collectionID);
							success = false;
						} else {
							System.out.println("Index Rebuild..");
							long start = System.currentTimeMillis();

							RepositoryRebuilder rebuilder = new RepositoryRebuilder(manager, repositoryFullBuildBufferSize);
							try {
								rebuilder.rebuild();
							} catch (Exception e) {
								// Any rebuild exception is wrapped so it takes the
								// alert-and-FutureFailMsg path, not the response path.
								success = false;
								throw new IRException((byte) 2, "Cannot rebuild repository.", ProfileKey.getKey(collectionID), e);
							}
							// Set only after rebuild() returns normally, so updated is true
							// exactly when the repository was rebuilt.
							updated = true;

							status.setRepositoryStarted(start);
							status.setRepositoryEnded(System.currentTimeMillis());
							// The inserted count comes from the rebuilder's last document number.
							status.setInserted(rebuilder.getLastDocNumber());
							
							IndexingStatus.getInstance(collectionID).setRepositoryEndTime(System.currentTimeMillis());
							IndexingStatus.getInstance(collectionID).updateResentStatus();
						}
					}

					// With success false, the status is marked 'F' but a response still goes out.
					if(!success) {
						status.setStatus('F');

						Dispatcher.putMessageIfAvailable(new RepositoryBuildAllResMsg(source, destination, jobInfo, false, updated, status));
					} else {
						Dispatcher.putMessageIfAvailable(new RepositoryBuildAllResMsg(source, destination, jobInfo, true, updated, status));
					}
				} catch (IRException e) {
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
					status.setStatus('F');
					FutureFailMsg failMsg = new FutureFailMsg(source, destination, jobInfo);
					// Unlike the document delete request, the FutureFailMsg here goes through
					// putMessageIfAvailable.
					Dispatcher.putMessageIfAvailable(failMsg);
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				try {
					if(locked) {
						unlock();
					}
				} finally {
					// Runs in finally so the base cleanup happens even when unlock throws.
					super.finalizeRun();
				}
			}

			private void unlock() throws IRException {
				String collectionID = getCollectionID();

				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				// If the collection is gone by now, the lock file is left as it is.
				if(cs != null) {
					CollectionSetting cSetting = cs.getSetting();
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
					try {
						lock.unlock();
					} catch (IOException e1) {
						throw new IRException((byte) 2, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e1);
					}
				}
			}
		}; 
	}
}

/*
 * Runs a full document collection for one collection and feeds the result to the pipe index
 * manager. While holding the collection's file lock, the runnable initialises the repository data
 * directories. It then collects documents either through DB watcher runners with pre and post
 * scripts or through an external collect script. For the external path, when documents changed, it
 * registers the repository's inserted files with PipeIndexManager. Normal completion and
 * IRException failures both end by sending a PipeBuildAllResMsg to the requester. The lockHeld
 * field is shared by runReal, unlock and finalizeRun, so the lock is released once however the run
 * ends.
 */
package com.seldatix.ir.server.servers.msg.pipe;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.affilter.DbWatcherFilterSetting;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.datasource.DataSourceSetting;
import com.seldatix.ir.common.setting.dbwatcher.DbWatcherSetting;
import com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherList;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.index.ExternalCollectScriptRunner;
import com.seldatix.ir.core.service.index.PostInternalDBWatcherScriptRunner;
import com.seldatix.ir.core.service.index.PreInternalScriptRunner;
import com.seldatix.ir.core.service.index.pipe.PipeIndexManager;
import com.seldatix.ir.core.service.index.pipe.PipeOuterFileRegister;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.dbwatcher.multi.MultiDbWatcherRunner;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PipeBuildAllReqMsg extends NxMessage {

	/**
	 * Holds the PipeIndexManager singleton once a run has configured and opened it.
	 */
	private PipeIndexManager indexManager;

	public PipeBuildAllReqMsg() {
	}

	/**
	 * cJobInfo is this message's own job. The collection ID goes in body slot 0, followed by the
	 * repository JobInfo, the index JobInfo and the IndexLog in slots 1 to 3.
	 */
	public PipeBuildAllReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo cJobInfo, JobInfo rJobInfo, JobInfo iJobInfo, String collectionID, IndexLog status) {
		super(source, destination, cJobInfo);
		this.body = new Message(4);
		this.body.setString(0, collectionID);
		this.body.set(1, rJobInfo);
		this.body.set(2, iJobInfo);
		this.body.set(3, status);
	}

	@Override
	public Transmitable getInstance() {
		return new PipeBuildAllReqMsg();
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}

	public JobInfo getRepositoryJobInfo() {
		return (JobInfo) body.get(1);
	}

	public JobInfo getIndexJobInfo() {
		return (JobInfo) body.get(2);
	}

	public IndexLog getIndexLog() {
		return (IndexLog) body.get(3);
	}

	@Override
	public FailOverRunnable extractNxRunnable() { 
		return new FutureFailOverRunnable(destination, source, jobInfo, 'I') {
			// Kept on the runnable rather than in runReal so that unlock, reached from the catch,
			// the finally and finalizeRun, releases the lock only once after it was taken.
			private boolean lockHeld = false;

			@Override
			public void runReal() throws InterruptedException, IRException {
				// Replies go from this server back to the request's sender; these locals shadow
				// the fields of the same name.
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = PipeBuildAllReqMsg.this.getSource();

				boolean success = true;
				boolean updated = false;
				// Set once this run takes the lock; only then does the finally reset the data directories.
				boolean lockTaken = false;
				IndexLog status = PipeBuildAllReqMsg.this.getIndexLog();

				try {
					String collectionID = PipeBuildAllReqMsg.this.getCollectionID();

					IndexingStatus.getInstance(collectionID).set(2, 0, System.currentTimeMillis());

					CoreSettingService settingService = CoreSettingService.getInstance();
					CollectionSetting newCollectionSetting = settingService.getCollectionSetting(collectionID);
					// Fails before the lock is taken; the finally's unlock then does nothing.
					if (newCollectionSetting == null) throw new IRException(IRException.ERROR, "Collection does not exists.", ProfileKey.getKey(collectionID));

					// The pre-collect script runs only for DB watcher collections, and before the
					// lock is taken.
					if (newCollectionSetting.isUseDBWatcher()) {
						new PreInternalScriptRunner(collectionID, status.getIndexingType()).runScript();
					}

					System.out.println("◆ Document collect start. : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					if (cs == null) throw new IRException(IRException.ERROR, "Collection does not exists.", ProfileKey.getKey(collectionID));
					String baseDir = cs.getBaseDirectory();

					RepositoryManager manager;
					CollectionLock lock = new CollectionLock(baseDir);
					// A quarter of the collection buffer size (400,000,000 gives 100,000,000) is
					// the budget later handed to PipeOuterFileRegister.
					long repositoryFullBuildBufferSize = cs.getBufferSize() / 4;

					boolean lockFlag = false;
					try {
						lockFlag = lock.lock();
					} catch (IOException e1) {
						throw new IRException(IRException.ERROR, "Cannot lock to file(.lock)", ProfileKey.getKey(collectionID), e1);
					}

					// A false result means another process holds the lock. Failing here leaves
					// lockHeld false, so no cleanup step releases a lock this run never took.
					if (!lockFlag) {
						throw new IRException(IRException.ERROR, "Cannot build repository, the other process is already indexing.", ProfileKey.getKey(collectionID));
					}
					lockHeld = true;
					lockTaken = true;

					// The shared index manager is given this run's reply addresses, job infos and
					// IndexLog before it is opened for the collection.
					indexManager = PipeIndexManager.getInstance();
					indexManager.setSource(source);
					indexManager.setDestination(destination);
					indexManager.setRepositoryJobInfo(PipeBuildAllReqMsg.this.getRepositoryJobInfo());
					indexManager.setIndexJobInfo(PipeBuildAllReqMsg.this.getIndexJobInfo());
					indexManager.setIndexLog(status);
					indexManager.open(collectionID);

					manager = cs.getRepository();

					// With no repository, nothing is collected and updated stays false. The run
					// marks the IndexLog F but still sends a normal reply.
					if (manager == null) {
						System.out.println("Repository does not exist : " + collectionID);
						success = false;
					} else {
						// Data directories are initialised before any documents are collected.
						manager.initDataDirs(baseDir);
						long start = System.currentTimeMillis();

						IndexingStatus.getInstance(collectionID).setCollectStartTime(System.currentTimeMillis());
						IndexingStatus.getInstance(collectionID).updateResentStatus(); // 명시적으로 상태를 업데이트 한다.

						if (newCollectionSetting.isUseDBWatcher()) {
							List<DataSourceSetting> dataSourceSettingList = settingService.getDataSourceSettingList();
							// Both the data source list and the collection's watcher settings are
							// required; a missing or empty list fails the build through the
							// IRException path.
							if (dataSourceSettingList == null || dataSourceSettingList.size() == 0) throw new IRException(IRException.ERROR, "DataSourceSetting is not exists.", ProfileKey.getKey(collectionID));
							List<DbWatcherFilterSetting> filterSettingList = settingService.getFilterSettingList();

							List<DbWatcherSetting> dbWatcherSettingList = settingService.getDbWatcherSettingList(collectionID);
							if (dbWatcherSettingList == null || dbWatcherSettingList.size() == 0) throw new IRException(IRException.ERROR, "DBWatcher Setting does not exists.", ProfileKey.getKey(collectionID));

							indexManager.addWatcherList(dbWatcherSettingList);

							DocumentSchema schema = new DocumentSchema(settingService.getCollectionSetting(collectionID));
							DbWatcherList dbWatcherList = settingService.getDbWatcherListSetting(collectionID);

							// One multi-runner does a FULL collection using the thread count from
							// the watcher list settings, and every watcher setting is registered
							// with it before run is called.
							MultiDbWatcherRunner mdbRunner = new MultiDbWatcherRunner(collectionID, dbWatcherList.getThread(), MultiDbWatcherRunner.Type.FULL, baseDir, true);

							for (int i = 0; i < dbWatcherSettingList.size(); i++) {
								mdbRunner.register(dbWatcherSettingList.get(i), baseDir, schema, dataSourceSettingList, filterSettingList);
							}

							mdbRunner.run();

							if (cs.getSetting().isUseDBWatcher()) {
								new PostInternalDBWatcherScriptRunner(collectionID, status.getIndexingType()).runScript();
							}
						} else {
							// Script failures become success = false instead of propagating, so
							// timings are still recorded and a normal reply is sent.
							try {
								new ExternalCollectScriptRunner(collectionID, status.getIndexingType()).runScript();
							} catch (IRException e) {
								success = false;
							} catch (InterruptedException e) {
								success = false;
							}
						}

						// Collection start and end times are written into the IndexLog returned in
						// the reply.
						status.setCollectionStarted(start);
						status.setCollectionEnded(System.currentTimeMillis());

						IndexingStatus.getInstance(collectionID).setCollectEndTime(System.currentTimeMillis());
						IndexingStatus.getInstance(collectionID).updateResentStatus(); // 명시적으로 상태를 업데이트 한다.

						updated = manager.checkUpdateDocs();
					}

					if (!success) {
						status.setStatus('F');
					}

					// Only the external-script path hands inserted files to the index manager
					// here; DB watcher builds registered their watchers with it earlier.
					if (updated && !newCollectionSetting.isUseDBWatcher()) {
						// index manager 에 전달한다.
						List<File> insertFiles = manager.getInsertFileList();

						PipeOuterFileRegister register = new PipeOuterFileRegister(insertFiles, repositoryFullBuildBufferSize, indexManager);
						register.request();
						register.close();
					}

					Dispatcher.putMessageIfAvailable(new PipeBuildAllResMsg(source, destination, jobInfo, success, updated, status));
				} catch (IRException e) {
					try {
						unlock();
						status.setStatus('F');

						Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
					} finally {
						Dispatcher.putMessageIfAvailable(new PipeBuildAllResMsg(source, destination, jobInfo, false, updated, status, e));
					}
				} finally {
					// A second release attempt, which does nothing when the catch already
					// unlocked. The setting is read again because the one read in the try is out
					// of scope here and may be null.
					unlock();
					CollectionSetting collectionSetting = CoreSettingService.getInstance().getCollectionSetting(PipeBuildAllReqMsg.this.getCollectionID());
					boolean deleteCollectionDocument = collectionSetting != null && collectionSetting.isDeleteCollectionDocument();
					// Document directories are reset whenever the setting asks for it and this run took
					// the lock, whether or not the build succeeded.
					if (deleteCollectionDocument && lockTaken) {
						CollectionService cs = CoreService.getInstance().getCollectionService(PipeBuildAllReqMsg.this.getCollectionID());
						if (cs != null && cs.getRepository() != null) {
							cs.getRepository().initDataDirs(cs.getBaseDirectory());
						}
					}
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				try {
					unlock();
				} finally {
					super.finalizeRun();
				}
			}

			// Does nothing when the collection service no longer exists or this run does not hold
			// the lock.
			private void unlock() throws IRException {
				String collectionID = PipeBuildAllReqMsg.this.getCollectionID();
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);

				if (cs != null && lockHeld) {
					CollectionSetting cSetting = cs.getSetting();
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
					try {
						lock.unlock();
						// Cleared only after a successful unlock, so a failed unlock is tried
						// again by a later call.
						lockHeld = false;
					} catch (IOException e1) {
						throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e1);
					}
				}
			}
		};
	}
}

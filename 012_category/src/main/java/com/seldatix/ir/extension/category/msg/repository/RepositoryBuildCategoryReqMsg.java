/*
 * Asks one node either to rebuild a collection's existing category repository or to collect
 * documents and build a new one, and replies with a RepositoryBuildCategoryResMsg. The body
 * carries the collection id, the rebuild flag and an IndexLog whose timings and counts are filled
 * in as the job runs. The work is done by the runnable from extractNxRunnable. It takes the
 * collection's file lock, runs either RepositoryRebuilder or document collection followed by
 * DocumentFileBuilder, and sends the response to the admin node. The lock is released when nothing
 * was collected, when an IRException is caught, and again in finalizeRun.
 */
package com.seldatix.ir.extension.category.msg.repository;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.affilter.DbWatcherFilterSetting;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.datasource.DataSourceSetting;
import com.seldatix.ir.common.setting.dbwatcher.DbWatcherSetting;
import com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherList;
import com.seldatix.ir.core.repository.bulk.DocumentFileBuilder;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.core.service.repository.RepositoryRebuilder;
import com.seldatix.ir.dbwatcher.multi.MultiDbWatcherRunner;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.process.RuntimeExecutor;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class RepositoryBuildCategoryReqMsg extends NxMessage {

	private static final String SERVICE = "RepositoryBuildCategoryReqMsg";

	public RepositoryBuildCategoryReqMsg() {
		super();
	}

	public RepositoryBuildCategoryReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo
			, String collectionID, boolean rebuild, IndexLog status) {
		super(source, destination, jobInfo);

		// Slot order is fixed: 0 is the collection id, 1 the rebuild flag, 2 the status;
		// getCollectionID and runReal read these indexes.
		body = new Message(3);
		body.setString(0, collectionID);
		body.setBoolean(1, rebuild);
		body.set(2, status);
	}

	@Override
	public Transmitable getInstance() {
		return new RepositoryBuildCategoryReqMsg();
	}
	
	public String getCollectionID() {
		return body.getString(0);
	}
	
	
	@Override
	public FailOverRunnable extractNxRunnable() {

		return new FutureFailOverRunnable(destination, source, jobInfo) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				// These locals shadow the message's own source and destination, so the response
				// goes from this node to the admin node.
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getAdminGid();

				boolean success = true;
				boolean updated = false;
				boolean isRebuild = RepositoryBuildCategoryReqMsg.this.body.getBoolean(1);
				IndexLog status = (IndexLog)RepositoryBuildCategoryReqMsg.this.body.get(2);

				try {
					String collectionID = RepositoryBuildCategoryReqMsg.this.body.getString(0);

					IndexingStatus indexingStatus = IndexingStatus.getInstance(collectionID);
					indexingStatus.set(2, 0, System.currentTimeMillis()); // collect start
					System.out.println("◆ Document collect start. : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

					CoreSettingService settingService = CoreSettingService.getInstance();
					CollectionSetting newCollectionSetting = settingService.getCollectionSetting(collectionID);

					CoreService coreService = CoreService.getInstance();
					CollectionService cs = coreService.getCollectionService(collectionID);
					if (cs == null) {
						throw new IRException("Collection does not exists : " + collectionID);
					}
					
					CollectionLock lock = new CollectionLock(cs.getBaseDirectory());
					// The build uses a quarter of the collection buffer, by integer division; a
					// buffer of 1000 gives 250.
					long repositoryFullBuildBufferSize = cs.getBufferSize() / 4;
					boolean lockFlag = false;
					// The lock lives in the collection's base directory, so when another run holds
					// it, lock() returns false and this job stops with an IRException.
					try {
						lockFlag = lock.lock();
					} catch (IOException e) {
						throw new IRException("Cannot lock to file(.lock) : " + collectionID, e);
					}
					if (!lockFlag) {
						throw new IRException(IRException.ERROR,
								"Cannot build repository, the other process is already indexing.",
								ProfileKey.getKey(collectionID));
					}

					RepositoryManager manager = cs.getRepository();

					// A missing repository is reported as failure but not thrown, so the normal
					// response path still runs and marks the status F.
					if (manager == null) {
						System.out.println("Repository does not exist : " + collectionID);
						success = false;
					} else {
						// A rebuild happens only when it is requested and the repository already
						// holds documents; a rebuild request on an empty repository falls through
						// to a full collect and build.
						if(isRebuild && manager.getNumDocuments() != 0) {
							System.out.println("Category Index Rebuild..");
							
							long start = System.currentTimeMillis();
							status.setRepositoryStarted(start);
							
							RepositoryRebuilder builder = new RepositoryRebuilder(manager, repositoryFullBuildBufferSize);
							try {
								// Any failure is rethrown as IRException so the outer handler
								// unlocks and reports failure.
								builder.rebuild();
							} catch(Exception e) {
								throw new IRException("Cannot rebuild repository.", e);
							}
							updated = true;
							status.setRepositoryEnded(System.currentTimeMillis() - start);
							status.setInserted(builder.getLastDocNumber());
						} else {
							// 1. document collect
							manager.initDataDirs(cs.getBaseDirectory());
							String cmd = null;
							long start = System.currentTimeMillis();
							status.setCollectionStarted(start);
							
							// Documents are collected either in-process through the DB watcher
							// runner or by an external script in the base directory.
							if (newCollectionSetting.isUseDBWatcher()) {
								List<DataSourceSetting> dataSourceSettingList = settingService.getDataSourceSettingList();
								if (dataSourceSettingList == null || dataSourceSettingList.size() == 0) {
									throw new IRException(SERVICE, "[ERROR] check RDBMS connection information", "DataSourceSetting is not exists.");
								}
									
								List<DbWatcherFilterSetting> filterSettingList = settingService.getFilterSettingList();
								List<DbWatcherSetting> dbWatcherSettingList = settingService.getDbWatcherSettingList(collectionID);
								if (dbWatcherSettingList == null || dbWatcherSettingList.size() == 0) {
									throw new IRException(SERVICE, "[ERROR] check DBWatcher information", "DBWatcher Setting does not exists : " + collectionID);
								}

								DocumentSchema schema = new DocumentSchema(settingService.getCollectionSetting(collectionID));
								DbWatcherList dbWatcherList = settingService.getDbWatcherListSetting(collectionID);

								// One FULL-type runner registers every watcher setting of the
								// collection and runs them with the thread count from the watcher
								// list.
								MultiDbWatcherRunner mdbRunner = new MultiDbWatcherRunner(collectionID, dbWatcherList.getThread(), 
																											MultiDbWatcherRunner.Type.FULL, cs.getBaseDirectory());
								for (int i = 0; i < dbWatcherSettingList.size(); i++) {
									mdbRunner.register(dbWatcherSettingList.get(i), cs.getBaseDirectory(), schema, dataSourceSettingList, filterSettingList);
								}
								mdbRunner.run();
								status.setCollectionEnded(System.currentTimeMillis() - start);
							} else {
								// The script name depends on the platform: category_collect.bat on
								// Windows, run directly, or category_collect.sh elsewhere, run
								// through sh.
								cmd = cs.getBaseDirectory() + "/" + "category_collect";
								if (IrProperties.IS_WINDOWS) {
									cmd += ".bat";
								} else {
									cmd += ".sh";
								}
	
								try {
									// When FileUtil.isEmpty reports the script path empty,
									// collection is skipped with only a message; whether a build
									// follows still depends on checkUpdateDocs.
									if (!FileUtil.isEmpty(cmd)) {
										RuntimeExecutor.execute((IrProperties.IS_WINDOWS ? "" : "sh ") + cmd);
									}
									else {
										System.out.println("Cannot execute command (script file does not exist): " + cmd);
									}
								} catch (IOException e) {
									// A failed script marks the job failed but does not stop the
									// update check and build that follow.
									success = false;
								}
								status.setCollectionEnded(System.currentTimeMillis() - start);
							}
							
							// 2. index up
							updated = manager.checkUpdateDocs();

							if(updated) {
								System.out.println("◆ Repository Build start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")); // repository start
								int sequence = cs.getSequence();
								// Sequence 1 builds into baseDir/repository and any other sequence
								// into baseDir/repository1; that directory is deleted and
								// recreated before the build.
								String append = (sequence == 1 ? "" : "1");
								String baseDir = cs.getBaseDirectory();
								String tempRepositoryDir = baseDir + File.separator + "repository" + append;
								String collectDir = baseDir + File.separator + "data" + File.separator + "insert";

								File tempRepositoryDirFile = new File(tempRepositoryDir);
								if(tempRepositoryDirFile.isDirectory()) {
									FileUtil.deleteDir(tempRepositoryDirFile);
								}
								tempRepositoryDirFile.mkdirs();
								CollectionSetting temp_setting = CoreSettingService.getInstance().getCollectionSetting(collectionID);

								String serverDirectory = SettingManagerClient.getInstance().getAbsolutePrefix();
								// The builder's setting gets a base directory of
								// collections/<collection id> under the server's absolute prefix.
								temp_setting.setBaseDirectory(serverDirectory +"/collections/"+temp_setting.getId());

								start = System.currentTimeMillis();
								status.setRepositoryStarted(start);

								DocumentFileBuilder builder = new DocumentFileBuilder(temp_setting, repositoryFullBuildBufferSize, baseDir + "/repository" + append + "/");
								System.out.println("Build Repository : " + collectDir);
								// close runs in finally, so the builder is closed even if buildUp
								// throws; the inserted count is read after closing.
								try {
									builder.buildUp(collectDir, true);
								} finally {
									builder.close();
								}
								status.setRepositoryEnded(System.currentTimeMillis() - start);
								status.setInserted(builder.getLastDocNumber());
							} else {
								success &= true;
								System.out.println("Cancel repository build, no collected document exists.");
								try {
									lock.unlock();
								} catch (IOException e) {
									throw new IRException(SERVICE, "[ERROR] unlock indexing status", "Cannot unlock file(.lock).", e);
								}
							}
						}
					}

					// Status F marks a failure in the IndexLog sent back.
					if (!success) {
						status.setStatus('F');
					}
					Dispatcher.putMessageIfAvailable(new RepositoryBuildCategoryResMsg(source, destination, jobInfo, success, updated, status));
				} catch (IRException e) {
					// Unlocking, the failure status and the alert come first; the failure response
					// is sent in finally, so the admin gets it even if unlocking throws.
					try {
						unlock();
						status.setStatus('F');
						Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
					} finally {
						Dispatcher.putMessageIfAvailable(new RepositoryBuildCategoryResMsg(source, destination, jobInfo, false, updated, status, e));
					}
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Unlocks again after every run, including successful builds that kept the lock
				// through the build; super.finalizeRun runs even if unlocking fails.
				try {
					unlock();
				} finally {
					super.finalizeRun();
				}
			}

			// Builds a new CollectionLock from the collection setting's base directory rather than
			// reusing the one taken in runReal, and returns quietly when the collection service no
			// longer exists.
			private void unlock() throws IRException {
				String collectionID = RepositoryBuildCategoryReqMsg.this.getCollectionID();
				CoreService coreService = CoreService.getInstance();
				CollectionService cs = coreService.getCollectionService(collectionID);
				if(cs == null) return;
				CollectionSetting cSetting = cs.getSetting();

				CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
				try {
					lock.unlock();
				} catch (IOException e) {
					throw new IRException(SERVICE, "[ERROR] unlock indexing status", "Cannot unlock file(.lock).", e);
				}
			}
		};
	}
}

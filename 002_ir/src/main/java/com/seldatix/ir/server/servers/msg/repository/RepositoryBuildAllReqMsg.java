/*
 * Runs a full repository build for one collection on the node that receives this request, then
 * reports the result to the admin node. The runnable locks the collection directory and then takes
 * one of two paths. It either rebuilds the existing repository in place, or it collects documents
 * (through DB watcher threads or an external full_collect script) and builds a fresh repository
 * directory from the collected files. The body carries the collection ID, an IndexLog that is
 * filled with timings, and the rebuild flag. The lockHeld flag is shared by runReal, its error
 * path and finalizeRun, so each of them releases only a lock this run actually took.
 */
package com.seldatix.ir.server.servers.msg.repository;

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
import com.seldatix.ir.core.service.index.PostInterDBWatcherScriptRunner;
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
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class RepositoryBuildAllReqMsg extends NxMessage {
	private static final String SERVICE = "RepositoryBuildAllReqMsg";

	/**
	 * Empty instance handed out by getInstance; its body is not set here.
	 */
	public RepositoryBuildAllReqMsg() {
		super();
	}

	public RepositoryBuildAllReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, boolean useRebuild, IndexLog status) {
		super(source, destination, jobInfo);
		// Body layout: slot 0 is the collection ID, slot 1 is the IndexLog that is updated during
		// the run and sent back in the response, slot 2 is the rebuild flag wrapped in BooleanT.
		body = new Message(3);
		body.setString(0, collectionID);
		body.set(1, status);
		body.set(2, new BooleanT(useRebuild));
	}

	@Override
	public Transmitable getInstance() {
		return new RepositoryBuildAllReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The runnable is built with this message's destination and source in swapped order.
		return new FutureFailOverRunnable(destination, source, jobInfo) {

			// True only between a successful lock() and its release; unlock() checks it, so later
			// calls after the lock is already released do nothing.
			private boolean lockHeld = false;

			@Override
			public void runReal() throws InterruptedException, IRException {
				// These locals shadow the message's own addresses: the response goes from this
				// node to the admin node, not necessarily back to the sender.
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getAdminGid();
				boolean success = true;
				boolean updated = false;
				IndexLog status = (IndexLog) RepositoryBuildAllReqMsg.this.body.get(1);
				boolean useRebuild = ((BooleanT) RepositoryBuildAllReqMsg.this.body.get(2)).value;
				try {
					String collectionID = RepositoryBuildAllReqMsg.this.body.getString(0);
					IndexingStatus.getInstance(collectionID).set(2, 0, System.currentTimeMillis()); // collect start
					
					System.out.println("◆ Document collect start. : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					
					CoreSettingService settingService = CoreSettingService.getInstance();
					CollectionSetting newCollectionSetting = settingService.getCollectionSetting(collectionID);
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					
					if (cs == null) {
						throw new IRException((byte) 2, "Collection does not exists.", ProfileKey.getKey(collectionID));
					}
					CollectionLock lock = new CollectionLock(cs.getBaseDirectory());
					// One quarter of the collection buffer is used by both the rebuilder and the
					// DocumentFileBuilder; for example, a 400 MB buffer gives 100 MB.
					long repositoryFullBuildBufferSize = cs.getBufferSize() / 4;
					// lock { prevent double indexing
					boolean lockFlag = false;
					try {
						// A false return means another process already holds the .lock file. Both
						// failure forms become IRException, which the outer catch turns into a
						// failed response; lockHeld is still false at that point, so the other
						// process's lock is not released.
						lockFlag = lock.lock();
					} catch (IOException e1) {
						throw new IRException((byte) 2, "Cannot lock to file(.lock)", ProfileKey.getKey(collectionID), e1);
					}
					
					if (!lockFlag) {
						throw new IRException((byte) 2, "Cannot build repository, the other process is already indexing.", ProfileKey.getKey(collectionID));
					}
					lockHeld = true;
					// }
					if (cs == null) {
						System.out.println("Collection does not exist : " + collectionID);
						success = false;
					} else {
						RepositoryManager manager = cs.getRepository();
						if (manager == null) {
							System.out.println("Repository does not exist : " + collectionID);
							success = false;
						} else {
							// The in-place rebuild is taken only when it was requested and the
							// repository already holds documents; an empty repository falls
							// through to a fresh collect and build.
							if (useRebuild && manager.getNumDocuments() != 0) {
								System.out.println("Full Index Rebuild..");
								long start = System.currentTimeMillis();
								// The rebuild skips collection entirely, so the status gets only
								// repository times and the inserted count.
								RepositoryRebuilder builder = new RepositoryRebuilder(manager, repositoryFullBuildBufferSize);
								try {
									builder.rebuild();
								} catch (Exception e) {
									throw new IRException((byte) 2, "Cannot rebuild repository.", ProfileKey.getKey(collectionID), e);
								}
								updated = true;
								status.setRepositoryStarted(start);
								status.setRepositoryEnded(System.currentTimeMillis());
								status.setInserted(builder.getLastDocNumber());
							} else {
								RepositoryManager.initDataDirs(cs.getBaseDirectory());

								long start = System.currentTimeMillis();

								List<DataSourceSetting> dataSourceSettingList = null;

								// indexing 진행중 표시; ui표시용
								IndexingStatus.getInstance(collectionID).setCollectStartTime(System.currentTimeMillis());
								IndexingStatus.getInstance(collectionID).updateResentStatus();

								// The DB watcher path needs at least one data source setting and
								// at least one watcher setting for this collection, otherwise it
								// throws before anything is collected.
								if (newCollectionSetting.isUseDBWatcher()) {
									dataSourceSettingList = settingService.getDataSourceSettingList();
									if (dataSourceSettingList == null || dataSourceSettingList.size() == 0) {
										throw new IRException((byte) 2, "DataSourceSetting is not exists.", ProfileKey.getKey(collectionID));
									}
									List<DbWatcherFilterSetting> filterSettingList = settingService.getFilterSettingList();
									List<DbWatcherSetting> dbWatcherSettingList = settingService.getDbWatcherSettingList(collectionID);
									if (dbWatcherSettingList == null || dbWatcherSettingList.size() == 0) {
										throw new IRException((byte) 2, "DBWatcher Setting does not exists.", ProfileKey.getKey(collectionID));
									}
	
									DocumentSchema schema = new DocumentSchema(settingService.getCollectionSetting(collectionID));
	
									DbWatcherList dbWatcherList = settingService.getDbWatcherListSetting(collectionID);
									// The runner runs a FULL pass using the thread count from the
									// collection's watcher list, and each watcher setting is
									// registered with the same schema, data sources and filters.
									MultiDbWatcherRunner mdbRunner = new MultiDbWatcherRunner(collectionID, dbWatcherList.getThread(), MultiDbWatcherRunner.Type.FULL, cs.getBaseDirectory());
									for (int i = 0; i < dbWatcherSettingList.size(); i++) {
										mdbRunner.register(dbWatcherSettingList.get(i), cs.getBaseDirectory(), schema, dataSourceSettingList, filterSettingList);
									}
									mdbRunner.run();
	
									// The post script depends on the setting held by the live
									// CollectionService, not on newCollectionSetting read above.
									if (cs.getSetting().isUseDBWatcher()) new PostInterDBWatcherScriptRunner(collectionID, "full").runScript();
	
									status.setCollectionStarted(start);
									status.setCollectionEnded(System.currentTimeMillis());
									
									IndexingStatus.getInstance(collectionID).setCollectEndTime(System.currentTimeMillis());
									IndexingStatus.getInstance(collectionID).updateResentStatus();
								} else {
									// The script path is baseDir/full_collect plus .bat on
									// Windows, which is executed directly, or .sh elsewhere, which
									// is run through "sh"; for example /srv/c1 becomes "sh
									// /srv/c1/full_collect.sh".
									String cmd = cs.getBaseDirectory() + "/" + "full_collect";
	
									if (IrProperties.IS_WINDOWS) cmd = cmd + ".bat";
									else cmd = cmd + ".sh";
	
									try {
										// A missing or empty script is only logged and still
										// counts as success. An IOException from execute marks
										// failure, but the build check below still runs.
										if (!FileUtil.isEmpty(cmd)) {
											RuntimeExecutor.execute(((IrProperties.IS_WINDOWS) ? "" : "sh ") + cmd);
										} else {
											System.out.println("Cannot execute command (script file does not exist): " + cmd);
										}
									} catch (IOException e) {
										success = false;
									}
	
									status.setCollectionStarted(start);
									status.setCollectionEnded(System.currentTimeMillis());
									IndexingStatus.getInstance(collectionID).setCollectEndTime(System.currentTimeMillis());
									IndexingStatus.getInstance(collectionID).updateResentStatus();
								}

								// Whatever was collected decides whether a repository build
								// happens, and this flag is also reported in the response.
								updated = manager.checkUpdateDocs();

								if (updated) {
									System.out.println("◆ Repository Build start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
									
									// The output directory follows the sequence: sequence 1 writes
									// to "repository" and any other value writes to "repository1".
									int sequence = cs.getSequence();
									String append = (sequence == 1) ? "" : "1";
									String baseDir = cs.getBaseDirectory();
									String tempRepositoryDir = baseDir + File.separator + "repository" + append;
									String collectDir = baseDir + File.separator + "data" + File.separator + "insert";
									File tempRepositoryDirFile = new File(tempRepositoryDir);
									
									// A leftover directory is removed first; if the deletion
									// fails, a warning is printed and mkdirs proceeds anyway.
									if (tempRepositoryDirFile.isDirectory()) {
										// 남아 있는 디렉토리는 무조건적으로 지운다
										boolean deleted = FileUtil.deleteDir(tempRepositoryDirFile);
										if (!deleted) {
											System.out.println("WARN : file[" + tempRepositoryDirFile + "] is not deleted");
										}
									}
									tempRepositoryDirFile.mkdirs();
	
									// The setting is fetched again and its base directory is
									// replaced with the absolute prefix + "/collections/" + id.
									// The cs base directory is still used for both the output path
									// and the data/insert input.
									CollectionSetting setting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
									String serverDirectory = SettingManagerClient.getInstance().getAbsolutePrefix();
									String collectionDirectory = serverDirectory + "/collections/";
									String repoDir = collectionDirectory + setting.getId();
									setting.setBaseDirectory(repoDir);
									
									start = System.currentTimeMillis();
									
									DocumentFileBuilder builder = new DocumentFileBuilder(setting, repositoryFullBuildBufferSize, baseDir + "/repository" + append + "/");
	
									System.out.println("Build Repository : " + collectDir);
									
									// close runs in finally, so the builder is released even when
									// buildUp throws; the inserted count is read afterwards.
									try {
										builder.buildUp(collectDir, true);
									} finally {
										builder.close();
									}
	
									status.setRepositoryStarted(start);
									status.setRepositoryEnded(System.currentTimeMillis());
									status.setInserted(builder.getLastDocNumber());
									IndexingStatus.getInstance(collectionID).setRepositoryEndTime(System.currentTimeMillis());
									IndexingStatus.getInstance(collectionID).updateResentStatus();
								} else {
									// An empty collection leaves success unchanged, because no new
									// documents is not a failure. The lock is released here
									// because no build follows; after a build it stays held until
									// finalizeRun.
									success &= true;
									System.out.println("Cancel repository build, no collected document exists.");
									// 수집된 문서가 없으면 여기서 unlock 한다.
									try {
										lock.unlock();
										lockHeld = false;
									} catch (IOException e) {
										throw new IRException((byte) 2, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
									}
								}
							}
						}
					}
					// Status 'F' only marks failure; a successful run leaves the status as it was.
					if (!success) {
						status.setStatus('F');
					}
					// 매니저에 결과를 준다.
					Dispatcher.putMessageIfAvailable(new RepositoryBuildAllResMsg(source, destination, jobInfo, success, updated, status));
				} // 예외가 나면 unlock 한번 돌려준다.
				catch (IRException e) {
					// For any IRException, the lock taken by this run is released, the status is
					// marked failed and an alert is queued. The failure response carrying the
					// exception is sent in finally, so it goes out even if unlock throws.
					try {
						unlock();
						status.setStatus('F');
						Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
					} finally {
						Dispatcher.putMessageIfAvailable(new RepositoryBuildAllResMsg(source, destination, jobInfo, false, updated, status, e));
					}
				}
			}

			// 실행 후 무조건 unlock
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// The lock is released whether or not runReal already did so, and
				// super.finalizeRun runs even if that release throws.
				try {
					unlock();
				} finally {
					super.finalizeRun();
				}
			}

			// This builds a fresh CollectionLock on the collection's base directory and releases
			// that .lock file. It does nothing if the collection no longer exists or this run did
			// not acquire the lock.
			private void unlock() throws IRException {
				String collectionID = RepositoryBuildAllReqMsg.this.getCollectionID();
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				if (cs != null && lockHeld) {
					CollectionSetting cSetting = cs.getSetting();
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
					try {
						lock.unlock();
						lockHeld = false;
					} catch (IOException e1) {
						throw new IRException((byte) 2, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e1);
					}
				}
			}
		};
	}

	@Override
	public String getCollectionID() {
		// Slot 0 of the body; unlock() also uses it to find the collection again.
		return body.getString(0);
	}
}

/*
 * Runs a from-scratch build of a collection's document repository and sends a
 * RepositoryBuildAllResMsg back to the sender. The receiving side first locks the collection's
 * base directory. It then either rebuilds the existing repository in place, or collects documents
 * through DB watchers or an external script and builds a new repository from the data/insert
 * folder. The IndexLog carried in the message receives timings and the inserted count and is
 * returned in the reply. runReal, unlock and finalizeRun share the lockHeld flag, so the lock is
 * released once, either during the run or in finalizeRun.
 */
package com.seldatix.ir.server.servers.msg.repository;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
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
import com.seldatix.ir.core.service.index.ExternalCollectScriptRunner;
import com.seldatix.ir.core.service.index.PostInternalDBWatcherScriptRunner;
import com.seldatix.ir.core.service.index.PreInternalScriptRunner;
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
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 저장소와 역색인을 처음부터 빌드하기 위한 REQ 메시지 클래스
 */
public class RepositoryBuildAllReqMsg extends NxMessage {

	private static final String SERVICE = RepositoryBuildAllReqMsg.class.getSimpleName();

	/**
	 * Builds an instance with no body; getInstance returns one of these.
	 */
	public RepositoryBuildAllReqMsg() {
		
	}
	
	/**
	 * Body slot order is fixed: 0 is the collection ID, 1 is the IndexLog and 2 is the rebuild
	 * flag as a BooleanT. runReal and getCollectionID read these exact indexes, so reordering them
	 * breaks the receiver.
	 */
	public RepositoryBuildAllReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, boolean useRebuild, IndexLog status) {
		super(source, destination, jobInfo);
		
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
	public String getCollectionID() {
		return body.getString(0);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		
		return new FutureFailOverRunnable(destination, source, jobInfo, 'I') {

			// True from a successful lock until the lock is released. unlock checks it so a lock
			// this run never took, or already released, is not released again.
			private boolean lockHeld = false;
			
			public void runReal() throws InterruptedException, IRException {
				
				// The reply goes from this server back to the server that sent the request.
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = RepositoryBuildAllReqMsg.this.getSource();
				
				// to check if exception occurs.
				boolean success = true;
				// Reported in the reply. It becomes true after a rebuild, or when checkUpdateDocs
				// finds collected documents.
				boolean updated = false;
				// Set once this run takes the lock; only then does the finally reset the data directories.
				boolean lockTaken = false;
				// This IndexLog is changed in place while the run proceeds and is sent back in
				// every reply.
				IndexLog status = (IndexLog)RepositoryBuildAllReqMsg.this.body.get(1);
				boolean useRebuild = ((BooleanT)RepositoryBuildAllReqMsg.this.body.get(2)).value;
				
				try {
					String collectionID = RepositoryBuildAllReqMsg.this.body.getString(0);
					
					IndexingStatus.getInstance(collectionID).set(2, 0 , System.currentTimeMillis());

					CoreSettingService settingService = CoreSettingService.getInstance(); 
					CollectionSetting newCollectionSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
					if (newCollectionSetting == null) {
						throw new IRException(IRException.ERROR, "Collection does not exists.", ProfileKey.getKey(collectionID));
					}

					if( newCollectionSetting.isUseDBWatcher() ) {
						// The pre-script runs only for DB watcher collections, before any lock is
						// taken.
						new PreInternalScriptRunner(collectionID , status.getIndexingType() ).runScript();
					}
					
					// 문서 수집 - 이전의 색인
					System.out.println("◆ Document collect start. : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					if (cs == null) {
						throw new IRException(IRException.ERROR, "Collection does not exists.", ProfileKey.getKey(collectionID));
					}
					
					CollectionLock lock = new CollectionLock(cs.getBaseDirectory());
					// A quarter of the service buffer is used as the build buffer by both the
					// rebuilder and DocumentFileBuilder, so a buffer of 400 gives 100.
					long repositoryFullBuildBufferSize = cs.getBufferSize() / 4;
					
					// lock
					boolean lockFlag = false;
					try {
						lockFlag = lock.lock();
					} catch (IOException e1) {
						throw new IRException(IRException.ERROR, "Cannot lock to file(.lock)", ProfileKey.getKey(collectionID), e1);
					}
					// A false return means another process holds the lock. The throw then reaches
					// the catch with lockHeld still false, so unlock() leaves that other process's
					// lock alone.
					if (!lockFlag) {
						throw new IRException(IRException.ERROR, "Cannot build repository, the other process is already indexing.", ProfileKey.getKey(collectionID));
					}
					// lockHeld is cleared on release, but lockTaken stays true so the outer
					// finally can still clear the data directories.
					lockHeld = true;
					lockTaken = true;

					RepositoryManager manager = cs.getRepository();
					
					//  full repository build
					if (manager == null) {
						System.out.println("Repository does not exist : " + collectionID);
						// With no repository nothing is built, but a reply is still sent with
						// status 'F'. The lock stays held until finalizeRun.
						success = false;
					} else if (useRebuild && manager.getNumDocuments() != 0) {
					
						// This path is taken only when rebuild is requested and documents exist.
						// For example, useRebuild true with 0 documents falls through to a full
						// collect and build.
						System.out.println("Full Index Rebuild..");
						
						long start = System.currentTimeMillis();
						
						RepositoryRebuilder builder = new RepositoryRebuilder(manager, repositoryFullBuildBufferSize);
						
						try {
							builder.rebuild();
						} catch (Exception e) {
							throw new IRException(IRException.ERROR, "Cannot rebuild repository.", ProfileKey.getKey(collectionID), e);
						}
						
						updated = true; 
						
						status.setRepositoryStarted(start);
						status.setRepositoryEnded(System.currentTimeMillis());
						// The inserted count is taken as the builder's last document number.
						status.setInserted(builder.getLastDocNumber());
						
					} else {
						
						//기존 색인 collect 폴더를 clear 한다.
						manager.initDataDirs(cs.getBaseDirectory());
						
						// The collect stage is timed from here, and start is reused later to time
						// the repository stage.
						long start = System.currentTimeMillis(); 
						
						IndexingStatus.getInstance(collectionID).setCollectStartTime(System.currentTimeMillis());
						IndexingStatus.getInstance(collectionID).updateResentStatus();
						
						if (newCollectionSetting.isUseDBWatcher()) {
							
							List<DataSourceSetting> dataSourceSettingList = settingService.getDataSourceSettingList();					
							// A missing or empty data source list aborts the build before any
							// watcher is created.
							if (dataSourceSettingList == null || dataSourceSettingList.size() == 0) {
								throw new IRException(IRException.ERROR, "DataSourceSetting is not exists.", ProfileKey.getKey(collectionID));
							}
							List<DbWatcherFilterSetting> filterSettingList = settingService.getFilterSettingList();
							List<DbWatcherSetting> dbWatcherSettingList = settingService.getDbWatcherSettingList(collectionID);
							if (dbWatcherSettingList == null || dbWatcherSettingList.size() == 0) {
								throw new IRException(IRException.ERROR, "DBWatcher Setting does not exists.", ProfileKey.getKey(collectionID));
							}

							// 색인 스키마 생성
							DocumentSchema schema = new DocumentSchema(settingService.getCollectionSetting(collectionID));
							
							DbWatcherList dbWatcherList = settingService.getDbWatcherListSetting(collectionID);
							// The runner uses the thread count from the collection's DbWatcherList
							// and the FULL type. It writes under the base directory.
							MultiDbWatcherRunner mdbRunner = new MultiDbWatcherRunner(collectionID,dbWatcherList.getThread(), MultiDbWatcherRunner.Type.FULL, cs.getBaseDirectory());
							
							for (int i = 0; i < dbWatcherSettingList.size(); i++) {
								mdbRunner.register(dbWatcherSettingList.get(i), cs.getBaseDirectory(), schema, dataSourceSettingList, filterSettingList);
							}
							// run() is called only after every watcher setting has been
							// registered.
							mdbRunner.run();

							if( newCollectionSetting.isUseDBWatcher() ) {
								new PostInternalDBWatcherScriptRunner(collectionID, status.getIndexingType() ).runScript();
							}
							
							status.setCollectionStarted(start);
							status.setCollectionEnded(System.currentTimeMillis());
							
							IndexingStatus.getInstance(collectionID).setCollectEndTime(System.currentTimeMillis());
							IndexingStatus.getInstance(collectionID).updateResentStatus();
							
						} else {
							// external build
							
							//외부 수집 스크립트 실행
							try {
								// A failed or interrupted script only clears success. Collection
								// times are still recorded, and checkUpdateDocs still decides
								// whether a build follows.
								new ExternalCollectScriptRunner(collectionID , status.getIndexingType()).runScript();
							} catch (IRException e) {
								success = false;
							} catch (InterruptedException e) {
								success = false;
							}
							
							status.setCollectionStarted(start);
							status.setCollectionEnded(System.currentTimeMillis());
							
							IndexingStatus.getInstance(collectionID).setCollectEndTime(System.currentTimeMillis());
							IndexingStatus.getInstance(collectionID).updateResentStatus();
						}
						
						// Collection finishes before this check decides between building and
						// cancelling.
						updated = manager.checkUpdateDocs();
						
						if (updated) {
							
							System.out.println("◆ Repository Build start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

							// remove old repository
							// just start with complete build
							int sequence = cs.getSequence();
							// Sequence 1 builds into "repository" and any other sequence builds
							// into "repository1". For example, sequence 2 gives
							// baseDir/repository1.
							String append = sequence == 1 ? "" : "1";
							
							String baseDir = cs.getBaseDirectory();
							String tempRepositoryDir = baseDir + File.separator + "repository" + append;
							
							// insert 폴더에서 색인에 사용한 document 리스트를 읽어 들인다.
							 String collectDir = baseDir + File.separator + "data" + File.separator + "insert";
							 
							File tempRepositoryDirFile = new File(tempRepositoryDir);
							
							// An existing target directory is removed first. If deletion fails,
							// only a warning is printed and the build proceeds into whatever
							// remains.
							if(tempRepositoryDirFile.isDirectory()) {
								boolean deleted = FileUtil.deleteDir(tempRepositoryDirFile);
								if(!deleted) {
									System.out.println("WARN : file["+tempRepositoryDirFile+"] is not deleted");
								}
							}
							
							tempRepositoryDirFile.mkdirs();
							
							// Build repository
							CollectionSetting temp_setting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
							String serverDirectory = SettingManagerClient.getInstance().getAbsolutePrefix();
							// The setting handed to the builder gets its base directory set to the
							// absolute prefix plus /collections/ and the collection ID.
							temp_setting.setBaseDirectory(serverDirectory + "/collections/" + temp_setting.getId() );
							
							
							start = System.currentTimeMillis();
							
							// to change directory of document reader
							String repositoryHome = CollectionFileNames.getRepositoryDir(baseDir, append);
							// The builder writes into repositoryHome, which is derived from the
							// same append suffix as the directory just cleared.
							DocumentFileBuilder builder = new DocumentFileBuilder(temp_setting, repositoryFullBuildBufferSize, repositoryHome);
							System.out.println("Build Repository : " + collectDir);
							try {

								// Documents are read from data/insert. close() runs in finally, so
								// the builder is closed even when buildUp throws.
								builder.buildUp( collectDir , true);
								
							} finally {
								builder.close();
							}
							
							status.setRepositoryStarted(start);
							status.setRepositoryEnded(System.currentTimeMillis());
							status.setInserted(builder.getLastDocNumber());
							
							IndexingStatus.getInstance(collectionID).setRepositoryEndTime(System.currentTimeMillis());
							IndexingStatus.getInstance(collectionID).updateResentStatus();
							
						} else {
							// And-ing with true leaves success unchanged, so having no collected
							// documents is not treated as a failure.
							success &= true;
							
							// unlock
							System.out.println("Cancel repository build, no collected document exists.");
							try {
								// The lock is released here with the same lock object. Clearing
								// lockHeld stops finalizeRun from releasing it again.
								lock.unlock();
								lockHeld = false;
							} catch (IOException e) {
								throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
							}
						}
					}

					if (!success) {
						// Failures that did not throw, such as a missing repository or a script
						// error, mark the IndexLog with 'F' here.
						status.setStatus('F');
					}
					
					Dispatcher.putMessageIfAvailable(
							new RepositoryBuildAllResMsg(source, destination, jobInfo, success, updated, status));

				} catch (IRException e) {
					try {
						// If unlock throws, the alert is skipped, but the finally still sends the
						// failure reply carrying the original exception.
						unlock();

						status.setStatus('F');
						
						// alerting
						Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
					} finally {
						Dispatcher.putMessageIfAvailable(
								new RepositoryBuildAllResMsg(source, destination, jobInfo, false, updated, status, e));
					}
					// Returning after the failure reply prevents a second reply. The outer finally
					// still runs.
					return;
				
				} finally {
					
					// Runs on every path, including the early return, and clears the collected
					// data when the collection setting asks for it and this run took the lock.
					// Nothing happens when the setting or the service is gone.
					CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(RepositoryBuildAllReqMsg.this.getCollectionID());
					boolean deleteCollectionDocument = cSetting != null && cSetting.isDeleteCollectionDocument();
					if (deleteCollectionDocument && lockTaken) {
						CollectionService cs = CoreService.getInstance().getCollectionService(RepositoryBuildAllReqMsg.this.getCollectionID());
						if (cs != null && cs.getRepository() != null) {
							cs.getRepository().initDataDirs(cs.getBaseDirectory());
						}
					}
				}
			}

			// On a successful build runReal keeps the lock. This releases it, and
			// super.finalizeRun runs even if unlocking fails.
			public void finalizeRun() throws InterruptedException, IRException {
				try {
					unlock();
				} finally {
					super.finalizeRun();
				}
			}

			// Makes a new CollectionLock on the base directory from the collection setting rather
			// than reusing the runReal lock, and does nothing when the collection service is gone
			// or this run does not hold the lock.
			private void unlock() throws IRException {
				
				// unlock
				final String collectionID = RepositoryBuildAllReqMsg.this.getCollectionID();
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				if (cs != null && lockHeld) {
					CollectionSetting cSetting = cs.getSetting();
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
					try {
						lock.unlock();
						lockHeld = false;
					} catch (IOException e1) {
						throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e1);
					}
				}
			}
		};
	}

}

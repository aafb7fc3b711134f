/*
 * Runs a repository update for one collection on the node that receives the request: it collects
 * new documents, folds them into the repository and reports back. The request body holds the
 * collection ID in slot 0 and the IndexLog in slot 1. runReal fills that IndexLog with collection
 * and repository start and end times and with counts, and it mirrors progress into the shared
 * per-collection IndexingStatus. The outcome goes to the admin node as a
 * RepositoryBuildUpdateResMsg, or as an alert plus a FutureFailMsg when an IRException is raised.
 * finalizeRun releases the collection's lock file and then always hands over to the parent's
 * finalizeRun.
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
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.index.PostInterDBWatcherScriptRunner;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.dbwatcher.multi.MultiDbWatcherRunner;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailMsg;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.process.RuntimeExecutor;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.util.List;

// 저장소 업데이트 요청을 받았을때 처리하는 메시지
public class RepositoryBuildUpdateReqMsg extends NxMessage {

	public RepositoryBuildUpdateReqMsg() {}

	/**
	 * Packs the collection ID into slot 0 and the IndexLog into slot 1. getCollectionID and
	 * runReal read those same slots, so the order must stay as it is.
	 */
	public RepositoryBuildUpdateReqMsg(GlobalIdentifier from, GlobalIdentifier to, JobInfo jobInfo, String collectionID, IndexLog status) {
		super(from, to, jobInfo);

		body = new Message(2);
		body.setString(0, collectionID);
		body.set(1, status);
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The runnable is built with destination and source swapped relative to this message.
		// Inside runReal, replies are instead addressed from this node's own GID to the admin GID.
		return new FutureFailOverRunnable(destination, source,jobInfo) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getAdminGid();
				
				// success turns false only when the collection has no repository. updated records
				// whether checkUpdateDocs found collected documents, and it travels in the reply
				// in both cases.
				boolean success = true;
				boolean updated = false;
				
				// The IndexLog from the request is filled in place and sent back inside the reply,
				// so the timings and counts set below reach the admin node through it.
				IndexLog status = (IndexLog) body.get(1);
				
				try {
					// The IndexingStatus entry for this ID is touched right after this line,
					// before the collection is looked up, so it is updated even when the
					// collection turns out to be missing.
					String collectionID = body.getString(0);
					
					// IndexingStatus 표시하기
					IndexingStatus.getInstance(collectionID).set(2, 0, System.currentTimeMillis());
					
					System.out.println("◆ RepositoryBuildUpdateReqMsg : " + collectionID);
					CoreSettingService settingService = CoreSettingService.getInstance();
					
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					if (cs == null) {
						throw new IRException((byte) 2, "Collection does not exists.", ProfileKey.getKey(collectionID));
					}

					RepositoryManager manager = cs.getRepository();
					// A missing repository is not thrown. It produces a failed
					// RepositoryBuildUpdateResMsg with updated still false.
					if (manager == null) {
						System.out.println("Repository does not exists : " + collectionID);
						success = false;
					} else {
						// Runs before either collection path, so both paths work against the data
						// directories under the collection's base directory.
						RepositoryManager.initDataDirs(cs.getBaseDirectory());
						
						// IndexingStatus 표시하기
						IndexingStatus.getInstance(collectionID).setCollectStartTime(System.currentTimeMillis());
						IndexingStatus.getInstance(collectionID).updateResentStatus();
						
						// This value is stored as the collection start time; the variable is
						// reused further down for the repository start.
						long start = System.currentTimeMillis();
						status.setCollectionStarted(start);
						
						// 수집하기
						if (cs.getSetting().isUseDBWatcher()) {
							// The DBWatcher path needs at least one data source and at least one
							// old-style DBWatcher setting for the collection. If either list is
							// null or empty, the run aborts into the IRException handler and no
							// RepositoryBuildUpdateResMsg is sent.
							List<DataSourceSetting> dataSourceSettingList = settingService.getDataSourceSettingList();
							if (dataSourceSettingList == null || dataSourceSettingList.size() == 0) {
								throw new IRException((byte) 2, "DataSourceSetting is not exists.", ProfileKey.getKey(collectionID));
							}
							
							List<DbWatcherFilterSetting> filterSettingList = settingService.getFilterSettingList();
							
							List<DbWatcherSetting> dbWatcherSettingList = settingService.getOldDbWatcherSettingList(collectionID);
							if (dbWatcherSettingList == null || dbWatcherSettingList.size() == 0) {
								throw new IRException((byte) 2, "DBWatcher Setting does not exists.", ProfileKey.getKey(collectionID));
							}
							
							DocumentSchema schema = cs.getRepository().getRepositoryService().getSchema();
							
							DbWatcherList dbWatcherList = settingService.getOldDbWatcherListSetting(collectionID);
							// The runner takes its thread count from the collection's
							// DbWatcherList and runs in FIELD_UPDATE mode.
							MultiDbWatcherRunner mdbRunner = new MultiDbWatcherRunner(collectionID, dbWatcherList.getThread(), MultiDbWatcherRunner.Type.FIELD_UPDATE, cs.getBaseDirectory());
							int i;
							for (i = 0; i<dbWatcherSettingList.size(); i++) {
								if (dbWatcherSettingList.get(i).isUseFieldUpdate()) {
									// 부분갱신을 사용하는(fieldUpdate=true)인 DBWatcherSetting만 mdbRunner에 등록합니다.
									mdbRunner.register(dbWatcherSettingList.get(i), cs.getBaseDirectory(), schema, dataSourceSettingList, filterSettingList);
								}
							}

							// Collects for the registered field-update settings, and then the
							// post-DBWatcher "update" script is run for the collection.
							mdbRunner.run();
							
							// DBWatcher 수집 후 update 스크립트 실행
							if(cs.getSetting().isUseDBWatcher()){
								PostInterDBWatcherScriptRunner scriptRunner = new PostInterDBWatcherScriptRunner(collectionID, "update");
								scriptRunner.runScript();
							}
							
							// IndexingStatus 표시하기
							IndexingStatus.getInstance(collectionID).setCollectEndTime(System.currentTimeMillis());
							IndexingStatus.getInstance(collectionID).updateResentStatus();
							
						} else {
							// Builds the collect script path from the base directory and the OS.
							// For example, base /ir/col1 on a non-Windows host gives the command
							// sh /ir/col1/update_collect.sh, while on Windows the .bat path runs
							// with no prefix.
							String cmd = cs.getBaseDirectory() + "/" + "update_collect";
							if(IrProperties.IS_WINDOWS) {
								cmd += ".bat";
							}else {
								cmd += ".sh";
							}
							try {
								// A missing or empty script is only logged. The run then goes on
								// to check the repository with whatever was already collected.
								if(!FileUtil.isEmpty(cmd)) {
									RuntimeExecutor.execute((IrProperties.IS_WINDOWS ? "": "sh ") + cmd);
								}
								else {
									System.out.println("Cannot execute command (script file does not exist or is empty): " + cmd);
								}
							} catch (IOException e) {
								success = false;
								throw new IRException((byte) 2, "Cannot collect documents.", ProfileKey.getKey(collectionID), e);
							}
							// IndexingStatus 표시하기
							IndexingStatus.getInstance(collectionID).setCollectEndTime(System.currentTimeMillis());
							IndexingStatus.getInstance(collectionID).updateResentStatus();
						}
						status.setCollectionEnded(System.currentTimeMillis());

						// 갱신하기
						start = System.currentTimeMillis();
						
						// checkUpdateDocs chooses between a real repository update and a no-op
						// branch that reports zero changes.
						updated = manager.checkUpdateDocs();
						
						if(updated) {
							System.out.println("◆ Repository Build starts : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
							// updateRepository is handed the same IndexLog, so any counts it
							// records travel in the reply. flush follows it before the timings are
							// closed.
							manager.updateRepository(status);
							manager.flush();
						} else {
							System.out.println("◆ Collected document is not exists : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
							// When nothing was collected, the three change counts are zeroed, and
							// both serviceable and total indexed are set to the repository's
							// current document count.
							status.setInserted(0);
							status.setUpdated(0);
							status.setDeleted(0);
							status.setServiceable(manager.getNumDocuments());
							status.setTotalIndexed(manager.getNumDocuments());
						}
						
						// The repository window starts after collection ended and covers
						// checkUpdateDocs as well as any update.
						status.setRepositoryStarted(start);
						status.setRepositoryEnded(System.currentTimeMillis());
						
						// IndexingStatus 표시하기
						IndexingStatus.getInstance(collectionID).setRepositoryEndTime(System.currentTimeMillis());
						IndexingStatus.getInstance(collectionID).updateResentStatus();
					}
					
					// The missing-repository case lands here with success false: the status is set
					// to F and a failed reply goes out, still reporting updated as false.
					if (!success) {
					    status.setStatus('F');
					    Dispatcher.putMessageIfAvailable(new RepositoryBuildUpdateResMsg(source, destination, jobInfo, false, updated, status));
					} else {
						// 성공 메시지 전달하기
						Dispatcher.putMessageIfAvailable(new RepositoryBuildUpdateResMsg(source, destination, jobInfo, true, updated, status));
						System.out.println("RepositoryBuildUpdateResMsg was sent.");
					}
				} catch (IRException e) {
					// Any IRException from the steps above ends here, including a failed script
					// launch. An alert is raised, the IndexLog is marked F, and the admin receives
					// a FutureFailMsg instead of a RepositoryBuildUpdateResMsg.
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
				    status.setStatus('F');

					// 관리자에 메시지를 전달합니다.
					FutureFailMsg failMsg = new FutureFailMsg(source, destination, jobInfo);
					// This message goes through put2Queue, unlike the other sends here, which use
					// putMessageIfAvailable.
					Dispatcher.getInstance().put2Queue(failMsg);
				}
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Unlocks the lock file in the collection's base directory. If the collection no
				// longer exists, nothing is unlocked. super.finalizeRun runs in the finally block
				// even when unlocking throws.
				try {
					String collectionID = getCollectionID();
					
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					if(cs != null) {
						CollectionSetting cSetting = cs.getSetting();
						CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
						try {
							lock.unlock();
						} catch (IOException e) {
							throw new IRException((byte) 2, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
						}
					}
				} finally {
					super.finalizeRun();
				}
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		// Returns a new, empty message whose body is not set.
		return new RepositoryBuildUpdateReqMsg();
	}
	
}

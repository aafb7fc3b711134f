/*
 * Runs an incremental document collection and repository build for one collection, then reports
 * the result to the admin server. The run either drives MultiDbWatcherRunner over the DB watcher
 * settings flagged for auto-increment, or executes an inc_collect script in the base directory. It
 * then checks for updated documents and either updates and flushes the repository or records zero
 * counts. Timestamps go both into the IndexLog from the body and into IndexingStatus. An
 * IRException leads to an alert plus a FutureFailMsg, and finalizeRun releases the collection lock
 * afterward.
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

public class RepositoryBuildAddReqMsg extends NxMessage {

	public RepositoryBuildAddReqMsg() {
	}

	/**
	 * Body slot 0 holds the collection ID and slot 1 the IndexLog, which the run fills in and
	 * sends back in the response.
	 */
	public RepositoryBuildAddReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, IndexLog status) {
		super(source, destination, jobInfo);
		this.body = new Message(2);
		this.body.setString(0, collectionID);
		this.body.set(1, status);
	}

	@Override
	public String getCollectionID() {
		return this.body.getString(0);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(super.destination, super.source, super.jobInfo) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				// These locals shadow the message's own source and destination, so the response
				// always goes from this server to the admin server.
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getAdminGid();

				boolean success = true;
				boolean updated = false;
				// Read outside the try so the catch block can still mark it 'F'.
				IndexLog status = (IndexLog) body.get(1);

				try {
					String collectionID = body.getString(0);
					int max_thread = 0;
					// Records the start with a max_thread value of 0.
					IndexingStatus.getInstance(collectionID).set(2, max_thread, System.currentTimeMillis());

					System.out.println("◆ Collect documents start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

					CoreSettingService coreSettingService = CoreSettingService.getInstance();
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					// A missing collection service is raised as an IRException, which the catch
					// turns into an alert and a fail message.
					if(cs == null) {
						throw new IRException((byte) 2, "Collection does not exists.", ProfileKey.getKey(collectionID));
					}

					RepositoryManager rm = cs.getRepository();
					// A missing repository is not an exception: it skips collection entirely and
					// falls through to the failure response.
					if(rm == null){
						System.out.println("Repository does not exist : " + collectionID);
						success = false;
					} else {
						RepositoryManager.initDataDirs(cs.getBaseDirectory());
						
						IndexingStatus.getInstance(collectionID).setCollectStartTime(System.currentTimeMillis());
						IndexingStatus.getInstance(collectionID).updateResentStatus();

						if(cs.getSetting().isUseDBWatcher()) {

							long time_start = System.currentTimeMillis();

							List<DataSourceSetting> dataSourceSettingList = coreSettingService.getDataSourceSettingList();
							if(dataSourceSettingList == null || dataSourceSettingList.size() == 0) {
								throw new IRException((byte) 2, "DataSourceSetting is not exists.", ProfileKey.getKey(collectionID));
							}

							List<DbWatcherFilterSetting> filterSettingList = coreSettingService.getFilterSettingList();
							List<DbWatcherSetting> dbWatcherSettingList = coreSettingService.getOldDbWatcherSettingList(collectionID);

							if(dbWatcherSettingList == null || dbWatcherSettingList.size() == 0) {
								throw new IRException((byte) 2, "DBWatcher Setting does not exists.", ProfileKey.getKey(collectionID));
							}

							DocumentSchema docSchema = cs.getRepository().getRepositoryService().getSchema();

							DbWatcherList setting = coreSettingService.getDbWatcherListSetting(collectionID);
							MultiDbWatcherRunner multiRunner = new MultiDbWatcherRunner(collectionID, setting.getThread(), MultiDbWatcherRunner.Type.AUTO_INC, cs.getBaseDirectory());

							// Only settings flagged for auto-increment are registered; the runner
							// still runs even if none qualified.
							for(int i=0; i <dbWatcherSettingList.size(); i++) {
								if(dbWatcherSettingList.get(i).isUseAutoInc())
									multiRunner.register(dbWatcherSettingList.get(i), cs.getBaseDirectory(), docSchema, dataSourceSettingList,filterSettingList);
							}
							multiRunner.run();	
							
							// This repeats the enclosing branch's condition, so the post script
							// always runs on this path.
							if(cs.getSetting().isUseDBWatcher()){
								PostInterDBWatcherScriptRunner runner = new PostInterDBWatcherScriptRunner(collectionID, "inc");
								runner.runScript();
							}
							
							status.setCollectionStarted(time_start);
							status.setCollectionEnded(System.currentTimeMillis());
							
							IndexingStatus.getInstance(collectionID).setCollectEndTime(System.currentTimeMillis());
							IndexingStatus.getInstance(collectionID).updateResentStatus();

							long repositoryStartTime = System.currentTimeMillis();

							// Check documents are exist or not
							updated = rm.checkUpdateDocs();

							System.out.println("◆ Repository Build start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss") );
							// With no updates, counts are zeroed and both document totals come
							// from the current repository. For example, 5000 documents gives
							// inserted/updated/deleted 0 and serviceable/total 5000.
							if(updated){
								rm.updateRepository(status);
								rm.flush();
							}
							else{
								status.setInserted(0);
								status.setUpdated(0);
								status.setDeleted(0);
								status.setServiceable(rm.getNumDocuments());
								status.setTotalIndexed(rm.getNumDocuments());
							}

							status.setRepositoryStarted(repositoryStartTime);
							status.setRepositoryEnded(System.currentTimeMillis());

							IndexingStatus.getInstance(collectionID).setRepositoryEndTime(System.currentTimeMillis());
							IndexingStatus.getInstance(collectionID).updateResentStatus();
						}
						else {
							long time_start = System.currentTimeMillis();
							// With base "/data/c1" this runs "sh /data/c1/inc_collect.sh"; on
							// Windows the ".bat" path is executed without a prefix.
							String collectCommand = cs.getBaseDirectory() + "/" + "inc_collect";
							if(IrProperties.IS_WINDOWS) {
								collectCommand += ".bat";
							} else {
								collectCommand += ".sh";
							}
							try {
								// When FileUtil.isEmpty reports true, the script is skipped with a
								// message and the build still goes on to checkUpdateDocs.
								if(!FileUtil.isEmpty(collectCommand)) {
									RuntimeExecutor.execute((IrProperties.IS_WINDOWS ? "" : "sh ") + collectCommand);
								} else {
									System.out.println("Cannot execute command (script file does not exist): " + collectCommand);
								}
							} catch(IOException e) {
								success = false;
								throw new IRException((byte) 2, "Cannot collect documents.", ProfileKey.getKey(collectionID), e);
							}
							
							status.setCollectionStarted(time_start);
							status.setCollectionEnded(System.currentTimeMillis());
							
							IndexingStatus.getInstance(collectionID).setCollectEndTime(System.currentTimeMillis());
							IndexingStatus.getInstance(collectionID).updateResentStatus();

							long repositoryStartTime = System.currentTimeMillis();

							// Check documents are exist or not
							updated = rm.checkUpdateDocs();

							if(updated){
								// Repository Build start 
								System.out.println("◆ Repository Build start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss") );
								rm.updateRepository(status);
								rm.flush();
							}
							else{
								System.out.println("◆ Empty collected document : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss") );

								status.setInserted(0);
								status.setUpdated(0);
								status.setDeleted(0);
								status.setServiceable(rm.getNumDocuments());
								status.setTotalIndexed(rm.getNumDocuments());

								// On this path the lock is released right away; finalizeRun
								// unlocks again later.
								CollectionLock cl = new CollectionLock(cs.getSetting().getBaseDirectory());
								try {
									cl.unlock();
								} catch (IOException e) {
									throw new IRException((byte) 2, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
								}
							}

							status.setRepositoryStarted(repositoryStartTime);
							status.setRepositoryEnded(System.currentTimeMillis());

							IndexingStatus.getInstance(collectionID).setRepositoryEndTime(System.currentTimeMillis());
							IndexingStatus.getInstance(collectionID).updateResentStatus();
						}
					}

					// In the shown flow, success is false here only when the repository was null,
					// so the response carries updated=false.
					if(!success) {
						status.setStatus('F');
						Dispatcher.putMessageIfAvailable(new RepositoryBuildAddResMsg(source, destination, jobInfo, false, updated, status));
					} else {
						Dispatcher.putMessageIfAvailable(new RepositoryBuildAddResMsg(source, destination, jobInfo, true,  updated, status));
						System.out.println("RepositoryBuildAddResMsg was sent.");
					}
										
				} catch(IRException e) {
					// Failures go to put2Queue as a FutureFailMsg instead of a
					// RepositoryBuildAddResMsg, after an alert is dispatched.
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
					status.setStatus('F');
					FutureFailMsg failMsg = new FutureFailMsg(source, destination, jobInfo);
					Dispatcher.getInstance().put2Queue(failMsg);
				}

			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				try {
					String collectionID = getCollectionID();
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					if(cs != null) {
						CollectionSetting cSetting = cs.getSetting();
						CollectionLock cLock = new CollectionLock(cSetting.getBaseDirectory());
						try {
							cLock.unlock();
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
		return new RepositoryBuildAddReqMsg();
	}

}

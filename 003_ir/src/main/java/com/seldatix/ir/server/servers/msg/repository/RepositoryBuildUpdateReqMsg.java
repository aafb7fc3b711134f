/*
 * Handles a request to collect documents for one collection and rebuild its repository from them,
 * then reports the outcome back to the node that sent the request. The runnable from
 * extractNxRunnable does the work. It marks the indexing status, runs collection either through
 * field-update database watchers or an external collect script, and applies the collected
 * documents to the repository only when checkUpdateDocs reports changes. It then replies with a
 * RepositoryBuildUpdateResMsg carrying the same IndexLog it filled in. On IRException it sends an
 * alert and a FutureFailMsg instead. finalizeRun releases the collection's lock file after the
 * work.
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
import com.seldatix.ir.core.service.index.ExternalCollectScriptRunner;
import com.seldatix.ir.core.service.index.PostInternalDBWatcherScriptRunner;
import com.seldatix.ir.core.service.index.PreInternalScriptRunner;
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
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.util.List;

/**
 * Request message whose body is a two-slot Message: the collection ID and the IndexLog to fill in.
 */
public class RepositoryBuildUpdateReqMsg extends NxMessage {

	public RepositoryBuildUpdateReqMsg() {
		super();
	}
	
	/**
	 * Slot 0 holds the collection ID, read back by getCollectionID, and slot 1 holds the IndexLog
	 * that runReal casts back and updates.
	 */
	public RepositoryBuildUpdateReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, IndexLog status) {
		super(source, destination, jobInfo);
		this.body = new Message(2);
		this.body.setString(0, collectionID);
		this.body.set(1, status);
	}
	
	public String getCollectionID() {
		return this.body.getString(0);
	}
	
	/**
	 * The runnable is built with destination and source in swapped order, so it is addressed from
	 * the receiving node back to the requester.
	 */
	public FailOverRunnable extractNxRunnable() {
		
		return new FutureFailOverRunnable(this.destination, this.source, this.jobInfo, 'I') {
			
			// Completes with exactly one of two outcomes: a response message with a success flag,
			// or an alert plus FutureFailMsg when an IRException reaches the outer catch; other
			// exception types are not caught here.
			public void runReal() throws InterruptedException, IRException { 

				// Replies go from this node back to whoever sent the request.
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = RepositoryBuildUpdateReqMsg.this.getSource();
				boolean success = true;
				boolean updated = false;

				// The same IndexLog object is updated throughout and then sent back in the
				// response, so its timing and count fields describe this run.
				IndexLog status = (IndexLog)RepositoryBuildUpdateReqMsg.this.body.get(1);
				
				try {
					
					String collectionID = RepositoryBuildUpdateReqMsg.this.body.getString(0);

					IndexingStatus.getInstance(collectionID).set(2, 0, System.currentTimeMillis());
					
					
					CoreSettingService settingService = CoreSettingService.getInstance(); 
					
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					
					// A missing collection is thrown rather than answered, so the requester gets a
					// FutureFailMsg, not a response with success=false.
					if(cs == null) throw new IRException(IRException.ERROR, "Collection does not exists.", ProfileKey.getKey(collectionID));
					
					
					// The pre-collect script runs only for DB-watcher collections; external
					// collection has its own script further down.
					if(cs.getSetting().isUseDBWatcher()){
						PreInternalScriptRunner preRunScript = new PreInternalScriptRunner(collectionID, status.getIndexingType());
						preRunScript.runScript();
					}

					System.out.println("◆ RepositoryBuildUpdateReqMsg : " + collectionID);
					
					RepositoryManager manager = cs.getRepository();
					
					// A missing repository is not thrown; it ends in a response with success=false
					// and the status set to 'F'.
					if(manager == null) {
						System.out.println("Repository does not exists : " + collectionID);
						success = false;
					} else {				
						// Data directories are initialised before collection writes into them.
						manager.initDataDirs(cs.getBaseDirectory());	
						IndexingStatus.getInstance(collectionID).setCollectStartTime(System.currentTimeMillis());
						IndexingStatus.getInstance(collectionID).updateResentStatus();
						
						long start = System.currentTimeMillis();
						status.setCollectionStarted(start);
						
						if(cs.getSetting().isUseDBWatcher()){		//수집방법이 dbwatcher 일때	
		
							//Internal DB Collect
							
							List<DataSourceSetting> dataSourceSettingList = settingService.getDataSourceSettingList();
							// Both lists are required; an empty one aborts the run through the
							// IRException path.
							if (dataSourceSettingList == null || dataSourceSettingList.size() == 0) {
								throw new IRException(IRException.ERROR, "DataSourceSetting is not exists.",
										ProfileKey.getKey(collectionID));
							} 
							
							List<DbWatcherFilterSetting> filterSettingList = settingService.getFilterSettingList();
							
							List<DbWatcherSetting> dbWatcherSettingList = settingService.getDbWatcherSettingList(collectionID);	
							if (dbWatcherSettingList == null  || dbWatcherSettingList.size() == 0 ) {
								throw new IRException(IRException.ERROR, "DBWatcher Setting does not exists.",
										ProfileKey.getKey(collectionID));
							} 
							
							DocumentSchema schema = cs.getRepository().getRepositoryService().getSchema();
							
							DbWatcherList dbWatcherList = settingService.getDbWatcherListSetting(collectionID);
							// The worker thread count comes from the collection's DbWatcherList
							// setting.
							MultiDbWatcherRunner mdbRunner = new MultiDbWatcherRunner(collectionID, dbWatcherList.getThread(), MultiDbWatcherRunner.Type.FIELD_UPDATE, cs.getBaseDirectory());
						
							for (int i = 0; i< dbWatcherSettingList.size(); i++) {
								
								// Only watcher settings flagged for field update are registered,
								// so a collection with none flagged runs the watcher with nothing
								// registered.
								if(dbWatcherSettingList.get(i).isUseFieldUpdate())
									mdbRunner.register(dbWatcherSettingList.get(i), cs.getBaseDirectory(), schema, dataSourceSettingList, filterSettingList);				
							}
							
							// run() is called before checkUpdateDocs, which decides from what this
							// collection produced whether anything needs applying.
							mdbRunner.run(); 
							
							if(cs.getSetting().isUseDBWatcher()){
								PostInternalDBWatcherScriptRunner postRunScript = new PostInternalDBWatcherScriptRunner(collectionID, status.getIndexingType());
								postRunScript.runScript();
							}
							
							IndexingStatus.getInstance(collectionID).setCollectEndTime(System.currentTimeMillis());
							IndexingStatus.getInstance(collectionID).updateResentStatus();
						} else{ 										//External File Collect	
							// Script failures are wrapped with the collection's profile key and
							// reach the outer catch, so setting success=false here does not change
							// the outcome.
							try {
								ExternalCollectScriptRunner externalRunScript = new ExternalCollectScriptRunner(collectionID, status.getIndexingType());
								externalRunScript.runScript();
							} catch (IRException e) {
								success = false;
								throw new IRException(IRException.ERROR, "Cannot collect documents.", ProfileKey.getKey(collectionID), e);
							} catch (InterruptedException e) {
								success = false;
								throw new IRException(IRException.ERROR, "Cannot collect documents.", ProfileKey.getKey(collectionID), e);
							}		
							IndexingStatus.getInstance(collectionID).setCollectEndTime(System.currentTimeMillis());
							IndexingStatus.getInstance(collectionID).updateResentStatus();
						}
							
						
						status.setCollectionEnded(System.currentTimeMillis());
						
						// start is reset here, so repositoryStarted measures only the repository
						// step, not collection time.
						start = System.currentTimeMillis();
						
						//Collect 한 파일로 Reposistory 를 생성
						updated = manager.checkUpdateDocs();
						// When nothing was collected the repository is left untouched and the log
						// reports zero inserts, updates and deletes. Both serviceable and total
						// are set to the current document count, for example 500 and 500.
						if(updated) {
							System.out.println("◆ Repository Build starts : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
							manager.updateRepository(status);
							manager.flushAll();
						} else {
							System.out.println("◆ Collected document is not exists : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
							status.setInserted(0);
							status.setUpdated(0);
							status.setDeleted(0);
							status.setServiceable(manager.getNumDocuments());
							status.setTotalIndexed(manager.getNumDocuments());
						}
						
						status.setRepositoryStarted(start);
						status.setRepositoryEnded(System.currentTimeMillis());
						
						IndexingStatus.getInstance(collectionID).setRepositoryEndTime(System.currentTimeMillis());
						IndexingStatus.getInstance(collectionID).updateResentStatus();
					}
					
					// The status is set to 'F' only on this path and in the catch below; on
					// success it is left as the caller sent it.
					if(success == false) {
						status.setStatus('F');
						Dispatcher.putMessageIfAvailable(new RepositoryBuildUpdateResMsg(source, destination, this.jobInfo, false, updated, status));						
					} else {
						Dispatcher.putMessageIfAvailable(new RepositoryBuildUpdateResMsg(source, destination, this.jobInfo, true, updated, status));
						System.out.println("RepositoryBuildUpdateResMsg was sent.");
					}
				} catch(IRException e) {
					// The alert carries the exception, and the FutureFailMsg lets the requester's
					// pending future finish as failed.
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
					
					status.setStatus('F');
					FutureFailMsg failMsg = new FutureFailMsg(source, destination, this.jobInfo);
					Dispatcher.getInstance().put2Queue(failMsg);
				} finally {

					// The collection is looked up again because the earlier reference is scoped to
					// the try block. This clean-up runs after success and failure alike.
					CollectionService cs = CoreService.getInstance().getCollectionService(RepositoryBuildUpdateReqMsg.this.getCollectionID());
					
					if(cs != null) {
						boolean deleteCollectionDocument = cs.getSetting().isDeleteCollectionDocument();
						
						RepositoryManager manager = cs.getRepository();
						// When isDeleteCollectionDocument is set, the data directories are
						// re-initialised after the run, which is meant to clear the collected
						// input.
						if(deleteCollectionDocument && manager != null) {
							manager.initDataDirs(cs.getBaseDirectory());
						}
					}
				}
			}
			
			// Removes the collection's lock file under its base directory. super.finalizeRun sits
			// in a finally block so it still runs when unlocking throws or the collection no
			// longer exists.
			public void finalizeRun() throws InterruptedException, IRException {
				try {
					String collectionID = RepositoryBuildUpdateReqMsg.this.getCollectionID();
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					if(cs != null) {
						CollectionSetting cSetting = cs.getSetting();
						CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
						try {
							lock.unlock();
						} catch (IOException e) {
							throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
						}
					}
				} finally {
					super.finalizeRun();
				}
			}
		};
	}

	/**
	 * Returns an empty instance with no body, for the message framework to fill in.
	 */
	public Transmitable getInstance() {
		return new  RepositoryBuildUpdateReqMsg();
	}
}

/*
 * Carries a collection ID, a set of document IDs, an IndexLog and, optionally, a DBWatcher setting
 * ID in a positional Message body. When run on the receiving node, it adds those documents to the
 * collection's repository. The runnable checks the collection and its repository, then collects
 * the documents in one of two ways: a manual incremental collect through DbWatcherRunner, or
 * writing the IDs to a list file and running a docadd_collect script. After collecting, it updates
 * and flushes the repository and records timings in both the IndexLog and the shared
 * per-collection IndexingStatus. Success is answered with RepositoryDocumentAddResMsg, and an
 * IRException becomes an alert plus a FutureFailMsg. finalizeRun releases the collection's lock
 * file.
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
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.index.PostInternalDBWatcherScriptRunner;
import com.seldatix.ir.core.service.index.PreInternalScriptRunner;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.dbwatcher.DbWatcherRunner;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailMsg;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.process.RuntimeExecutor;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class RepositoryDocumentAddReqMsg extends NxMessage {
	
	public RepositoryDocumentAddReqMsg() {}

	public RepositoryDocumentAddReqMsg(GlobalIdentifier src, GlobalIdentifier dst, JobInfo info, String collectionID,
			String[] docIDs, IndexLog indexLog) {
		super(src, dst, info);
		
		// Body layout is slot 0 collection ID, slot 1 document IDs as a StringT array, and slot 2
		// the IndexLog. It has no DBWatcher ID, which the DBWatcher branch of runReal requires.
		body = new Message(3);
		body.setString(0, collectionID);
		body.setArray(1, StringT.convert(docIDs));
		body.set(2, indexLog);
	}

	public RepositoryDocumentAddReqMsg(GlobalIdentifier src, GlobalIdentifier dst, JobInfo info, String collectionID,
			String[] docIDs, String dbWatcherID,IndexLog indexLog) {
		super(src, dst, info);
		
		// Same first three slots as the three-argument form, so the getters work for both, with
		// the DBWatcher setting ID appended in slot 3.
		body = new Message(4); 
		body.setString(0, collectionID);
		body.setArray(1, StringT.convert(docIDs));
		body.set(2, indexLog);
		body.setString(3, dbWatcherID); 
	}
	
	@Override
	public String getCollectionID() {
		return body.getString(0);
	}
	
	/**
	 * Returns the DBWatcher setting ID from slot 3, or null when none was stored.
	 */
	public String getDbWatcher() {
		return body.getString(3)== null ? null : body.getString(3);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo, 'I') {
			
			public void runReal() throws InterruptedException, IRException {
				GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
				// Replies and failure messages are addressed back to the node that sent this
				// request.
				GlobalIdentifier dst = RepositoryDocumentAddReqMsg.this.getSource();
				boolean succ = true;
				// Read before the try so the catch block can still mark the log 'F' when any later
				// step throws.
				IndexLog indexLog = (IndexLog) body.get(2);
				
				try {
					String collectionID = body.getString(0);
					
					IndexingStatus.getInstance(collectionID)
					.set(2, 0, System.currentTimeMillis());
					
					CoreSettingService coreSettingService = CoreSettingService.getInstance();
					
					CollectionService localCollectionService = CoreService.getInstance().getCollectionService(collectionID);
					
					// check collection
					if (localCollectionService == null) {
						throw new IRException(IRException.ERROR, "Collection does not exists.", ProfileKey.getKey(collectionID));
					}
					
					// DBWatcher collections run the pre-indexing script before anything else
					// touches the repository. Other collections skip it.
					if (localCollectionService.getSetting().isUseDBWatcher()){
						new PreInternalScriptRunner(collectionID,indexLog.getIndexingType()).runScript();
					}
					
					System.out.println("◆ RepositoryDocumentAddReqMsg : " + collectionID);
					String[] docIDs = StringT.convert(body.getArray(1));
					for (int i = 0; i < docIDs.length; i++) {
						System.out.println("◆ docID : " + docIDs[i]);
					}
					RepositoryManager repManager = localCollectionService.getRepository();
					if (repManager == null) {
						throw new IRException(IRException.ERROR, "Repository does not exists.", ProfileKey.getKey(collectionID));
					}
					
					long startCollect = System.currentTimeMillis();
					
					// Prepares the collection's data directories under its base directory before
					// either collect path writes into them.
					repManager.initDataDirs(localCollectionService.getBaseDirectory());
					
					IndexingStatus.getInstance(collectionID).setCollectStartTime(System.currentTimeMillis());
					IndexingStatus.getInstance(collectionID).updateResentStatus();
					
					// DBWatcher path, with checks done in order: data sources must exist, the
					// collection must have DBWatcher settings, the ID from slot 3 must be
					// non-empty, that setting must exist, and it must allow manual incremental
					// collect. The first failed check throws IRException and ends the run through
					// the catch block.
					if (localCollectionService.getSetting().isUseDBWatcher()){
						
						List<DataSourceSetting> dataSourceSettingList = coreSettingService.getDataSourceSettingList();
						if (dataSourceSettingList == null || dataSourceSettingList.size() == 0) {
							throw new IRException(IRException.ERROR, "DataSourceSetting is not exists.", 
									ProfileKey.getKey(collectionID));
						}
						
						List<DbWatcherFilterSetting> filterSettingList = coreSettingService.getFilterSettingList();
						List<DbWatcherSetting> dbWatcherSettingList = coreSettingService.getDbWatcherSettingList(collectionID);
						if (dbWatcherSettingList == null || dbWatcherSettingList.size() == 0) {
							throw new IRException(IRException.ERROR, "DBWatcher Setting does not exists.", 
									ProfileKey.getKey(collectionID));
						}
						
						// An empty string is rejected the same way as a missing ID.
						if(getDbWatcher() == null || getDbWatcher().equals("")) {
							throw new IRException(IRException.ERROR, "DBWatcher Name is Empty.");
						
						}else {
						
						String dbWatcherSettingID = getDbWatcher();
						DbWatcherSetting dbWatcherSetting = coreSettingService.getDBWatcherSetting(collectionID, dbWatcherSettingID);
						if (dbWatcherSetting == null) {
							throw new IRException(IRException.ERROR, "Can not find DBWatcher Setting : " + dbWatcherSettingID);
						}
						
						DocumentSchema docSchema = localCollectionService.getRepository().getRepositoryService().getSchema();
						
						if (!dbWatcherSetting.isUseManualInc()) {
							throw new IRException(IRException.ERROR, "Manual incremental collect is disabled in DBWatcher Setting.", 
									ProfileKey.getKey(collectionID));
						}
						
						// Collects only the requested docIDs into the collection's base directory.
						// It uses the repository schema plus the global data source and filter
						// settings.
						DbWatcherRunner.manualIncrementalCollect(dbWatcherSetting, localCollectionService.getBaseDirectory(), docSchema, dataSourceSettingList, filterSettingList, docIDs);
						
						if (localCollectionService.getSetting().isUseDBWatcher()) {
							new PostInternalDBWatcherScriptRunner(collectionID, indexLog.getIndexingType()).runScript();
						}
						
						}
						succ = true;
						
					}else { // isUseDBWatcher
						// Non-DBWatcher path: the IDs go to data/manual/manual_insert_list.utf-8
						// under the base directory, and then the collect script is run.
						try {
							writeManualDocs(docIDs, localCollectionService.getBaseDirectory() + "/data/manual");
						} catch (IOException e) {
							throw new IRException(IRException.ERROR, "Cannot write collected documents.", ProfileKey.getKey(collectionID), e);
						}

						// Example: with base directory /col, this runs "sh /col/docadd_collect.sh"
						// on non-Windows hosts, or /col/docadd_collect.bat directly on Windows.
						String docAddCollectScriptFileName = localCollectionService.getBaseDirectory() + "/" + "docadd_collect";
						if (IrProperties.IS_WINDOWS){
							docAddCollectScriptFileName += ".bat";
						}else{
							docAddCollectScriptFileName += ".sh";
						}
						try {
							// When FileUtil.isEmpty holds for the script path, the step is only
							// logged. The run continues to the repository update instead of
							// failing.
							if (!FileUtil.isEmpty(docAddCollectScriptFileName)) {
								RuntimeExecutor.execute((IrProperties.IS_WINDOWS ? "" : "sh ") + docAddCollectScriptFileName);
							} else {
								System.out.println("Cannot execute command (script file does not exist): " + docAddCollectScriptFileName);
							}
						} catch (IOException e) {
							succ = false;
							throw new IRException(IRException.ERROR, "Cannot collect documents.", ProfileKey.getKey(collectionID), e);
						}
						
						succ = true;
					}
					
					// The collect window spans from before initDataDirs to the end of whichever
					// collect path ran.
					indexLog.setCollectionStarted(startCollect);
					indexLog.setCollectionEnded(System.currentTimeMillis());
					
					IndexingStatus.getInstance(collectionID).setCollectEndTime(System.currentTimeMillis());
					IndexingStatus.getInstance(collectionID).updateResentStatus();
					
					long startUpdateRepository = System.currentTimeMillis();
					// The repository is updated from the collected data and then flushed before
					// its end time is taken, so the repository timing includes the flush.
					repManager.updateRepository(indexLog);
					repManager.flush();
					indexLog.setRepositoryStarted(startUpdateRepository);
					indexLog.setRepositoryEnded(System.currentTimeMillis());
					
					IndexingStatus.getInstance(collectionID).setRepositoryEndTime(System.currentTimeMillis());
					IndexingStatus.getInstance(collectionID).updateResentStatus();
					
					succ = true;
					
					if (!succ) {
						indexLog.setStatus('F');
						
						RepositoryDocumentAddResMsg pongMsg = new RepositoryDocumentAddResMsg(src, dst, jobInfo, false, indexLog);
						Dispatcher.putMessageIfAvailable(pongMsg);
						return;
					}
					
					// Status is set before the reply is built so the reply carries the finished
					// IndexLog.
					indexLog.setStatus('S');
					
					RepositoryDocumentAddResMsg pongMsg = new RepositoryDocumentAddResMsg(src, dst, jobInfo, true, indexLog);
					Dispatcher.putMessageIfAvailable(pongMsg);
					
					System.out.println("RepositoryDocumentAddResMsg was sent.");
					
				} catch (IRException e) {
					// Failures send an alert and a FutureFailMsg rather than a
					// RepositoryDocumentAddResMsg. Only IRException is caught here, so other
					// exceptions leave runReal after the finally block.
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
					
					indexLog.setStatus('F');
					
					FutureFailMsg failMsg = new FutureFailMsg(src, dst, jobInfo);
					Dispatcher.getInstance().put2Queue(failMsg);
				} finally {

					// The collection service is looked up again because the try-block variable is
					// out of scope here. When the collection is set to delete collected documents,
					// initDataDirs runs again after both success and failure.
					CollectionService cs = CoreService.getInstance().getCollectionService(RepositoryDocumentAddReqMsg.this.getCollectionID());
					
					boolean isDeleteSource = cs != null && cs.getSetting().isDeleteCollectionDocument();
					if ( isDeleteSource ){
						cs.getRepository().initDataDirs( cs.getBaseDirectory()	);
					}
				}
				
			}
			
			// Unlocks the CollectionLock in the collection's base directory. If the collection no
			// longer exists, nothing is unlocked. An unlock IOException becomes IRException, yet
			// super.finalizeRun still runs through the finally.
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// unlock
				try {
					
					String collectionID = RepositoryDocumentAddReqMsg.this.getCollectionID();
					
					CollectionService localCollectionService = CoreService.getInstance().getCollectionService(collectionID);
					
					if (localCollectionService != null) {
						CollectionSetting colSetting = localCollectionService.getSetting();
						
						CollectionLock colLock = new CollectionLock(colSetting.getBaseDirectory());
						try {
							colLock.unlock();
						} catch (IOException e) {
							throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
						}
					}
				} finally {
					super.finalizeRun();
				}
			}
			
			// Creates or truncates the list file and writes one ID per line in UTF-8. An empty
			// array leaves an empty file. The writer is opened before the try, so a failed open
			// has nothing to close.
			public void writeManualDocs(String[] docIDs, String repositoryPath) throws IOException {
				File manualListFile = new File(repositoryPath, "manual_insert_list.utf-8");
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(manualListFile), "utf-8"));
				try {
					for (int i = 0; i < docIDs.length; i++) {
						System.out.println("write Doc : " + docIDs[i]);
						bw.write(docIDs[i]);
						bw.write('\n');
					}
					bw.flush();
				} finally {
					bw.close();
				}
			}
		};
	}
	
	/**
	 * Returns a new body-less instance of this message type rather than this one.
	 */
	@Override
	public Transmitable getInstance() {
		return new RepositoryDocumentAddReqMsg();
	}
}

/*
 * Handles a manual request to add specific documents, given by ID, to one collection's repository.
 * The body holds the collection ID, the document IDs as StringT values, the IndexLog and, when the
 * four-slot constructor is used, a DBWatcher name. runReal takes one of two collection paths. It
 * either runs a manual incremental DBWatcher collect for the named setting, or it writes the IDs
 * to a list file and runs the collection's docadd script. It then updates and flushes the
 * repository, fills the IndexLog timings and sends a RepositoryDocumentAddResMsg to the admin
 * node. An IRException instead yields an alert and a FutureFailMsg, and finalizeRun releases the
 * collection's lock file.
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

// 문서 수동 추가 요청 메시지
public class RepositoryDocumentAddReqMsg extends NxMessage {

	public RepositoryDocumentAddReqMsg() {}

	/**
	 * Three-slot form with no DBWatcher name, so slot 3 is never set.
	 */
	public RepositoryDocumentAddReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, String[] docIds, IndexLog status) {
		super(source, destination, jobInfo);
		body = new Message(3);
		body.setString(0, collectionID);
		body.setArray(1, StringT.convert(docIds));
		body.set(2, status);
	}
	
	/**
	 * Four-slot form. The DBWatcher name goes in slot 3, after the IndexLog, so slots 0 to 2 match
	 * the three-slot form.
	 */
	public RepositoryDocumentAddReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, String[] docIds, String dbWatcher, IndexLog status) {
		super(source, destination, jobInfo);
		body = new Message(4);
		body.setString(0, collectionID);
		body.setArray(1, StringT.convert(docIds));
		body.set(2, status);
		body.setString(3, dbWatcher);
	}

	
	@Override
	public String getCollectionID() {
		return body.getString(0);
	}
	
	/**
	 * Returns slot 3 as stored; runReal treats both null and an empty string as no DBWatcher name.
	 */
	public String getDbWatcher() {
		return body.getString(3) == null ? null : body.getString(3);
	}
	
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getAdminGid();
				boolean success = true;
				
				// The IndexLog from the request is filled in place and returned in the reply.
				IndexLog status = (IndexLog) body.get(2);
				
				try {
					String collectionID = body.getString(0);
					
					// IndexingStatus 표시하기
					IndexingStatus.getInstance(collectionID).set(2, 0, System.currentTimeMillis());
					
					System.out.println("◆ RepositoryDocumentAddReqMsg : " + collectionID);
					// The IDs arrive as StringT wrappers and are copied into a plain String array.
					// An empty array is accepted and simply yields an empty list.
					StringT[] docIds = (StringT[]) body.getArray(1);
					
					for (int i=0; i<docIds.length; i++) {
						System.out.println("◆ docID : " + docIds[i].value);
					}
					String[] list = new String[docIds.length];
					for (int i=0; i<list.length; i++) {
						list[i] = docIds[i].value;
					}
					CoreSettingService settingService = CoreSettingService.getInstance();
					
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					if (cs == null) {
						throw new IRException((byte) 2, "Collection does not exists.", ProfileKey.getKey(collectionID));
					}

					RepositoryManager manager = cs.getRepository();
					// Unlike the repository update request, a missing repository here is thrown
					// and ends in the failure handler.
					if (manager == null) {
						throw new IRException((byte) 2, "Repository does not exists.", ProfileKey.getKey(collectionID));
					}

					// The start time is taken before the data directories are prepared, so the
					// collection window includes that step.
					long start = System.currentTimeMillis();
					
					RepositoryManager.initDataDirs(cs.getBaseDirectory());
					
					// IndexingStatus 표시하기
					IndexingStatus.getInstance(collectionID).setCollectStartTime(System.currentTimeMillis());
					IndexingStatus.getInstance(collectionID).updateResentStatus();
					
					if(cs.getSetting().isUseDBWatcher()){
						// A DBWatcher collection needs both data sources and DBWatcher settings. A
						// null or empty list aborts the run with an IRException.
						List<DataSourceSetting> dataSourceSettingList = settingService.getDataSourceSettingList();
						if (dataSourceSettingList == null || dataSourceSettingList.size() == 0) {
							throw new IRException((byte) 2, "DataSourceSetting is not exists.", ProfileKey.getKey(collectionID));
						}
						
						List<DbWatcherFilterSetting> filterSettingList = settingService.getFilterSettingList();
						
						List<DbWatcherSetting> dbWatcherSettingList = settingService.getOldDbWatcherSettingList(collectionID);
						if (dbWatcherSettingList == null || dbWatcherSettingList.size() == 0) {
							throw new IRException((byte) 2, "DBWatcher Setting does not exists.", ProfileKey.getKey(collectionID));
						}
						
						// A DBWatcher collection requires a non-empty name. That name must resolve
						// to a setting that allows manual incremental collect, otherwise the
						// request fails.
						if (getDbWatcher() != null && !(getDbWatcher().equals(""))) {
							String dbWatcherID = getDbWatcher();
							DbWatcherSetting dbWatcherSetting = settingService.getOldDBWatcherSetting(collectionID, dbWatcherID);
							if (dbWatcherSetting == null) {
								throw new IRException((byte) 2, "Can not find DBWatcher Setting : " + dbWatcherID);
							}
							
							DocumentSchema schema = cs.getRepository().getRepositoryService().getSchema();
							
							if (dbWatcherSetting.isUseManualInc()) {
								// Collects only the requested IDs in list through the named
								// setting. The repository update below then applies them.
								DbWatcherRunner.manualIncrementalCollect(dbWatcherSetting, cs.getBaseDirectory(), schema, dataSourceSettingList, filterSettingList, list);
								
								status.setCollectionStarted(start);
								status.setCollectionEnded(System.currentTimeMillis());
								
								// IndexingStatus 표시하기
								IndexingStatus.getInstance(collectionID).setCollectEndTime(System.currentTimeMillis());
								IndexingStatus.getInstance(collectionID).updateResentStatus();
							
								// The collection window closes just above and the repository
								// window starts here, so the two timings do not overlap.
								start = System.currentTimeMillis();
								manager.updateRepository(status);
								manager.flush();
								
								status.setRepositoryStarted(start);
								status.setRepositoryEnded(System.currentTimeMillis());
	
								// IndexingStatus 표시하기
								IndexingStatus.getInstance(collectionID).setRepositoryEndTime(System.currentTimeMillis());
								IndexingStatus.getInstance(collectionID).updateResentStatus();
								
								success = true;
							} else {
								// useManualInc = false	
								throw new IRException((byte) 2, 
										"Manual incremental collect is disabled in DBWatcher Setting.", ProfileKey.getKey(collectionID));
							}
						} else {
							throw new IRException((byte) 2, "DBWatcher Name is Empty.");
						}							
					} else {
						// Write the requested document IDs to the manual insert list
						try {
							// The list is written before the script is launched. An IOException
							// here fails the request before the script runs.
							writeManualDocs(list, cs.getBaseDirectory() + "/data/manual");
						} catch (IOException e) {
							throw new IRException((byte) 2, "Cannot write collected documents.", ProfileKey.getKey(collectionID), e);
						}
						
						// Run the docadd collect script
						String cmd = cs.getBaseDirectory() + "/" + "docadd_collect";
						if(IrProperties.IS_WINDOWS) {
							cmd += ".bat";
						}else {
							cmd += ".sh";
						}
						try {
							// A missing or empty script is only logged, and the repository update
							// still runs.
							if(!FileUtil.isEmpty(cmd)) {
								RuntimeExecutor.execute((IrProperties.IS_WINDOWS ? "": "sh ") + cmd);
							}
							else {
								System.out.println("Cannot execute command (script file does not exist): " + cmd);
							}
						} catch (IOException e) {
							success = false;
							throw new IRException((byte) 2, "Cannot collect documents.", ProfileKey.getKey(collectionID), e);
						}
						
						status.setCollectionStarted(start);
						status.setCollectionEnded(System.currentTimeMillis());
						
						// IndexingStatus 표시하기
						IndexingStatus.getInstance(collectionID).setCollectEndTime(System.currentTimeMillis());
						IndexingStatus.getInstance(collectionID).updateResentStatus();
						
						// updateRepository receives the IndexLog, so any counts it records return
						// in the reply, and flush follows it.
						start = System.currentTimeMillis();
						manager.updateRepository(status);
						manager.flush();

						status.setRepositoryStarted(start);
						status.setRepositoryEnded(System.currentTimeMillis());

						// IndexingStatus 표시하기
						IndexingStatus.getInstance(collectionID).setRepositoryEndTime(System.currentTimeMillis());
						IndexingStatus.getInstance(collectionID).updateResentStatus();
						
						success = true;
						
						
					}
				
					// The status is set to S on success and to F otherwise, before the reply is
					// sent to the admin node.
					if (!success) {
						status.setStatus('F');
						Dispatcher.putMessageIfAvailable(new RepositoryDocumentAddResMsg(source, destination, jobInfo, false, status));
					} else {
						status.setStatus('S');
						// 성공 메시지 전달하기
						Dispatcher.putMessageIfAvailable(new RepositoryDocumentAddResMsg(source, destination, jobInfo, true, status));
						System.out.println("RepositoryDocumentAddResMsg was sent.");
					}
					
				} catch (IRException e) {
					// Every IRException from the steps above ends here, including missing
					// settings, list write failures and script launch failures. The admin then
					// gets a FutureFailMsg through put2Queue instead of a
					// RepositoryDocumentAddResMsg.
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
					status.setStatus('F');
					// 관리자에 메시지를 전달합니다.
					FutureFailMsg failMsg = new FutureFailMsg(source, destination, jobInfo);
					Dispatcher.getInstance().put2Queue(failMsg);
				}
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Releases the lock file in the collection's base directory when the collection
				// still exists. super.finalizeRun runs in the finally block even if unlocking
				// throws.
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

			// Creates or overwrites manual_insert_list.utf-8 in dir and writes each ID followed by
			// a newline in UTF-8; for example, A1 and B2 give A1\nB2\n. The writer is closed in a
			// finally block even if a write fails.
			public void writeManualDocs(String[] docIDs, String dir) throws IOException {
				File file = new File(dir, "manual_insert_list.utf-8");
				
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "utf-8"));
				try {
				
				for (int i = 0; i < docIDs.length; i++) {
					System.out.println("write Doc : " + docIDs[i]);
					writer.write(docIDs[i]);
					writer.write('\n');
				}
				writer.flush();
				} finally {
					writer.close();
				}
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		// Returns a new, empty message whose body is not set.
		return new RepositoryDocumentAddReqMsg();
	}
	
}

/*
 * Runs an incremental update of one collection as a task: first a repository update request, then,
 * only if that changed something, an index sync request. Both requests go to the collection's
 * configured server and are awaited in turn through FutureData. Progress goes into the shared
 * IndexingStatus and, through updateIndexLog, into an IndexLog record that each remote reply
 * returns. Every failure inside runReal fails the log, sets status code 8 and throws; finalizeRun
 * only reports a failed task to TaskManager.
 */
package com.seldatix.ir.server.msg.management.indexdb;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.indexdb.IndexBuildUpdateT;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.index.IndexBuildSyncReqMsg;
import com.seldatix.ir.server.servers.msg.repository.RepositoryBuildUpdateReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

/**
 * Update 색인
 */
public class ExtMessageIndexBuildUpdate extends AbstractTaskExtDBIndexMessage{
	
	private static final String SERVICE = "ExtMessageIndexBuildUpdate";
	
	public ExtMessageIndexBuildUpdate() {
	}

	public Transmitable getInstance() {
		return new ExtMessageIndexBuildUpdate();
	}

	@Override
	public String getCollectionID() {
		// The request body must be an IndexBuildUpdateT, otherwise this cast throws
		// ClassCastException.
		return ((IndexBuildUpdateT)m_ExtRequest).getCollectionID();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable(){	

			@Override
			public void runReal() 
			throws IRException, InterruptedException {
				
				String collectionID = getCollectionID();  //Ext 요청 Message로부터 구함
				
				CoreSettingService service = CoreSettingService.getInstance();
				CollectionSetting cSetting				
				= service.getCollectionSetting(collectionID);
				
				System.out.println( "◆ Field Update Index start (" + collectionID +") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// Checked before any status or log is written, because the target server name
				// comes from this setting.
				if (cSetting == null) {
					throw new IRException((byte) 2,
							"Index Build Update : Collection does not exist.", ProfileKey
									.getKey(collectionID));
				}
				
				// Same start sequence as the rebuild task: code 1 with value 0, execute type 2,
				// then publish with updateResentStatus.
				IndexingStatus.getInstance(collectionID).set(
						1,
						0,
						System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(
						2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				
				// The local start record is used only until the repository reply returns its own
				// IndexLog as rStatus.
				IndexLog status = new IndexLog(collectionID);
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('U');
				status.setExecutionType('M');
				status.setStatus('R');
								
				updateIndexLog( ExtMessageIndexBuildUpdate.class, collectionID, status);
				
				String serverName = cSetting.getServer();
				
				//지정된 서버로 수집 및 색인 요청
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);
				// 수집 요청
				FutureData repositoryFutureData = new FutureData ( "repositoryBuildUpdateReq", 0 );
				// The future's ID goes into the JobInfo so the reply can reach it, and take()
				// below blocks until the reply arrives.
				int futureId = addFuture(repositoryFutureData );
				JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);
				RepositoryBuildUpdateReqMsg repositoryBuildUpdateReqMsg = new RepositoryBuildUpdateReqMsg(source, destination, repositoryJobInfo, collectionID, status);
				Dispatcher.putMessageIfAvailable(repositoryBuildUpdateReqMsg);	
				repositoryFutureData.take();
				
				// 수집 실패
				if (repositoryFutureData.errorCode() <= 0){
					// An errorCode of zero or below leaves no reply data, so the log is failed
					// from the local status record.
					System.out.println( "◆ Build Repository failed.");	
							
					updateIndexLog( ExtMessageIndexBuildUpdate.class, collectionID, status.fail());
						
					// FAIL이면 실패에 대한 처리
					IndexingStatus.getInstance(collectionID).set(
							8, -1,
							System.currentTimeMillis());
						throw new IRException((byte) 2, "Index Build Update : Cannot build Repository.", ProfileKey.getKey(collectionID));
				}

				Message repositoryData = repositoryFutureData.extractData();
				// Repository reply layout: success flag at 0, updated flag at 1, IndexLog at 2.
				BooleanT success = (BooleanT) repositoryData.get(0);
				boolean updated = ((BooleanT) repositoryData.get(1)).value;
				IndexLog rStatus = (IndexLog) repositoryData.get(2);
				
				// 수집 실패
				if(!success.value){
					// A reported failure is logged through the returned rStatus rather than the
					// local record, and no remote exception is read from the reply.
					updateIndexLog( ExtMessageIndexBuildUpdate.class, collectionID, rStatus.fail());
					
					IndexingStatus.getInstance(collectionID).set(
							8, -1,
							System.currentTimeMillis());
					throw new IRException((byte) 2, "Index Build Update : Cannot build Repository.", ProfileKey.getKey(collectionID));
				}
				
				// The index sync runs only when the repository changed. With no changes the run
				// still ends as a success in the else branch.
				if(updated){
					// The repository phase is closed and saved before the sync starts, so it stays
					// recorded even if indexing then fails.
					rStatus.setEnded(System.currentTimeMillis());
					rStatus.setStatus('I');
					updateIndexLog( ExtMessageIndexBuildUpdate.class, collectionID, rStatus);
					
					// 색인 요청
					FutureData indexFutureData = new FutureData ( "repositoryBuildUpdateReq", 0 );
					int indexFutureId = addFuture(indexFutureData );
					JobInfo indexJobInfo = new JobInfo(getJobID(), indexFutureId);
					System.out.println( "◆ Index Build request");
					IndexBuildSyncReqMsg indexBuildAddReqMsg = new IndexBuildSyncReqMsg(source, destination, indexJobInfo, collectionID, rStatus);
					Dispatcher.putMessageIfAvailable(indexBuildAddReqMsg);	
					indexFutureData.take();
					
					// iSuccess starts false, so a reply with errorCode at or below zero and a
					// reply whose flag is false both reach the single failure check below.
					boolean iSuccess = false;
					if (indexFutureData.errorCode() > 0){
						// 정상 종료
						Message indexData = indexFutureData.extractData();
						BooleanT booleanT = (BooleanT) indexData.get(0);
						iSuccess = booleanT.value;
						
						if (iSuccess){
							// The IndexLog at index 1 is read only when the flag is true, and its
							// success() form becomes the final log entry.
							IndexLog iStatus = (IndexLog) indexData.get(1);
							
							updateIndexLog( ExtMessageIndexBuildUpdate.class, collectionID, iStatus.success());
									
							// STATUS 종료
							IndexingStatus.getInstance(collectionID).set(
									7,
									-1,
									System.currentTimeMillis());
							
							System.out.println( "◆ Field Update Index finished ("+collectionID+") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
							
							// TaskManager에 작업 완료 알림							
							TaskManager.getInstance().putTaskResult(
									new TaskResult(ExtMessageIndexBuildUpdate.this, true,
											"Field Update Index finished."));
						}						
					} 
					// Handles both failure forms together and logs them through rStatus, because
					// no iStatus is available when the reply is missing or the flag is false.
					if(indexFutureData.errorCode() <= 0 || !iSuccess) {
						updateIndexLog( ExtMessageIndexBuildUpdate.class, collectionID, rStatus.fail());
						
						IndexingStatus.getInstance(collectionID).set(
								8, -1,
								System.currentTimeMillis());
						
						throw new IRException((byte) 2, "Index Build Update : Cannot build index.", ProfileKey.getKey(collectionID));	
					}
				}else{
					// No indexing ran, so the indexing start and end times are set to zero before
					// the record is marked successful.
					rStatus.setIndexingStarted(0);
					rStatus.setIndexingEnded(0);
					
					updateIndexLog( ExtMessageIndexBuildUpdate.class, collectionID, rStatus.success());
							
					IndexingStatus.getInstance(collectionID).set(
							7, -1,
							System.currentTimeMillis());
					
					System.out.println( "◆ Field Update Index finished ("+collectionID+") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					
					// TaskManager에 작업 완료 알림							
					TaskManager.getInstance().putTaskResult(
							new TaskResult(ExtMessageIndexBuildUpdate.this, true,
								"Field Update Index Finished."));					
				}
				// Reached only when nothing was thrown; it repeats the code 7 status that both
				// success paths have already set.
				IndexingStatus.getInstance(collectionID).set(
						7, -1,
						System.currentTimeMillis());
			}
				
			// Only reports a failed task to TaskManager; this method changes no IndexingStatus and
			// no log.
			public void finalizeRun() 
			throws InterruptedException, IRException {					
							
				//task failed
				TaskManager.getInstance().putTaskResult(
						new TaskResult(ExtMessageIndexBuildUpdate.this, false,
								"Field Update Index failed."));
			}	
		};
	}

}

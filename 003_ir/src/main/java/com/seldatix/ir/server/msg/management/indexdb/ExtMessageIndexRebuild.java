/*
 * Runs a manual full rebuild of one collection as a failover task. runReal checks the collection
 * and its servers, then sends three requests in a fixed order to the collection's server:
 * repository rebuild, full index build and collection change. Each request waits on its own
 * FutureData, registered under this job, before the next one is sent. Progress goes to the index
 * log, the indexing status and the notice logger at every step. Failure paths throw an
 * IRException, except an unchanged repository, which unlocks the collection and reports a failed
 * result itself. finalizeRun releases the collection lock, runs the "failed" script and reports a
 * failed task result.
 */
package com.seldatix.ir.server.msg.management.indexdb;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.indexdb.IndexBuildAllT;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.IndexFailOverRunnable;
import com.seldatix.ir.server.servers.msg.index.ExecuteScriptReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildAllChangeReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildAllReqMsg;
import com.seldatix.ir.server.servers.msg.repository.RepositoryRebuildReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.IOException;

/**
 * Full Index 재구축을 수행하기 위한 Extended Message Class
 */
public class ExtMessageIndexRebuild extends AbstractTaskExtDBIndexMessage
{
	private static final String SERVICE = "ExtMessageIndexRebuild";

	public Transmitable getInstance() 
	{
		return new ExtMessageIndexRebuild();
	}

	@Override
	public String getCollectionID()
	{
		// Only valid when the request body is an IndexBuildAllT; any other body type fails here
		// with a ClassCastException.
		return ((IndexBuildAllT)m_ExtRequest).getCollectionID();
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new IndexFailOverRunnable()
		{
			// Set only when runReal replaces the master server, and passed into both TaskResult
			// calls of runReal so the result records whether the master was replaced;
			// finalizeRun's TaskResult does not carry it.
			private boolean isReplaceMaster = false;
			
			@Override
			@SuppressWarnings("deprecation")
			public void runReal() throws IRException, InterruptedException
			{
				// 설정된 컬렉션을 제어하기 위한 컬렉션 명과, 서비스하기 위한 네트워크 객체 설정
				String collectionID = getCollectionID();
				
				NetworkManager networkManager = NetworkManager.getInstance(); 
				System.out.println("◆ Full Index rebuild start(" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				CoreSettingService service = CoreSettingService.getInstance();
				CollectionSetting cSetting = service.getCollectionSetting(collectionID);
				// A missing collection throws before the indexing status, index log or notice
				// logger is touched.
				if(cSetting == null)
					throw new IRException(IRException.ERROR, "Collection does not exist.", ProfileKey.getKey(collectionID));

				// The indexing status is set and published with updateResentStatus before the
				// index log entry, so status readers see the run as started even if a later step
				// throws.
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				
				// This status object is the one updated for failures before the repository reply;
				// after that, the IndexLog returned by the server (rStatus, then iStatus) is what
				// gets logged.
				IndexLog status = new IndexLog(collectionID, System.currentTimeMillis(), System.nanoTime(), 'R', 'M', 'R');
				updateIndexLog(ExtMessageIndexRebuild.class, collectionID, status);
	
				// 상태 알림 전송
				noticeLogger.setCollectionName(status.getCollection());
				noticeLogger.setIndexType(status.getIndexingType());
				noticeLogger.setStatus('B');

				noticeLogger.logNotice();

				// Feasibility is checked after the 'B' notice, so a server that does not respond
				// produces a 'B' notice followed by an 'F' notice and a failed log entry.
				if(!isFeasible(collectionID))
				{
					updateIndexLog(ExtMessageIndexRebuild.class, collectionID, status.fail()); // Log
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
				}
				else
				{	
					if ( !this.checkMasterServer( collectionID ) )
					{
						// When the configured master does not pass checkMasterServer,
						// replaceMasterServer is tried; a successful replace changes the stored
						// setting, so cSetting is reloaded to pick up the new server name used as
						// the destination below.
						this.isReplaceMaster = this.replaceMasterServer( collectionID, false );
	
						if ( this.isReplaceMaster )
							cSetting = CoreSettingService.getInstance().getCollectionSetting( collectionID );
					}
					
					String serverName = cSetting.getServer();
					
					GlobalIdentifier source = networkManager.getMyGid();
					GlobalIdentifier destination = networkManager.getServerGid(serverName);
					
					JobInfo jobInfo = null;
					// Each request gets a fresh FutureData registered with addFuture; the returned
					// id travels in JobInfo so the reply can be matched to this future, and take()
					// blocks this thread until it arrives.
					FutureData future = new FutureData("repositoryRebuildReq", 0);
					int fid = addFuture(future);
					jobInfo = new JobInfo(getJobID(), fid);
					
					RepositoryRebuildReqMsg repositoryBuildAllReqMsg = new RepositoryRebuildReqMsg(source, destination, jobInfo, collectionID, status);
					Dispatcher.putMessageIfAvailable(repositoryBuildAllReqMsg);
					
					future.take();
					
					// An errorCode above zero means the reply carries data; otherwise the final
					// else reports the repository build as failed.
					if (future.errorCode() > 0)
					{
						// Repository reply layout: index 0 is the success flag, 1 says whether the
						// repository changed, 2 is the server's IndexLog for this run.
						Message resMsg = future.extractData();
						BooleanT isSuccess = (BooleanT) resMsg.get(0);
						BooleanT isUpdate = (BooleanT) resMsg.get(1);
						IndexLog rStatus = (IndexLog) resMsg.get(2);
	
						if (!isSuccess.value)
						{						
							System.out.println("◆ Repository Rebuild Failed");
							
							noticeLogger.setStatus('F');
							noticeLogger.logNotice();
							updateIndexLog(ExtMessageIndexRebuild.class, collectionID, rStatus.fail());
							throw new IRException(IRException.ERROR, "Build repository failed.",	ProfileKey.getKey(collectionID));
						}
	
						// Only a changed repository goes on to indexing; an unchanged one takes
						// the else branch, which unlocks the collection itself and ends without
						// throwing.
						if (isUpdate.value)
						{
							System.out.println("◆ Repository Rebuild Finished.");
	
							// 복제 저장소 업데이트 => 색인 시작
							rStatus.setEnded(System.currentTimeMillis());
							rStatus.setStatus('I');
							updateIndexLog(ExtMessageIndexRebuild.class, collectionID, rStatus);
							
							// A new future and JobInfo are needed because the previous future has
							// already been taken.
							future = new FutureData("indexRebuildAllReq", 0);
							fid = addFuture(future);
							jobInfo = new JobInfo(getJobID(), fid);
							
							IndexBuildAllReqMsg indexBuildAllReqMsg = new IndexBuildAllReqMsg(source, destination, jobInfo, collectionID, rStatus);
							Dispatcher.putMessageIfAvailable(indexBuildAllReqMsg);
							future.take();
	
							// The test is the reverse of the repository step: an errorCode of zero
							// or less fails at once, before any data is extracted.
							if (future.errorCode() <= 0)
							{
								System.out.println("◆ Index Rebuild Failed.");
								
								noticeLogger.setStatus('F');
								noticeLogger.logNotice();
								
								updateIndexLog(ExtMessageIndexRebuild.class, collectionID, rStatus.fail());
								throw new IRException(IRException.ERROR, "Build index failed.",	ProfileKey.getKey(collectionID));
							}
	
							// Index reply layout: index 0 is the success flag, 1 is the IndexLog
							// after indexing.
							Message indexData = future.extractData();
							BooleanT iSuccess = (BooleanT) indexData.get(0);
							IndexLog iStatus = (IndexLog) indexData.get(1);
							
							if (!iSuccess.value)
							{
								System.out.println("◆ Index Rebuild Failed.");
								
								noticeLogger.setStatus('F');
								noticeLogger.logNotice();
								updateIndexLog(ExtMessageIndexRebuild.class, collectionID, iStatus.fail());
								
								IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
								
								throw new IRException(IRException.ERROR, "Build Index failed.",	ProfileKey.getKey(collectionID));
							}
	
							System.out.println("◆ Index Reuild Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
	
							// rStatus, not iStatus, gets the end time here; iStatus is only
							// written once the collection change succeeds.
							rStatus.setEnded(System.currentTimeMillis());
							updateIndexLog(ExtMessageIndexRebuild.class, collectionID, rStatus);
							
							IndexingStatus.getInstance(collectionID).setIndexEndTime(System.currentTimeMillis());
							
							IndexingStatus.getInstance(collectionID).updateResentStatus();
							
							// 색인 완료, 컬렉션 변경 시작
							future = new FutureData("indexBuildAllChangeReq", 0);
							fid = addFuture(future);
							jobInfo = new JobInfo(getJobID(), fid);
							System.out.println("◆ Collection Change  : " + collectionID);
							
							IndexBuildAllChangeReqMsg indexBuildAllChangeReqMsg = new IndexBuildAllChangeReqMsg(source, destination, jobInfo, collectionID);
							Dispatcher.putMessageIfAvailable(indexBuildAllChangeReqMsg);
							future.take();
							
							// A failed change throws without updating the index log, so the log
							// keeps the entry written just above.
							if (future.errorCode() <= 0)
							{
								System.out.println("◆ Change Failed.");
								
								noticeLogger.setStatus('F');
								noticeLogger.logNotice();
								throw new IRException(IRException.ERROR, "Change collection Failed.", ProfileKey.getKey(collectionID));
							}
							else
								System.out.println("◆ Change Finished.");
							
							// Success is logged and noticed only after the change finished, and
							// before the post script runs.
							updateIndexLog(ExtMessageIndexRebuild.class, collectionID, iStatus.success());
							
							noticeLogger.setStatus('S');
							noticeLogger.logNotice();
							
							// 작업 스크립트 수행
							this.executeScript( collectionID, source, destination, "post", status.getIndexingType()) ;
							
							IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
							
							System.out.println("◆ Full Index Rebuild Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss") );
							TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexRebuild.this, true, "Full index finished.", isReplaceMaster ));
						}
						else //  no_updated
						{
							System.out.println("Cancel Full Index, Collected document set is empty.");
							
							// The lock is released here because this path returns normally rather
							// than throwing.
							CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
							try
							{
								lock.unlock();
							}
							catch (IOException ie)
							{
								throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), ie);
							}
		
							noticeLogger.setStatus('F');
							noticeLogger.logNotice();
							updateIndexLog(ExtMessageIndexRebuild.class, collectionID, rStatus.fail());
							
							this.executeScript( collectionID, source, destination, "failed", status.getIndexingType()) ;
							
							IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
							
							// Reports false with the same message text as the success path;
							// isReplaceMaster is still passed.
							TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexRebuild.this, false, "Full Index finished.", isReplaceMaster));
						}
						
						IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
					}
					else
					{
						System.out.println("◆ Repository Build Failed.");
						
						noticeLogger.setStatus('F');
						noticeLogger.logNotice();
						updateIndexLog(ExtMessageIndexRebuild.class,	collectionID, status.fail());
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						
						throw new IRException(IRException.ERROR, "Build repository failed.", ProfileKey.getKey(collectionID));
					}
				}
			}
			
			// Sends an ExecuteScriptReqMsg for the given shell type ("post" or "failed" here) to
			// the destination and blocks until the reply arrives; the reply's error code and data
			// are ignored, so a failed script never fails the task.
			private void executeScript( String collectionID, GlobalIdentifier source, GlobalIdentifier destination, String shellType, char indexingType) throws InterruptedException
			{
				FutureData future = new FutureData("executeScriptReqMsg", 0);
				int fid = addFuture(future);
				JobInfo jobInfo = new JobInfo(getJobID(), fid);
				
				ExecuteScriptReqMsg executeScriptReqMsg = new ExecuteScriptReqMsg(source, destination, jobInfo, collectionID, shellType, indexingType );
				Dispatcher.putMessageIfAvailable( executeScriptReqMsg ) ;
				
				future.take();
			}
			
			@Override
			@SuppressWarnings("deprecation")
			public void finalizeRun() throws InterruptedException, IRException
			{
				String collectionID = getCollectionID();
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				
				// Without a collection setting there is no lock to release and no server for the script.
				if (cSetting == null)
				{
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexRebuild.this, false, "Full Index failed."));
					return;
				}
				
				// If unlocking throws, the notice, script, status and task result below are all
				// skipped.
				CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
				try
				{
					lock.unlock();
				}
				catch (IOException ie)
				{
					throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), ie);
				}				

				noticeLogger.setStatus('F');
				noticeLogger.logNotice();
				
				String serverName = cSetting.getServer();
				
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);

				// 'R' is passed literally because the IndexLog created in runReal is not in scope
				// here.
				this.executeScript( collectionID, source, destination, "failed", 'R' );				
				
				// Uses the same code 8 that runReal sets on its failure paths.
				IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
				
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexRebuild.this, false, "Full Index failed."));
			}
		};
	}
}

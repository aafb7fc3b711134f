/*
 * Rebuilds one collection as a task in three remote steps: a repository build, an index build, and
 * a collection change. Each step goes to the server named in the collection setting and is awaited
 * before the next starts. Each step registers a FutureData with addFuture and sends a request
 * carrying a JobInfo made from the job ID and that future's ID. It then blocks on take() until the
 * reply fills the future. Progress goes to the shared per-collection IndexingStatus and, through
 * updateIndexLog, to an IndexLog record that each reply hands back. If the repository step reports
 * nothing updated, the run cancels itself and releases the collection lock; accept decides whether
 * the task may start in a given context.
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
import com.seldatix.ir.server.servers.msg.index.IndexBuildAllChangeReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildAllReqMsg;
import com.seldatix.ir.server.servers.msg.repository.RepositoryBuildAllReqMsg;
import com.seldatix.ir.server.taskmanager.Context;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.ThrowableT;

import java.io.IOException;

/**
 * 색인
 */
public class ExtMessageIndexBuildAll extends AbstractTaskExtDBIndexMessage{
	
	private static final String SERVICE = "ExtMessageIndexBuildAll";
	
	public ExtMessageIndexBuildAll() {
	}

	public Transmitable getInstance() {
		return new ExtMessageIndexBuildAll();
	}

	@Override
	public String getCollectionID() {
		// The request body must be an IndexBuildAllT; any other body type makes this cast throw
		// ClassCastException.
		return ((IndexBuildAllT)m_ExtRequest).getCollectionID();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable(){

			public void runReal() throws IRException, InterruptedException {
				
				String collectionID = getCollectionID();  // Ext 요청 Message로부터 구함
				NetworkManager networkManager = NetworkManager.getInstance();
				System.out.println( "◆ Full Index Start("+collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				CollectionSetting cSetting				
				= CoreSettingService.getInstance().getCollectionSetting(collectionID);
				
				// A missing setting stops the run before any status or log is written, since the
				// target server name and the lock's base directory both come from this setting.
				if (cSetting == null) {
					throw new IRException((byte) 2,
							"Collection does not exist.", ProfileKey
									.getKey(collectionID));
				}
				
				// Sets the shared IndexingStatus to code 1 with value 0 and the current time, sets
				// execute type 2, and then publishes the change through updateResentStatus.
				IndexingStatus.getInstance(collectionID).set(
						1,
						0,
						System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(
						2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				
				// This local record is only used until the repository reply arrives; after that
				// the IndexLog returned in the reply (rStatus, later iStatus) carries the log
				// forward.
				IndexLog status = new IndexLog(collectionID);
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('F');
				status.setExecutionType('M');
				status.setStatus('R');
				
				updateIndexLog( ExtMessageIndexBuildAll.class, collectionID, status);
				
				String serverName = cSetting.getServer();
				
				//지정된 서버로 수집 및 색인 요청
				GlobalIdentifier source = networkManager.getMyGid();
				GlobalIdentifier destination = networkManager.getServerGid(serverName);
				// 수집 요청
				FutureData repositoryFutureData = new FutureData (
						"repositoryBuildAllReq", 0 );
				// The JobInfo pairs this task's job ID with the new future ID, so the reply can be
				// routed back to this FutureData.
				int futureId = addFuture(repositoryFutureData );			
				JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);
				RepositoryBuildAllReqMsg repositoryBuildAllReqMsg 
				= new RepositoryBuildAllReqMsg(source, destination, repositoryJobInfo, collectionID, false, status);			
				Dispatcher.putMessageIfAvailable(repositoryBuildAllReqMsg);
				// take() blocks this thread until the reply arrives, which keeps repository build,
				// indexing and collection change strictly in sequence.
				repositoryFutureData.take();
				
				// 수집 실패
				if (repositoryFutureData.errorCode() <= 0){
					
					// An errorCode of zero or below means there is no usable reply data, so the
					// failure is logged from the local status record rather than from a returned
					// one.
					System.out.println("◆ Repository Build Failed.");	
					
					updateIndexLog( ExtMessageIndexBuildAll.class, collectionID, status.fail());
						
					// FAIL이면 실패에 대한 처리
					IndexingStatus.getInstance(collectionID).set(
							8, -1,
							System.currentTimeMillis());
						throw new IRException((byte) 2, "Build repository failed.", ProfileKey.getKey(collectionID));
				}
					// 정상 종료
					Message repositoryData = repositoryFutureData.extractData();
					// Repository reply layout: success flag at 0, updated flag at 1, the updated
					// IndexLog at 2, and a ThrowableT at 3 that is read only on failure.
					BooleanT success = (BooleanT) repositoryData.get(0);
					BooleanT updated = (BooleanT) repositoryData.get(1);
					IndexLog rStatus = (IndexLog) repositoryData.get(2);
					
					if(!success.value){
						System.out.println("◆ Repository Build Failed.");
						updateIndexLog( ExtMessageIndexBuildAll.class, collectionID, rStatus.fail());
						ThrowableT remoteExceptionT = (ThrowableT) repositoryData.get(3);
						// When the remote side sent an exception it is chained as the cause, so
						// the original error is kept in the IRException.
						Throwable remoteThrowable = remoteExceptionT.getThrowable();
						if (remoteThrowable != null)
							throw new IRException((byte) 2, "Build repository failed.", ProfileKey.getKey(collectionID), remoteThrowable);			
						else
							throw new IRException((byte) 2, "Build repository failed.", ProfileKey.getKey(collectionID));
					}
					
					// Indexing and the collection change run only when the repository step updated
					// something; otherwise the else branch cancels the run.
					if(updated.value){
						System.out.println("◆ Repository Build finished.");
						// Closes the repository phase on rStatus and saves it before indexing
						// starts, so the log shows that phase as ended even if indexing fails
						// afterwards.
						rStatus.setEnded(System.currentTimeMillis());
						rStatus.setStatus('I');
						updateIndexLog( ExtMessageIndexBuildAll.class, collectionID, rStatus);
					
						// 색인 요청
						FutureData indexFutureData = new FutureData ("indexBuildAllReq", 0 );
						int indexFutureId = addFuture(indexFutureData );
						JobInfo indexJobInfo = new JobInfo(getJobID(), indexFutureId);
						
						
						// rStatus goes along with the index request, and the IndexLog in the index
						// reply becomes iStatus, which is used for the final success or failure
						// record.
						IndexBuildAllReqMsg indexBuildAllReqMsg = new IndexBuildAllReqMsg(source, destination, indexJobInfo, collectionID, rStatus);
						Dispatcher.putMessageIfAvailable(indexBuildAllReqMsg);	
						indexFutureData.take();
						
						// 색인 실패
						if (indexFutureData.errorCode() <= 0){
							System.out.println("◆ Index Build Failed.");
							
							updateIndexLog( ExtMessageIndexBuildAll.class, collectionID, rStatus.fail());
							throw new IRException((byte) 2, "Build index failed.", ProfileKey.getKey(collectionID));
						}
					
						Message indexData = indexFutureData.extractData();
						// Index reply layout: success flag at 0, IndexLog at 1, and a ThrowableT
						// at 2 that is read only on failure.
						BooleanT iSuccess = (BooleanT) indexData.get(0);
						IndexLog iStatus = (IndexLog) indexData.get(1);
							
						
							if(!iSuccess.value){
								System.out.println("◆ Index Build Failed.");
								iStatus.setStatus('F');
								iStatus.setEnded(System.currentTimeMillis());
								updateIndexLog( ExtMessageIndexBuildAll.class, collectionID, iStatus);
								IndexingStatus.getInstance(collectionID).set(
										8,
										-1,
										System.currentTimeMillis());
								ThrowableT remoteExceptionT = (ThrowableT) indexData.get(2);
								Throwable remoteThrowable = remoteExceptionT.getThrowable();
								if (remoteThrowable != null)
									throw new IRException((byte) 2, "Build Index failed.", ProfileKey.getKey(collectionID), remoteThrowable);			
								else
									throw new IRException((byte) 2, "Build Index failed.", ProfileKey.getKey(collectionID));
							}
						
						// 색인 정상 종료
						System.out.println("◆ Index Build Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						// rStatus gets its end time set again here, now after indexing, and is
						// saved once more.
						rStatus.setEnded(System.currentTimeMillis());
						updateIndexLog( ExtMessageIndexBuildAll.class, collectionID, rStatus);
		
					// The index end time is recorded and published before the collection change is
					// requested.
					IndexingStatus.getInstance(collectionID).setIndexEndTime(
							System.currentTimeMillis());
					IndexingStatus.getInstance(collectionID).updateResentStatus();
					
					// change collection 요청
					FutureData changeFutureData = new FutureData ("indexBuildAllChangeReq", 0 );
					int changeFutureId = addFuture(changeFutureData );
					JobInfo changeJobInfo = new JobInfo(getJobID(), changeFutureId);
					System.out.println("◆ Collection Change  : " +collectionID);
					IndexBuildAllChangeReqMsg indexBuildAllChangeReqMsg = new IndexBuildAllChangeReqMsg(source, destination, changeJobInfo, collectionID);
					Dispatcher.putMessageIfAvailable(indexBuildAllChangeReqMsg);	
					// Only errorCode decides whether the change succeeded; the reply's data is
					// never extracted.
					changeFutureData.take();
					
					// 컬렉션 교체 실패
					if (changeFutureData.errorCode() <= 0){
						System.out.println("◆ Change Failed.");
						updateIndexLog( ExtMessageIndexBuildAll.class, collectionID, iStatus.fail());
						throw new IRException((byte) 2, "Change collection Failed.", ProfileKey.getKey(collectionID));
					}
					System.out.println("◆ Change Finished.");		
					
					// The final success record is built from iStatus, the log returned by the
					// index step.
					updateIndexLog( ExtMessageIndexBuildAll.class, collectionID, iStatus.success());
					
					// 색인 성공 
					IndexingStatus.getInstance(collectionID).set(
							7,
							-1,
							System.currentTimeMillis());
			
					
					// 작업 성공				
				System.out.println( "◆ Full Index Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				TaskManager.getInstance().putTaskResult(
						new TaskResult(ExtMessageIndexBuildAll.this, true,
								"Full index finished."));
			}else{
				// 색인대상 row가 없음
				
				System.out.println( "Cancel Full Index, Collected document set is empty.");
				// lock 해제
				
				CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
				// This branch releases the lock itself through a CollectionLock on the
				// collection's base directory; an IOException becomes an IRException with the
				// IOException kept as its cause.
				try {
					lock.unlock();
				} catch (IOException e1) {
					throw new IRException((byte) 2, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e1);
				}
				
				// Although this path throws nothing, the log is recorded through rStatus.fail()
				// and the task result is reported as false.
				updateIndexLog( ExtMessageIndexBuildAll.class, collectionID, rStatus.fail());
				
				IndexingStatus.getInstance(collectionID).set(
						7,
						-1,
						System.currentTimeMillis());
				TaskManager.getInstance().putTaskResult(
						new TaskResult(ExtMessageIndexBuildAll.this, false,
								"Full Index finished."));
			}
			// Reached only after either branch finishes without throwing; it repeats the code 7
			// status that both branches have already set.
			IndexingStatus.getInstance(collectionID).set(
					7,
					-1,
					System.currentTimeMillis());
			}

			// Releases the lock through the static CollectionLock.unlock, skipped when the
			// collection setting is missing. It then sets status code 8 and reports a failed task
			// to TaskManager.
			public void finalizeRun() 
			throws InterruptedException, IRException {
				String collectionID = getCollectionID();
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);

				// lock 해제
				if (cSetting != null) {
				try {
					CollectionLock.unlock(cSetting.getBaseDirectory());
				} catch (IOException e1) {
					throw new IRException((byte) 2, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e1);	
				}
				}
				
				IndexingStatus.getInstance(collectionID).set(
						8,
						-1,
						System.currentTimeMillis());
				
				//task failed
				TaskManager.getInstance().putTaskResult(
						new TaskResult(ExtMessageIndexBuildAll.this, false,
								"Full Index failed."));
			}			
		};
	}

	@Override
	public boolean accept(Context context) {
		// 수집 대기열에 들어 있는 경우
		if ( context.isDependentCollection( getCollectionID() )  )
			return false;
		
		// 실행 중인 컬렉션이 아닌 경우
		if ( ! context.isIndependentCollection( getCollectionID() )  )
			return false;
		
		return true;
	}

	
}

/*
 * Runs a manual field-update indexing job for one collection as a fail-over task that drives
 * remote servers through request messages and blocking futures. runReal checks the collection and
 * its servers, records the start in the index log and the status store, and asks the collection's
 * server to rebuild its repository. Only when that rebuild reports changes does it ask the same
 * server to build the index. Each success path runs the post script and reports a successful task
 * result, and each failure path logs, notices and throws. finalizeRun runs the failed script and
 * reports failure.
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
import com.seldatix.ir.server.msg.IndexFailOverRunnable;
import com.seldatix.ir.server.servers.msg.index.ExecuteScriptReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildSyncReqMsg;
import com.seldatix.ir.server.servers.msg.repository.RepositoryBuildUpdateReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

/**
 * Message handler whose request body is an IndexBuildUpdateT; the collection id taken from it keys
 * every setting, status and log call below.
 */
public class ExtMessageIndexBuildUpdate extends AbstractTaskExtDBIndexMessage{	
	private static final String SERVICE = ExtMessageIndexBuildUpdate.class.getSimpleName();	
	
	/**
	 * Returns a fresh handler instance rather than this one.
	 */
	public Transmitable getInstance() {
		return new ExtMessageIndexBuildUpdate();
	}
	
	@Override
	public String getCollectionID() {
		// The cast assumes the request body is an IndexBuildUpdateT; any other body type fails
		// with ClassCastException.
		IndexBuildUpdateT type = (IndexBuildUpdateT)m_ExtRequest;		
		return type.getCollectionID();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new IndexFailOverRunnable() {			
			// Set when the master server was replaced during this run; it is passed into the
			// success TaskResult and is not read on the failure paths.
			private boolean isReplaceMaster = false;			
			
			public void runReal() throws IRException, InterruptedException {
				final String collectionID = getCollectionID();
				CoreSettingService service = CoreSettingService.getInstance();
				CollectionSetting cSetting = service.getCollectionSetting(collectionID);				
				
				System.out.println("◆ Field Update Index start (" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// Checked before any status or log write, so a missing collection leaves no
				// index-log entry from this run.
				if (cSetting == null)
					throw new IRException(IRException.ERROR, "Index Build Update : Collection does not exist.", ProfileKey.getKey(collectionID));				
				
				// The status writes and the running log entry come before the feasibility check,
				// so a failed check still leaves a started log entry, which that branch then marks
				// failed.
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());				
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();

				// Index Log
				IndexLog status = new IndexLog(collectionID);
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('U');
				status.setExecutionType('M');
				status.setStatus('R');
				updateIndexLog(ExtMessageIndexBuildUpdate.class, collectionID, status);				
				
				//수동 색인 시작 INFOKEY
				noticeLogger.setCollectionName(status.getCollection());
				noticeLogger.setIndexType(status.getIndexingType());
				noticeLogger.setStatus('B');				
				noticeLogger.logNotice();
				
				// 서버와 연결 가능 여부.
				if (!isFeasible(collectionID)) {
					updateIndexLog(ExtMessageIndexBuildUpdate.class, collectionID, status.fail());
					
					//수동 색인 FAIL 상태 INFOKEY
					noticeLogger.setStatus('F');																														
					noticeLogger.logNotice();
										
					throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
				}
								
				// Check connectivity of master server.
				if (!checkMasterServer(collectionID)) {					
					// If the master does not answer, a replacement is attempted; only when it
					// succeeds is the setting reloaded, so the server name read below comes from
					// the reloaded setting.
					isReplaceMaster = replaceMasterServer(collectionID, true);
					
					if (isReplaceMaster)					
						cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				}
				
				// The log entry returned here, not the one built above, is what the repository
				// request carries and what the no-reply branch marks failed.
				status = preparedUpdateIndex(collectionID, status);
				
				String serverName = cSetting.getServer();				
				
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);
				
				// BuildRepository 요청.
				FutureData repositoryFutureData = new FutureData("repositoryBuildUpdateReq", 0);
				// The future is registered on this runnable, and its id is wrapped with the job id
				// in a JobInfo that travels with the request; take() then blocks this thread until
				// that future completes.
				int futureId = this.addFuture(repositoryFutureData);
				JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);								
				
				RepositoryBuildUpdateReqMsg repositoryBuildUpdateReqMsg = new RepositoryBuildUpdateReqMsg(source, destination, repositoryJobInfo, collectionID, status);
				Dispatcher.putMessageIfAvailable(repositoryBuildUpdateReqMsg);
				repositoryFutureData.take();
									
				// Repository 생성 요청 응답 수신.
				if (repositoryFutureData.errorCode() > 0) {					
					Message repositoryData = repositoryFutureData.extractData();					
					// The reply is positional: element 0 is the success flag, element 1 says
					// whether the repository changed, and element 2 is the server's IndexLog,
					// which replaces the local log in every later log update.
					BooleanT success = (BooleanT)repositoryData.get(0);
					boolean updated = ((BooleanT)repositoryData.get(1)).value;
					IndexLog rStatus = (IndexLog)repositoryData.get(2);
					
					// Repository 생성 실패.					
					if (!success.value) {
						updateIndexLog(ExtMessageIndexBuildUpdate.class, collectionID, rStatus.fail());																	
						noticeLogger.setStatus('F');																														
						noticeLogger.logNotice();
						
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						
						throw new IRException(IRException.ERROR, "Index Build Update : Cannot build Repository.", ProfileKey.getKey(collectionID));
					}
									
					// Repository Update 없음.					
					if (!updated) {
						// No repository change means no index build, so the indexing start and end
						// are set to the default date and the job is still recorded as a success.
						rStatus.setIndexingStarted(DateUtil.getDefaultDate());
						rStatus.setIndexingEnded(DateUtil.getDefaultDate());

						updateIndexLog(ExtMessageIndexBuildUpdate.class, collectionID, rStatus.success());
						noticeLogger.setStatus('S');																														
						noticeLogger.logNotice();						
												
						// post 쉘 스크립트 실행.						
						this.executeScript(collectionID, source, destination, "post", status.getIndexingType());
						
						IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						
						System.out.println("◆ Field Update Index finished (" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						
						// The success result carries isReplaceMaster, so the task manager learns
						// whether the master changed.
						TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexBuildUpdate.this, true, "Field Update Index Finished.", isReplaceMaster));
					}					
					// Repository Update 있음.
					else {
						// The repository phase gets its end time and status 'I' written to the log
						// before the index build request is sent.
						rStatus.setEnded(System.currentTimeMillis());
						rStatus.setStatus('I');
						ExtMessageIndexBuildUpdate.this.updateIndexLog(ExtMessageIndexBuildUpdate.class, collectionID, rStatus);
						
						FutureData indexFutureData = new FutureData("repositoryBuildUpdateReq", 0);
						int indexFutureId = this.addFuture(indexFutureData);
						JobInfo indexJobInfo = new JobInfo(getJobID(), indexFutureId);
						
						System.out.println("◆ Index Build request");

						// The build request goes to the same destination as the repository request
						// and carries the repository's log entry.
						IndexBuildSyncReqMsg indexBuildAddReqMsg = new IndexBuildSyncReqMsg(source, destination, indexJobInfo, collectionID, rStatus);											
						Dispatcher.putMessageIfAvailable(indexBuildAddReqMsg);

						// 인덱스 생성.
						indexFutureData.take();
											
						// Index 생성 성공.
						boolean iSuccess = false;						
						// Success needs both a positive error code and a true flag at element 0;
						// element 1 is then the server's final IndexLog.
						if (indexFutureData.errorCode() > 0)
						{
							Message indexData = indexFutureData.extractData();
							iSuccess = ((BooleanT)indexData.get(0)).value;								
							if (iSuccess) {
								IndexLog iStatus = (IndexLog)indexData.get(1);
								updateIndexLog(ExtMessageIndexBuildUpdate.class, collectionID, iStatus.success());
								noticeLogger.setStatus('S');																														
								noticeLogger.logNotice();
								
								// post 쉘 스크립트 실행.						
								this.executeScript(collectionID, source, destination, "post", status.getIndexingType());
								
								IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
								
								System.out.println("◆ Field Update Index finished (" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
								
								TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexBuildUpdate.this, true, "Field Update Index finished.", isReplaceMaster));
							}
						}	
						
						// Index 생성 실패.
						if (indexFutureData.errorCode() <= 0 || !iSuccess) {
							updateIndexLog(ExtMessageIndexBuildUpdate.class, collectionID, rStatus.fail());
							noticeLogger.setStatus('F');																														
							noticeLogger.logNotice();

							IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
							
							throw new IRException(IRException.ERROR, "Index Build Update : Cannot build index.", ProfileKey.getKey(collectionID));						
						}
					}

					// Reached only on the two success paths, because every failure branch above
					// throws.
					IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
				}
				// Repository 생성 요청 실패.
				else {
					System.out.println("◆ Build Repository failed.");					
					
					// Index Log 기록.					
					updateIndexLog(ExtMessageIndexBuildUpdate.class, collectionID, status.fail());

					//수동 색인 FAIL 상태 INFOKEY
					noticeLogger.setStatus('F');																														
					noticeLogger.logNotice();
					
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					
					throw new IRException(IRException.ERROR, "Index Build Update : Cannot build Repository.", ProfileKey.getKey(collectionID));
				}
			}

			// Runs a named shell phase ("post" or "failed") on the destination server and waits
			// for the reply. The reply is not inspected, so the script's outcome does not change
			// the job result.
			private void executeScript(String collectionID, GlobalIdentifier source, GlobalIdentifier destination, String shellType, char indexType) throws InterruptedException {
				FutureData executeScriptFutureData = new FutureData("executeScriptReqMsg", 0);
				int executeScriptFutureId = this.addFuture(executeScriptFutureData);
				JobInfo executeScriptJobInfo = new JobInfo(getJobID(), executeScriptFutureId);
				
				ExecuteScriptReqMsg executeScriptReqMsg = new ExecuteScriptReqMsg(source, destination, executeScriptJobInfo, collectionID, shellType, indexType);
				
				Dispatcher.putMessageIfAvailable(executeScriptReqMsg);
				executeScriptFutureData.take();				
			}

			public void finalizeRun() throws InterruptedException, IRException {				
				String collectionID = getCollectionID();
				// The server name comes from the old collection setting, not the current one read
				// in runReal.
				String serverName = CoreSettingService.getInstance().getOldCollectionSetting(collectionID).getServer();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);
				
				// 인덱스 Build 실패로 인한 Rollback(Fail) 처리.
				executeScript(collectionID, source, destination, "failed", 'U');
				
				// The failure result carries no master-replacement flag.
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexBuildUpdate.this, false, "Field Update Index failed."));				
			}
		};
	}
}

/*
 * Runs a full index build for one collection by driving a remote pipe on the collection's server
 * and recording progress locally. The runnable from extractNxRunnable checks the collection's
 * setting, its serving servers and its master, then sends a single pipe build request. It then
 * waits in a fixed order on collect, repository and index replies, then on a close-wait reply and
 * a collection change reply. Every step updates the IndexLog, the per-collection IndexingStatus
 * and the notice logger. A failed step shuts the pipe down where the code calls for it, records
 * the failure and throws IRException; finalizeRun releases the collection lock, runs the "failed"
 * script and reports failure. accept decides from the Context whether this collection may run now.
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
import com.seldatix.ir.server.servers.msg.pipe.PipeBuildAllReqMsg;
import com.seldatix.ir.server.servers.msg.pipe.PipeCloseWaitReqMsg;
import com.seldatix.ir.server.servers.msg.pipe.PipeShutdownReqMsg;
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
 * 컬렉션 색인을 구축하는 명령을 처리한다.
 * 
 **/
public 	class ExtMessagePipeIndexBuildAll extends AbstractTaskExtDBIndexMessage {
	private static final String SERVICE = "ExtMessagePipeIndexBuildAll";

	/**
	 * Returns a new instance rather than this one, so request state in m_ExtRequest is not shared
	 * with the returned object.
	 */
	public Transmitable getInstance() {
		return new ExtMessagePipeIndexBuildAll();
	}
	
	/**
	 * Reads the collection ID from the request body; a request that is not an IndexBuildAllT fails
	 * here with a ClassCastException.
	 */
	@Override
	public String getCollectionID() {
		return ((IndexBuildAllT)m_ExtRequest).getCollectionID();
	}
	
	/**
	 * The returned runnable reads the collection ID and the notice logger through the enclosing
	 * instance, so every step below logs for the same request.
	 */
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new IndexFailOverRunnable() {
			// Stays false unless step 7 replaces the master server; it is handed on in the
			// TaskResult of the empty-collection and success paths.
			private boolean isReplaceMaster = false;
			
			public void runReal() throws IRException, InterruptedException {
				String collectionID = ExtMessagePipeIndexBuildAll.this.getCollectionID();
				NetworkManager networkManager = NetworkManager.getInstance();				
				
				System.out.println("◆ Pipe Full Index Start(" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// 1. 해당 컬렉션의 세팅 정보를 읽는다.
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				// Thrown before any status, log or notice is touched, so an unknown collection
				// leaves no started entry behind.
				if (cSetting == null) {
					throw new IRException(IRException.ERROR, "Collection does not exist.", ProfileKey.getKey(collectionID));
				}
				
				// 2. 색인 상태와 실행 구분을 설정한다.
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				
				// 3. 성공/실패 로깅을 위해 색인 결과를 설정한다.
				IndexLog status = new IndexLog(collectionID);
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('F');
				status.setExecutionType('M');
				status.setStatus('C');
				// The entry written here with status 'C' is the one later marked failed when the
				// feasibility check or the collect reply fails.
				ExtMessagePipeIndexBuildAll.this.updateIndexLog(ExtMessagePipeIndexBuildAll.class, collectionID, status);				
				
				// 4. 알림 서버로 보내질 알림 로그를 설정한다. 해당 컬렉션의 이름, 색인 실행 구분, 실패 여부를 설정한다. 색인 결과는 (시작)이 된다.
				ExtMessagePipeIndexBuildAll.this.noticeLogger.setCollectionName(status.getCollection());
				ExtMessagePipeIndexBuildAll.this.noticeLogger.setIndexType(status.getIndexingType());
				// Step 4's notice goes out before the server checks, so a failure from step 5 on
				// is always preceded by this start notice.
				ExtMessagePipeIndexBuildAll.this.noticeLogger.setStatus('B');
				ExtMessagePipeIndexBuildAll.this.noticeLogger.logNotice();
				
				// 5. 컬렉션을 서비스하는 서버들의 Active 상태를 확인한다.
				if (!isFeasible(collectionID)) {
					// Records the failure in both the index log and the notice log before
					// throwing, because the exception ends runReal.
					ExtMessagePipeIndexBuildAll.this.updateIndexLog(ExtMessagePipeIndexBuildAll.class, collectionID, status.fail());
					ExtMessagePipeIndexBuildAll.this.noticeLogger.setStatus('F');
					ExtMessagePipeIndexBuildAll.this.noticeLogger.logNotice();
					throw new IRException(IRException.ERROR, 
							"Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
				}

				// 7. 현재 마스터서버가 유효한지 확인한다.
				if (!checkMasterServer(collectionID)) {
					// The setting is read again only when the master was replaced, so the server
					// name taken below names the new master; otherwise the setting from step 1 is
					// kept.
					isReplaceMaster = replaceMasterServer(collectionID, false);
					if (isReplaceMaster)
						cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				}
				
				// All later requests, including shutdown, close-wait, change and scripts, go to
				// this one destination resolved from the setting's server name.
				String serverName = cSetting.getServer();
				GlobalIdentifier source = networkManager.getMyGid();
				GlobalIdentifier destination = networkManager.getServerGid(serverName);
				FutureData cFutureData = new FutureData("PipeFullIndexCollect-" + destination.toString(), 0);
				FutureData rFutureData = new FutureData("PipeFullIndexRepo-" + destination.toString(), 1);
				FutureData iFutureData = new FutureData("PipeFullIndexIndex-" + destination.toString(), 2);
				
				// The three futures are added before the request is sent, and each returned ID
				// travels in its own JobInfo together with this job's ID.
				int cFutureId = addFuture(cFutureData);
				int rFutureId = addFuture(rFutureData);
				int iFutureId = addFuture(iFutureData);
				JobInfo cJobInfo = new JobInfo(getJobID(), cFutureId);
				JobInfo rJobInfo = new JobInfo(getJobID(), rFutureId);
				JobInfo iJobInfo = new JobInfo(getJobID(), iFutureId);
				// A single request starts the whole pipe; the three replies are then awaited
				// strictly in the order collect, repository, index.
				PipeBuildAllReqMsg pipeBuildAllReq = new PipeBuildAllReqMsg(source, destination, cJobInfo, rJobInfo, iJobInfo, collectionID, status);
				Dispatcher.putMessageIfAvailable(pipeBuildAllReq);
				cFutureData.take();
				// Throughout this runnable an errorCode of zero or less counts as failure, and
				// only a positive code lets extractData be read. For example, a code of 0 here
				// sends a shutdown request, marks the log failed, sets the status to 8 and throws.
				if(cFutureData.errorCode() <= 0) { //실패하면
					shutdownPipe(status, source, destination);
					
					System.out.println("◆ Collect File Failed.");
					ExtMessagePipeIndexBuildAll.this.noticeLogger.setStatus('F');
					ExtMessagePipeIndexBuildAll.this.noticeLogger.logNotice();
					ExtMessagePipeIndexBuildAll.this.updateIndexLog(ExtMessagePipeIndexBuildAll.class, collectionID, status.fail());
					
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					
					throw new IRException(IRException.ERROR, "collect file failed.", ProfileKey.getKey(collectionID));					
				} else {
					// Status 'R' is written to the local entry only once the collect reply has
					// arrived with a positive code.
					status.setStatus('R');
					ExtMessagePipeIndexBuildAll.this.updateIndexLog(ExtMessagePipeIndexBuildAll.class, collectionID, status);
				}
				// The collect reply holds, in order, a success flag, a flag for whether any
				// documents were collected, the remote IndexLog, and a ThrowableT that is read
				// only on failure.
				Message cData = cFutureData.extractData();
				BooleanT cSuccess = (BooleanT)cData.get(0);
				BooleanT updated = (BooleanT)cData.get(1);
				IndexLog cStatus = (IndexLog)cData.get(2);
				
				if(!cSuccess.value) {
					shutdownPipe(status, source, destination);
					
					System.out.println("◆ Document Collect Failed.");
					ExtMessagePipeIndexBuildAll.this.noticeLogger.setStatus('F');
					ExtMessagePipeIndexBuildAll.this.noticeLogger.logNotice();
					ExtMessagePipeIndexBuildAll.this.updateIndexLog(ExtMessagePipeIndexBuildAll.class, collectionID, cStatus.fail());
					
					// The remote Throwable is attached as the cause when present, so the caller
					// sees the remote error rather than only this message.
					ThrowableT remoteExceptionT = (ThrowableT)cData.get(3);
					Throwable remoteThrowable = remoteExceptionT.getThrowable(); 
					if(remoteThrowable != null) { 
						throw new IRException(IRException.ERROR, "Document collect failed.", ProfileKey.getKey(collectionID), remoteThrowable); 
					} else { 
						throw new IRException(IRException.ERROR, "Document collect failed.", ProfileKey.getKey(collectionID)); 
					}
				}
				// A successful collect that gathered nothing cancels the build without an
				// exception: the lock is released, the pipe is shut down, the failure is logged,
				// the "failed" script runs and an unsuccessful TaskResult is posted.
				if(!updated.value) {
					System.out.println("Cancel Full Index, Collected document set is empty.");
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
					try{
						lock.unlock();
					}catch(IOException e1) {
						// Even when unlocking fails, the shutdown request is sent before the
						// exception leaves runReal.
						shutdownPipe(status, source, destination);
						throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e1);
					}
					
					shutdownPipe(status, source, destination);
					
					ExtMessagePipeIndexBuildAll.this.noticeLogger.setStatus('F');
					ExtMessagePipeIndexBuildAll.this.noticeLogger.logNotice();
					
					ExtMessagePipeIndexBuildAll.this.updateIndexLog(ExtMessagePipeIndexBuildAll.class, collectionID, cStatus.fail());
					
					// The script runs after the failure has been logged and the pipe shut down;
					// its reply is awaited but not examined.
					executeScript(collectionID, source, destination, "failed", status.getIndexingType());
					
					IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessagePipeIndexBuildAll.this, false, "Full Index finished.", isReplaceMaster));
				} else {
					// The repository and index futures are only waited on when documents were
					// collected; the empty path never takes them.
					rFutureData.take();					
					if(rFutureData.errorCode() <= 0) { //실패하면 
						shutdownPipe(status, source, destination);
						
						System.out.println("◆ Index Build Failed.");
						ExtMessagePipeIndexBuildAll.this.noticeLogger.setStatus('F');
						ExtMessagePipeIndexBuildAll.this.noticeLogger.logNotice();
						ExtMessagePipeIndexBuildAll.this.updateIndexLog(ExtMessagePipeIndexBuildAll.class, collectionID, cStatus.fail());
						throw new IRException(IRException.ERROR, "Build index failed.", ProfileKey.getKey(collectionID));
					}
					// The repository reply holds a success flag, the remote IndexLog and a
					// ThrowableT; from here on the remote log replaces cStatus as the entry that
					// is updated.
					Message rData = rFutureData.extractData();
					BooleanT rSuccess = (BooleanT)rData.get(0);
					IndexLog rStatus = (IndexLog)rData.get(1);
					
					if(!rSuccess.value) {
						shutdownPipe(status, source, destination);
						
						System.out.println("◆ Repository Build Failed.");
						// Status and end time are set on the remote log before fail() is applied,
						// so the failed entry carries when the repository step stopped.
						rStatus.setStatus('F');
						rStatus.setEnded(System.currentTimeMillis());
						ExtMessagePipeIndexBuildAll.this.noticeLogger.setStatus('F');
						ExtMessagePipeIndexBuildAll.this.noticeLogger.logNotice();
						
						ExtMessagePipeIndexBuildAll.this.updateIndexLog(ExtMessagePipeIndexBuildAll.class, collectionID, rStatus.fail());
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						ThrowableT remoteExceptionT = (ThrowableT)rData.get(2);
						Throwable remoteThrowable = remoteExceptionT.getThrowable(); 
						if(remoteThrowable != null) { 
							throw new IRException(IRException.ERROR, "Build repository failed.", ProfileKey.getKey(collectionID), remoteThrowable); 
						} else { 
							throw new IRException(IRException.ERROR, "Build repository failed.", ProfileKey.getKey(collectionID)); 
						}
					}
					
					System.out.println("◆ Repository Build Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));					
					// The repository end time is stored and published before waiting on the index
					// reply, so it is visible while the index phase still runs.
					rStatus.setStatus('I');
					rStatus.setEnded(System.currentTimeMillis());					
					ExtMessagePipeIndexBuildAll.this.updateIndexLog(ExtMessagePipeIndexBuildAll.class, collectionID, rStatus);
					IndexingStatus.getInstance(collectionID).setRepositoryEndTime(System.currentTimeMillis());
					IndexingStatus.getInstance(collectionID).updateResentStatus();
					
					// The index reply uses the same layout as the repository reply: success flag,
					// IndexLog, then ThrowableT.
					iFutureData.take();					
					if(iFutureData.errorCode() <= 0) {//실패하면 
						shutdownPipe(status, source, destination);
						
						System.out.println("◆ Index Build Failed.");
						ExtMessagePipeIndexBuildAll.this.noticeLogger.setStatus('F');
						ExtMessagePipeIndexBuildAll.this.noticeLogger.logNotice();
						ExtMessagePipeIndexBuildAll.this.updateIndexLog(ExtMessagePipeIndexBuildAll.class, collectionID, rStatus.fail());
						throw new IRException(IRException.ERROR, "Build index failed.", ProfileKey.getKey(collectionID));
					}
					// From here iStatus becomes the entry that the close-wait, change and success
					// steps update.
					Message iData = iFutureData.extractData();
					BooleanT iSuccess = (BooleanT)iData.get(0);
					IndexLog iStatus = (IndexLog)iData.get(1);
					
					if(!iSuccess.value) {
						shutdownPipe(status, source, destination);
						
						System.out.println("◆ Index Build Failed.");
						iStatus.setStatus('F');
						iStatus.setEnded(System.currentTimeMillis());
						
						ExtMessagePipeIndexBuildAll.this.noticeLogger.setStatus('F');
						ExtMessagePipeIndexBuildAll.this.noticeLogger.logNotice();
						
						ExtMessagePipeIndexBuildAll.this.updateIndexLog(ExtMessagePipeIndexBuildAll.class, collectionID, iStatus.fail());
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						ThrowableT remoteExceptionT = (ThrowableT)iData.get(2);
						Throwable remoteThrowable = remoteExceptionT.getThrowable(); 
						if(remoteThrowable != null) { 
							throw new IRException(IRException.ERROR, "Build repository failed.", ProfileKey.getKey(collectionID), remoteThrowable); 
						} else { 
							throw new IRException(IRException.ERROR, "Build repository failed.", ProfileKey.getKey(collectionID)); 
						}
					}
					
					System.out.println("◆ Index Build Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));					
					iStatus.setStatus('I');
					iStatus.setEnded(System.currentTimeMillis());				
					ExtMessagePipeIndexBuildAll.this.updateIndexLog(ExtMessagePipeIndexBuildAll.class, collectionID, iStatus);
					IndexingStatus.getInstance(collectionID).setIndexEndTime(System.currentTimeMillis());
					IndexingStatus.getInstance(collectionID).updateResentStatus();

					// Close-wait is sent only after the index reply succeeds and uses its own
					// future; a failure here posts an unsuccessful TaskResult and throws without a
					// shutdown request.
					FutureData closeWaitFutureData = new FutureData("PipeFullIndexCloseWait-" + destination.toString(), 0);
					int cwFutureId = addFuture(closeWaitFutureData);
					JobInfo cwJobInfo = new JobInfo(getJobID(), cwFutureId);
					PipeCloseWaitReqMsg pipeCloseWaitReqMsg = new PipeCloseWaitReqMsg(source, destination, cwJobInfo);
					Dispatcher.putMessageIfAvailable(pipeCloseWaitReqMsg);
					closeWaitFutureData.take();
					if(closeWaitFutureData.errorCode() <= 0) { //실패하면
						System.out.println("◆ Pipe Close Failed.");
						ExtMessagePipeIndexBuildAll.this.noticeLogger.setStatus('F');
						ExtMessagePipeIndexBuildAll.this.noticeLogger.logNotice();
						ExtMessagePipeIndexBuildAll.this.updateIndexLog(ExtMessagePipeIndexBuildAll.class, collectionID, iStatus.fail());
						TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessagePipeIndexBuildAll.this, false, "Pipe Close Failed."));
						throw new IRException(IRException.ERROR, "Pipe Close Failed.", ProfileKey.getKey(collectionID));
					}
					
					// The change request is sent only after the pipe has closed; iStatus.success()
					// and the 'S' notice are written only after its reply arrives with a positive
					// code.
					FutureData changeFutureData = new FutureData("indexBuildAllChangeReq", 0);
					int changeFutureId = addFuture(changeFutureData);
					JobInfo changeJobInfo = new JobInfo(getJobID(), changeFutureId);
					System.out.println("◆ Collection Change  : " + collectionID);
					// The boolean passed here is false on this path.
					IndexBuildAllChangeReqMsg indexBuildAllChangeReqMsg = new IndexBuildAllChangeReqMsg(source, destination, changeJobInfo, collectionID, false);
					Dispatcher.putMessageIfAvailable(indexBuildAllChangeReqMsg);
					changeFutureData.take();
					if(changeFutureData.errorCode() <= 0) { //실패하면
						System.out.println("◆ Change Failed.");
						ExtMessagePipeIndexBuildAll.this.noticeLogger.setStatus('F');
						ExtMessagePipeIndexBuildAll.this.noticeLogger.logNotice();
						ExtMessagePipeIndexBuildAll.this.updateIndexLog(ExtMessagePipeIndexBuildAll.class, collectionID, iStatus.fail());
						TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessagePipeIndexBuildAll.this, false, "Change collection Failed."));
						throw new IRException(IRException.ERROR, "Change collection Failed.", ProfileKey.getKey(collectionID));
					}
					
					System.out.println("◆ Change Finished.");
					ExtMessagePipeIndexBuildAll.this.updateIndexLog(ExtMessagePipeIndexBuildAll.class, collectionID, iStatus.success());	
					ExtMessagePipeIndexBuildAll.this.noticeLogger.setStatus('S');
					ExtMessagePipeIndexBuildAll.this.noticeLogger.logNotice();
										
					// The post script runs after success has been logged; since its reply is not
					// examined, it cannot turn the posted result into a failure.
					executeScript(collectionID, source, destination, "post", status.getIndexingType());

					IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
					System.out.println("◆ Full Index Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessagePipeIndexBuildAll.this, true, "Full index finished.", isReplaceMaster));
				}
				
				// Reached only by the empty-collection and success branches, since every other
				// path throws; both have already set status 7.
				IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
			}

			// Sends a shutdown request and waits on its own future. On a failed reply it records
			// the failure against the initial log entry, posts an unsuccessful TaskResult and
			// throws, so the caller's own failure steps after the call do not run.
			private void shutdownPipe(IndexLog status, GlobalIdentifier source, GlobalIdentifier destination) throws InterruptedException, IRException {
				FutureData shutDownFutureData = new FutureData("PipeFullIndexShutdown-" + destination.toString(), 99);
				int sdFutureId = addFuture(shutDownFutureData);
				JobInfo sdJobInfo = new JobInfo(getJobID(), sdFutureId);
				PipeShutdownReqMsg pipeShutdownReqMsg = new PipeShutdownReqMsg(source, destination, sdJobInfo);
				Dispatcher.putMessageIfAvailable(pipeShutdownReqMsg);
				shutDownFutureData.take();
				if(shutDownFutureData.errorCode() <= 0) { //실패하면
					ExtMessagePipeIndexBuildAll.this.noticeLogger.setStatus('F');
					ExtMessagePipeIndexBuildAll.this.noticeLogger.logNotice();
					ExtMessagePipeIndexBuildAll.this.updateIndexLog(ExtMessagePipeIndexBuildAll.class, ExtMessagePipeIndexBuildAll.this.getCollectionID(), status.fail());
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessagePipeIndexBuildAll.this, false, "Pipe Shutdown Failed."));
					throw new IRException(IRException.ERROR, "Pipe Shutdown Failed.", ProfileKey.getKey(ExtMessagePipeIndexBuildAll.this.getCollectionID()));
				}
			}

			// Used with "failed" or "post" in this runnable. It waits until take() returns but
			// reads neither errorCode nor the data, so a failing script does not stop the caller.
			private void executeScript(String collectionID, GlobalIdentifier source, GlobalIdentifier destination, String shellType, char indexType) throws InterruptedException {
				FutureData executeScriptFutureData = new FutureData("executeScriptReqMsg", 0);
				int executeScriptFutureId = addFuture(executeScriptFutureData);
				JobInfo executeScriptJobInfo = new JobInfo(getJobID(), executeScriptFutureId);
				ExecuteScriptReqMsg executeScriptReqMsg = new ExecuteScriptReqMsg(source, destination, executeScriptJobInfo, collectionID, shellType, indexType);
				Dispatcher.putMessageIfAvailable(executeScriptReqMsg);
				executeScriptFutureData.take();
			}

			// Reports the build as failed. When the setting exists, it releases the collection
			// lock, runs the "failed" script for a full index and sets status 8 before posting an
			// unsuccessful TaskResult.
			public void finalizeRun() throws InterruptedException, IRException {
				String collectionID = ExtMessagePipeIndexBuildAll.this.getCollectionID();
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				// Without a collection setting there is no lock to release and no server for the script.
				if (cSetting == null) {
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessagePipeIndexBuildAll.this, false, "Full Index failed."));
					return;
				}
				try{
					// If unlocking throws, the script, the status update and the TaskResult below
					// are all skipped.
					CollectionLock.unlock(cSetting.getBaseDirectory());
				}catch(IOException e1) {
					throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e1);
				}
				
				String serverName = cSetting.getServer();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);
				// The index type is fixed to 'F' here, whereas runReal passes the type stored in
				// its log entry.
				executeScript(collectionID, source, destination, "failed", 'F');
				
				IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessagePipeIndexBuildAll.this, false, "Full Index failed."));
			}
		};
	}

	/**
	 * Returns true only when the collection is absent from the Context's dependent list and
	 * present in its independent list. For example, a collection in both lists is refused by the
	 * first check.
	 */
	@Override
	public boolean accept(Context context) {
		// 종속 관계 컬렉션인지 Context상의 종속관계 컬렉션 목록에 존재한다면 실행하지 말아야 한다.
		if (context.isDependentCollection(getCollectionID())) {
			return false;
		}
		
		// A collection the Context does not list as independent is refused even when it is not
		// dependent.
		if (!context.isIndependentCollection(getCollectionID())) {
			return false;
		}
		
		return true;
	}	
}

/*
 * Runs a full index of one collection as a chain of request messages. Each request registers a
 * FutureData through addFuture, is sent through Dispatcher, and is waited on with take() before
 * its errorCode and reply body are read. The order is: check the servers, possibly replace the
 * master, build the repository unless the collection is a join collection, build the index, change
 * the sequence and upload the candidate set. Then every join collection is indexed recursively,
 * the previous sequence is closed, max-frequency keywords are built and the post script runs. The
 * body holds the collection ID in slot 0 and the auto flag in slot 1. The anonymous runnable's
 * fields carry the master-replacement and cancellation outcome from the build steps to the final
 * TaskResult. Failures record an 'F' log and throw, and finalizeRun releases the collection lock,
 * runs the "failed" script and posts a failed TaskResult.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.IndexFieldIdType;
import com.seldatix.ir.common.setting.collection.KeywordFreqSettingType;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.IndexFailOverRunnable;
import com.seldatix.ir.server.msg.management.candidate.CandidateSetUploadReqMsg;
import com.seldatix.ir.server.msg.management.idxkeyfreq.MaxFreqIndexKeywordBuildReqMsg;
import com.seldatix.ir.server.servers.msg.repository.RepositoryBuildAllReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.ThrowableT;

import java.io.IOException;
import java.util.List;

public class IndexBuildAllScheduleReqMsg extends AbstractTaskIndexNxMessage {

	public IndexBuildAllScheduleReqMsg() {
		// The body is not assigned here. getCollectionID and isAuto read body slots, so they are
		// usable only once a body is present.
		taskId = Integer.MIN_VALUE;
	}
	
	public IndexBuildAllScheduleReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, boolean auto) {
		super(false, source, destination, null, null);
		
		// Slot 0 is the collection ID and slot 1 is the auto flag. getCollectionID and isAuto read
		// these fixed indexes.
		this.body = new Message(2);
		this.body.setString(0, collectionID);
		this.body.setBoolean(1, auto);
		taskId = Integer.MIN_VALUE;
	}
	public Transmitable getInstance() {
		return new IndexBuildAllScheduleReqMsg();
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}

	public boolean isAuto() {
		return body.getBoolean(1);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new IndexFailOverRunnable() {
			/** master 이중화 적용 여부 */
			private boolean isReplaceMaster = false;
			/** 문서 없음으로 색인이 취소되었는지 여부 */
			private boolean isCanceled = false;

			@Override
			public void runReal() throws IRException, InterruptedException {
				// The completion status and the successful TaskResult are written only if
				// processIndexing returns normally. Any exception from the chain skips the rest of
				// this method.
				String collectionID = IndexBuildAllScheduleReqMsg.this.getCollectionID();
				System.out.println("◆ Full Index Start("+collectionID+") : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				processIndexing(collectionID);
				System.out.println("◆ Full Index finished : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// isCanceled is set only on the empty-documents branch of requestRepositoryBuild,
				// which has already posted an unsuccessful TaskResult. This check stops a second,
				// successful result from being posted.
				if (!this.isCanceled) {
				IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
        TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildAllScheduleReqMsg.this, true, "Full index finished." , this.isReplaceMaster)); // COMPLETED
				}

        // This runs on both the completed and the canceled path. finalizeRun also clears the flag.
        IndexingStatus.getInstance(collectionID).setIndexCancel(false);				
			}

			// This method is also called recursively for each join collection from
			// requestChangeSequence. Each call therefore re-runs the server checks and can
			// overwrite isReplaceMaster with that collection's outcome.
			private void processIndexing(String collectionID) throws IRException, InterruptedException {
				NetworkManager networkManager = NetworkManager.getInstance();
				boolean auto = IndexBuildAllScheduleReqMsg.this.isAuto();
				
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				
				// 콜렉션 설정 정보 존재 유무
				if (cSetting == null) {
					throw new IRException(IRException.ERROR, "Collection does not exist.", ProfileKey.getKey(collectionID));
				}
				
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				// The execute type is 1 for automatic runs and 2 for manual runs, taken from body
				// slot 1.
				IndexingStatus.getInstance(collectionID).setExcuteType(auto ? 1 : 2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				// The log record is typed 'F', marked 'A' or 'M' from the auto flag and given
				// status 'R'. It is saved before any remote work, so a record exists even if the
				// server check below fails.
				IndexLog status = new IndexLog(collectionID);
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('F');
				status.setExecutionType(auto ? 'A' : 'M');
				status.setStatus('R');
				
				// 인덱스 로그 저장
				IndexBuildAllScheduleReqMsg.this.updateIndexLog(IndexBuildAllScheduleReqMsg.class, collectionID, status);

				IndexBuildAllScheduleReqMsg.this.noticeLogger.setCollectionName(status.getCollection());
				IndexBuildAllScheduleReqMsg.this.noticeLogger.setIndexType(status.getIndexingType());
				IndexBuildAllScheduleReqMsg.this.noticeLogger.setStatus('B');
				IndexBuildAllScheduleReqMsg.this.noticeLogger.logNotice();
				
				// 서버 상태 체크
		  	if (!isFeasible(collectionID)) {
					// 인덱스 로그 저장
					IndexBuildAllScheduleReqMsg.this.updateIndexLog(IndexBuildAllScheduleReqMsg.class, collectionID, status.fail());
		  		// On this path the log is saved in its fail() form and an 'F' notice is logged
		  		// before throwing. No build request has been sent yet.
		  		IndexBuildAllScheduleReqMsg.this.noticeLogger.setStatus('F');
					IndexBuildAllScheduleReqMsg.this.noticeLogger.logNotice();
					
		  		throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
		  	}
		  	
          // check master server
          if (!checkMasterServer(collectionID)) {
            // When the master is replaced, the settings are reloaded so that cSetting.getServer()
            // below addresses the new server. Otherwise the settings read at the start are kept.
            this.isReplaceMaster = replaceMasterServer(collectionID, false);
            if (this.isReplaceMaster) {
              cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
            }
          }
          
			  String serverName = cSetting.getServer();
			  GlobalIdentifier source = networkManager.getMyGid();
			  GlobalIdentifier destination = networkManager.getServerGid(serverName);
				
				// 조인여부 체크
				if (cSetting.isJoin()) {
					// Join collections skip the repository build and send the index build directly
					// with the locally created log.
					requestIndexBuild(collectionID, source, destination, status);
				} else {
					requestRepositoryBuild(collectionID, status, source, destination);
				}
			}

			// The repository reply body is read as: slot 0 success, slot 1 updated, slot 2 the
			// remote IndexLog, slot 3 a ThrowableT. From here on, the remote IndexLog replaces the
			// local one in the log updates.
			private void requestRepositoryBuild(String collectionID, IndexLog status,
					GlobalIdentifier source, GlobalIdentifier destination)
					throws InterruptedException, IRException {
				//레퍼지토리 빌드 요청 메시지 작성
				FutureData repositoryFutureData = new FutureData("repositoryBuildAllReq", 0);
				int futureId = addFuture(repositoryFutureData);
				JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);
				RepositoryBuildAllReqMsg repositoryBuildAllReqMsg = new RepositoryBuildAllReqMsg(source, destination, repositoryJobInfo, collectionID, false, status);
				
				//메시지 전송
				Dispatcher.putMessageIfAvailable(repositoryBuildAllReqMsg);
				
				//수신 대기
				repositoryFutureData.take();
				// Only a positive errorCode is treated as a usable reply. For zero or a negative
				// value, the lock is released and the local log is marked failed before throwing.
				if (repositoryFutureData.errorCode() <= 0) {
					unlock();
					
					System.out.println("◆ Repository Build Failed");
					
					onFailAction(collectionID, status);
					throw new IRException(IRException.ERROR, "Repository build failed.", ProfileKey.getKey(collectionID));
				}
				
				//저장소 업데이트 결과 값 추출
				Message repositoryData = repositoryFutureData.extractData();
				BooleanT		success = (BooleanT)repositoryData.get(0);
				BooleanT		updated = (BooleanT)repositoryData.get(1);
				IndexLog		rStatus = (IndexLog)repositoryData.get(2);
				
				// A remote failure marks the remote log as failed. The remote cause, when present,
				// is chained into the thrown IRException.
				if (success.value == false) {
					System.out.println("◆ Repository Build Failed.");
					onFailAction(collectionID, rStatus);
					
					ThrowableT remoteExceptionT = (ThrowableT)repositoryData.get(3);
					Throwable remoteThrowable = remoteExceptionT.getThrowable();
					if (remoteThrowable != null) {
						throw new IRException(IRException.ERROR, "Build repository failed.", ProfileKey.getKey(collectionID), remoteThrowable);
					} else {
						throw new IRException(IRException.ERROR, "Build repository failed.", ProfileKey.getKey(collectionID));
					}
				}
				
				// When updated is true the repository changed: the log is saved with status 'I',
				// the indexing status moves to stage 4 and the index build follows. When it is
				// false, the run is treated as canceled for lack of documents.
				if (updated.value) {					
					System.out.println("◆ Repository Build finished.");
					
					rStatus.setEnded(System.currentTimeMillis());
					rStatus.setStatus('I');					
					IndexBuildAllScheduleReqMsg.this.updateIndexLog(IndexBuildAllScheduleReqMsg.class, collectionID, rStatus);
					IndexingStatus.getInstance(collectionID).set(4, 0, System.currentTimeMillis());
					requestIndexBuild(collectionID, source, destination, rStatus);
				} else {
					unlock();
					
					System.out.println("Cancel full index, empty documents.");
					// This branch returns without throwing. The lock is released, the failure is
					// recorded, the "failed" script runs and an unsuccessful TaskResult is posted,
					// and runReal then skips its success result because isCanceled is set.
					this.isCanceled = true;

					onFailAction(collectionID, rStatus);

          executeScript(collectionID, source, destination, "failed", status.getIndexingType());
          TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildAllScheduleReqMsg.this, false, "Full index finished.", this.isReplaceMaster)); // CANCELED
				}
			}
		
			// The index reply body is read as: slot 0 success, slot 1 the IndexLog, slot 2 a
			// ThrowableT. On success, the ended time is saved on rStatus, the log passed in. The
			// returned iStatus is the one carried on into the sequence change and the final 'S'
			// status.
			private void requestIndexBuild(String collectionID,
					GlobalIdentifier source, GlobalIdentifier destination, IndexLog rStatus)
					throws InterruptedException, IRException {
				//인덱스 빌드 요청 메시지 작성
				FutureData indexFutureData = new FutureData("indexBuildAllReq", 0);
				int indexFutureId = addFuture(indexFutureData);
				JobInfo indexJobInfo = new JobInfo(getJobID(), indexFutureId);
				IndexBuildAllReqMsg indexBuildAllReqMsg = new IndexBuildAllReqMsg(source, destination, indexJobInfo, collectionID, rStatus);
				
				//메시지 전송
				Dispatcher.putMessageIfAvailable(indexBuildAllReqMsg);
				
				//수신 대기
				indexFutureData.take();
				// As with the repository step, a non-positive errorCode unlocks the collection,
				// marks rStatus failed and throws.
				if (indexFutureData.errorCode() <= 0) {
					unlock();

					System.out.println("◆ Index Build Failed.");

					onFailAction(collectionID, rStatus);
					throw new IRException(IRException.ERROR, "Build index failed.", ProfileKey.getKey(collectionID));
				}
				
				//인덱스 빌드 결과 값 추출
				Message indexData = indexFutureData.extractData();
				BooleanT		iSuccess = (BooleanT)indexData.get(0);
				IndexLog		iStatus = (IndexLog)indexData.get(1);
				
				if (iSuccess.value == false) {
					System.out.println("◆ Index Build Failed.");
					onFailAction(collectionID, iStatus);

          ThrowableT remoteExceptionT = (ThrowableT) indexData.get(2);
          Throwable remoteThrowable = remoteExceptionT.getThrowable();
          if (remoteThrowable != null) {
            throw new IRException(IRException.ERROR, "Build Index failed.", ProfileKey.getKey(collectionID), remoteThrowable);
          } else {
            throw new IRException(IRException.ERROR, "Build Index failed.", ProfileKey.getKey(collectionID));
          }
				}

				// Reaching this point means the remote build succeeded. The index end time and
				// recent status are updated before the sequence change.
				System.out.println("◆ Index Build finished : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				rStatus.setEnded(System.currentTimeMillis());
				IndexBuildAllScheduleReqMsg.this.updateIndexLog(IndexBuildAllScheduleReqMsg.class, collectionID, rStatus);
				
				IndexingStatus.getInstance(collectionID).setIndexEndTime(System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				
				requestChangeSequence(collectionID, source, destination, iStatus);
			}

			private void requestChangeSequence(String collectionID, 
					GlobalIdentifier source, GlobalIdentifier destination, IndexLog iStatus) throws InterruptedException, IRException {
				//시퀀스 변경 요청 메시지 작성
				FutureData changeFutureData = new FutureData("indexBuildAllChangeReq", 0);
				int changeFutureId = addFuture(changeFutureData);
				JobInfo changeJobInfo = new JobInfo(getJobID(), changeFutureId);
				List<String> joinColls = CoreSettingService.getInstance().getJoinCollection(collectionID);
				// The collection counts as a reference when it has at least one join collection.
				// That same condition is passed to the change request and later decides whether
				// the previous sequence is closed.
				boolean isReference = joinColls.size() > 0;
				IndexBuildAllChangeReqMsg indexBuildAllChangeReqMsg = new IndexBuildAllChangeReqMsg(source, destination, changeJobInfo, collectionID, joinColls.size() > 0);
				
				//메시지 전송
				Dispatcher.putMessageIfAvailable(indexBuildAllChangeReqMsg);
				
				//수신 대기
				changeFutureData.take();
				// A failed change unlocks the collection, marks iStatus failed and throws before
				// any candidate upload or join processing.
				if (changeFutureData.errorCode() <= 0) {
					unlock();
					
					System.out.println("◆ Change Failed.");
					
					onFailAction(collectionID, iStatus);
					throw new IRException(IRException.ERROR, "Change collection failed.", ProfileKey.getKey(collectionID));
				}
				
				//후보군 업로드 요청 메시지 작성
				FutureData 					candiSetFutureData = new FutureData ("candidateSetUploadReqMsq", 0);
				int					 				candiSetFutureId = addFuture (candiSetFutureData);
				JobInfo										candiSetJobInfo = new JobInfo (getJobID (), candiSetFutureId);
				CandidateSetUploadReqMsg	candiSetUploadReqMsg = new CandidateSetUploadReqMsg (source, destination, candiSetJobInfo, collectionID);

				//메시지 전송
				Dispatcher.putMessageIfAvailable(candiSetUploadReqMsg);
				
				//수신 대기
				candiSetFutureData.take();
				if (candiSetFutureData.errorCode() > 0) {
					//후보군 업로드 결과 값 추출
					Message candiData 						  = candiSetFutureData.extractData();
					boolean successCandi = ((BooleanT)candiData.get (0)).value;
					if (successCandi) {
						System.out.println("◆ Uploading candidate set to DB is succeed.");
						System.out.println("◆ Change finished.");
					} else {
						throw new IRException(IRException.ERROR,
								"Uploading candidate set is failed.", ((ThrowableT)candiData.get (1)).getThrowable());
					}
				} else {
					System.out.println("◆ Uploading candidate set to DB is failed.");
					throw new IRException(IRException.ERROR,
							"Uploading candidate set is failed.");
				}
				
				// Each join collection runs through the whole of processIndexing, including its
				// own checks, builds, change and any joins of its own. These runs happen after
				// this collection's candidate upload and before its previous sequence is closed.
				for(String joinColl : joinColls) {
					System.out.println("◆ Index Join Collection start.");
					processIndexing(joinColl);
					System.out.println("◆ Index Join Collection Finished.");
				}
				
				//조인 RecordID Table의 Previous Sequence를 CLOSE 시킨다.
				if (isReference) {
					FutureData							closeFutureData = new FutureData ("previousSequenceCloseReq", 0);
					int												closeFutureId   = addFuture (closeFutureData);
					JobInfo										closeJobInfo		= new JobInfo (getJobID (), closeFutureId);
					PreviousSequenceCloseReqMsg previousCloseRegMsg = new PreviousSequenceCloseReqMsg (source, destination, closeJobInfo, collectionID);
					
					Dispatcher.putMessageIfAvailable (previousCloseRegMsg);
					closeFutureData.take ();
					
					if (closeFutureData.errorCode() <= 0) {
						throw new IRException(IRException.ERROR,
								"Closing previous sequence is failed.", ProfileKey.getKey(collectionID));
					}
				}
				
        // The settings are reloaded here, and one max-frequency keyword build is requested per
        // configured index field id, in list order. The first failure throws and skips the
        // remaining fields, the 'S' status and the post script. If there is no keyword-frequency
        // setting, this step does nothing.
        CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
        KeywordFreqSettingType keywordFreqSetting = cSetting.getKeywordFreqSetting();
        if (keywordFreqSetting != null) {
          List<IndexFieldIdType> idxFields = keywordFreqSetting.getIndexFieldId();
          for (IndexFieldIdType idxField : idxFields) {
            requestBuildMaxFreqIndexKeyword(source, destination, collectionID, idxField.getId());
          }
        }

				// This is the only place where the log is marked 'S' and a success notice is
				// logged. After that, the "post" script is requested with the returned log's
				// indexing type.
				iStatus.setStatus('S');
				iStatus.setEnded(System.currentTimeMillis());
				IndexBuildAllScheduleReqMsg.this.updateIndexLog(IndexBuildAllScheduleReqMsg.class, collectionID, iStatus);
				
				IndexBuildAllScheduleReqMsg.this.noticeLogger.setStatus('S');
				IndexBuildAllScheduleReqMsg.this.noticeLogger.logNotice();

				executeScript(collectionID, source, destination, "post", iStatus.getIndexingType());
			}

			// This method records the failure in the log record, the notice logger and the
			// indexing status (stage 8), but does not throw. Each caller throws its own
			// IRException afterwards.
			private void onFailAction(String collectionID, IndexLog status) throws IRException {				
				status.setStatus('F');
				status.setEnded(System.currentTimeMillis());
				IndexBuildAllScheduleReqMsg.this.noticeLogger.setStatus('F');
				IndexBuildAllScheduleReqMsg.this.noticeLogger.logNotice();
				IndexBuildAllScheduleReqMsg.this.updateIndexLog(IndexBuildAllScheduleReqMsg.class, collectionID, status);
        IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
        try {
          String collectionID = IndexBuildAllScheduleReqMsg.this.getCollectionID();
          IndexingStatus.getInstance(collectionID).setIndexCancel(false);

          unlock();

          String serverName = CoreSettingService.getInstance().getCollectionSetting(collectionID).getServer();
          GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
          GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);

          executeScript(collectionID, source, destination, "failed", 'F');
        } finally {
          TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildAllScheduleReqMsg.this, false, "Full index failed."));
        }
			}

			// The lock is addressed by the collection's base directory. When no CollectionService
			// exists for the ID, nothing is unlocked and no error is raised. An IOException from
			// unlocking is rethrown as IRException with the collection key.
			private void unlock() throws IRException {
				String collectionID = IndexBuildAllScheduleReqMsg.this.getCollectionID();
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				if (cs != null) {
					CollectionSetting cSetting = cs.getSetting();
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
					try {
						lock.unlock();
					} catch (IOException e1) {
						throw new IRException(IRException.ERROR, 
								"Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e1);
					}
				}
			}

			// The reply body is read as slot 0 success and slot 1 a ThrowableT. A non-positive
			// errorCode or a false success throws, which stops the loop over index fields in
			// requestChangeSequence.
			private void requestBuildMaxFreqIndexKeyword(
					GlobalIdentifier source, GlobalIdentifier destination,
					String collectionID, String indexID)
					throws IRException, InterruptedException {				
				FutureData maxfreqFutureData = new FutureData("maxFreqIndexKeywordBuildReqMsg", 0);
				int maxfreqFutureId = addFuture(maxfreqFutureData);
				JobInfo maxfreqJobInfo = new JobInfo(getJobID(), maxfreqFutureId);
				// The final argument is always true here.
				MaxFreqIndexKeywordBuildReqMsg maxFreqBuildReqMsg = new MaxFreqIndexKeywordBuildReqMsg(source, destination, maxfreqJobInfo, collectionID, indexID, true);
				
				//메시지 전송
				Dispatcher.putMessageIfAvailable(maxFreqBuildReqMsg);
				
				//수신 대기
				maxfreqFutureData.take();
				if (maxfreqFutureData.errorCode() > 0) {
					//최대 빈도 키워드 빌드 결과 값 추출
					Message maxfreqData = maxfreqFutureData.extractData();
					boolean successMaxfreq = ((BooleanT)maxfreqData.get(0)).value;
					if (successMaxfreq) {
						System.out.println("◆ Building maxfreq index keyword set to DB is succeed.");
					} else {
						throw new IRException(IRException.ERROR,
								"Building maxfreq index keyword set to DB is failed.",
								((ThrowableT)maxfreqData.get(1)).getThrowable());
					}
				} else {
					System.out.println("◆ Building maxfreq index keyword set to DB is failed.");
					throw new IRException(IRException.ERROR,
							"Building maxfreq index keyword set is failed.");
				}
			}
			
			// The method waits for the script reply but reads neither its errorCode nor its body,
			// so a failing script never changes the index result.
			private void executeScript(String collectionID, GlobalIdentifier source, GlobalIdentifier destination, String shellType, char indexType) throws InterruptedException {
        //execute shell start
        FutureData executeScriptFutureData = new FutureData("executeScriptReqMsg", 0);
        int executeScriptFutureId = addFuture(executeScriptFutureData);
        JobInfo executeScriptJobInfo = new JobInfo(getJobID(), executeScriptFutureId);
        ExecuteScriptReqMsg executeScriptReqMsg = new ExecuteScriptReqMsg(source, destination, executeScriptJobInfo, collectionID, shellType, indexType);
        
        //메시지 전송
        Dispatcher.putMessageIfAvailable(executeScriptReqMsg);
        
        //수신 대기
        executeScriptFutureData.take();
			}
		};
	}

	/**
	 * The message is its own NxMessage.
	 */
	public NxMessage getNxMessage() {
		return this;
	}

	public int getTaskId() {
		// This stays at Integer.MIN_VALUE until setTaskId assigns a value.
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

}

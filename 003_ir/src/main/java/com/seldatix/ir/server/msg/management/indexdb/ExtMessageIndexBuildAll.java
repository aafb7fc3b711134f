/*
 * Runs a full index build for one collection as a fail-over job, sending a chain of request
 * messages to the collection's server and blocking on one FutureData per reply. Collections that
 * are not joins get a repository build first, and its reply decides whether indexing goes on or
 * the run is cancelled. After the index build, the collection is switched to the new data, then
 * candidate sets are uploaded and join collections are indexed recursively through the same path.
 * When joins exist, the previous sequence is closed, and keyword sets are built for each
 * configured field. Each step records progress in the IndexLog, the notice logger and
 * IndexingStatus, and any failed step throws an IRException; finalizeRun releases the lock, runs
 * the "failed" script and reports a false task result.
 */
package com.seldatix.ir.server.msg.management.indexdb;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.indexdb.IndexBuildAllT;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.IndexFieldIdType;
import com.seldatix.ir.common.setting.collection.KeywordFreqSettingType;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.IndexFailOverRunnable;
import com.seldatix.ir.server.msg.management.candidate.CandidateSetUploadReqMsg;
import com.seldatix.ir.server.msg.management.idxkeyfreq.MaxFreqIndexKeywordBuildReqMsg;
import com.seldatix.ir.server.servers.msg.index.ExecuteScriptReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildAllChangeReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildAllReqMsg;
import com.seldatix.ir.server.servers.msg.index.PreviousSequenceCloseReqMsg;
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
import java.util.Iterator;
import java.util.List;

/**
 * Only the collection ID from the request body is read here; the build steps live in the runnable
 * returned by extractNxRunnable.
 */
public class ExtMessageIndexBuildAll extends AbstractTaskExtDBIndexMessage {
	
	private static final String SERVICE = "ExtMessageIndexBuildAll";

	/**
	 * Returns a new instance rather than this one, so each caller gets its own message object.
	 */
	@Override
	public Transmitable getInstance() {
		return new ExtMessageIndexBuildAll();
	}

	/**
	 * The request body is cast to IndexBuildAllT, so a request of any other body type fails here
	 * with a ClassCastException.
	 */
	@Override
	public String getCollectionID() {
		return ((IndexBuildAllT) m_ExtRequest).getCollectionID();
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		// The fields below belong to this runnable and are shared by every processIndexing call in
		// the run, including the recursive calls made for join collections.
		return new IndexFailOverRunnable() {
			// Becomes true when replaceMasterServer reports a replacement and is passed into the
			// task results. It is reassigned by each processIndexing call whose master check
			// fails, join collections included.
			private boolean isReplaceMaster = false;
			// Set when a repository build collected no documents and the run already reported its
			// own false result.
			private boolean isCancelled = false;
			
			// Prints a start line, runs the whole chain through processIndexing, and then reports
			// a true TaskResult once the run was not cancelled.
			public void runReal() throws IRException, InterruptedException {
				String collectionID = ExtMessageIndexBuildAll.this.getCollectionID();
				
				System.out.println("◆ Full Index Start(" + collectionID + ") : "
						+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// Any failed step throws, so the result and status below are reached only when
				// processIndexing returns normally and the run was not cancelled.
				processIndexing(collectionID);
				if (isCancelled) {
					return;
				}

				System.out.println("◆ Full Index Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// The success result carries isReplaceMaster, so the task manager learns whether
				// the master server was swapped during the run.
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexBuildAll.this, true, "Full index finished.", isReplaceMaster));

				// requestChangeSequence already sets this same IndexingStatus value at its end, so
				// on success the value is written twice.
				IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
			}

			// Validates one collection, records its start, checks that its servers can be called
			// and its master is usable, then dispatches to the join or repository path. It is
			// re-entered from requestChangeSequence for each join collection.
			private void processIndexing(String collectionID) throws IRException, InterruptedException {
				NetworkManager networkManager = NetworkManager.getInstance();
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				// A missing setting throws before any status or log entry exists for this run.
				if (cSetting == null) {
					throw new IRException(IRException.ERROR, "Collection does not exist.", ProfileKey
							.getKey(collectionID));
				}

				// 현재 상태 설정정보 저장
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				
				// 색인(Collection) 시작 정보를 IndexLog에 저장
				IndexLog status = new IndexLog(collectionID);
				// Both wall-clock start time and nanoTime are stored on the same log entry before
				// it is first written.
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('F');
				status.setExecutionType('M');
				status.setStatus('R');
				// The log entry is written before the feasibility check, so a run that stops there
				// still leaves a failed entry rather than none.
				updateIndexLog(ExtMessageIndexBuildAll.class, collectionID, status);

				// The collection name and index type are set on the notice logger only here; later
				// setStatus and logNotice calls reuse them.
				noticeLogger.setCollectionName(status.getCollection());
				noticeLogger.setIndexType(status.getIndexingType());
				noticeLogger.setStatus('B');
				noticeLogger.logNotice();

				// 콜 가능상태 체크
				if (!isFeasible(collectionID)) {

					// The same log entry created above is marked failed through fail() and written
					// again.
					updateIndexLog(ExtMessageIndexBuildAll.class, collectionID, status.fail());
					
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					throw new IRException(IRException.ERROR, "Some servers serving collection "
							+ collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
				}

				// master server check
				if (!checkMasterServer(collectionID)) {
					// If the master check fails, replacement is tried. The setting is reloaded
					// only when a replacement happened, so that getServer below names the new
					// master.
					isReplaceMaster = replaceMasterServer(collectionID, false);
					if(isReplaceMaster) {
						cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
					}
				}
				
				// All later requests of this collection go from this node's gid to the gid of the
				// server named in the setting.
				String serverName = cSetting.getServer();
				GlobalIdentifier source = networkManager.getMyGid();
				GlobalIdentifier destination = networkManager.getServerGid(serverName);

				// 색인 수행 (내부로 분리됨) ▼
				if (cSetting.isJoin()) {
					// Join collections skip the repository build and send the start log entry
					// straight to the index build.
					requestIndexBuild(collectionID, source, destination, status);
				} else {
					requestRepositoryBuild(collectionID, cSetting, status, source, destination);
				}
			}

			// Asks the server to build the repository and, from its reply, either fails, continues
			// to the index build with the returned log entry, or cancels the run when nothing was
			// collected.
			private void requestRepositoryBuild(String collectionID, CollectionSetting cSetting, IndexLog status, GlobalIdentifier source, GlobalIdentifier destination)
					throws InterruptedException, IRException {
				// Each request follows one pattern: register a FutureData, build a JobInfo from
				// the job ID and future ID so the reply can find it, send the message, and block
				// in take() until the reply arrives.
				FutureData repositoryFutureData = new FutureData("repositoryBuildAllReq", 0);
				int futureId = addFuture(repositoryFutureData);
				JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);
				RepositoryBuildAllReqMsg repositoryBuildAllReqMsg = new RepositoryBuildAllReqMsg(
						source, destination, repositoryJobInfo, collectionID, false, status);
				Dispatcher.putMessageIfAvailable(repositoryBuildAllReqMsg);
				repositoryFutureData.take();

				// An error code of zero or below is treated as a failed request. The start log is
				// failed and IndexingStatus is set to 8 before throwing.
				if (repositoryFutureData.errorCode() <= 0) {
					System.out.println("◆ Repository Build Failed.");
					updateIndexLog(ExtMessageIndexBuildAll.class, collectionID, status.fail());
					
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();

					throw new IRException(IRException.ERROR, "Build repository failed."
							, ProfileKey.getKey(collectionID));
				}

				// Reply layout: slot 0 is success, slot 1 is whether anything was updated, slot 2
				// is the server's IndexLog, and slot 3 is a ThrowableT.
				Message repositoryData = repositoryFutureData.extractData();
				boolean success = repositoryData.getBoolean(0);
				boolean updated = repositoryData.getBoolean(1);
				// From here on, the server's log entry replaces the local start entry, so later
				// updates are written through rStatus.
				IndexLog rStatus = (IndexLog) repositoryData.get(2);
				if (!success) {
					System.out.println("◆ Repository Build Failed.");
					updateIndexLog(ExtMessageIndexBuildAll.class, collectionID, rStatus.fail());
					
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();

					ThrowableT remoteExceptionT = (ThrowableT) repositoryData.get(3);
					Throwable remoteThrowable = remoteExceptionT.getThrowable();

					// The remote throwable becomes the cause when one was sent; otherwise the
					// exception carries only the message and profile key.
					if (remoteThrowable != null) {
						throw new IRException(IRException.ERROR, "Build repository failed."
								, ProfileKey.getKey(collectionID), remoteThrowable);
					} else {
						throw new IRException(IRException.ERROR, "Build repository failed."
								, ProfileKey.getKey(collectionID));
					}
				}
				// When the repository was updated, its log entry is closed with status 'I' and
				// handed to the index build, which keeps writing to it.
				if (updated) {
					System.out.println("◆ Repository Build finished.");
					rStatus.setEnded(System.currentTimeMillis());
					rStatus.setStatus('I');
					updateIndexLog(ExtMessageIndexBuildAll.class, collectionID, rStatus);
					
					requestIndexBuild(collectionID, source, destination, rStatus);
				} else {
					// 수집된 문서셋이 비어 있으면 색인을 취소
					System.out.println("Cancel Full Index, Collected document set is empty.");
					// The lock is released here because this path returns normally instead of
					// throwing. An unlock IOException turns into an IRException.
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
					try {
						lock.unlock();
					} catch (IOException e1) {
						throw new IRException(IRException.ERROR, "Cannot unlock file(.lock)."
								, ProfileKey.getKey(collectionID), e1);
					}

					updateIndexLog(ExtMessageIndexBuildAll.class, collectionID, rStatus.fail());

					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					
					// The "failed" script is still run for a cancelled build, using the indexing
					// type of the start log entry.
					executeScript(collectionID, source, destination, "failed", status.getIndexingType());
					
					IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
					
					// A false result is put here first; the isCancelled flag set next keeps
					// runReal from also putting a true result.
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexBuildAll.this, false, "Full Index finished.", isReplaceMaster));
					isCancelled = true;
				}
			}

			// Sends the index build request with the given log entry, either the start entry or
			// the repository's entry, and on success moves on to the collection change.
			private void requestIndexBuild(String collectionID, GlobalIdentifier source, GlobalIdentifier destination, IndexLog rStatus)
					throws InterruptedException, IRException {
				// 색인 수행 ▼
				FutureData indexFutureData = new FutureData("indexBuildAllReq", 0);
				int indexFutureId = addFuture(indexFutureData);
				JobInfo indexJobInfo = new JobInfo(getJobID(), indexFutureId);

				IndexBuildAllReqMsg indexBuildAllReqMsg = new IndexBuildAllReqMsg(source, destination,
						indexJobInfo, collectionID, rStatus);
				Dispatcher.putMessageIfAvailable(indexBuildAllReqMsg);
				indexFutureData.take();

				if (indexFutureData.errorCode() <= 0) {
					System.out.println("◆ Index Build Failed.");
					
					updateIndexLog(ExtMessageIndexBuildAll.class, collectionID, rStatus.fail());

					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					
					throw new IRException(IRException.ERROR, "Build index failed."
							, ProfileKey.getKey(collectionID));
				}

				// Reply layout: slot 0 is success, slot 1 is the server's IndexLog, and slot 2 is
				// a ThrowableT.
				Message indexData = indexFutureData.extractData();
				boolean iSuccess = indexData.getBoolean(0);
				IndexLog iStatus = (IndexLog) indexData.get(1);
				if (!iSuccess) {
					System.out.println("◆ Index Build Failed.");
					// Here the failed entry is the server's iStatus. It is marked by setting
					// status 'F' and the end time directly instead of calling fail().
					iStatus.setStatus('F');
					iStatus.setEnded(System.currentTimeMillis());
					updateIndexLog(ExtMessageIndexBuildAll.class, collectionID, iStatus);

					noticeLogger.setStatus('F');
					noticeLogger.logNotice();

					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());

					ThrowableT remoteExceptionT = (ThrowableT) indexData.get(2);
					Throwable remoteThrowable = remoteExceptionT.getThrowable();

					if (remoteThrowable != null) {
						throw new IRException(IRException.ERROR, "Build Index failed.",
								ProfileKey.getKey(collectionID), remoteThrowable);
					} else {
						throw new IRException(IRException.ERROR, "Build Index failed.",
								ProfileKey.getKey(collectionID));
					}

				}
				
				System.out.println("◆ Index Build Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// The incoming entry gets its end time, while the server's iStatus is the one
				// carried into the change step and marked successful there.
				rStatus.setEnded(System.currentTimeMillis());
				updateIndexLog(ExtMessageIndexBuildAll.class, collectionID, rStatus);
				
				// The index end time is recorded before the change step, so it does not include
				// the change, upload or join work.
				IndexingStatus.getInstance(collectionID).setIndexEndTime(System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				
				// 색인된 데이터로 컬렉션 교체하기 ▼
				requestChangeSequence(collectionID, source, destination, iStatus);
			}

			// Switches the collection to the new data, then uploads candidate sets, indexes join
			// collections, closes the previous sequence when joins exist, and builds keyword sets.
			// After that it marks success and runs the "post" script.
			private void requestChangeSequence(String collectionID, GlobalIdentifier source, GlobalIdentifier destination, IndexLog iStatus)
					throws InterruptedException, IRException {
				FutureData changeFutureData = new FutureData("indexBuildAllChangeReq", 0);
				int changeFutureId = addFuture(changeFutureData);
				JobInfo changeJobInfo = new JobInfo(getJobID(), changeFutureId);

				List<String> joinColls = CoreSettingService.getInstance().getJoinCollection(collectionID);
				// isReference is true when at least one join collection is listed. It is sent with
				// the change request and also decides whether the previous sequence is closed
				// below.
				boolean isReference = (joinColls.size() > 0);

				System.out.println("◆ Collection Change  : " + collectionID);
				IndexBuildAllChangeReqMsg indexBuildAllChangeReqMsg = new IndexBuildAllChangeReqMsg(source,
						destination, changeJobInfo, collectionID, isReference);
				Dispatcher.putMessageIfAvailable(indexBuildAllChangeReqMsg);
				changeFutureData.take();

				if (changeFutureData.errorCode() <= 0) {
					System.out.println("◆ Change Failed.");
					
					iStatus.setStatus('F');
					iStatus.setEnded(System.currentTimeMillis());
					updateIndexLog(ExtMessageIndexBuildAll.class, collectionID, iStatus);
					
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					
					throw new IRException(IRException.ERROR, "Change collection Failed."
							, ProfileKey.getKey(collectionID));
				}
				
				// 후보문장 셋 업로드 수행 ▼
				FutureData candiSetFutureData = new FutureData("candidateSetUploadReqMsq", 0);
				int candiSetFutureId = addFuture(candiSetFutureData);
				JobInfo candiSetJobInfo = new JobInfo(getJobID(), candiSetFutureId);
				CandidateSetUploadReqMsg candiSetUploadReqMsg = new CandidateSetUploadReqMsg(
						source, destination, candiSetJobInfo, collectionID);
				Dispatcher.putMessageIfAvailable(candiSetUploadReqMsg);
				candiSetFutureData.take();
				
				// Unlike the earlier steps, this failure throws without updating the IndexLog or
				// sending a notice, and its exception has no profile key.
				if (candiSetFutureData.errorCode() <= 0) {
					System.out.println("◆ Uploading candidate set to DB is failed.");
					
					throw new IRException(IRException.ERROR, "Uploading candidate set is failed.");
				} else {
					Message candiData = candiSetFutureData.extractData();
					// Reply layout: slot 0 is a BooleanT success flag, and slot 1 is a ThrowableT
					// used as the cause on failure.
					boolean successCandi = ((BooleanT) candiData.get(0)).value;
					if (!successCandi) {
						throw new IRException(IRException.ERROR
								, "Uploading candidate set is failed."
								, ((ThrowableT) candiData.get(1)).getThrowable());
					} else {
						System.out.println("◆ Uploading candidate set to DB is succeed.");
						System.out.println("◆ Change Finished.");
					}
				}
				
				// 조인 컬렉션 색인 수행 ▼
				Iterator iterator = joinColls.iterator();
				// Join collections are indexed one after another, each through the full
				// processIndexing path, and the first one that throws ends the loop and the run.
				while (iterator.hasNext()) {
					String joinColl = (String)iterator.next();

					System.out.println("◆ Index Join Collection start.");
					
					processIndexing(joinColl);

					System.out.println("◆ Index Join Collection Finished.");
				}
				
				// 이전 시퀀스 닫기
				if (isReference) {
					// The previous sequence is closed only after every join collection has been
					// indexed.
					FutureData closeFutureData = new FutureData("previousSequenceCloseReq", 0);
					int closeFutureId = addFuture(closeFutureData);
					JobInfo closeJobInfo = new JobInfo(getJobID(), closeFutureId);
					PreviousSequenceCloseReqMsg previousCloseRegMsg = new PreviousSequenceCloseReqMsg(source, destination, closeJobInfo, collectionID);
					Dispatcher.putMessageIfAvailable(previousCloseRegMsg);
					closeFutureData.take();
					
					if (closeFutureData.errorCode() <= 0) {
						throw new IRException(IRException.ERROR, "Closing previous sequence is failed."
								, ProfileKey.getKey(collectionID));
					}
				}

				// 고빈도 키워드 빌드하기 ▼
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				KeywordFreqSettingType keywordFreqSetting = cSetting.getKeywordFreqSetting();
				if (keywordFreqSetting != null) {
					List<IndexFieldIdType> idxFields = keywordFreqSetting.getIndexFieldId();
					// Fields are processed in list order, and the first failed field throws, which
					// skips the remaining fields.
					for(IndexFieldIdType idxField : idxFields) {
						requestBuildMaxFreqIndexKeyword(source, destination, collectionID, idxField.getId());
					}
				}
				
				// The success entry is written only after every earlier step has returned without
				// throwing.
				updateIndexLog(ExtMessageIndexBuildAll.class, collectionID, iStatus.success());

				noticeLogger.setStatus('S');
				noticeLogger.logNotice();

				// The "post" script uses the indexing type of the server's log entry, and its
				// reply is not checked.
				executeScript(collectionID, source, destination, "post", iStatus.getIndexingType());
				
				IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
			}

			// Requests a keyword set build for one index field and throws if the request or the
			// reported result fails. The trailing true flag is passed as it stands.
			private void requestBuildMaxFreqIndexKeyword(GlobalIdentifier source, GlobalIdentifier destination,
					String collectionID, String indexID) throws IRException, InterruptedException {
				FutureData maxfreqFutureData = new FutureData("maxFreqIndexKeywordBuildReqMsg", 0);
				int maxfreqFutureId = addFuture(maxfreqFutureData);
				JobInfo maxfreqJobInfo = new JobInfo(getJobID(), maxfreqFutureId);
				MaxFreqIndexKeywordBuildReqMsg maxFreqBuildReqMsg = new MaxFreqIndexKeywordBuildReqMsg(source, destination, maxfreqJobInfo, collectionID, indexID, true);
				Dispatcher.putMessageIfAvailable(maxFreqBuildReqMsg);
				maxfreqFutureData.take();

				if (maxfreqFutureData.errorCode() <= 0) {

					System.out.println("◆ Building maxfreq index keyword set to DB is failed.");
					throw new IRException(IRException.ERROR, "Building maxfreq index keyword set is failed.");
				} else {
					Message maxfreqData = maxfreqFutureData.extractData();
					boolean successMaxfreq = ((BooleanT) maxfreqData.get(0)).value;
					if (!successMaxfreq) {
						throw new IRException(IRException.ERROR
								, "Building maxfreq index keyword set to DB is failed."
								, ((ThrowableT) maxfreqData.get(1)).getThrowable());
					} else {
						System.out.println("◆ Building maxfreq index keyword set to DB is succeed.");
					}
				}
			}

			// Sends a script request of the given type and waits for the reply but ignores its
			// error code and data, so script failures never stop the run.
			private void executeScript(String collectionID, GlobalIdentifier source, GlobalIdentifier destination, String shellType, char indexType) throws InterruptedException {
				FutureData executeScriptFutureData = new FutureData("executeScriptReqMsg", 0);
				int executeScriptFutureId = addFuture(executeScriptFutureData);
				JobInfo executeScriptJobInfo = new JobInfo(getJobID(), executeScriptFutureId);
				ExecuteScriptReqMsg executeScriptReqMsg = new ExecuteScriptReqMsg(source, destination, executeScriptJobInfo, collectionID, shellType, indexType);
				Dispatcher.putMessageIfAvailable(executeScriptReqMsg);
				executeScriptFutureData.take();
			}

			// Failure cleanup: releases the collection lock, runs the "failed" script on the
			// collection's server, sets IndexingStatus to 8 and reports a false task result.
			public void finalizeRun() throws InterruptedException, IRException {
				String collectionID = ExtMessageIndexBuildAll.this.getCollectionID();
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				// Without a collection setting there is no lock to release and no server for the script.
				if (cSetting == null) {
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexBuildAll.this, false, "Full Index failed."));
					return;
				}
				try {
					CollectionLock.unlock(cSetting.getBaseDirectory());
				} catch (IOException e1) {
					throw new IRException(IRException.ERROR, "Cannot unlock file(.lock)."
							, ProfileKey.getKey(collectionID), e1);
				}

				String serverName = cSetting.getServer();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);

				// The indexing type is fixed to 'F' here, whereas the cancel path takes it from
				// the start log entry.
				executeScript(collectionID, source, destination, "failed", 'F');
				
				IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
				
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexBuildAll.this, false, "Full Index failed."));
			}
		};
	}

	/**
	 * Accepts the task only when the context reports the collection as not dependent and as
	 * independent; either check alone can refuse it.
	 */
	@Override
	public boolean accept(Context context) {
		// 대상 컬렉션이 종속 컬렉션으로 사용중이면 색인 수행이 불가능.
		if (context.isDependentCollection(getCollectionID())) {
			return false;
		}
		// 대상 컬렉션을 독립적으로 사용할 수 없으면 색인 수행이 불가능.
		if (!context.isIndependentCollection(getCollectionID())) {
			return false;
		}
		
		return true;
		
	}
}

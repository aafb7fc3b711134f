/*
 * Runs an incremental index build for one collection as a fail-over task: the runnable's runReal
 * validates the collection, records a running IndexLog, then either asks the server for a
 * repository build followed by an index build, or goes straight to the index build for join
 * collections. Each remote step follows the same pattern: register a FutureData, send a request
 * carrying a JobInfo with that future's id, then block on take() and read the reply. After a
 * successful index build, every join collection of the indexed collection is indexed recursively
 * through the same path, with the parent as reference. On failure, finalizeRun runs the "failed"
 * script and reports a failed TaskResult.
 */
package com.seldatix.ir.server.msg.management.indexdb;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.indexdb.IndexBuildAddT;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.IndexFieldIdType;
import com.seldatix.ir.common.setting.collection.KeywordFreqSettingType;
import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.IndexFailOverRunnable;
import com.seldatix.ir.server.msg.management.idxkeyfreq.MaxFreqIndexKeywordBuildReqMsg;
import com.seldatix.ir.server.servers.msg.index.ExecuteScriptReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildSyncReqMsg;
import com.seldatix.ir.server.servers.msg.repository.RepositoryBuildAddReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.ThrowableT;

import java.util.List;

/**
 * 컬렉션의 증분 색인을 수행한다.
 * 
 */

public class ExtMessageIndexBuildAdd extends AbstractTaskExtDBIndexMessage {
	/**
	 * Service name constant; nothing shown here reads it.
	 */
	private static final String SERVICE = "ExtMessageIndexBuildAdd";
	/**
	 * Reference id passed for the top-level collection; recursive join builds pass the parent
	 * collection id instead.
	 */
	private static final String EMPTY = "";

	/**
	 * 해당 메시지의 새 인스턴스를 생성한다.
	 * 
	 * @return	새 메시지 인스턴스
	 */
	public Transmitable getInstance() {
		return new ExtMessageIndexBuildAdd();
	}

	@Override
	public String getCollectionID() {
		// The request held by the base class is treated as an IndexBuildAddT; casting through
		// Object lets this compile whatever m_ExtRequest's declared type is.
		return ((IndexBuildAddT) (Object) m_ExtRequest).getCollectionID();
	}

	/**
	 * failover 상황에서 처리할 runnable 객체 (실제 바디 로직)
	 * 
	 * @return runnable 객체
	 */
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new IndexFailOverRunnable() {

			// Shared by every processIndexing call on this runnable, including join recursion, and
			// forwarded in each build request and TaskResult. It is reassigned only when a master
			// check fails, so otherwise it keeps the value an earlier call set.
			private boolean isReplaceMaster = false;

			public void runReal() throws IRException, InterruptedException {
					String collectionId = getCollectionID();
					System.out.println("◆ Incremental Index start (" + collectionId + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")); 
					// Join collections re-enter processIndexing from requestIndexBuild, so this
					// one call may index a chain of collections.
					processIndexing(collectionId, EMPTY);
			}
			
			private void processIndexing(String collectionId, String referenceId) throws IRException, InterruptedException {
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionId);

				if (cSetting == null) {
					// Fails before any status or log is written, so a missing collection leaves no
					// IndexLog entry.
					throw new IRException(IRException.ERROR, "Index build add : Collection does not exist.", ProfileKey.getKey(collectionId));
				}
				
				// Marks the collection as indexing in the shared status object. Later steps
				// overwrite the first value with 7 on finish or 8 on failure.
				IndexingStatus.getInstance(collectionId).set(1, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionId).setExcuteType(2);
				IndexingStatus.getInstance(collectionId).updateResentStatus();
				
				IndexLog status = new IndexLog(collectionId);
				status.setStarted(System.currentTimeMillis()); 
				status.setNanoTime(System.nanoTime());
				// 'I' marks an incremental build, and finalizeRun uses the same type when it runs
				// the "failed" script.
				status.setIndexingType('I');			// 증분 색인
				status.setExecutionType('M');
				status.setStatus('R');
				// Empty for the requested collection and the parent id for a join collection, so
				// the log shows which build triggered it.
				status.setReferencedCollection(referenceId);
				// The log is written as running before any feasibility check, so every failure
				// below can mark this same entry failed.
				updateIndexLog(ExtMessageIndexBuildAdd.class, collectionId, status);
				
				noticeLogger.setCollectionName(status.getCollection());
				noticeLogger.setIndexType(status.getIndexingType());
				noticeLogger.setStatus('B');
				noticeLogger.logNotice();
				
				// Stops before any remote request if servers for the collection are not
				// responsive, after marking both the log and the notice failed.
				if (!isFeasible(collectionId)) {
					updateIndexLog(ExtMessageIndexBuildAdd.class, collectionId, status.fail());
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionId + " do not respond well.", ProfileKey.getKey(collectionId));						
				}
				
				if (!checkMasterServer(collectionId)) {
					// After a successful master replacement the setting is read again, so the
					// server name used for destination reflects the new master.
					isReplaceMaster = replaceMasterServer(collectionId, true);
					if (isReplaceMaster) {
						cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionId);
					}
				}
				
				// The IndexLog returned here replaces the local one, and that returned instance
				// travels with the build requests.
				status = preparedUpdateIndex(collectionId, status);
				
				String serverName = cSetting.getServer();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);
				MirrorSettingType mirrorSetting = cSetting.getMirrorSetting();

				boolean useMirror = false;
				
				// Mirroring counts only when it is enabled and a mirror target is set; a null
				// setting or null mirror leaves useMirror false.
				if (mirrorSetting != null && mirrorSetting.isUseMirror() && mirrorSetting.getMirror() != null) {
					useMirror = mirrorSetting.isUseMirror();
				}
					
				boolean isBinaryIndex = useMirror;
				
				// Join collections skip the repository step and go directly to the index build.
				if (cSetting.isJoin()) {
					// join collection
					requestIndexBuild(collectionId, referenceId, source, destination, isBinaryIndex, status);
				} else {
					requestRepositoryBuild(collectionId, referenceId, source, destination, isBinaryIndex, status);
				}
			}

			private void requestRepositoryBuild(String collectionId, String referenceId, GlobalIdentifier source, GlobalIdentifier destination, boolean isBinaryIndex, IndexLog status) throws 
			InterruptedException, IRException {

				FutureData repositoryFutureData = new FutureData("repositoryBuildAddReq", 0);
				// addFuture returns the id that JobInfo pairs with the job ID. take() then blocks
				// this thread until the future is filled or the thread is interrupted.
				int futureId = addFuture(repositoryFutureData);
				JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);
				RepositoryBuildAddReqMsg repositoryBuildAddReqMsg 
				= new RepositoryBuildAddReqMsg(source, destination, repositoryJobInfo, collectionId, status, isReplaceMaster);
				Dispatcher.putMessageIfAvailable(repositoryBuildAddReqMsg);
				repositoryFutureData.take();

				// An error code of zero or below means no usable reply arrived, so the local
				// status is failed because no repository log came back.
				if (repositoryFutureData.errorCode() <= 0) {
					System.out.println("◆ Repository Build Failed.");
					updateIndexLog(ExtMessageIndexBuildAdd.class, collectionId, status.fail());
					IndexingStatus.getInstance(collectionId).set(8, -1, System.currentTimeMillis());
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					
					throw new IRException(IRException.ERROR, "Index build add : Build repository failed.", ProfileKey.getKey(collectionId));
				}

				// Reply layout: index 0 is the success flag, 1 says whether anything changed, and
				// 2 is the repository-side IndexLog.
				Message repositoryData = repositoryFutureData.extractData();
				boolean success = repositoryData.getBoolean(0);
				boolean updated = repositoryData.getBoolean(1);
				IndexLog rStatus = (IndexLog) repositoryData.get(2);
				
				if (!success) {
					System.out.println("◆ Repository Build Failed.");
					updateIndexLog(ExtMessageIndexBuildAdd.class, collectionId, rStatus.fail());
					IndexingStatus.getInstance(collectionId).set(8, -1, System.currentTimeMillis());
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					
					throw new IRException(IRException.ERROR, "Index build add : Build repository failed.", ProfileKey.getKey(collectionId));
				}
				
				// With no changes there is nothing to index, so the build is logged as a success
				// with zero indexing times and no index request is sent.
				if (!updated) {
					System.out.println("◆ Repository Build finished.");
					
					// 색인할 변경분이 없으면 색인 시간을 0으로 두고 성공 처리한다
					rStatus.setIndexingStarted(0);
					rStatus.setIndexingEnded(0);
					
					updateIndexLog(ExtMessageIndexBuildAdd.class, collectionId, rStatus.success());
					noticeLogger.setStatus('S');
					noticeLogger.logNotice();
					
					// 리포지터리 작업이 성공한 경우
					executeScript(collectionId, source, destination, "post", rStatus.getIndexingType());
					
					// Status 7 is the finished state set on every success path; the failure paths
					// set 8 instead.
					IndexingStatus.getInstance(collectionId).set(7, -1, System.currentTimeMillis());
					System.out.println("◆ Incremental Index Finished (" + collectionId + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexBuildAdd.this, true, "Incremental Index Finished.", isReplaceMaster));

				} else {
					System.out.println("◆ Repository Build Finished.");
					// With changes, the log is closed for the repository phase and marked 'I'
					// before it is handed to the index build.
					rStatus.setEnded(System.currentTimeMillis());
					rStatus.setStatus('I');
					updateIndexLog(ExtMessageIndexBuildAdd.class, collectionId, rStatus);
					requestIndexBuild(collectionId, referenceId, source, destination, isBinaryIndex, rStatus);
				}
				// Runs after either branch completes without throwing. In the changed-data branch,
				// requestIndexBuild has already set the same value.
				IndexingStatus.getInstance(collectionId).set(7, -1, System.currentTimeMillis());
			}
			
			private void requestIndexBuild(String collectionId, String referenceId, GlobalIdentifier source, GlobalIdentifier destination, boolean isBinaryIndex, IndexLog rStatus) throws 
			InterruptedException, IRException {
				
				FutureData indexFutureData = new FutureData("repositoryBuildAddReq", 0);
				int indexFutureId = addFuture(indexFutureData);
				JobInfo indexJobInfo = new JobInfo(getJobID(), indexFutureId);
				// Carries the reference id and mirror flag. The IndexLog passed in is the
				// repository log or, for join collections, the log from processIndexing.
				IndexBuildSyncReqMsg indexBuildAddReqMsg = new IndexBuildSyncReqMsg(source, destination, indexJobInfo, collectionId, referenceId, isBinaryIndex, rStatus, isReplaceMaster);
				Dispatcher.putMessageIfAvailable(indexBuildAddReqMsg);
				indexFutureData.take(); 

				boolean iSuccess = false;
				// A positive error code means a reply arrived; its element 0 is the success flag
				// and element 1 the index-side IndexLog.
				if (indexFutureData.errorCode() > 0) {
					Message indexData = indexFutureData.extractData();

					iSuccess = ((BooleanT) indexData.get(0)).value;

					if (iSuccess) {
						try {
							// Join collections are indexed before this collection is logged as a
							// success, so the parent's log stays running until every join
							// collection has finished.
							List<String> joinColls = CoreSettingService.getInstance().getJoinCollection(collectionId);
							for (String joinColl : joinColls) {
								System.out.println("◆ Index Join Collection start.");								
								processIndexing(joinColl, collectionId);
								System.out.println("◆ Index Join Collection Finished.");
							}
						} catch (IRException e) {
							updateIndexLog(ExtMessageIndexBuildAdd.class, collectionId, rStatus.fail());
							noticeLogger.setStatus('F');
							noticeLogger.logNotice();
							IndexingStatus.getInstance(collectionId).set(8, -1, System.currentTimeMillis());
							
							throw new IRException(IRException.ERROR, "Index build add : Build index failed.", ProfileKey.getKey(collectionId));
						}

						// This reads the setting of collectionId. During join recursion this is the
						// join collection, so keyword frequency builds target the collection being indexed.
						CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionId);
						KeywordFreqSettingType keywordFreqSetting = cSetting.getKeywordFreqSetting();
						// Without a keyword frequency setting no frequency build is requested.
						// Otherwise one blocking request is sent per configured index field, in
						// list order.
						if (keywordFreqSetting != null) {
							List<IndexFieldIdType> idxFields = keywordFreqSetting.getIndexFieldId();
							for (IndexFieldIdType idxField : idxFields) {
								requestBuildMaxFreqIndexKeyword(source, destination, collectionId, idxField.getId());
							}
						}
												
						IndexLog iStatus = (IndexLog) indexData.get(1);
						updateIndexLog(ExtMessageIndexBuildAdd.class, collectionId, iStatus.success());
						
						IndexingStatus.getInstance(collectionId).set(7, -1, System.currentTimeMillis());
						noticeLogger.setStatus('S');
						noticeLogger.logNotice();
						
						// 인덱싱 작업이 성공한 경우
						executeScript(collectionId, source, destination, "post", rStatus.getIndexingType());
						System.out.println("◆ Incremental Index Finished (" + collectionId + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexBuildAdd.this, true, "Incremental Index Finished.", isReplaceMaster));
						
					}
				}
				
				// Covers both a missing reply and a reply with a false flag. A successful build
				// never reaches the throw, because iSuccess is then true and the error code is
				// positive.
				if (indexFutureData.errorCode() <= 0 || !iSuccess) {
					updateIndexLog(ExtMessageIndexBuildAdd.class, collectionId, rStatus.fail());
					IndexingStatus.getInstance(collectionId).set(8, -1, System.currentTimeMillis());
					throw new IRException(IRException.ERROR, "Index build add : Build index failed.", ProfileKey.getKey(collectionId));
				}
			}

			private void requestBuildMaxFreqIndexKeyword(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, String indexID) throws IRException, InterruptedException {

				FutureData maxfreqFutureData = new FutureData("maxFreqIndexKeywordBuildReqMsg", 0);
				int maxfreqFutureId = addFuture(maxfreqFutureData);
				JobInfo maxfreqJobInfo = new JobInfo(getJobID(), maxfreqFutureId);
				// Each call builds the keyword set for one index field of the given collection.
				MaxFreqIndexKeywordBuildReqMsg maxFreqBuildReqMsg = new MaxFreqIndexKeywordBuildReqMsg(source, destination, maxfreqJobInfo, collectionID, indexID, false);
				Dispatcher.putMessageIfAvailable(maxFreqBuildReqMsg);
				maxfreqFutureData.take();

				if (maxfreqFutureData.errorCode() > 0) {
					Message maxfreqData = maxfreqFutureData.extractData();
					boolean successMaxfreq = ((BooleanT) maxfreqData.get(0)).value;

					if (successMaxfreq) {
						System.out.println("◆ Building maxfreq index keyword set to DB is succeed.");
					} else {
						// A false flag throws with the cause carried in element 1 of the reply,
						// which ends the caller's build for this collection.
						throw new IRException(IRException.ERROR, "Building maxfreq index keyword set to DB is failed.", ((ThrowableT)maxfreqData.get(1)).getThrowable());
					}
				} else {
					System.out.println("◆ Building maxfreq index keyword set to DB is failed.");
					throw new IRException(IRException.ERROR, "Building maxfreq index keyword set is failed.");
				}
			}

			private void executeScript(String collectionID, GlobalIdentifier source, GlobalIdentifier destination, String shellType, char indexType) throws InterruptedException {
				// Blocks until the script request is answered but ignores the reply, so a failing
				// script never fails the build.
				FutureData executeScriptFutureData = new FutureData("executeScriptReqMsg", 0); 
				int executeScriptFutureId = addFuture(executeScriptFutureData);
				JobInfo executeScriptJobInfo = new JobInfo(getJobID(), executeScriptFutureId);
				ExecuteScriptReqMsg executeScriptReqMsg = new ExecuteScriptReqMsg(source, destination, executeScriptJobInfo, collectionID, shellType, indexType);
				Dispatcher.putMessageIfAvailable(executeScriptReqMsg);
				executeScriptFutureData.take();
			} 

			/**
			 * 작업 실패 시 failed 스크립트를 실행하고 실패 결과를 등록한다.
			 */
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				String collectionID = getCollectionID();
				// The destination comes from the old collection setting, unlike processIndexing,
				// which uses the current one.
				String serverName = CoreSettingService.getInstance().getOldCollectionSetting(collectionID).getServer();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);
				// The type is fixed to 'I' because this runnable only does incremental builds.
				executeScript(collectionID, source, destination, "failed", 'I');
				// Unlike the success results, this TaskResult passes no master-replacement flag.
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexBuildAdd.this, false, "Incremental Index Failed."));
			}

		}; // end of anonymous class
	} // end of func

	
}

/*
 * Drives a full rebuild of one collection when run, as a chain of three remote requests to the
 * collection's server: rebuild the repository, build the index from it, then switch the collection
 * over. The message body carries the collection ID, file size and encoding, which the runnable
 * reads back through the getters. Each request registers a FutureData with addFuture, sends the
 * message through Dispatcher, waits on take() and reads the reply Message by slot index. Every
 * failure path marks the index log failed, logs an 'F' notice and throws IRException. finalizeRun
 * releases the collection lock and reports a failed TaskResult.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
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
import com.seldatix.ir.server.servers.msg.repository.RepositoryRebuildAllReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.IOException;

public class IndexRebuildAllReqMsg extends AbstractTaskIndexNxMessage {

	/**
	 * Blank instance returned by getInstance; taskId gets the same Integer.MIN_VALUE as the full
	 * constructor, and keeps it until setTaskId replaces it.
	 */
	public IndexRebuildAllReqMsg() {
		taskId = Integer.MIN_VALUE;
	}

	/**
	 * Body slots 0, 1 and 2 hold collectionID, fileSize and encoding, and the getters read the
	 * same indexes, so the order here must match them. fileSize stays a String and is handed
	 * unchanged to RepositoryRebuildAllReqMsg.
	 */
	public IndexRebuildAllReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, String fileSize, String encoding) {
		super(false, source, destination, null, null);
		body = new Message(3);
		body.setString(0, collectionID);
		body.setString(1, fileSize);
		body.setString(2, encoding);
		taskId = Integer.MIN_VALUE;
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}

	public String getFileSize() {
		return body.getString(1);
	}

	public String getEncoding() {
		return body.getString(2);
	}

	@Override
	public NxMessage getNxMessage() {
		return this;
	}

	@Override
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	@Override
	public int getTaskId() {
		return taskId;
	}

	@Override
	public Transmitable getInstance() {
		return new IndexRebuildAllReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new IndexFailOverRunnable() {
			// True only when replaceMasterServer swapped the master. It is passed to the
			// TaskResult on both outcomes that finish without an exception.
			private boolean isReplaceMaster = false; 
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				String collectionID = IndexRebuildAllReqMsg.this.getCollectionID();
				NetworkManager networkManager = NetworkManager.getInstance();

				System.out.println("◆ Full Index rebuild-all start(" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				
				CoreSettingService service = CoreSettingService.getInstance();
				CollectionSetting cSetting = service.getCollectionSetting(collectionID);
				// Checked before any status or log is touched, so an unknown collection fails
				// without leaving a started index log behind.
				if (cSetting == null) {
					throw new IRException(IRException.ERROR, "Collection does not exist.", ProfileKey.getKey(collectionID));
				}
				
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(2); // 색인 방법
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				// One IndexLog, stamped with wall-clock millis and nanoTime, is created here. It
				// is recorded as started, and its collection and indexing type feed the notice
				// logger before the 'B' notice.
				IndexLog status = new IndexLog(collectionID, System.currentTimeMillis(), System.nanoTime(), 'R', 'M'
						, 'R');

				updateIndexLog(IndexRebuildAllReqMsg.class, collectionID, status);
				noticeLogger.setCollectionName(status.getCollection());
				noticeLogger.setIndexType(status.getIndexingType());
				noticeLogger.setStatus('B');
				noticeLogger.logNotice();
				

				// 서비스 서버가 정상 상태인지 확인.
				if (!isFeasible(collectionID)) { // 서비스 서버가 정상이 아닐 경우 exception 발생.
					updateIndexLog(IndexRebuildAllReqMsg.class, collectionID, status.fail());

					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					
					throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.",
							ProfileKey.getKey(collectionID));
				}

				// The collection setting is reloaded only when the master was actually replaced,
				// because the server name read below comes from cSetting and must point at the new
				// master.
				if(!checkMasterServer(collectionID)){
					isReplaceMaster = replaceMasterServer(collectionID, false);
					
					if(isReplaceMaster){
						cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
					}
				}
				
				
				String serverName = cSetting.getServer();
				GlobalIdentifier source = networkManager.getMyGid();
				GlobalIdentifier destination = networkManager.getServerGid(serverName);

				// Each remote step follows the same pattern: register the future to get an id,
				// pack it with getJobID into a JobInfo so the reply can be matched, send, then
				// take() before reading any result.
				FutureData repositoryRebuildAllFutureData = new FutureData("repositoryRebuildAllReq", 0);
				int futureId = addFuture(repositoryRebuildAllFutureData);
				JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);
				RepositoryRebuildAllReqMsg repositoryRebuildAllReqMsg = new RepositoryRebuildAllReqMsg(source, destination, repositoryJobInfo,
						collectionID, IndexRebuildAllReqMsg.this.getFileSize(), IndexRebuildAllReqMsg.this.getEncoding(), status);

				// repository build all req 메시지 전송
				Dispatcher.putMessageIfAvailable(repositoryRebuildAllReqMsg);

				repositoryRebuildAllFutureData.take();

				// A positive errorCode is the only case that reads a reply. The repository reply
				// holds success in slot 0, updated in slot 1 and the repository IndexLog in slot
				// 2. Any other code falls to the final else and is treated as a repository
				// failure.
				if (repositoryRebuildAllFutureData.errorCode() > 0) {
					Message repositoryData = repositoryRebuildAllFutureData.extractData();
					BooleanT success = (BooleanT) repositoryData.get(0);
					BooleanT updated = (BooleanT) repositoryData.get(1);
					IndexLog rStatus = (IndexLog) repositoryData.get(2);

					if (!success.value) { // repository build 실패시.
						System.out.println("◆ Repository rebuild-all Failed");
						// 인덱싱 실패 로그 저장.

						noticeLogger.setStatus('F');
						noticeLogger.logNotice();
						
						updateIndexLog(IndexRebuildAllReqMsg.class, collectionID, rStatus.fail());
						
						throw new IRException(IRException.ERROR, "Build repository failed.", ProfileKey.getKey(collectionID));
					}

					// When updated is false, the branch at the else reports that the collected
					// document set is empty. The run then cancels without throwing: it unlocks,
					// fails the log, sets status 7 and posts an unsuccessful TaskResult.
					if (updated.value) {
						System.out.println("◆ Repository rebuild-all Finished.");

						// 인덱싱 성공 로그 저장.
						rStatus.setEnded(System.currentTimeMillis());
						// rStatus, not the initial status, is carried into the index step, so
						// later log updates continue from the repository's record.
						rStatus.setStatus('I');
						updateIndexLog(IndexRebuildAllReqMsg.class, collectionID, rStatus);

						FutureData indexFutureData = new FutureData("indexRebuildAllReq", 0);
						int indexFutureId = addFuture(indexFutureData);
						JobInfo indexJobInfo = new JobInfo(getJobID(), indexFutureId);
						IndexBuildAllReqMsg indexBuildAllReqMsg = new IndexBuildAllReqMsg(source, destination, indexJobInfo, collectionID, rStatus);

						// buildAllIndexReq 메시지 전송
						Dispatcher.putMessageIfAvailable(indexBuildAllReqMsg);

						indexFutureData.take();

						// The index reply has a different layout from the repository reply:
						// success in slot 0 and the index IndexLog in slot 1.
						if (indexFutureData.errorCode() > 0) {
							Message indexData = indexFutureData.extractData();
							BooleanT iSuccess = (BooleanT) indexData.get(0);
							IndexLog iStatus = (IndexLog) indexData.get(1);

							if (!iSuccess.value) { // 색인 빌드 실패시.
								System.out.println("◆ Index rebuild-all Failed.");
								
								noticeLogger.setStatus('F');
								noticeLogger.logNotice();

								updateIndexLog(IndexRebuildAllReqMsg.class, collectionID, iStatus.fail());
								
								// Status 8 is set before the throw so that IndexingStatus already
								// reflects the failure when the exception propagates.
								IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());																
								
								throw new IRException(IRException.ERROR, "Build Index failed.", ProfileKey.getKey(collectionID));
							}
							// change image collection
							System.out.println("◆ Index rebuild-all Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

							// The index end time is recorded here, before the change step, so a
							// later change failure still leaves this end time in place.
							rStatus.setEnded(System.currentTimeMillis());
							updateIndexLog(IndexRebuildAllReqMsg.class, collectionID, rStatus);
							
							IndexingStatus.getInstance(collectionID).setIndexEndTime(System.currentTimeMillis());
							IndexingStatus.getInstance(collectionID).updateResentStatus();
							
							FutureData changeFutureData = new FutureData("indexBuildAllChangeReq", 0);
							int changeFutureId = addFuture(changeFutureData);
							JobInfo changeJobInfo = new JobInfo(getJobID(), changeFutureId);
							System.out.println("◆ Collection Change  : " + collectionID);

							IndexBuildAllChangeReqMsg indexBuildAllChangeReqMsg = new IndexBuildAllChangeReqMsg(source, destination, changeJobInfo,
									collectionID);
							// changeCollectionReq 메시지 전송.
							Dispatcher.putMessageIfAvailable(indexBuildAllChangeReqMsg);
							changeFutureData.take();

							// On success the index log is closed with iStatus.success(), an 'S'
							// notice is logged, status is set to 7, and the TaskResult reports
							// true together with the master-replacement flag.
							if (changeFutureData.errorCode() > 0) { 
								System.out.println("◆ Change Finished.");

								updateIndexLog(IndexRebuildAllReqMsg.class, collectionID, iStatus.success());
								
								noticeLogger.setStatus('S');
								noticeLogger.logNotice();

								IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());

								System.out.println("◆ Full Index rebuild-all Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
								TaskManager.getInstance().putTaskResult(
										new TaskResult(IndexRebuildAllReqMsg.this, true, "Full index finished.", isReplaceMaster));
							} else {
								System.out.println("◆ Change Failed.");
								
								updateIndexLog(IndexRebuildAllReqMsg.class, collectionID, iStatus.fail());

								noticeLogger.setStatus('F');
								noticeLogger.logNotice();

								throw new IRException(IRException.ERROR, "Change collection Failed.", ProfileKey.getKey(collectionID));
							}
						} else {
							// Only this failure branch unlocks inside runReal; the others throw
							// and leave unlocking to finalizeRun.
							unlock(); // update future data 서버 다운일 경우 unlock 
							System.out.println("◆ Index rebuild-all Failed.");
							
							noticeLogger.setStatus('F');
							noticeLogger.logNotice();
							
							updateIndexLog(IndexRebuildAllReqMsg.class, collectionID, rStatus.fail());
							
							throw new IRException(IRException.ERROR, "Build index failed.", ProfileKey.getKey(collectionID));
						}
					} else {
						System.out.println("Cancel Full Index, Collected document set is empty.");
						
						new CollectionLock(cSetting.getBaseDirectory());
						
						unlock();
						
						noticeLogger.setStatus('F');
						noticeLogger.logNotice();
						
						updateIndexLog(IndexRebuildAllReqMsg.class, collectionID, rStatus.fail());
						
						IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						
						TaskManager.getInstance().putTaskResult(
								new TaskResult(IndexRebuildAllReqMsg.this, false, "Full Index finished.", isReplaceMaster));
					}
					// Reached after the change succeeds or after the empty-document cancel, since
					// every other path throws. In both cases status 7 is set again.
					IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
				} else { // repository 작업중 결측 장애로 인해 인덱스 빌드 작업으로 넘어가지 못함.
					System.out.println("◆ Repository rebuild-all Failed.");
					
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();

					updateIndexLog(IndexRebuildAllReqMsg.class, collectionID, status.fail());
					
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());					
					
					throw new IRException(IRException.ERROR, "Build repository failed.", ProfileKey.getKey(collectionID));
				}
			}

			// Looks up the running CollectionService. If there is none, the method returns without
			// doing anything. Otherwise it unlocks the lock file under the collection's base
			// directory and wraps any IOException in an IRException.
			private void unlock() throws IRException {
				String collectionID = IndexRebuildAllReqMsg.this.getCollectionID();
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				if(cs != null) {
					CollectionSetting cSetting = cs.getSetting();
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
					try {
						lock.unlock();
					} catch (IOException e1) {
						throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e1);
					}
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Unlock runs first. If it fails, status 8 and a failed TaskResult are still
				// posted before the exception is rethrown, so a result is reported either way.
				// This TaskResult form carries no master-replacement flag.
				try {
					unlock();
				} catch (IRException e) {
					IndexingStatus.getInstance(IndexRebuildAllReqMsg.this.getCollectionID()).set(8, -1, System.currentTimeMillis());
					TaskManager.getInstance().putTaskResult(new TaskResult(IndexRebuildAllReqMsg.this, false, "Full Index failed."));
					throw e;
				}
				
				// The failure notice, status 8 and failed TaskResult are written only after the
				// unlock succeeded.
				noticeLogger.setStatus('F');
				noticeLogger.logNotice();
				
				IndexingStatus.getInstance(IndexRebuildAllReqMsg.this.getCollectionID()).set(8, -1, System.currentTimeMillis());
				
				TaskManager.getInstance().putTaskResult(new TaskResult(IndexRebuildAllReqMsg.this, false, "Full Index failed."));
			}
		};
	}

}

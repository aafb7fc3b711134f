/*
 * Schedules a field update for one collection and runs it in two stages, waiting for each reply.
 * runReal first checks the setting, marks IndexingStatus, writes a first IndexLog and checks that
 * the serving servers respond and that this host is master (or takes over as master). It then
 * sends a repository build request and blocks on a FutureData. Only when that reply says data was
 * updated does it send an index sync request and block again. Each failure writes an 'F' log, sets
 * status 8 and throws, and each success runs a "post" script and reports to TaskManager.
 * finalizeRun unlocks the collection lock, runs a "failed" script and reports a failed TaskResult.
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
import com.seldatix.ir.server.servers.msg.repository.RepositoryBuildUpdateReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.IOException;

public class IndexBuildUpdateScheduleReqMsg extends AbstractTaskIndexNxMessage {

	public IndexBuildUpdateScheduleReqMsg() {
		// Both constructors start taskId at Integer.MIN_VALUE, and only setTaskId changes it.
		this.taskId = Integer.MIN_VALUE;
	}

	public IndexBuildUpdateScheduleReqMsg(GlobalIdentifier source,
			GlobalIdentifier destination, String collectionID, boolean auto) {
		super(false, source, destination, null, null);
		// Slot 0 holds the collection ID and slot 1 holds the auto flag; getCollectionID and
		// isAuto read these same indices, so the layout must stay in step with them.
		body = new Message(2);

		body.setString(0, collectionID);
		body.setBoolean(1, auto);

		this.taskId = Integer.MIN_VALUE;
	}

	@Override
	public Transmitable getInstance() {
		return new IndexBuildUpdateScheduleReqMsg();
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

			// Becomes true only when replaceMasterServer succeeds, and it is passed into each
			// success TaskResult.
			private boolean isReplaceMaster = false;

			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = IndexBuildUpdateScheduleReqMsg.this.getCollectionID();
				boolean auto = IndexBuildUpdateScheduleReqMsg.this.isAuto();

				CollectionSetting cSetting = CoreSettingService.getInstance()
						.getCollectionSetting(collectionID);

				System.out.println("◆ Field update start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				IndexLog status = null;

				// A missing setting throws before any IndexingStatus or IndexLog write, so nothing
				// is left marked as running.
				if (cSetting == null) {
					throw new IRException(IRException.ERROR, "Collection does not exists.", ProfileKey.getKey(collectionID));
				} else {
					IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
					// The execute type is 1 for an automatic run and 2 for a manual one, matching
					// the 'A'/'M' execution type on the log.
					IndexingStatus.getInstance(collectionID).setExcuteType(auto ? 1 : 2);	
					IndexingStatus.getInstance(collectionID).updateResentStatus();
					status = new IndexLog(collectionID);
					status.setStarted(System.currentTimeMillis());
					status.setNanoTime(System.nanoTime());	
					status.setIndexingType('U');
					status.setExecutionType(auto?'A':'M');
					status.setStatus('P');
					// Writes the starting log with status 'P'; every later outcome writes a new
					// log over it for the same collection.
					IndexBuildUpdateScheduleReqMsg.this.updateIndexLog(IndexBuildUpdateScheduleReqMsg.class,collectionID, status);

					noticeLogger.setCollectionName(status.getCollection());
					noticeLogger.setIndexType(status.getIndexingType());
					noticeLogger.setStatus('B');
					noticeLogger.logNotice();
				}
				
				//데이터를 가져오기 전에 먼저 서비스되는 서버들의 상태를 확인한다.
				if(!isFeasible(collectionID)) {
					// status is non-null here because a null setting has already thrown above.
					IndexBuildUpdateScheduleReqMsg.this.updateIndexLog(IndexBuildUpdateScheduleReqMsg.class,collectionID, status.fail());
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
				}

				//localhost가 현재 serving중인 collection에 대한 master server인지 검사한다.
				if(!checkMasterServer(collectionID)) {
					//master server가 아닌 경우, master server에 대하여 현재의 collection이 속해 있는 system및 collection에서 master server인지 검사한다.
					this.isReplaceMaster = replaceMasterServer(collectionID, true);
					// The setting is read again after a master replacement so that getServer()
					// below names the current master and not the one read before.
					if(this.isReplaceMaster) {
						cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
					}
				}
				
				// 1st Repository build request(Add/Delete/Update/Schedule on Master Server)
				status = this.preparedUpdateIndex(collectionID, status);

				String serverName = cSetting.getServer();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);

				FutureData repositoryFutureData = new FutureData("repositoryBuildUpdateReq", 0);
				// The future is registered before the request is dispatched, and the request
				// carries this job ID and future ID in its JobInfo.
				int futureId = addFuture(repositoryFutureData);
				JobInfo repositoryJobInfo = new JobInfo(getJobID(),futureId);

				RepositoryBuildUpdateReqMsg repositoryBuildUpdateReqMsg = new RepositoryBuildUpdateReqMsg(source,destination,repositoryJobInfo,collectionID,status);
				Dispatcher.putMessageIfAvailable(repositoryBuildUpdateReqMsg);

				// Wait for result
				repositoryFutureData.take();

				// A positive error code means reply data is present: slot 0 is the success flag,
				// slot 1 is the updated flag and slot 2 is the repository's IndexLog. Zero or
				// below goes to the final else branch.
				if (repositoryFutureData.errorCode() > 0) {
					Message repositoryData = repositoryFutureData.extractData();
					BooleanT success = (BooleanT) repositoryData.get(0);
					boolean updated = ((BooleanT)repositoryData.get(1)).value;
					IndexLog rStatus = (IndexLog)repositoryData.get(2);
					
					// Failed to build Repository
					if (!success.value) {
						rStatus.setStatus('F');
						rStatus.setEnded(System.currentTimeMillis());	
						noticeLogger.setStatus('F');
						noticeLogger.logNotice();
						IndexBuildUpdateScheduleReqMsg.this.updateIndexLog(IndexBuildUpdateScheduleReqMsg.class,collectionID, rStatus);
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());

						throw new IRException(IRException.ERROR, "Fail to execute field update index.", ProfileKey.getKey(collectionID));
					}    
					// When the repository reports no change, no index request is sent; the log
					// gets default indexing start and end dates and status 'S', and the post
					// script still runs.
					if(!updated){
						rStatus.setIndexingStarted(DateUtil.getDefaultDate());
						rStatus.setIndexingEnded(DateUtil.getDefaultDate());
						rStatus.setStatus('S');
						rStatus.setEnded(System.currentTimeMillis());
						noticeLogger.setStatus('S');
						noticeLogger.logNotice();		
						IndexBuildUpdateScheduleReqMsg.this.updateIndexLog(IndexBuildUpdateScheduleReqMsg.class,collectionID, rStatus);

						executeScript(collectionID, source, destination, "post", rStatus.getIndexingType());
						
						IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						System.out.println("◆ Field update finished.(" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildUpdateScheduleReqMsg.this, true, "Field update finished.", this.isReplaceMaster));
					}else{				

						// 2nd Index build request(Add/Delete/Update/Schedule on Selected Node Server)   		
						FutureData indexFutureData = new FutureData("repositoryBuildUpdateReq", 0);
						int indexFutureId = addFuture(indexFutureData);
						JobInfo indexJobInfo = new JobInfo(getJobID(),indexFutureId);

						System.out.println("◆ Request Index Build");
						// The index request goes to the same server as the repository request and
						// carries the repository's log.
						IndexBuildSyncReqMsg indexBuildAddReqMsg = new IndexBuildSyncReqMsg(source,destination,indexJobInfo,collectionID, rStatus);
						Dispatcher.putMessageIfAvailable(indexBuildAddReqMsg);

						indexFutureData.take();

						boolean iSuccess = false;
						// The index reply holds the success flag in slot 0 and, only on success,
						// the IndexLog read from slot 1.
						if (indexFutureData.errorCode() > 0) {
							Message indexData = indexFutureData.extractData();
							iSuccess = ((BooleanT)indexData.get(0)).value;

							if (iSuccess) {
								IndexLog iStatus = (IndexLog)indexData.get(1);
								iStatus.setStatus('S');
								iStatus.setEnded(System.currentTimeMillis());								
								noticeLogger.setStatus('S');
								noticeLogger.logNotice();
								IndexBuildUpdateScheduleReqMsg.this.updateIndexLog(IndexBuildUpdateScheduleReqMsg.class,collectionID, iStatus);
								executeScript(collectionID, source, destination, "post", iStatus.getIndexingType());
								System.out.println("◆ Field update finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
								TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildUpdateScheduleReqMsg.this, true, "Field update finished.", this.isReplaceMaster));
							}
							// Status 7 is set whenever reply data arrived, even when iSuccess is
							// false; in that case the block below then sets status 8 and throws.
							IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						}

						// Catches both a missing reply and a reported failure. For example, an
						// error code of 1 with success false gives status 7, then this block sets
						// 8, writes the repository log as 'F' and throws.
						if (indexFutureData.errorCode() <= 0 || !iSuccess) {
							rStatus.setStatus('F');
							rStatus.setEnded(System.currentTimeMillis());	
							noticeLogger.setStatus('F');
							noticeLogger.logNotice();	
							IndexBuildUpdateScheduleReqMsg.this.updateIndexLog(IndexBuildUpdateScheduleReqMsg.class,collectionID, rStatus);
							IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
							throw new IRException(IRException.ERROR, "Fail to execute field update index.", ProfileKey.getKey(collectionID));
						}
					}
				} else {
					System.out.println("◆ RepositoryBuild Failed.");

					// With no reply there is no repository log, so the prepared log from
					// preparedUpdateIndex is marked failed instead.
					status.setStatus('F');
					status.setEnded(System.currentTimeMillis());	
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					IndexBuildUpdateScheduleReqMsg.this.updateIndexLog(IndexBuildUpdateScheduleReqMsg.class,collectionID, status);
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					
					throw new IRException(IRException.ERROR, "Fail to execute field update index.", ProfileKey.getKey(collectionID));
				}
			}

			// Sends the script request and waits for its reply; the reply content is not read, so
			// a failed script does not stop the caller.
			private void executeScript(String collectionID, GlobalIdentifier source,
					GlobalIdentifier destination, String shellType, char indexType) throws InterruptedException {
				FutureData executeScriptFutureData = new FutureData("executeScriptReqMsg",0);
				int executeScriptFutureId = addFuture(executeScriptFutureData);
				JobInfo executeScriptJobInfo = new JobInfo(getJobID(),executeScriptFutureId);

				ExecuteScriptReqMsg executeScriptReqMsg = new ExecuteScriptReqMsg(source,destination,executeScriptJobInfo,
						collectionID, shellType, indexType);
				Dispatcher.putMessageIfAvailable(executeScriptReqMsg);
				executeScriptFutureData.take();
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				String collectionID = IndexBuildUpdateScheduleReqMsg.this.getCollectionID();

				// The lock is released only when a collection service exists for the ID.
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				if(cs != null) {
					CollectionSetting cSetting = cs.getSetting();

					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
					try {
						// An unlock IOException reports a failed TaskResult and throws, so the
						// "failed" script below does not run in that case.
						lock.unlock();
					} catch (IOException e) {
						TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildUpdateScheduleReqMsg.this, false, "Field update failed."));
						throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
					}
				}

				// The "failed" script goes to the server named in the old collection setting, with
				// indexing type 'U'.
				CollectionSetting oldSetting = CoreSettingService.getInstance().getOldCollectionSetting(collectionID);

				String serverName = oldSetting.getServer();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier	destination = NetworkManager.getInstance().getServerGid(serverName);

				this.executeScript(collectionID, source, destination, "failed", 'U');

				// The failed result is reported only after the script's reply has been taken.
				TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildUpdateScheduleReqMsg.this, false, "Field update failed."));
			}

		};
	}

	@Override
	public NxMessage getNxMessage() {
		return this;
	}

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}

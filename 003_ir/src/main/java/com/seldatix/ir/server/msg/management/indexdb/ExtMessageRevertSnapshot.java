/*
 * Reverts a collection's index to the snapshot at a requested time by messaging the index server
 * named in the collection's setting, and records each step in the IndexLog, the notice logger and
 * IndexingStatus. runReal checks the setting, writes a starting log entry and begin notice, sends
 * RevertSnapshotReqMsg and waits on a FutureData registered through addFuture. On a successful
 * reply, requestChangeSequence makes two more round trips, IndexBuildAllChangeReqMsg then
 * UpdateIndexingStatusReqMsg, before success is logged and a TaskResult is put. Each failing step
 * updates log, notice and status and throws IRException. Each request carries a JobInfo holding
 * the job id and that request's future id.
 */
package com.seldatix.ir.server.msg.management.indexdb;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.indexdb.RevertSnapshotT;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.IndexFailOverRunnable;
import com.seldatix.ir.server.servers.msg.index.IndexBuildAllChangeReqMsg;
import com.seldatix.ir.server.servers.msg.index.RevertSnapshotReqMsg;
import com.seldatix.ir.server.servers.msg.index.UpdateIndexingStatusReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ExtMessageRevertSnapshot extends AbstractTaskExtDBIndexMessage
{
	private static final String	SERVICE	= ExtMessageRevertSnapshot.class.getSimpleName();
	/**
	 * Returns a new instance rather than this one.
	 */
	public Transmitable getInstance()
	{
		return new ExtMessageRevertSnapshot();
	}

	@Override
	public String getCollectionID()
	{
		// The cast through Object compiles whatever m_ExtRequest is declared as; a request of
		// another type throws ClassCastException here at runtime.
		return ((RevertSnapshotT) (Object) m_ExtRequest).getCollectionID();
	}

	public long getRevertTime()
	{
		// The same value goes into the revert request and later becomes the log entry's collection
		// start time.
		return ((RevertSnapshotT) (Object) m_ExtRequest).getRevertTime();
	}

	@Override
	public IndexFailOverRunnable extractNxRunnable()
	{
		// The anonymous runnable reads the collection id and revert time from the outer request,
		// and uses the outer addFuture, getJobID and noticeLogger.
		return new IndexFailOverRunnable() {
			@Override
			public void runReal() throws InterruptedException, IRException
			{
				String collectionID = ExtMessageRevertSnapshot.this.getCollectionID();
				long revertTime = ExtMessageRevertSnapshot.this.getRevertTime();
				System.out.println("◆ Revert snapshot Start : [" + collectionID + "] " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				NetworkManager networkManager = NetworkManager.getInstance();
				
				// 컬렉션 설정 가져오기
				CoreSettingService cSettingService = CoreSettingService.getInstance();
				CollectionSetting cSetting = cSettingService.getCollectionSetting(collectionID);
				// A missing setting throws before any status, log entry or notice has been
				// touched.
				if (cSetting == null)
				{
					throw new IRException(IRException.ERROR, "Collection does not exist.", ProfileKey.getKey(collectionID));
				}
				
				// The indexing status is set and refreshed before the log entry exists.
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				
				IndexLog status = new IndexLog(collectionID);
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('V');
				status.setExecutionType('M');
				status.setStatus('V');
				// The starting entry is written before any request goes out, so it is already
				// recorded if a later step throws.
				ExtMessageRevertSnapshot.this.updateIndexLog(ExtMessageRevertSnapshot.class, collectionID, status);
				
				// Collection and type are set on the notice logger once here; later notices change
				// only the status letter.
				ExtMessageRevertSnapshot.this.noticeLogger.setCollectionName(status.getCollection());
				ExtMessageRevertSnapshot.this.noticeLogger.setIndexType(status.getIndexingType());
				ExtMessageRevertSnapshot.this.noticeLogger.setStatus('B');
				ExtMessageRevertSnapshot.this.noticeLogger.logNotice();
				
				String serverName = cSetting.getServer();
				GlobalIdentifier source = networkManager.getMyGid();
				// The revert, change and status update requests all go to this server.
				GlobalIdentifier destination = networkManager.getServerGid(serverName);
				
				FutureData revertFutureData = new FutureData("revertSnapshotReq", 0);
				// The id from addFuture goes into JobInfo next to the job id, one per request.
				int futureId = addFuture(revertFutureData);
				JobInfo snapshotJobInfo = new JobInfo(getJobID(), futureId);
				RevertSnapshotReqMsg revertSnapshotReqMsg = new RevertSnapshotReqMsg(source, destination, snapshotJobInfo, collectionID, revertTime, status);
				Dispatcher.putMessageIfAvailable(revertSnapshotReqMsg);
				
				// errorCode() and the payload are read only after take() returns.
				revertFutureData.take();
				
				// 실패 했을 경우
				if ( revertFutureData.errorCode() <= 0 )
				{
					// Reached when errorCode() is zero or negative, e.g. 0; a value of 1 goes to
					// the else branch and reads the payload.
					System.out.println("◆ Revert snapshot failed.");
					
					// The entry is marked failed with an end time before it is written.
					ExtMessageRevertSnapshot.this.updateIndexLog(ExtMessageRevertSnapshot.class, collectionID, status.fail());
					
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					
					ExtMessageRevertSnapshot.this.noticeLogger.setStatus('F');
					ExtMessageRevertSnapshot.this.noticeLogger.logNotice();
					
					// No TaskResult is put on this path; the exception leaves runReal.
					throw new IRException(IRException.ERROR, "Revert snapshot failed.", ProfileKey.getKey(collectionID));
				}
				else
				{
					Message revertData = revertFutureData.extractData();
					// Element 0 of the reply is the success flag; element 1 is read as an IndexLog
					// below.
					boolean success = revertData.getBoolean(0);
					
					if (success)
					{
						// If the switch throws, the success entry and TaskResult below are never
						// written.
						requestChangeSequence(collectionID, source, destination, status);
						
						// The local entry is replaced by the one from the reply, after
						// requestChangeSequence already wrote the local one with success().
						status = (IndexLog) revertFutureData.extractData().get(1);
						status.setStatus('S');
						status.setEnded(System.currentTimeMillis());
						ExtMessageRevertSnapshot.this.updateIndexLog(ExtMessageRevertSnapshot.class, collectionID, status.success());
						
						ExtMessageRevertSnapshot.this.noticeLogger.setStatus('S');
						ExtMessageRevertSnapshot.this.noticeLogger.logNotice();
						
						System.out.println("◆ Revert snapshot Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						
						// The status value is set after the success log and notice, just before
						// the successful TaskResult is put.
						IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageRevertSnapshot.this, true, "Revert snapshot finished."));
					}
					else
					{
						// Reply arrived but its flag is false: the local entry gets 'F' and an end
						// time.
						status.setStatus('F');
						status.setEnded(System.currentTimeMillis());
						ExtMessageRevertSnapshot.this.updateIndexLog(ExtMessageRevertSnapshot.class, collectionID, status.fail());
						
						ExtMessageRevertSnapshot.this.noticeLogger.setStatus('F');
						ExtMessageRevertSnapshot.this.noticeLogger.logNotice();
						
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						System.out.println("◆ Revert snapshot failed.");
						throw new IRException(IRException.ERROR, "Revert snapshot failed.", ProfileKey.getKey(collectionID));
					}
				}
			}
			
			
			/**
			 * Switches the collection over on the index server and refreshes its serviceable state.
			 * 
			 * @param collectionID collection being reverted
			 * @param source sending server
			 * @param destination index server of the collection
			 * @param iStatus index log entry to update
			 */
			private void requestChangeSequence(String collectionID, GlobalIdentifier source, GlobalIdentifier destination, IndexLog iStatus) throws InterruptedException, IRException
			{
				// A separate future and JobInfo are made for this request, in the same way as for
				// the revert request.
				FutureData changeFutureData = new FutureData("indexBuildAllChangeReq", 0);
				int changeFutureId = addFuture(changeFutureData);
				JobInfo changeJobInfo = new JobInfo(getJobID(), changeFutureId);
				
				// 시퀀스 변경을 위한 세팅
				CoreSettingService cSettingService = CoreSettingService.getInstance();
				cSettingService.getJoinCollection(collectionID);
				System.out.println("◆ Collection Change  : " + collectionID);
				IndexBuildAllChangeReqMsg indexBuildAllChangeReqMsg = new IndexBuildAllChangeReqMsg(source, destination, changeJobInfo, collectionID, false);
				Dispatcher.putMessageIfAvailable(indexBuildAllChangeReqMsg);
				
				changeFutureData.take();
				
				// 시퀀스 변경 중 실패 시
				if ( changeFutureData.errorCode() <= 0 )
				{
					// Reached when errorCode() is zero or negative; the local entry is marked
					// failed here and the thrown exception also skips the caller's success branch.
					System.out.println("◆ Change Failed.");
					
					iStatus.setStatus('F');
					iStatus.setEnded(System.currentTimeMillis());
					ExtMessageRevertSnapshot.this.updateIndexLog(ExtMessageRevertSnapshot.class, collectionID, iStatus.fail());
					
					ExtMessageRevertSnapshot.this.noticeLogger.setStatus('F');
					ExtMessageRevertSnapshot.this.noticeLogger.logNotice();
					
					throw new IRException(IRException.ERROR, "Change collection Failed.", ProfileKey.getKey(collectionID));
				}
				
				// 마스터서버의 컬렉션 색인 상태 갱신
				System.out.println("◆ Change Finished.");
				
				// Runs only after the switch reply passed its check.
				FutureData updateFutureData = new FutureData("updateIndexingStatusReq", 0);
				int updateFutureId = addFuture(updateFutureData);
				JobInfo updateJobInfo = new JobInfo(getJobID(), updateFutureId);
				
				UpdateIndexingStatusReqMsg updateClientIndexingStatusReqMsg = new UpdateIndexingStatusReqMsg(source, destination, updateJobInfo, collectionID);
				Dispatcher.putMessageIfAvailable(updateClientIndexingStatusReqMsg);
				updateFutureData.take();
				
				// Stays 0 when errorCode() is negative or no data came back, e.g. errorCode() -1
				// gives serviceable 0; unlike the checks above, 0 still reads the data.
				int indexLastDocID = 0;
				if (updateFutureData.errorCode() >= 0 && updateFutureData.extractData() != null) {
					Message masterData = updateFutureData.extractData();
					// Element 2 of the reply is read as the last document id.
					indexLastDocID = masterData.getInt(2);
				}
				
				iStatus.setServiceable(indexLastDocID);
				// The collection start time is the requested revert time, not the current clock.
				iStatus.setCollectionStarted(ExtMessageRevertSnapshot.this.getRevertTime());
				// This write happens before the caller swaps in the entry from the revert reply
				// and writes that.
				ExtMessageRevertSnapshot.this.updateIndexLog(ExtMessageRevertSnapshot.class, collectionID, iStatus.success());
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
				// Sets the same status value as the failure paths and puts a failed TaskResult; it
				// does not touch the IndexLog or notice logger.
				String collectionID = ExtMessageRevertSnapshot.this.getCollectionID();
				
				IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageRevertSnapshot.this, false, "Revert snapshot failed."));
			}
		};
	}
}

/*
 * Takes a snapshot of a collection's index on the index server named in the collection's setting,
 * and records the run in the IndexLog, the notice logger and IndexingStatus. runReal checks the
 * setting, writes a starting log entry and begin notice, sends TakeSnapshotReqMsg and waits on a
 * FutureData registered through addFuture. On a reply whose element 0 is true, the entry returned
 * in element 1 is logged as success and a successful TaskResult is put. A failed error code or a
 * false flag instead updates log, notice and status and throws IRException; unlike revert, there
 * is only one round trip.
 */
package com.seldatix.ir.server.msg.management.indexdb;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.indexdb.TakeSnapshotT;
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
import com.seldatix.ir.server.servers.msg.index.TakeSnapshotReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ExtMessageTakeSnapshot extends AbstractTaskExtDBIndexMessage
{
	private static final String	SERVICE	= ExtMessageTakeSnapshot.class.getSimpleName();
    
	/**
	 * Returns a new instance rather than this one.
	 */
	public Transmitable getInstance()
	{
		return new ExtMessageTakeSnapshot();
	}

	@Override
	public String getCollectionID()
	{
		// The cast through Object compiles whatever m_ExtRequest is declared as; a request of
		// another type throws ClassCastException at runtime.
		return ((TakeSnapshotT) (Object) m_ExtRequest).getCollectionID();
	}
	
	@Override
	public FailOverRunnable extractNxRunnable()
	{
		// The declared return type is FailOverRunnable, but an IndexFailOverRunnable is returned.
		return new IndexFailOverRunnable() {
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				String collectionID = ExtMessageTakeSnapshot.this.getCollectionID();
				NetworkManager networkManager = NetworkManager.getInstance();
				
				System.out.println("◆ Take snapshot start : [" + collectionID + "] " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// 컬렉션 설정 가져오기
				CoreSettingService cSettingService = CoreSettingService.getInstance();
				CollectionSetting cSetting = cSettingService.getCollectionSetting(collectionID);
				// A missing setting throws before any status, log entry or notice has been
				// touched.
				if (cSetting == null)
				{
					throw new IRException(IRException.ERROR, "Collection does not exist.", ProfileKey.getKey(collectionID));
				}
				
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				
				IndexLog status = new IndexLog(collectionID);
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('T');
				status.setExecutionType('M');
				status.setStatus('T');
				// The starting entry is written before the request goes out, so it exists if a
				// later step throws.
				ExtMessageTakeSnapshot.this.updateIndexLog(ExtMessageTakeSnapshot.class, collectionID, status);
				
				// Collection and type are set once; later notices change only the status letter.
				ExtMessageTakeSnapshot.this.noticeLogger.setCollectionName(status.getCollection());
				ExtMessageTakeSnapshot.this.noticeLogger.setIndexType(status.getIndexingType());
				ExtMessageTakeSnapshot.this.noticeLogger.setStatus('B');
				ExtMessageTakeSnapshot.this.noticeLogger.logNotice();
				
				// 스냅샷 요청
				String serverName = cSetting.getServer();
				GlobalIdentifier source = networkManager.getMyGid();
				GlobalIdentifier destination = networkManager.getServerGid(serverName);
				
				FutureData snapshotFutureData = new FutureData("takeSnapshotReq", 0);
				int futureId = addFuture(snapshotFutureData);
				// JobInfo pairs the job id with this request's future id.
				JobInfo snapshotJobInfo = new JobInfo(getJobID(), futureId);
				TakeSnapshotReqMsg takeSnapshotReqMsg = new TakeSnapshotReqMsg(source, destination, snapshotJobInfo, collectionID, status);
				Dispatcher.putMessageIfAvailable(takeSnapshotReqMsg);
				
				// errorCode() and the payload are read only after take() returns.
				snapshotFutureData.take();
				
				// 실패 했을 경우
				if ( snapshotFutureData.errorCode() <= 0 )
				{
					// Reached when errorCode() is zero or negative, e.g. 0; the local entry is
					// written again before the status and notice switch to failure and IRException
					// is thrown.
					System.out.println("◆ Take snapshot failed.");
					
					ExtMessageTakeSnapshot.this.updateIndexLog(ExtMessageTakeSnapshot.class, collectionID, status);
					
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					
					ExtMessageTakeSnapshot.this.noticeLogger.setStatus('F');
					ExtMessageTakeSnapshot.this.noticeLogger.logNotice();
					
					throw new IRException(IRException.ERROR, "Take snapshot failed.", ProfileKey.getKey(collectionID));
				}
				else
				{
					Message snapshotData = snapshotFutureData.extractData();
					// Element 0 of the reply is the success flag.
					boolean success = snapshotData.getBoolean(0);
					
					if (success)
					{
						// The local entry is replaced by the one returned in element 1 before
						// being marked 'S' with an end time.
						status = (IndexLog) snapshotFutureData.extractData().get(1);
						status.setStatus('S');
						status.setEnded(System.currentTimeMillis());
						ExtMessageTakeSnapshot.this.updateIndexLog(ExtMessageTakeSnapshot.class, collectionID, status.success());
						
						ExtMessageTakeSnapshot.this.noticeLogger.setStatus('S');
						ExtMessageTakeSnapshot.this.noticeLogger.logNotice();
						
						// The status value is set after the success log and notice, before the
						// successful TaskResult.
						IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						
						System.out.println("◆ Take snapshot finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageTakeSnapshot.this, true, "Take snapshot finished."));
					}
					else
					{
						// Reply arrived but its flag is false: the local entry gets 'F' and an end
						// time and is written directly.
						status.setStatus('F');
						status.setEnded(System.currentTimeMillis());
						ExtMessageTakeSnapshot.this.updateIndexLog(ExtMessageTakeSnapshot.class, collectionID, status);
						
						ExtMessageTakeSnapshot.this.noticeLogger.setStatus('F');
						ExtMessageTakeSnapshot.this.noticeLogger.logNotice();
						
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());

						System.out.println("◆ Take snapshot failed.");
						throw new IRException(IRException.ERROR, "Take snapshot failed.", ProfileKey.getKey(collectionID));
					}
				}
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
				String collectionID = ExtMessageTakeSnapshot.this.getCollectionID();
				
				// Sets the same status value as the failure paths and puts a failed TaskResult; it
				// does not touch the IndexLog or notice logger.
				IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageTakeSnapshot.this, false, "Take snapshot failed."));
			}
		};
	}
}

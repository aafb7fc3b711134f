/*
 * Runs a manual synchronization of one collection's index to a list of target servers as a
 * failover task. runReal marks the indexing status, writes an index log entry and a 'B' notice,
 * and checks that the collection exists and its servers respond. It then sends one
 * IndexSynchronizeAllReqMsg to the collection's server and blocks for the reply.
 * requestIndexSynchronizeAll writes the final log and notice and throws on failure; only after it
 * returns does runReal report a successful task result. finalizeRun releases the collection lock
 * if the collection exists and reports a failed result.
 */
package com.seldatix.ir.server.msg.management.indexdb;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.indexdb.IndexSynchronizeAllT;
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
import com.seldatix.ir.server.servers.msg.index.IndexSynchronizeAllReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.util.List;

public class ExtMessageIndexSynchronizeAll extends AbstractTaskExtDBIndexMessage
{
	public Transmitable getInstance()
	{
		return new ExtMessageIndexSynchronizeAll();
	}
	
	@Override
	public String getCollectionID()
	{
		// The cast assumes the request body is an IndexSynchronizeAllT.
		return ((IndexSynchronizeAllT)m_ExtRequest).getCollectionID();
	}
	
	public List getTargetServerList()
	{
		// Raw list taken from the request body and passed unchanged into the synchronize request.
		return ((IndexSynchronizeAllT)m_ExtRequest).getTargetServerList();
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new IndexFailOverRunnable()
		{
			@Override
			public void runReal() throws InterruptedException, IRException
			{
				String collectionID = getCollectionID();
				System.out.println("◆ Index Synchronize all Start(" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				
				// The log entry and the 'B' notice are written before the collection lookup. A
				// missing collection therefore logs a failure and an 'F' notice before throwing.
				IndexLog status = new IndexLog(collectionID);
				// Start time and nano time are both taken as the entry is built; indexing type 'S'
				// is what the notice logger receives below.
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('S');
				status.setExecutionType('M');
				status.setStatus('I');
				
				updateIndexLog(ExtMessageIndexSynchronizeAll.class, collectionID, status);

				// 상태 알림 전송
				noticeLogger.setCollectionName(status.getCollection());
				noticeLogger.setIndexType(status.getIndexingType());
				noticeLogger.setStatus('B');
				
				noticeLogger.logNotice();
				
				//-----------------
				// Collection info
				//-----------------
				NetworkManager networkManager = NetworkManager.getInstance();
				
				CoreSettingService service = CoreSettingService.getInstance();
				CollectionSetting cSetting = service.getCollectionSetting(collectionID);
				if (cSetting == null)
				{
					updateIndexLog(ExtMessageIndexSynchronizeAll.class, collectionID, status.fail()); // Log
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					throw new IRException(IRException.ERROR, "Collection does not exist.", ProfileKey.getKey(collectionID));
				}
				
				// Runs only once the collection is known to exist; a failure here logs and notices
				// the same way as a missing collection.
				if(!isFeasible(collectionID))
				{
					updateIndexLog(ExtMessageIndexSynchronizeAll.class, collectionID, status.fail()); // Log
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
				}
				
				String serverName = cSetting.getServer();
				
				GlobalIdentifier source = networkManager.getMyGid();
				GlobalIdentifier destination = networkManager.getServerGid(serverName);

				// Throws on any failure, so the task result and final status below are reached
				// only after a confirmed synchronize.
				requestIndexSynchronizeAll(collectionID, source, destination, status);
				
				System.out.println("◆ Index Synchronize all Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				// The task result is put before the status code 7 is set.
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexSynchronizeAll.this, true, "Index Synchronize all finished."));
				
				IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
			}

			private void requestIndexSynchronizeAll(String collectionID, GlobalIdentifier source, GlobalIdentifier destination,
											IndexLog iStatus) throws InterruptedException, IRException
			{
				// Success needs all three: an errorCode above zero, non-null reply data, and a
				// true boolean at index 0 of that data; every other reply falls to the failure
				// branch.
				boolean success = false;

				FutureData future = new FutureData("indexSynchronizeAllReq", 0);
				// The id from addFuture goes into JobInfo so the reply can be routed to this
				// future; take() blocks until it arrives.
				int fid = addFuture(future);

				JobInfo jobInfo = new JobInfo(getJobID(), fid);

				System.out.println("◆ Collection Index Synchronize all  : " + collectionID);
				IndexSynchronizeAllReqMsg indexSynchronizeAllReqMsg = new IndexSynchronizeAllReqMsg(source, destination, jobInfo, collectionID,
																			getTargetServerList(), false, iStatus);
				
				Dispatcher.putMessageIfAvailable(indexSynchronizeAllReqMsg);
				future.take();
				
				Message synchronizeData = null;
				
				if(future.errorCode() > 0)
				{
					if( future.extractData() != null )
					{
						synchronizeData = future.extractData();
						success = synchronizeData.getBoolean(0);
					}
				}

				if (success)
				{
					// On success the server's IndexLog at index 1 replaces the local reference, so
					// the caller's status object is left unchanged.
					iStatus = (IndexLog)synchronizeData.get(1);
					iStatus.setStatus('S');
					iStatus.setEnded(System.currentTimeMillis());
					noticeLogger.setStatus('S');
					noticeLogger.logNotice();
					
					updateIndexLog(ExtMessageIndexSynchronizeAll.class, collectionID, iStatus.success());
				}
				else
				{
					System.out.println("◆ Index Synchronize all Failed.");
					// On failure the caller's original entry is marked and logged; its status and
					// end time are set directly rather than through fail().
					iStatus.setStatus('F');
					iStatus.setEnded(System.currentTimeMillis());
					
					updateIndexLog(ExtMessageIndexBuildAll.class,collectionID, iStatus);
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					
					throw new IRException(IRException.ERROR, "Index Synchronize all Failed.", ProfileKey.getKey(collectionID));
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
				String collectionID = getCollectionID();
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				
				try
				{
					// The static unlock is skipped when the collection no longer exists, so a
					// missing collection still reaches the status update and the task result.
					if (cSetting != null) CollectionLock.unlock(cSetting.getBaseDirectory());
				}
				catch (IOException ie)
				{
					throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), ie);
				}

				// Code 8 and a false task result are written whether or not a lock was released.
				IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
				
				TaskManager.getInstance().putTaskResult(
						new TaskResult(ExtMessageIndexSynchronizeAll.this, false, "Index Synchronize all failed."));
			}

		};
	}
}

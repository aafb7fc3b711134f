/*
 * Handles an external request to cancel indexing of one collection. It finds the server assigned
 * to the collection in the settings and checks whether that server's current task is a full-type
 * index build of the same collection. It then dispatches a CancelIndexingStatusReqMsg carrying
 * that flag, takes from a future registered for the job, and answers with the collection's
 * indexing status copy.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.msg.index.IndexMsg;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.taskmanager.IndexBuildAnalyst;
import com.seldatix.ir.server.taskmanager.Task;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageSetCancelIndexingStatus extends ExtNetMessage {
	public ExtMessageSetCancelIndexingStatus() {}
	
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws IRException, InterruptedException {
				// The request body is a StringT; when it is null the collection id stays null.
				StringT collectionIdT = (StringT) m_ExtRequest;
				
				String collectionID = null;
				if (collectionIdT != null) {
					collectionID = collectionIdT.value;
				}
				
				//get server name
				CoreSettingService service = CoreSettingService.getInstance();
				CollectionSetting cSetting = service.getCollectionSetting(collectionID);
				// An unknown collection ends the job with an IRException before any message is
				// sent or any future is registered.
				if(cSetting == null)
					throw new IRException(IRException.ERROR, "Cancel Index : Collection does not exist.", ProfileKey.getKey(collectionID));
				String serverName = cSetting.getServer();
				
				//import instance
				NetworkManager networkManager = NetworkManager.getInstance();
				GlobalIdentifier source = networkManager.getMyGid();
				// The destination is the server named in the collection setting, which need not be
				// this node.
				GlobalIdentifier destination = networkManager.getServerGid(serverName);
				
				/*
				 * send cancel message to indexing server
				 */
				FutureData cancelIndexFutureData = new FutureData(
						"cancelIndexingStatus",
						0
				);
				int futureId = addFuture(cancelIndexFutureData);
				// The JobInfo ties the outgoing request both to this job and to the future just
				// registered.
				JobInfo cancelIndexJobInfo = new JobInfo(getJobID(), futureId);
				
				// 인덱싱중인 콜렉션이 실제로 취소되어야하는 콜렉션인지 체크
				// 마지막으로 수집된 index task 정보를 가져와서 상태 / 콜렉션을 체크함
				boolean cancellable = isCancelCondition(collectionID, destination); 
				
				CancelIndexingStatusReqMsg cancelIndex = new CancelIndexingStatusReqMsg(
						source, 
						destination, 
						cancelIndexJobInfo,
						collectionID,
						cancellable
				);
				Dispatcher.putMessageIfAvailable(cancelIndex);
				
				// The future's result is not used; the reply below is built from the shared
				// IndexingStatus once this call returns.
				cancelIndexFutureData.take(2000L);
				
				IndexingStatus indexingStatus = new IndexingStatus();
				// The response carries this collection's status copy with code 0.
				indexingStatus = IndexingStatus.getCopyOf(collectionID);
				ExtResponse response = new ExtResponse(0, indexingStatus);
				send(response);
			}

			/**
			 * 현재 인덱싱이 실행중인 콜렉션이 취소 대상 콜렉션인지 체크
			 */
			private boolean isCancelCondition(String collectionId, GlobalIdentifier destination) {
				/*
				 * 1. 시작한 작업이 'F' 타입 인덱싱 작업인지 체크
				 * 2. collectionId가 인덱싱 중인 콜렉션과 동일한지 체크
				 */
				char type = ' ';
				Task currentTask = TaskManager.getInstance().getCurrentTask(destination);
				
				String currentTaskCollectionID = null;
				// Type and collection id are read only for an IndexMsg action; with no current
				// task or another action, type stays blank and the id stays null, so the check
				// gives false.
				if(currentTask != null && currentTask.getAction() instanceof IndexMsg) {
					type = IndexBuildAnalyst.getTaskType(currentTask.getAction());
					currentTaskCollectionID = TaskManager.getInstance().getCurrentTaskCollectionID(destination);
				}
				
				// Both parts must hold: a full build of another collection, or a build of another
				// type on this collection, both give false.
				return type == IndexBuildAnalyst.TYPE_ALL && collectionId.equals(currentTaskCollectionID);
			}
		};
	}
	
	public Transmitable getInstance() {
		// Returns a new empty message of this type.
		return new ExtMessageSetCancelIndexingStatus();
	}

}

/*
 * Runs a manual index change for one collection as a fail-over task. runReal records the start in
 * the index log, the notice logger and the status store, then checks that the collection exists
 * and that its servers answer. It then sends a validation request and, once that passes, a manual
 * change request, blocking on a future for each reply. On success it stores document counts in the
 * log and reports success. Any failure logs, notices and throws. finalizeRun sends a failure
 * notice and a failed task result.
 */
package com.seldatix.ir.server.msg.management.indexdb;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.indexdb.IndexChangeT;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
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
import com.seldatix.ir.server.servers.msg.index.IndexBuildAllManualChangeReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexChangeValidationReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageIndexChange extends AbstractTaskExtDBIndexMessage{	
	private static final String SERVICE = ExtMessageIndexChange.class.getSimpleName();	
	
	public Transmitable getInstance() {
		return new ExtMessageIndexChange();
	}
	
	@Override
	public String getCollectionID() {
		// Reads the collection id from an IndexChangeT body; any other body type fails the cast.
		IndexChangeT type = (IndexChangeT)m_ExtRequest;
		return type.getCollectionID();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new IndexFailOverRunnable() {
			public void runReal() throws IRException, InterruptedException {
				String collectionID = getCollectionID();
				
				// The log entry and status writes come before the setting is loaded, so a run for
				// a missing collection still leaves a started log entry.
				IndexLog status = new IndexLog(collectionID);				
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('C');
				status.setExecutionType('M');
				status.setStatus('P');
				updateIndexLog(ExtMessageIndexBuildAll.class, collectionID, status);								
				
				//수동 색인 시작 INFOKEY
				noticeLogger.setCollectionName(status.getCollection());
				noticeLogger.setIndexType(status.getIndexingType());
				noticeLogger.setStatus('B');				
				noticeLogger.logNotice();
				
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());				
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();				
				IndexingStatus.getInstance(collectionID).set(6, -1, System.currentTimeMillis());				
				
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				
				System.out.println("◆ Manual Index Change start (" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				if (cSetting == null)
					throw new IRException(IRException.ERROR, "Index Change : Collection does not exist.", ProfileKey.getKey(collectionID));
								
				// 서버와 연결 가능 여부.
				if (!isFeasible(collectionID)) {
					updateIndexLog(ExtMessageIndexChange.class, collectionID, status.fail());

					//수동 색인 FAIL 상태 INFOKEY
					noticeLogger.setStatus('F');																														
					noticeLogger.logNotice();
										
					throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
				}				
				
				// Validation runs before the change request and throws on failure, so the change
				// request is only sent after a passing validation.
				checkChangeCondition();
				
				String serverName = cSetting.getServer();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);
				
				// Index Manual Change 요청
				FutureData changeFutureData = new FutureData("indexBuildAllManualChangeReq", 0);

				int changeFutureId = this.addFuture(changeFutureData);
				JobInfo changeJobInfo = new JobInfo(getJobID(), changeFutureId);
				
				// Both the validation and the change requests are addressed to the identifier from
				// CollectionDestinationFactory.
				GlobalIdentifier collectionDestination = CollectionDestinationFactory.getCollectionGid(collectionID);
				IndexBuildAllManualChangeReqMsg indexBuildAllManualChangeReqMsg = 
					new IndexBuildAllManualChangeReqMsg(source, collectionDestination, changeJobInfo, collectionID);
				
				Dispatcher.putMessageIfAvailable(indexBuildAllManualChangeReqMsg);
				changeFutureData.take();

				boolean success = false;
				
				// Success depends only on a positive error code; the reply data is never read.
				// Example: code 1 succeeds, code 0 fails.
				if(changeFutureData.errorCode() > 0)
					success = true;
				
				// Index Change 성공. Index Log에 결과 기록.					
				if (success) {
					System.out.println("◆ Manual Change finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					// Both counts are read from the local collection service after the change and
					// stored as the total and the serviceable document counts.
					status.setTotalIndexed(CoreService.getInstance().getCollectionService(collectionID).getTotalDocuments());
					status.setServiceable(CoreService.getInstance().getCollectionService(collectionID).getActualDocuments());
					// success() is applied to the log before it is written, so the stored entry
					// carries the final state.
					status.success();
					
					noticeLogger.setStatus('S');																														
					noticeLogger.logNotice();
					
					updateIndexLog(ExtMessageIndexChange.class, collectionID, status);

					IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
					
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexChange.this, true, "Manual Change finished."));
				}
				// Index Change 실패.
				else {
					System.out.println("◆ Manual Change failed.");
					// The failure path writes the log, sends the 'F' notice and sets the failure
					// status before throwing.
					status.fail();
					updateIndexLog(ExtMessageIndexChange.class, collectionID, status);

					//수동 색인 FAIL 상태 INFOKEY
					noticeLogger.setStatus('F');																														
					noticeLogger.logNotice();

					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					
					throw new IRException(IRException.ERROR, "Index Change : Manual Change collection failed.", ProfileKey.getKey(collectionID));
				}
			}			

			// Asks the collection to confirm that indexes may be changed. It passes only when the
			// reply has a non-negative error code, non-null data and a true BooleanT at element 0.
			// For example, code 0 with data [true] passes, while a missing or non-boolean first
			// element throws. This accepts code 0, unlike the change request, which needs a
			// positive code.
			private void checkChangeCondition() throws IRException, InterruptedException {
				try {
					System.out.println("Repository & Index Change Validation start");
					String collectionID = getCollectionID();
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier collectionGid = CollectionDestinationFactory.getCollectionGid(collectionID);
					FutureData futureData = new FutureData("Validating changing index", 0);
					int id = this.addFuture(futureData);
					JobInfo validateJobInfo = new JobInfo(getJobID(), id);
					
					NxMessage validationMsg = new IndexChangeValidationReqMsg(source, collectionGid, validateJobInfo, collectionID);
					Dispatcher.putMessageIfAvailable(validationMsg);
					
					futureData.take();
					
					boolean validated = false;
					if (futureData.errorCode() >= 0) {
						Message data = futureData.extractData();
						if (data != null) {
							Transmitable isSuccess = data.get(0);
							if (isSuccess != null && isSuccess instanceof BooleanT) {
								if (((BooleanT)isSuccess).value)
									validated = true;
							}
						}
					}

					if (!validated)
						throw new IRException(IRException.ERROR, "Index Change : Validating conditions for changing indexes is failed.", ProfileKey.getKey(collectionID));
				} finally {
					System.out.println("Repository & Index Change Validation finished.");
				}
			}
			
			// Sends the failure notice and a failed task result; it writes nothing to the index
			// log or the status store.
			public void finalizeRun() throws InterruptedException, IRException {						
				System.out.println("◆ Manual Change failed.");

				noticeLogger.setStatus('F');																														
				noticeLogger.logNotice();
				
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexChange.this, false, "Manual Change failed."));				
				String collectionID = getCollectionID();
			}			
		};
	}
}

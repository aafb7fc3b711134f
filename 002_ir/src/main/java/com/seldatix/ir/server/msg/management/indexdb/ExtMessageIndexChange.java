/*
 * Runs a manual index change for one collection as a fail-over task. runReal first writes an index
 * log entry and indexing-status values, checks that the collection setting exists, then sends a
 * validation request and waits on its future. Only a validation reply whose first element is a
 * true BooleanT lets it send the manual change request and wait again. On change success it stores
 * document counts in the log and posts a successful TaskResult; otherwise it fails the log and
 * throws IRException. finalizeRun posts a failed TaskResult.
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
import com.seldatix.ir.server.servers.msg.index.IndexBuildAllManualChangeReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexChangeValidationReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageIndexChange extends AbstractTaskExtDBIndexMessage {


	private static final String SERVICE = ExtMessageIndexChange.class.getSimpleName();

	public ExtMessageIndexChange() {
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageIndexChange();
	}

	@Override
	public String getCollectionID() {
		// The request body must be an IndexChangeT, or the cast throws ClassCastException; every
		// step below keys its work on this ID.
		return ((IndexChangeT) m_ExtRequest).getCollectionID();
	}

	public FailOverRunnable extractNxRunnable() {

		return new FailOverRunnable() {
			
			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = getCollectionID();
				// The same status object is written now and again at the end, so a run that later
				// stops on a missing collection or failed validation still leaves this start
				// entry.
				IndexLog status = new IndexLog(collectionID);
				
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('C');
				status.setExecutionType('M');
				status.setStatus('P');
				updateIndexLog(ExtMessageIndexBuildAll.class, collectionID, status);
				
				// These status writes happen before the setting lookup; the same instance is later
				// set to 7 on success or 8 on failure.
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				
				IndexingStatus.getInstance(collectionID).set(6,
						-1, System.currentTimeMillis());

				CollectionSetting cSetting = CoreSettingService.getInstance()
						.getCollectionSetting(collectionID);

				System.out.println("◆ Manual Index Change start ("+collectionID+") : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// A null setting means the collection is unknown, and the status values written
				// above stay as they are.
				if (cSetting == null) {
					throw new IRException((byte) 2, "Index Change : Collection does not exist.",
							ProfileKey.getKey(collectionID));
				}

				// Throws when validation fails, so no change request is ever sent for an
				// unvalidated collection.
				checkChangeCondition();
				String serverName = cSetting.getServer();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				NetworkManager.getInstance().getServerGid(serverName);

				FutureData changeFutureData = new FutureData("indexBuildAllManualChangeReq", 0);
				// addFuture returns an id that, paired with the job ID in JobInfo, travels with
				// the request so the reply can complete this future.
				int changeFutureId = addFuture(changeFutureData);
				JobInfo changeJobInfo = new JobInfo(getJobID(), changeFutureId);
				// The change request is addressed by collection ID rather than by the server name
				// read above.
				GlobalIdentifier collectionDestination = CollectionDestinationFactory.getCollectionGid(collectionID);
				IndexBuildAllManualChangeReqMsg indexBuildAllManualChangeReqMsg = new IndexBuildAllManualChangeReqMsg(source,
						collectionDestination, changeJobInfo, collectionID);
				
				Dispatcher.putMessageIfAvailable(indexBuildAllManualChangeReqMsg);
				// The error code is read only after take() returns.
				changeFutureData.take();

				// Only a positive error code counts as success here; zero or a negative code goes
				// to the failure branch.
				if (changeFutureData.errorCode() > 0) {
					
					System.out.println("◆ Manual Change finished : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					
					// Total and actual document counts are read from the collection service after
					// the change and stored in the log before it is marked successful.
					status.setTotalIndexed(CoreService.getInstance().getCollectionService(collectionID).getTotalDocuments());
					status.setServiceable(CoreService.getInstance().getCollectionService(collectionID).getActualDocuments());
					status.success();
					updateIndexLog(ExtMessageIndexChange.class, collectionID, status);
					
					IndexingStatus.getInstance(collectionID).set(7,
							-1, System.currentTimeMillis());
					
					TaskManager.getInstance().putTaskResult(
							new TaskResult(ExtMessageIndexChange.this, true,
									"Manual Change finished."));
					
				} else {
					
					System.out.println("◆ Manual Change failed.");
					
					status.fail();
					updateIndexLog(ExtMessageIndexChange.class, collectionID, status);
					
					IndexingStatus.getInstance(collectionID).set(8,
							-1, System.currentTimeMillis());
					
					// The log and status are already set to failure before this throw.
					throw new IRException((byte) 2, "Index Change : Manual Change collection failed.",
							ProfileKey.getKey(collectionID));
				}
				
			}
			

			private void checkChangeCondition() throws IRException, InterruptedException {
				
				try {
					System.out.println("Repository & Index Change Validation start");
					
					String collectionID = getCollectionID();
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();

					GlobalIdentifier collectionGid = CollectionDestinationFactory.getCollectionGid(collectionID);

					FutureData futureData = new FutureData("Validating changing index", 0);
					int id = addFuture(futureData);
					JobInfo validateJobInfo = new JobInfo(getJobID(), id);

					NxMessage validationMsg = new IndexChangeValidationReqMsg(source, collectionGid, validateJobInfo, collectionID);
					Dispatcher.putMessageIfAvailable(validationMsg);

					futureData.take();

					boolean validated = false;
					// Here a zero error code also passes, but validation still needs data whose
					// element 0 is a BooleanT holding true; null data, a null element or another
					// type leaves validated false.
					if (futureData.errorCode() >= 0) {
						Message data = futureData.extractData();
						if (data != null) {
							Transmitable isSuccess = data.get(0);
							if (isSuccess != null && isSuccess instanceof BooleanT && ((BooleanT) isSuccess).value == true) {
								validated = true;
							}
						}
					}

					if (validated == false) {
						throw new IRException((byte) 2, "Index Change : Validating conditions for changing indexes is failed.",
								ProfileKey.getKey(collectionID));
					}
				} finally {
					// Printed whether validation passes or throws, because it sits in finally.
					System.out.println("Repository & Index Change Validation finished.");
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Posts a failed TaskResult for this task without touching the index log or
				// indexing status.
				System.out.println("◆ Manual Change failed.");
				TaskManager.getInstance().putTaskResult(
						new TaskResult(ExtMessageIndexChange.this, false, "Manual Change failed."));

				getCollectionID();
			}
		};
	}

}

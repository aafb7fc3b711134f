/*
 * Runs a document add for one collection as a task in two blocking stages. First it sends a
 * repository add request to the server named in the collection setting and waits for the reply
 * future. On success it sends an index sync request to the same server and waits again. Before,
 * between and after the stages, it updates IndexingStatus and writes IndexLog entries through
 * updateIndexLog. It posts a true TaskResult on success, and finalizeRun posts a false one.
 */
package com.seldatix.ir.server.msg.management.indexdb;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.indexdb.DocumentAddT;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.index.IndexBuildSyncReqMsg;
import com.seldatix.ir.server.servers.msg.repository.RepositoryDocumentAddReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageDocumentAdd extends AbstractTaskExtDBIndexMessage {

	private static final String SERVICE = "ExtMessageDocumentAdd";

	public Transmitable getInstance() {
		return new ExtMessageDocumentAdd();
	}

	@Override
	public String getCollectionID() {
		// The request body must be a DocumentAddT. The three getters each recast it and read one
		// field.
		DocumentAddT extInfServer = (DocumentAddT) (Object) m_ExtRequest;
		return extInfServer.getCollectionID();
	}

	public String[] getDocIds() {
		DocumentAddT extInfServer = (DocumentAddT) (Object) m_ExtRequest;
		return extInfServer.getDocIds();
	}

	public String getDbWatcher() {
		DocumentAddT extInfServer = (DocumentAddT) (Object) m_ExtRequest;
		return extInfServer.getDbWatcher();
	}

	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = getCollectionID();
				String[] docIds = getDocIds();
				String dbWatcherID = getDbWatcher();

				// Server 자기 자신은 non-blocking으로 보내 놓고 자신의 mailbox에서 대기.
				System.out.println("◆ Add document start(" +collectionID+") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				// A missing collection setting throws before any status or log is written, so
				// IndexingStatus stays as it was.
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				if (cSetting == null)
					throw new IRException((byte) 2, "Collection does not exist.", ProfileKey.getKey(collectionID));

				// Status code 1 marks the start. It is later replaced by 7 on success or by 8 on
				// every failure path.
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();

				// This first log entry is sent with the repository request. On a repository
				// failure it is the entry that gets marked failed.
				IndexLog status = new IndexLog(collectionID, System.currentTimeMillis(), System.nanoTime(), 'A', 'M', 'R');
				updateIndexLog(ExtMessageDocumentAdd.class, collectionID, status);
				
				
				
				String serverName = cSetting.getServer();
				
				// Repository build
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				// The server name in the collection setting picks the destination for both the
				// repository request and the index request.
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);
				
				FutureData repositoryFutureData = new FutureData("repositoryDocumentAddReq", 0);
				
				
				// Each stage registers its own FutureData. The request's JobInfo carries this
				// task's job ID and that future's ID, and take() then waits on that same future.
				int futureId = addFuture(repositoryFutureData);
				JobInfo repositoryJobInfo = new JobInfo(this.getJobID(), futureId);

				RepositoryDocumentAddReqMsg repositoryDocumentAddReqMsg = new RepositoryDocumentAddReqMsg(source, destination, repositoryJobInfo, collectionID, docIds, dbWatcherID, status);
				Dispatcher.putMessageIfAvailable(repositoryDocumentAddReqMsg);

				repositoryFutureData.take();	// blocking
				System.out.println("◆ Repository build finished.");

				// Only a positive errorCode is treated as a reply that carries data. Zero or below
				// goes to the final else branch, which fails the original status entry. A reply is
				// expected to hold a BooleanT success flag at index 0 and an IndexLog at index 1.
				if(repositoryFutureData.errorCode() > 0) {
					Message repositoryData = repositoryFutureData.extractData();
					BooleanT success = (BooleanT) repositoryData.get(0);
					IndexLog rStatus = (IndexLog) repositoryData.get(1);
					
					// A false flag fails rStatus, sets IndexingStatus to 8 and throws.
					if (success.value == false) {
						updateIndexLog(ExtMessageDocumentAdd.class, collectionID, rStatus.fail());
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						throw new IRException((byte) 2, "Document Add : Repository build failed.",
								ProfileKey.getKey(collectionID));
					}
					
					// Once the repository stage succeeds, the entry it returned gets an end time
					// and status 'I' and is saved before the index stage begins.
					rStatus.setEnded(System.currentTimeMillis());
					rStatus.setStatus('I');
					updateIndexLog(ExtMessageDocumentAdd.class, collectionID, rStatus);
					
					FutureData indexFutureData = new FutureData("repositoryBuildAddReq", 0);
					int indexFutureId = addFuture(indexFutureData);
					JobInfo indexJobInfo = new JobInfo(this.getJobID(), indexFutureId);		

					System.out.println("◆ Index Build request.");

					// The index request carries the repository-stage log entry rStatus, not the
					// first status entry.
					IndexBuildSyncReqMsg indexBuildAllReqMsg = new IndexBuildSyncReqMsg(source, destination, indexJobInfo, collectionID, rStatus);
					Dispatcher.putMessageIfAvailable(indexBuildAllReqMsg);

					indexFutureData.take();	// blocking
					boolean iSuccess = false;

					// Reply data is read only when errorCode is positive. For example, errorCode 0
					// leaves iSuccess false and drops through to the failure code below.
					if(indexFutureData.errorCode() > 0) {
						Message indexData = indexFutureData.extractData();
						iSuccess = ((BooleanT) indexData.get(0)).value;

						if (iSuccess)
						{
							IndexLog iStatus = (IndexLog)indexData.get(1);
							updateIndexLog(ExtMessageDocumentAdd.class, collectionID, iStatus.success());

							IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
							System.out.println("◆ Add document finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
							TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageDocumentAdd.this, true, "Add document finished."));
							// Returning here keeps the success path from falling through to the
							// index-failure code below.
							return;
						}
					}

					// This line is reached on a non-positive errorCode or a false flag. Either way
					// the repository-stage entry rStatus is marked failed, and the index reply's
					// entry is not.
					updateIndexLog(ExtMessageDocumentAdd.class, collectionID, rStatus.fail());
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					throw new IRException((byte) 2, "Document Add : Build index failed.",
							ProfileKey.getKey(collectionID));
				} else {
					// The first status entry is failed here, because no repository reply entry was
					// read.
					System.out.println("◆ Repository Build Failed.");
					updateIndexLog(ExtMessageDocumentAdd.class, collectionID, status.fail());
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					throw new IRException((byte) 2, "Document Add : Build repository failed.",
							ProfileKey.getKey(collectionID));
				}
			}

			// Posts a failed TaskResult for this task. The success path in runReal has already
			// posted its own true result.
			public void finalizeRun() throws InterruptedException, IRException {
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageDocumentAdd.this, false, "Add Document Failed."));
			}

		};
	}
}

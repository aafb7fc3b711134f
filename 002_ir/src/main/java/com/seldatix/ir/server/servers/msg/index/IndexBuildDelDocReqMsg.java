/*
 * Handles a request to delete documents from a collection: body slot 0 holds the collection ID and
 * slot 1 the document IDs as a StringT array. The runnable first checks that the collection's
 * setting exists, records a new IndexLog and marks IndexingStatus as running. It then asks the
 * collection's server to delete the documents from the repository and, if that succeeds, to sync
 * the index, blocking on a FutureData for each reply. Each reply carries a BooleanT success flag
 * at slot 0 and an IndexLog at slot 1, which becomes the log updated next. Each failure writes
 * status 'F' to the log and an error status before throwing IRException.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.repository.RepositoryDocumentDelReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.StringT;

public class IndexBuildDelDocReqMsg extends AbstractTaskIndexNxMessage {
	
	private static final String SERVICE = IndexBuildDelDocReqMsg.class.getSimpleName();

	public IndexBuildDelDocReqMsg() {
        this.taskId = Integer.MIN_VALUE;
	}
	
	public IndexBuildDelDocReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, String[] delDocIDs) {
		super(false, source, destination, null, null);
        this.body = new Message(2);
        body.setString(0, collectionID);
        // Converts the IDs into StringT values for transport; getDocIds reverses this with
        // StringT.convert.
        body.setArray(1, StringT.convert(delDocIDs));
        this.taskId = Integer.MIN_VALUE;
	}

	public Transmitable getInstance() {
		return new IndexBuildDelDocReqMsg();
	}
	
	@Override
	public String getCollectionID() {
		String collectionID = body.getString(0);
		return collectionID;
	}
	
	public String[] getDocIds() {
		Transmitable[] docIDt = body.getArray(1);
		String[] docIds = StringT.convert(docIDt);
		return docIds;
	}

	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			@Override
			public void runReal() throws IRException, InterruptedException {
				final String collectionID = IndexBuildDelDocReqMsg.this.getCollectionID();
				String[] docIds = IndexBuildDelDocReqMsg.this.getDocIds();
		        System.out.println("◆ Delete document start (" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
		        
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				// A missing setting stops the job before any log or status is written.
				if(cSetting == null){
					throw new IRException((byte) 2, "Delete Document : Collection does not exists.",
							ProfileKey.getKey(collectionID));
				}
				// This log tracks the job until the repository reply supplies its own IndexLog. It
				// is still the one marked failed if the repository step does not return a positive
				// error code.
				IndexLog status = new IndexLog(collectionID);
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('D');
				status.setExecutionType('M');
				status.setStatus('R');
				IndexBuildDelDocReqMsg.this.updateIndexLog(IndexBuildDelDocReqMsg.class, collectionID, status);
		        IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
		        IndexingStatus.getInstance(collectionID).setExcuteType(2);
		        IndexingStatus.getInstance(collectionID).updateResentStatus();

				//delete doc to repository
				String serverName = cSetting.getServer();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				// Both the repository delete and the later index sync go to the server named in
				// the collection's setting.
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);
				FutureData repositoryFutureData = new FutureData("repositoryDocumentDelReq", 0);
				// Here this is the anonymous runnable, so the future lives on it; take() blocks
				// until a reply tied to this JobInfo completes it.
				int futureId = this.addFuture(repositoryFutureData);
				JobInfo repositoryJobInfo = new JobInfo(this.getJobID(), futureId);
				RepositoryDocumentDelReqMsg repositoryDocumentDelReqMsg = new RepositoryDocumentDelReqMsg(source, destination, repositoryJobInfo, collectionID, docIds, status);
				Dispatcher.putMessageIfAvailable(repositoryDocumentDelReqMsg);
				repositoryFutureData.take();
				System.out.println("◆ RepositoryBuild success");
				
				// An error code above zero means a usable reply; zero or less goes to the else
				// branch, which marks the local log failed.
				if (repositoryFutureData.errorCode() > 0) {
					Message repositoryData = repositoryFutureData.extractData();
					// Expects a BooleanT at slot 0 and an IndexLog at slot 1 of the reply; any
					// other types make these casts throw.
					BooleanT success = (BooleanT)repositoryData.get(0);
					IndexLog rStatus = (IndexLog)repositoryData.get(1);
					if (!success.value) {
						rStatus.setStatus('F');
						rStatus.setEnded(System.currentTimeMillis());
						IndexBuildDelDocReqMsg.this.updateIndexLog(IndexBuildDelDocReqMsg.class, collectionID, rStatus);
				        IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						throw new IRException((byte) 2, "Delete Document : Cannot delete document from repository.", ProfileKey.getKey(collectionID));
					} else {
						// On success the repository's IndexLog is marked 'I' and handed on to the
						// index sync request.
						rStatus.setEnded(System.currentTimeMillis());
						rStatus.setStatus('I');
						IndexBuildDelDocReqMsg.this.updateIndexLog(IndexBuildDelDocReqMsg.class, collectionID, rStatus);
					}

					FutureData indexFutureData = new FutureData("repositoryDocumentDelReq", 0);
					int indexId = this.addFuture(indexFutureData);
					JobInfo indexJobInfo = new JobInfo(this.getJobID(), indexId);

					System.out.println("◆ Index Build start");
					IndexBuildSyncReqMsg indexBuildAllReqMsg = new IndexBuildSyncReqMsg(source, destination, indexJobInfo, collectionID, rStatus);
					Dispatcher.putMessageIfAvailable(indexBuildAllReqMsg);
					indexFutureData.take();
					// iSuccess starts false, so any reply whose error code is not above zero
					// counts as failed below.
					boolean iSuccess = false;
					if (indexFutureData.errorCode() > 0) {
						Message indexData = indexFutureData.extractData();
						iSuccess = ((BooleanT)indexData.get(0)).value;
						if (iSuccess) {
							IndexLog iStatus = (IndexLog)indexData.get(1);
							iStatus.setStatus('S');
							iStatus.setEnded(System.currentTimeMillis());
							IndexBuildDelDocReqMsg.this.updateIndexLog(IndexBuildDelDocReqMsg.class, collectionID, iStatus);
				            IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
							System.out.println("◆ Delete document finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
							TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildDelDocReqMsg.this, true, "Delete document finished.s"));
						} 
					}
					
					// Catches every failed index outcome. For example, an error code of 0 skips
					// the success block and leaves iSuccess false, so it lands here, as does a
					// negative code or a false flag.
					if (indexFutureData.errorCode() < 0 || !iSuccess) {
						rStatus.setStatus('F');
						rStatus.setEnded(System.currentTimeMillis());
						IndexBuildDelDocReqMsg.this.updateIndexLog(IndexBuildDelDocReqMsg.class, collectionID, rStatus);
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						throw new IRException((byte) 2, "Delete Document : Cannot delete document from index.", ProfileKey.getKey(collectionID));
					}
				} else {
					System.out.println("◆ RepositoryBuild failed");
					status.setStatus('F');
					status.setEnded(System.currentTimeMillis());
					IndexBuildDelDocReqMsg.this.updateIndexLog(IndexBuildDelDocReqMsg.class, collectionID, status);
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					throw new IRException((byte) 2, "Delete Document : Cannot delete document from repository.", ProfileKey.getKey(collectionID));
				}
			}

			// Posts the failure TaskResult; the success result is posted from runReal after the
			// index sync.
			public void finalizeRun() throws InterruptedException, IRException {
	        	TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildDelDocReqMsg.this, false, "Delete document failed."));
			}
		};
	}

	@Override
	public NxMessage getNxMessage() {
		return this;
	}
    
    @Override
    public int getTaskId() {
        return taskId;
    }
    
    @Override
    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

}

/*
 * Deletes a list of documents from one collection by running two remote steps in order: a
 * repository delete request, then an index rebuild request. Both go to the server named in the
 * collection's setting. The runnable returned by extractNxRunnable does the work, and each step
 * follows the same pattern: register a FutureData with addFuture, dispatch a message carrying a
 * JobInfo, then block in take() for the reply. Progress is tracked in two places, the shared
 * per-collection IndexingStatus and an IndexLog written through updateIndexLog. Once the log is
 * opened, each failure marks it failed, sets state 8 and throws IRException.
 */
package com.seldatix.ir.server.msg.management.indexdb;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.indexdb.DocumentRemoveT;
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
import com.seldatix.ir.server.servers.msg.repository.RepositoryDocumentDelReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageDocumentDel extends AbstractTaskExtDBIndexMessage {
	private static final String SERVICE = ExtMessageDocumentDel.class.getSimpleName();

	public Transmitable getInstance() {
		return new ExtMessageDocumentDel();
	}

	/**
	 * Casts m_ExtRequest to DocumentRemoveT, so the request must be of that type or a
	 * ClassCastException follows; the same holds for getDocIds.
	 */
	public String getCollectionID() {
		DocumentRemoveT extInfServer = (DocumentRemoveT) m_ExtRequest;
		return extInfServer.getCollectionID();
	}

	public String[] getDocIds() {
		DocumentRemoveT extInfServer = (DocumentRemoveT) m_ExtRequest;
		return extInfServer.getDocIds();
	}
	
	public com.seldatix.ir.framework.msg.FailOverRunnable extractNxRunnable() {
		FailOverRunnable nxrunnable = new FailOverRunnable() {
			@SuppressWarnings("static-access")
			@Override
			public void runReal() throws IRException, InterruptedException {
				
				String collectionID = getCollectionID();
				String[] docIds = getDocIds();
				
				System.out.println("◆ deleting documents starts (" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// This check runs before any status or log is touched, so a missing collection
				// throws without changing either record.
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				if(cSetting == null) {
					throw new IRException((byte) 2, "Document Del : Collection does not exist.", ProfileKey.getKey(collectionID));
				}
				
				// The shared status is set to state 1 with value 0 before any request goes out;
				// every later exit overwrites it with 7 or 8 and -1.
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				
				// This log object is sent with the repository request, and it is the one marked
				// failed if no usable reply comes back.
				IndexLog status = new IndexLog(collectionID);
				
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('D');
				status.setExecutionType('M');
				status.setStatus('R');
				
				updateIndexLog(ExtMessageDocumentDel.class, collectionID, status);
				
				String serverName = cSetting.getServer(); 
				
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);
				
				
				// repository build
				FutureData repositoryFutureData = new FutureData("repositoryDocumentDelReq", 0);
				// addFuture returns the ID that JobInfo pairs with the job ID inside the outgoing
				// message.
				int futureId = addFuture(repositoryFutureData);
				JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);
				
				RepositoryDocumentDelReqMsg repositoryDocumentDelReqMsg = new RepositoryDocumentDelReqMsg(source, destination, repositoryJobInfo, collectionID, docIds, status);
				Dispatcher.putMessageIfAvailable(repositoryDocumentDelReqMsg);
				
				// Blocks until the future is filled; an interrupt escapes as InterruptedException,
				// which runReal declares.
				repositoryFutureData.take();
				
				System.out.println("◆ Repository Build Finished.");
				
				// The reply payload is read only when errorCode() is positive; otherwise the else
				// branch fails the job using the local log.
				if(repositoryFutureData.errorCode() > 0) {
					
					@SuppressWarnings("rawtypes")
					Message repositoryData = (Message) repositoryFutureData.extractData();
					BooleanT success = (BooleanT) repositoryData.get(0);
					// Slot 0 holds the success flag and slot 1 the log returned by the repository
					// step, which replaces the local one from here on.
					IndexLog rStatus = (IndexLog) repositoryData.get(1);
					if(!success.value) {
						updateIndexLog(ExtMessageDocumentDel.class, collectionID, rStatus.fail());
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						
						throw new IRException((byte) 2, "Document Del : Build repository failed.", ProfileKey.getKey(collectionID));
					}
					
					// Stamping the end time and status 'I' before the index request means the
					// index step receives the repository-phase log already closed.
					rStatus.setEnded(System.currentTimeMillis());
					rStatus.setStatus('I');
					updateIndexLog(ExtMessageDocumentDel.class, collectionID, rStatus);
					
					// index build
					FutureData indexFutureData = new FutureData("repositoryDocumentDelReq", 0);
					addFuture(indexFutureData);
					JobInfo indexJobInfo = new JobInfo(getJobID(), futureId);
					
					
					System.out.println("◆ Index Build request");
						
					IndexBuildSyncReqMsg indexBuildAllReqMsg = new IndexBuildSyncReqMsg(source, destination, indexJobInfo, collectionID, rStatus);
					Dispatcher.putMessageIfAvailable(indexBuildAllReqMsg);
					
					indexFutureData.take();
					// iSuccess starts false, so the check below catches both a reply with no
					// payload and an explicit false flag.
					boolean iSuccess = false;
					if(indexFutureData.errorCode() > 0) {
						
						@SuppressWarnings("rawtypes")
						Message indexData = (Message) indexFutureData.extractData();
						iSuccess = ((BooleanT) indexData.get(0)).value;
						
						if(iSuccess) {
							// On success the log from the index reply is the one recorded, not
							// rStatus.
							IndexLog iStatus = (IndexLog) indexData.get(1);
							updateIndexLog(ExtMessageDocumentDel.class, collectionID, iStatus.success());
							IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
							
							System.out.println("◆ Delete Document Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
							
							TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageDocumentDel.this, true, "Delete Document Finished."));
						}
					}
					
					// On failure rStatus, the repository-phase log, is marked failed, because no
					// index log is available here.
					if(indexFutureData.errorCode() <= 0 || !iSuccess) {
						
						updateIndexLog(ExtMessageDocumentDel.class, collectionID, rStatus.fail());
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						throw new IRException((byte) 2, "Document Del : Build index failed.", ProfileKey.getKey(collectionID));
					}
					
					IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
					
					return;
				} else {
					System.out.println("◆ Repository Build Failed.");
					updateIndexLog(ExtMessageDocumentDel.class, collectionID, status.fail());
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					throw new IRException((byte) 2, "Document Del : Build Repository Failed.", ProfileKey.getKey(collectionID));
				}
			}
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Posts a false result for this task; runReal posts the true result itself on the
				// success path.
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageDocumentDel.this, false, "Delete Document Failed."));
			}
		};
		
		return nxrunnable;
		
	}
	
}

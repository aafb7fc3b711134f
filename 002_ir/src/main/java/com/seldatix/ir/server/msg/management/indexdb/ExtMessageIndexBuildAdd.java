/*
 * Runs an incremental index build for one collection in two remote steps. First a repository add
 * request goes to the collection's server. If that step reports changes, an index rebuild request
 * follows. The runnable from extractNxRunnable registers a FutureData for each request, dispatches
 * a message with a JobInfo built from the job ID and the future ID, and blocks in take() for the
 * reply. Both the shared IndexingStatus and an IndexLog written through updateIndexLog track
 * progress. When the repository step reports no changes, the job finishes as a success without any
 * index request.
 */
package com.seldatix.ir.server.msg.management.indexdb;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.indexdb.IndexBuildAddT;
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
import com.seldatix.ir.server.servers.msg.repository.RepositoryBuildAddReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageIndexBuildAdd extends AbstractTaskExtDBIndexMessage {
	private static final String SERVICE = ExtMessageIndexBuildAdd.class.getSimpleName();

	public Transmitable getInstance() {
		return new ExtMessageIndexBuildAdd();
	}

	/**
	 * Casts m_ExtRequest to IndexBuildAddT, so this message only works with a request of that
	 * type.
	 */
	public String getCollectionID() {
		IndexBuildAddT extInfServer = (IndexBuildAddT) m_ExtRequest;
		return extInfServer.getCollectionID();
	}
	
	public com.seldatix.ir.framework.msg.FailOverRunnable extractNxRunnable() {
		FailOverRunnable nxrunnable = new FailOverRunnable() {
			@SuppressWarnings("static-access")
			@Override
			public void runReal() throws IRException, InterruptedException {
				
				String collectionID = getCollectionID();
				
				CoreSettingService service = CoreSettingService.getInstance();
				
				// The setting is fetched before the start line is printed, so the start message
				// appears even when the collection is missing and the job then throws.
				CollectionSetting cSetting = service.getCollectionSetting(collectionID);
				
				System.out.println("◆ Incremental Index start (" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				if(cSetting == null) {
					throw new IRException((byte) 2, "Index build add : Collection does not exist.", ProfileKey.getKey(collectionID));
				}
				
				// Success paths end with state 7. Failure paths after the repository request set
				// state 8.
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				
				// This log is sent with the repository request, and the final else branch marks it
				// failed when no payload comes back.
				IndexLog status = new IndexLog(collectionID);
				
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('I');
				status.setExecutionType('M');
				status.setStatus('R');
				
				updateIndexLog(ExtMessageIndexBuildAdd.class, collectionID, status);
				
				String serverName = cSetting.getServer(); 
				
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);
				
				
				
				// repository build
				FutureData repositoryFutureData = new FutureData("repositoryBuildAddReq", 0);
				// The returned future ID goes into JobInfo along with the job ID, and the message
				// carries it to the destination.
				int futureId = addFuture(repositoryFutureData);
				JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);
				
				RepositoryBuildAddReqMsg repositoryBuildAddReqMsg = new RepositoryBuildAddReqMsg(source, destination, repositoryJobInfo, collectionID, status);
				
				Dispatcher.putMessageIfAvailable(repositoryBuildAddReqMsg);
				
				// Blocks until the repository step fills the future; an interrupt propagates as
				// InterruptedException.
				repositoryFutureData.take();
				
				// The payload is read only when errorCode() is positive; any other value takes the
				// else branch below.
				if(repositoryFutureData.errorCode() > 0) {
					
					@SuppressWarnings("rawtypes")
					Message repositoryData = (Message) repositoryFutureData.extractData();
					// This reply has three slots, unlike the delete reply: success at 0, the
					// updated flag at 1 and the log at 2.
					BooleanT success = (BooleanT) repositoryData.get(0);
					BooleanT updated = (BooleanT) repositoryData.get(1);
					IndexLog rStatus = (IndexLog) repositoryData.get(2);
					if(!success.value) {
						System.out.println("◆ Repository Build Failed.");
						updateIndexLog(ExtMessageIndexBuildAdd.class, collectionID, rStatus.fail());
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						throw new IRException((byte) 2, "Index build add : Build repository failed.", ProfileKey.getKey(collectionID));
					}
					
					if(!updated.value) { // 변경된 소스가 없음 
						System.out.println("◆ Repository Build finished.");
						// Zeroing both indexing timestamps makes the success record show that no
						// indexing phase ran.
						rStatus.setIndexingStarted(0L);
						rStatus.setIndexingEnded(0L);
						updateIndexLog(ExtMessageIndexBuildAdd.class, collectionID, rStatus.success());
						IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						
						System.out.println("◆ Incremental Index Finished (" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						
						TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexBuildAdd.this, true, "Incremental Index Finished."));
						
					} else {
						System.out.println("◆ Repository Build Finished.");
						
						// The log is closed with an end time and status 'I' before it is passed to
						// the index request.
						rStatus.setEnded(System.currentTimeMillis());
						rStatus.setStatus('I');
						
						updateIndexLog(ExtMessageIndexBuildAdd.class, collectionID, rStatus);
						
						// index build
						FutureData indexFutureData = new FutureData("repositoryBuildAddReq", 0);
						// This future receives the index reply and is the one take() waits on
						// below.
						addFuture(indexFutureData);
						JobInfo indexJobInfo = new JobInfo(getJobID(), futureId);
						
						IndexBuildSyncReqMsg indexBuildAddReqMsg = new IndexBuildSyncReqMsg(source, destination, indexJobInfo, collectionID, rStatus);
						Dispatcher.putMessageIfAvailable(indexBuildAddReqMsg);
						
						indexFutureData.take();
						// Starts false so that a reply without payload and an explicit false flag
						// both reach the failure check.
						boolean iSuccess = false; 
						if(indexFutureData.errorCode() > 0) {
							
							@SuppressWarnings("rawtypes")
							Message indexData = (Message) indexFutureData.extractData();
							iSuccess = ((BooleanT) indexData.get(0)).value; 
							
							if(iSuccess) {
								// On success the log from the index reply is recorded in place of
								// rStatus.
								IndexLog iStatus = (IndexLog) indexData.get(1);
								updateIndexLog(ExtMessageIndexBuildAdd.class, collectionID, iStatus.success());
								
								IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
								
								System.out.println("◆ Incremental Index Finished (" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
								
								TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexBuildAdd.this, true, "Incremental Index Finished."));
							}
						}
						
						if(indexFutureData.errorCode() <= 0 || !iSuccess) {
							
							// The repository-phase log is marked failed here because the index
							// step returned no usable log.
							updateIndexLog(ExtMessageIndexBuildAdd.class, collectionID, rStatus.fail());
							IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
							throw new IRException((byte) 2, "Index build add : Build index failed.", ProfileKey.getKey(collectionID));
						}
					}
					
					// Reached by both success paths, the unchanged-source one and the index-built
					// one; every failure path has already thrown.
					IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
					
				} else {
					System.out.println("◆ Repository Build Failed.");
					// No reply payload exists here, so the locally created log is the one marked
					// failed.
					updateIndexLog(ExtMessageIndexBuildAdd.class, collectionID, status.fail());
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					throw new IRException((byte) 2, "Index build add : Build repository failed.", ProfileKey.getKey(collectionID));
				}
			}
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Posts a false result for this task; runReal posts the true result itself on each
				// success path.
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexBuildAdd.this, false, "Incremental Index Failed."));
			}
		};
		return nxrunnable;
	}
}

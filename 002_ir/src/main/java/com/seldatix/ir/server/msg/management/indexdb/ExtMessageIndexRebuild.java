/*
 * Runs a full manual rebuild of one collection as a fail-over task in three stages: repository
 * rebuild, index build, then collection change. runReal dispatches each stage as a request message
 * to the collection's server and waits on that stage's FutureData before starting the next. The
 * repository reply carries a success flag, an updated flag and an IndexLog, and the index reply
 * carries a success flag and an IndexLog. These logs replace the local one and are written through
 * updateIndexLog as the run advances. A repository with no update ends the run early by releasing
 * the collection lock; finalizeRun also releases the lock, sets status 8 and posts a failed
 * result.
 */
package com.seldatix.ir.server.msg.management.indexdb;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.indexdb.IndexBuildAllT;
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
import com.seldatix.ir.server.servers.msg.index.IndexBuildAllChangeReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildAllReqMsg;
import com.seldatix.ir.server.servers.msg.repository.RepositoryRebuildReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.IOException;

public class ExtMessageIndexRebuild extends AbstractTaskExtDBIndexMessage {


	private static final String SERVICE = ExtMessageIndexRebuild.class.getSimpleName();

	public ExtMessageIndexRebuild() {
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageIndexRebuild();
	}

	@Override
	public String getCollectionID() {
		// The request body must be an IndexBuildAllT, or the cast throws ClassCastException.
		return ((IndexBuildAllT) m_ExtRequest).getCollectionID();
	}

	public FailOverRunnable extractNxRunnable() {

		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException {

				String collectionID = getCollectionID();
				NetworkManager networkManager = NetworkManager.getInstance();

				System.out.println("◆ Full Index rebuild start("+collectionID+") : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				CoreSettingService service = CoreSettingService.getInstance();
				CollectionSetting cSetting = service.getCollectionSetting(collectionID);

				// This check comes before any status or log write, so nothing is recorded for an
				// unknown collection.
				if (cSetting == null) {
					throw new IRException((byte) 2, "Collection does not exist.", ProfileKey.getKey(collectionID));
				}
				
				IndexingStatus.getInstance(collectionID).set(1, 0,System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();

				// Start time is captured both as wall-clock millis and nanoTime; this log travels
				// inside the repository request, and the log returned in the reply is used from
				// then on.
				IndexLog status = new IndexLog(collectionID, 
						System.currentTimeMillis(),
						System.nanoTime(),
						'R', 
						'M',
						'R');
				updateIndexLog(ExtMessageIndexRebuild.class, collectionID, status);

				String serverName = cSetting.getServer();
				GlobalIdentifier source = networkManager.getMyGid();
				// All three stage requests go to this server-name destination.
				GlobalIdentifier destination = networkManager.getServerGid(serverName);

				FutureData repositoryFutureData = new FutureData("repositoryRebuildReq", 0);
				// Each stage registers its own future; the id from addFuture, paired with the job
				// ID in JobInfo, lets the reply find it.
				int futureId = addFuture(repositoryFutureData);
				JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);
				RepositoryRebuildReqMsg repositoryBuildAllReqMsg = 
						new RepositoryRebuildReqMsg(source, destination, repositoryJobInfo, collectionID, status);
				
				Dispatcher.putMessageIfAvailable(repositoryBuildAllReqMsg);

				repositoryFutureData.take();

				// A positive error code means the repository reply arrived. Its data is read by
				// position: 0 success, 1 updated, 2 IndexLog, so a different layout throws
				// ClassCastException.
				if (repositoryFutureData.errorCode() > 0) {
					Message repositoryData = repositoryFutureData.extractData();
					BooleanT success = (BooleanT) repositoryData.get(0);
					BooleanT updated = (BooleanT) repositoryData.get(1);
					IndexLog rStatus = (IndexLog) repositoryData.get(2);
					
					if(!success.value){
						System.out.println("◆ Repository Rebuild Failed");
						// The returned log, not the local one, is marked failed before throwing.
						updateIndexLog(ExtMessageIndexRebuild.class, collectionID, rStatus.fail());
						throw new IRException((byte) 2, "Build repository failed.", ProfileKey.getKey(collectionID));
					}
					
					// A false updated flag takes the else branch, which cancels the rebuild as
					// having an empty collected document set.
					if (updated.value) {
						
						System.out.println("◆ Repository Rebuild Finished.");
						
						// End time and status code are set on the repository log before it is sent
						// with the index request.
						rStatus.setEnded(System.currentTimeMillis());
						rStatus.setStatus('I');
						updateIndexLog(ExtMessageIndexRebuild.class, collectionID, rStatus);
						
						FutureData indexFutureData = new FutureData("indexRebuildAllReq", 0);
						int indexFutureId = addFuture(indexFutureData);
						JobInfo indexJobInfo = new JobInfo(getJobID(), indexFutureId);
						
						
						IndexBuildAllReqMsg indexBuildAllReqMsg = new IndexBuildAllReqMsg(source, destination,
								indexJobInfo, collectionID, rStatus);
						Dispatcher.putMessageIfAvailable(indexBuildAllReqMsg);
						indexFutureData.take();

						// The index reply is read by position as well: 0 success flag, 1 IndexLog.
						if (indexFutureData.errorCode() > 0) {
							
							Message indexData = indexFutureData.extractData();
							BooleanT iSuccess = (BooleanT) indexData.get(0);
							IndexLog iStatus = (IndexLog) indexData.get(1);

							
							if(!iSuccess.value){
								
								System.out.println("◆ Index Rebuild Failed.");
								
								// A failed index build marks the index log failed and sets status
								// 8 before throwing.
								updateIndexLog(ExtMessageIndexRebuild.class, collectionID, iStatus.fail());
								
								IndexingStatus.getInstance(collectionID).set(8,
										-1, System.currentTimeMillis());
								
								throw new IRException((byte) 2, "Build Index failed.", ProfileKey.getKey(collectionID));
							}else{
								
								System.out.println("◆ Index Reuild Finished : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
							}

							// The repository log gets a fresh end time and is written again before
							// the change stage starts.
							rStatus.setEnded(System.currentTimeMillis());
							updateIndexLog(ExtMessageIndexRebuild.class, collectionID, rStatus);

							// The index end time is recorded at this point, before the collection
							// change runs.
							IndexingStatus.getInstance(collectionID).setIndexEndTime(System.currentTimeMillis());
							IndexingStatus.getInstance(collectionID).updateResentStatus();
							// change DB
							FutureData changeFutureData = new FutureData("indexBuildAllChangeReq", 0);
							int changeFutureId = addFuture(changeFutureData);
							JobInfo changeJobInfo = new JobInfo(getJobID(), changeFutureId);
							
							System.out.println("◆ Collection Change  : "+collectionID);
							
							IndexBuildAllChangeReqMsg indexBuildAllChangeReqMsg = new IndexBuildAllChangeReqMsg(source,
									destination, changeJobInfo, collectionID);
							
							Dispatcher.putMessageIfAvailable(indexBuildAllChangeReqMsg);
							changeFutureData.take();

							if (changeFutureData.errorCode() > 0) {
								
								System.out.println("◆ Change Finished."); 
								
								// Only after a successful change is the index log marked
								// successful, with status 7 and a successful TaskResult.
								updateIndexLog(ExtMessageIndexRebuild.class, collectionID, iStatus.success());

								IndexingStatus.getInstance(collectionID).set(7,
										-1, System.currentTimeMillis());

								System.out.println("◆ Full Index Rebuild Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
								TaskManager.getInstance().putTaskResult(
										new TaskResult(ExtMessageIndexRebuild.this, true, "Full index finished."));

							} else {
								System.out.println("◆ Change Failed.");
								// This throw leaves the log and status as they were after the
								// index stage.
								throw new IRException((byte) 2, "Change collection Failed.",
										ProfileKey.getKey(collectionID));
							}
						} else {
							System.out.println("◆ Index Rebuild Failed.");
							// When the index future reports no success, the repository log is the
							// one marked failed.
							updateIndexLog(ExtMessageIndexRebuild.class, collectionID, rStatus.fail());
							throw new IRException((byte) 2, "Build index failed.",
									ProfileKey.getKey(collectionID));
						}

					} else {

						System.out.println("Cancel Full Index, Collected document set is empty.");
						
						// The lock is released here because no later stage runs on this path; an
						// IOException is wrapped in IRException.
						CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
						try {
							lock.unlock();
						} catch (IOException e) {
							throw new IRException((byte) 2, "Cannot unlock file(.lock).", 
									ProfileKey.getKey(collectionID), e);
						}
						
						// An empty document set is recorded as a failed log and an unsuccessful
						// TaskResult, but with status 7 and no exception.
						updateIndexLog(ExtMessageIndexRebuild.class, collectionID, rStatus.fail());
						
						IndexingStatus.getInstance(collectionID).set(7,
								-1, System.currentTimeMillis());

						TaskManager.getInstance().putTaskResult(
								new TaskResult(ExtMessageIndexRebuild.this, false, "Full Index finished."));
					}
					
					// Reached after either updated branch finishes without throwing, so on the
					// success path status 7 is set twice.
					IndexingStatus.getInstance(collectionID).set(7,
							-1, System.currentTimeMillis());

				} else {
					
					System.out.println("◆ Repository Build Failed.");
					updateIndexLog(ExtMessageIndexRebuild.class, collectionID, status.fail());
					
					IndexingStatus.getInstance(collectionID).set(8,
							-1, System.currentTimeMillis());
					
					throw new IRException((byte) 2, "Build repository failed.", ProfileKey.getKey(collectionID));
				}

			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				String collectionID = getCollectionID();

				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);

				// Lock release is skipped when the setting is null, for example for an unknown
				// collection.
				if (cSetting != null) {
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
					try {
						lock.unlock();
					} catch (IOException e) {
						throw new IRException((byte) 2, "Cannot unlock file(.lock).", 
								ProfileKey.getKey(collectionID), e);
					}
				}

				// Status 8 and a failed TaskResult are written even when there is no setting and
				// no lock was released.
				IndexingStatus.getInstance(collectionID).set(8,
						-1, System.currentTimeMillis());

				TaskManager.getInstance().putTaskResult(
						new TaskResult(ExtMessageIndexRebuild.this, false, "Full Index failed."));

			}
		};
	}

}

/*
 * Handles an external request to add specific documents to a collection. It runs two remote steps
 * in order on the collection's server: a repository document add, then an index build over the
 * repository's returned log. Each step goes through the Dispatcher with a FutureData registered on
 * this job, and the runnable blocks on take() until the reply arrives. Progress is recorded in
 * IndexingStatus, in IndexLog rows through updateIndexLog, and in notice entries. Success ends
 * with a post script and a positive TaskResult; each failure path shown throws IRException.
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
import com.seldatix.ir.server.msg.IndexFailOverRunnable;
import com.seldatix.ir.server.servers.msg.index.ExecuteScriptReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildSyncReqMsg;
import com.seldatix.ir.server.servers.msg.repository.RepositoryDocumentAddReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageDocumentAdd extends AbstractTaskExtDBIndexMessage {
	private final static String SERVICE = "ExtMessageDocumentAdd";
	
	public Transmitable getInstance() {
		return new ExtMessageDocumentAdd();
	}

	@Override
	public String getCollectionID() {
		// The request body must be a DocumentAddT; each of the three getters casts it again on
		// every call.
		DocumentAddT extInfServer = (DocumentAddT) m_ExtRequest;
		return extInfServer.getCollectionID();
	}

	public String[] getDocIds() {
		DocumentAddT extInfServer = (DocumentAddT) m_ExtRequest;
		return extInfServer.getDocIds();
	}

	public String getDbWatcher() {
		DocumentAddT extInfServer = (DocumentAddT) m_ExtRequest;
		return extInfServer.getDbWatcher();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new IndexFailOverRunnable() {
			// Set by the master-replacement step in runReal and carried into the successful
			// TaskResult.
			private boolean isReplaceMaster = false;
			public void runReal() throws IRException, InterruptedException {
				String collectionID = getCollectionID();
				String[] docIds = getDocIds();
				String dbWatcherID = getDbWatcher();
				
				System.out.println(new StringBuilder("◆ Add document start(")
						.append(collectionID)
						.append(") : ")
						.append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")).toString());
				
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);

				// Checked before any status or log is touched, so an unknown collection leaves no
				// IndexLog row and no notice entry.
				if (cSetting == null)
					throw new IRException(IRException.ERROR, "Collection does not exist.", ProfileKey.getKey(collectionID));

				// Marks the collection as in progress before any remote work; the terminal updates
				// below set 7 on success and 8 on failure.
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();

				// Index Log 
				IndexLog status = new IndexLog(collectionID, System.currentTimeMillis(), System.nanoTime(), 'A', 'M', 'R');
				// The initial row is written before the feasibility check so that a failed check
				// can mark this same row failed through status.fail().
				updateIndexLog(ExtMessageDocumentAdd.class, collectionID, status);

				noticeLogger.setCollectionName(status.getCollection());
				noticeLogger.setIndexType(status.getIndexingType());
				noticeLogger.setStatus('B');
				noticeLogger.logNotice();

				// On this path the row is failed and an 'F' notice written before throwing, but
				// IndexingStatus keeps its in-progress values because no 8 is set here.
				if( !isFeasible(collectionID)) {
					updateIndexLog(ExtMessageDocumentAdd.class, collectionID, status.fail());
					
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					
					throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
				}

				// When the master check fails, a replacement is attempted; if it succeeds the
				// setting is reloaded so that serverName below comes from the refreshed setting.
				if( !checkMasterServer(collectionID)) {
					isReplaceMaster = replaceMasterServer(collectionID, true);

					if(isReplaceMaster) {
						cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
					}
				}

				// status now holds the prepared log, which the repository request carries and
				// which the no-payload branch marks failed.
				status = preparedUpdateIndex(collectionID, status);

				// Repository Build Start
				String serverName = cSetting.getServer();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);

				FutureData repositoryFutureData = new FutureData("repositoryDocumentAddReq", 0);
				// addFuture registers the future under this job and returns its id; JobInfo pairs
				// that id with the job id so the repository reply can reach repositoryFutureData.
				int futureId = addFuture(repositoryFutureData);
				JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);

				RepositoryDocumentAddReqMsg repositoryDocumentAddReqMsg = 
					new RepositoryDocumentAddReqMsg(source, destination, repositoryJobInfo, collectionID, docIds, dbWatcherID, status);
				Dispatcher.putMessageIfAvailable(repositoryDocumentAddReqMsg);

				// Blocks this runnable until the repository reply arrives; an interrupt escapes as
				// InterruptedException.
				repositoryFutureData.take();
				System.out.println("◆ Repository build finished.");

				// A positive errorCode is treated as a reply with a payload: element 0 is the
				// success flag and element 1 the repository's IndexLog. Any other value goes to
				// the else branch as a repository failure.
				if(repositoryFutureData.errorCode() > 0) {
					Message repositoryData = repositoryFutureData.extractData();
					BooleanT success = (BooleanT) repositoryData.get(0);
					IndexLog rStatus = (IndexLog) repositoryData.get(1);

					// A false flag fails the repository's own log row, sets 8 and throws, so the
					// index build is never requested.
					if(success.value == false) {
						updateIndexLog(ExtMessageDocumentAdd.class, collectionID, rStatus.fail());
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						
						noticeLogger.setStatus('F');
						noticeLogger.logNotice();
						
						throw new IRException(IRException.ERROR, "Document Add : Repository build failed.", ProfileKey.getKey(collectionID));
					}

					// The repository's log, not the prepared one, is advanced to status 'I' and
					// handed to the index build, so the index step continues from what the
					// repository returned.
					rStatus.setEnded(System.currentTimeMillis());
					rStatus.setStatus('I');
					updateIndexLog(ExtMessageDocumentAdd.class, collectionID, rStatus);

					// Index Build Start
					FutureData indexFutureData = new FutureData("repositoryBuildAddReq", 0);
					addFuture(indexFutureData);
					JobInfo indexJobInfo = new JobInfo(getJobID(), futureId);

					System.out.println("◆ Index Build request.");
					IndexBuildSyncReqMsg indexBuildAllReqMsg = 
						new IndexBuildSyncReqMsg(source, destination, indexJobInfo, collectionID, rStatus);
					
					Dispatcher.putMessageIfAvailable(indexBuildAllReqMsg);
					// Blocks again, this time until the index build replies.
					indexFutureData.take();

					boolean iSuccess = false;
					if(indexFutureData.errorCode() > 0) {
						Message indexData = indexFutureData.extractData();
						iSuccess = ((BooleanT) indexData.get(0)).value;
						if(iSuccess) {
							IndexLog iStatus = (IndexLog) indexData.get(1);
							updateIndexLog(ExtMessageDocumentAdd.class, collectionID, iStatus.success());

							noticeLogger.setStatus('S');
							noticeLogger.logNotice();

							// The post script is awaited before the collection is marked finished,
							// so its run time adds to the task; its reply is not read.
							executeScript(collectionID, source, destination, "post", status.getIndexingType());

							IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
							System.out.println(new StringBuilder("◆ Add document finished : ").append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")).toString());

							// Reports success together with whether the master was replaced
							// earlier in this run.
							TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageDocumentAdd.this, true, "Add document finished.", isReplaceMaster));
						}
					}
					
					// Returns only when the reply had a payload and its flag was true; a
					// non-positive errorCode and a false flag both fall through to the failure
					// handling, which fails rStatus.
					if(indexFutureData.errorCode() > 0 && iSuccess) {
						return;
					}

					updateIndexLog(ExtMessageDocumentAdd.class, collectionID, rStatus.fail());

					noticeLogger.setStatus('F');
					noticeLogger.logNotice();

					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					throw new IRException(IRException.ERROR, "Document Add : Build index failed.", ProfileKey.getKey(collectionID));
				} else {
					System.out.println("◆ Repository Build Failed.");
					updateIndexLog(ExtMessageDocumentAdd.class, collectionID, status.fail());
					
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();

					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					throw new IRException(IRException.ERROR, "Document Add : Build repository failed.", ProfileKey.getKey(collectionID));
				}
			}

			// Sends a script request of the given shellType to destination and waits for the reply
			// without inspecting it, so the script's outcome never changes the caller's flow.
			private void executeScript(String collectionID, GlobalIdentifier source, GlobalIdentifier destination, String shellType, char indexType) throws InterruptedException {
				FutureData executeScriptFutureData = new FutureData("executeScriptReqMsg", 0);
				int executeScriptFutureId = addFuture(executeScriptFutureData);
				JobInfo executeScriptJobInfo = new JobInfo(getJobID(), executeScriptFutureId);
				ExecuteScriptReqMsg executeScriptReqMsg = new ExecuteScriptReqMsg(source, destination, executeScriptJobInfo, collectionID, shellType, indexType);
				Dispatcher.putMessageIfAvailable(executeScriptReqMsg);
				executeScriptFutureData.take();
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException{
				String collectionID = getCollectionID();
				String serverName = CoreSettingService.getInstance().getOldCollectionSetting(collectionID).getServer();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);
				executeScript(collectionID, source, destination, "failed", 'A');

				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageDocumentAdd.this, false, "Add Document Failed."));
			}
		};
	}
}

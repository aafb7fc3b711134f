/*
 * Runs an external request that deletes a list of document IDs from a collection, as a
 * failover-capable job built by extractNxRunnable. runReal writes a running index log and indexing
 * status, stops when isFeasible rejects the collection's servers, may replace a dead master, then
 * asks the collection's server to delete from the repository and, only after that succeeds, to
 * rebuild the index synchronously. Each remote step sends a message through Dispatcher and blocks
 * on a FutureData registered under the current job ID. Failures mark the log failed, set indexing
 * state 8 and throw, while finalizeRun runs the "failed" script and reports a failed task result.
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
import com.seldatix.ir.server.msg.IndexFailOverRunnable;
import com.seldatix.ir.server.servers.msg.index.ExecuteScriptReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildSyncReqMsg;
import com.seldatix.ir.server.servers.msg.repository.RepositoryDocumentDelReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

/**
 * 
 * <pre>
 * ExtMessageDocumentDel
 *  - 문서를 삭제하기 위한 메시지 클래스
 * </pre>
 */
public class ExtMessageDocumentDel extends AbstractTaskExtDBIndexMessage  {
	private static final String SERVICE = "ExtMessageDocumentDel";

	/**
	 * Returns a new, empty message of this type rather than this object.
	 */
	public Transmitable getInstance() {
		return new ExtMessageDocumentDel();
	}
	
	@Override
	public String getCollectionID() {
		// The request body must be a DocumentRemoveT; any other body makes this cast throw
		// ClassCastException, as does getDocIds below.
		DocumentRemoveT requestBody = (DocumentRemoveT)m_ExtRequest;
		return requestBody.getCollectionID ();
	}
	
	public String[] getDocIds() {
		DocumentRemoveT requestBody = (DocumentRemoveT)m_ExtRequest;
		return requestBody.getDocIds();
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new IndexFailOverRunnable () {
			// Set only when replaceMasterServer succeeds during runReal, and passed into the
			// success TaskResult.
			private boolean isReplaceMaster = false;
			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = getCollectionID();
				String[] docIds = getDocIds();
				System.out.println("◆ deleting documents starts (" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// The setting is checked before any status is written, so an unknown collection
				// throws without touching IndexingStatus, the index log or the notice log.
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				if(cSetting == null) {
					throw new IRException(IRException.ERROR, "Document Del : Collection does not exist.", ProfileKey.getKey(collectionID));
				}
				
				// The state values written by this job are 1 at the start, 7 on success and 8 on
				// repository or index failure; updateResentStatus publishes the starting state
				// with execute type 2.
				IndexingStatus.getInstance(collectionID).set(1,0,System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				// The log entry has indexing type 'D', execution type 'M' and status 'R'. It is
				// later either failed directly or superseded by the log returned from the
				// repository.
				IndexLog status = new IndexLog(collectionID);
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('D');
				status.setExecutionType('M');
				status.setStatus('R');
				updateIndexLog(ExtMessageDocumentDel.class, collectionID, status);
				noticeLogger.setCollectionName(status.getCollection());
				noticeLogger.setIndexType(status.getIndexingType());
				// The notice moves from 'B' here to 'S' on success or 'F' on failure.
				noticeLogger.setStatus('B');
				noticeLogger.logNotice();
				
				/*
				 * 문서삭제가 가능한지 체크
				 * 해당 콜렉션을 담당하고 있는 서버들이 살아있는 서버인지 아닌지 판단하여 살아있지 않은 서버가 섞여있다면 문서삭제가 불가능하다.
				 */
				if (!isFeasible(collectionID)) {
					// In this early exit only the log and notice record the failure, and
					// IndexingStatus keeps the starting value written above.
					updateIndexLog(ExtMessageDocumentDel.class, collectionID, status.fail());
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					throw new IRException(IRException.ERROR, 
							"Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
				}
				//master 가 죽었는지 살았는지 체크하고 죽었다면 replace 를 시도한다.
				if(!checkMasterServer(collectionID))
				{
					// When the replacement succeeds, the setting is re-read so that
					// cSetting.getServer() below names the new master. When it fails, the job
					// carries on with the old setting.
					isReplaceMaster = replaceMasterServer(collectionID, true);
					if(isReplaceMaster == true)
					{
						cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
					}
				}
				 
				// status is replaced by what preparedUpdateIndex returns, and that object travels
				// inside the repository request.
				status = preparedUpdateIndex(collectionID, status);
				
				String serverName = cSetting.getServer();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);
				
				FutureData repositoryFutureData = new FutureData("repositoryDocumentDelReq", 0);
				// The future is registered before sending so its ID can go in the JobInfo. take()
				// then blocks until a reply arrives, which is why runReal declares
				// InterruptedException.
				int futureId = addFuture(repositoryFutureData);
				JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);
				RepositoryDocumentDelReqMsg repositoryDocumentDelReqMsg = new RepositoryDocumentDelReqMsg(source, destination, repositoryJobInfo, collectionID, docIds, status);
				Dispatcher.putMessageIfAvailable(repositoryDocumentDelReqMsg);
				repositoryFutureData.take();

				System.out.println("◆ Repository Build Finished.");
				
				// An errorCode() above zero counts as a reply. The reply message holds a BooleanT
				// success flag at index 0 and the repository's IndexLog at index 1.
				if (repositoryFutureData.errorCode() > 0) {// 리포지터리 응답 수신
					Message repositoryData = repositoryFutureData.extractData();
					BooleanT success = (BooleanT) repositoryData.get(0);
					IndexLog rStatus = (IndexLog) repositoryData.get(1);
					if (success.value) {
						// From here on, the repository's log rather than the local status is the
						// current record; it is marked 'I' and passed with the index build
						// request.
						rStatus.setEnded(System.currentTimeMillis());
						rStatus.setStatus('I');
						updateIndexLog(ExtMessageDocumentDel.class, collectionID, rStatus);
						
						FutureData indexFutureData = new FutureData("repositoryDocumentDelReq", 0);
						addFuture(indexFutureData);
						JobInfo indexJobInfo = new JobInfo(getJobID(), futureId);
						System.out.println("◆ Index Build request");
						IndexBuildSyncReqMsg indexBuildAllReqMsg = new IndexBuildSyncReqMsg(source, destination, indexJobInfo, collectionID, rStatus);
						// The index build goes to the same destination as the repository request
						// and is awaited the same way.
						Dispatcher.putMessageIfAvailable(indexBuildAllReqMsg);
						indexFutureData.take();
						Message indexData;
						// iSuccess stays false when no reply came, so a missing reply and a
						// negative reply both fall into the failure branch below.
						boolean iSuccess = false;
						if (indexFutureData.errorCode() > 0) {
							indexData = indexFutureData.extractData();
							iSuccess = ((BooleanT) indexData.get(0)).value;
							if(iSuccess) {
								IndexLog iStatus = (IndexLog) indexData.get(1);
								updateIndexLog(ExtMessageDocumentDel.class, collectionID, iStatus.success());
								noticeLogger.setStatus('S');
								noticeLogger.logNotice();
								//스크립트 실행
								executeScript(collectionID, source, destination, "post", status.getIndexingType());
								IndexingStatus.getInstance(collectionID).set(7,-1,System.currentTimeMillis());
								System.out.println("◆ Delete Document Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
								TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageDocumentDel.this, true, "Delete Document Finished.", isReplaceMaster));
							}
						}
						// Reached after the success block: on success it writes state 7 again, and
						// otherwise it fails the repository's log and throws.
						if (indexFutureData.errorCode() > 0 && iSuccess) {
							IndexingStatus.getInstance(collectionID).set(7,-1,System.currentTimeMillis());
						}
						else {
							updateIndexLog(ExtMessageDocumentDel.class, collectionID, rStatus.fail());
							noticeLogger.setStatus('F');
							noticeLogger.logNotice();
							IndexingStatus.getInstance(collectionID).set(8,-1,System.currentTimeMillis());
							throw new IRException(IRException.ERROR, "Document Del : Build index failed.", ProfileKey.getKey(collectionID));
						}
					}
					else {
						// The repository answered but reported failure, so its own returned log is
						// marked failed.
						updateIndexLog(ExtMessageDocumentDel.class, collectionID, rStatus.fail());
						noticeLogger.setStatus('F');
						noticeLogger.logNotice();
						IndexingStatus.getInstance(collectionID).set(8,-1,System.currentTimeMillis());
						throw new IRException(IRException.ERROR, "Document Del : Build repository failed.", ProfileKey.getKey(collectionID));
					}
				}
				else {
					// No repository reply counted as received, so the local status, which was
					// never replaced by a repository log, is the one marked failed.
					System.out.println("◆ Repository Build Failed.");
					updateIndexLog(ExtMessageDocumentDel.class, collectionID, status.fail());
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					IndexingStatus.getInstance(collectionID).set(8,-1,System.currentTimeMillis());
					throw new IRException(IRException.ERROR, "Document Del : Build Repository Failed.", ProfileKey.getKey(collectionID));
				}
			}
			
			private void executeScript(String collectionID, GlobalIdentifier source, GlobalIdentifier destination, String shellType, char indexType) throws InterruptedException
			{
				// Sends a script request of the given shellType ("post" after success, "failed"
				// from finalizeRun) and blocks until the reply arrives, without reading its
				// content.
				FutureData executeScriptFutureData = new FutureData("executeScriptReqMsg", 0);
				int executeScriptFutureId = addFuture(executeScriptFutureData);
				JobInfo executeScriptJobInfo = new JobInfo(getJobID(), executeScriptFutureId);
				ExecuteScriptReqMsg executeScriptReqMsg = new ExecuteScriptReqMsg(source, destination, 
						executeScriptJobInfo, 
						collectionID, 
						shellType, 
						indexType);
				Dispatcher.putMessageIfAvailable(executeScriptReqMsg);
				executeScriptFutureData.take();
			}
			
			public void finalizeRun () throws InterruptedException, IRException {
				String collectionID = getCollectionID();
			
				// Targets the server from getOldCollectionSetting instead of the current setting
				// used by runReal.
				String serverName = CoreSettingService.getInstance().getOldCollectionSetting(collectionID).getServer();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);
				
				//스크립트 실행
				executeScript(collectionID, source, destination, "failed", 'D');
				// Unlike the success result, this one carries no replace-master flag.
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageDocumentDel.this, false, "Delete Document Failed."));
			}
		};
	}
}

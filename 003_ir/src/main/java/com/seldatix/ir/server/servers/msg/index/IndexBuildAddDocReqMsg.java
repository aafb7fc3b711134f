/*
 * Runs an add-documents job for one collection as a chain of blocking requests. Each step is
 * recorded in the index log, in notice logs and in IndexingStatus. The collection is checked and
 * server reachability verified, and the master may be replaced. Then a RepositoryDocumentAddReqMsg
 * is sent and its reply awaited, followed by an IndexBuildSyncReqMsg and its reply, and finally
 * the post script runs and a successful TaskResult is posted. Each failure branch marks the log
 * with 'F', sets IndexingStatus to 8 and throws. finalizeRun runs the "failed" script and posts a
 * failed TaskResult.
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
import com.seldatix.ir.server.msg.IndexFailOverRunnable;
import com.seldatix.ir.server.servers.msg.repository.RepositoryDocumentAddReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.StringT;

public class IndexBuildAddDocReqMsg extends AbstractTaskIndexNxMessage
{

	private static final String SERVICE = "IndexBuildAddDocReqMsg";
	
	public IndexBuildAddDocReqMsg()
	{
		super();
		// Integer.MIN_VALUE means no task ID yet; setTaskId replaces it.
		this.taskId = Integer.MIN_VALUE;
	}

	public IndexBuildAddDocReqMsg(GlobalIdentifier source,
			GlobalIdentifier destination, String collectionID, String[] addDocIDs)
	{
		super(false, source, destination, null, null);
		
		// Slot 0 holds the collection ID and slot 1 the document IDs. The other constructor adds
		// the DB watcher ID in slot 2.
		body = new Message(2);
		body.setString(0, collectionID);
		body.setArray(1, StringT.convert(addDocIDs));
		this.taskId = Integer.MIN_VALUE;
	}
	
	public IndexBuildAddDocReqMsg(GlobalIdentifier source,
			GlobalIdentifier destination, String collectionID, String[] addDocIDs, String dbWatcherID)
	{
		super(false, source, destination, null, null);
		
		body = new Message(3);
		body.setString(0, collectionID); 
		body.setArray(1, StringT.convert(addDocIDs));
		body.setString(2, dbWatcherID);
		this.taskId = Integer.MIN_VALUE;
	}

	public Transmitable getInstance()
	{
		return new IndexBuildAddDocReqMsg();
	}

	@Override
	public String getCollectionID()
	{
		return body.getString(0);
	}

	public String[] getDocIds()
	{
		Transmitable[] docIDt = body.getArray(1);
		
		return StringT.convert(docIDt);
	}
	
	public String getDbWatcherID()
	{
		return body.getString(2) == null ? null : body.getString(2);
	}

	public FailOverRunnable extractNxRunnable()
	{
		return new IndexFailOverRunnable()
		{
			// Set to true only when replaceMasterServer reports a replacement. It is passed into
			// the successful TaskResult.
			private boolean isReplaceMaster = false;
			
			public void runReal() throws IRException, InterruptedException
			{
				IndexLog rStatus;

				String collectionID = getCollectionID();
				String[] docIds = getDocIds();
				String dbWatcherID = getDbWatcherID();
				
				System.out.println(new StringBuilder("◆").append(" Add document start(").append(collectionID).append(")").append(" : ").
						append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")));
               
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				
				// A missing collection fails before any index log or notice is written.
				if (cSetting == null) throw new IRException(
						IRException.ERROR, "Add Document : Collection does not exist.", ProfileKey.getKey(collectionID));
				
				IndexLog status = new IndexLog(collectionID);
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('A');
				status.setExecutionType('M');
				status.setStatus('R');
				// Writes the starting log entry before any server work, so a running record exists
				// even if a later step throws.
				updateIndexLog(IndexBuildAddDocReqMsg.class, collectionID, status);
				
				// 인덱스 빌드일 로깅 : 시작
				noticeLogger.setCollectionName(status.getCollection());
				noticeLogger.setIndexType(status.getIndexingType());
				noticeLogger.setStatus('B');
				noticeLogger.logNotice();
				// 인덱스 빌드 진행 정보 생성
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				
				if (!isFeasible(collectionID))
				{
					// In this branch the log is marked through status.fail(), and the job throws
					// before the master check or any repository request.
					updateIndexLog(IndexBuildAddDocReqMsg.class, collectionID, status.fail());
					
					// 인덱스 빌드일 로깅 : 실패
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();

					throw new IRException(IRException.ERROR, 
                            "Some servers serving collection " + collectionID + " do not respond well.", 
                            ProfileKey.getKey(collectionID));
				}
				
				if (!checkMasterServer(collectionID)) {
                    isReplaceMaster = replaceMasterServer(collectionID, true);
                    if (isReplaceMaster) {
                        // The setting is reloaded so that cSetting.getServer() below addresses the
                        // new master, not the one read at the start.
                        cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
                    }
                }
				
                // The returned log object is the one sent with the repository request and later
                // used for the post script's indexing type.
                status = preparedUpdateIndex(collectionID, status);
				
				String serverName = cSetting.getServer();
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);
				
				FutureData repositoryFutureData = new FutureData("repositoryDocumentAddReq", 0);
				// The job ID and this future ID together go in the JobInfo that ties the
				// repository reply to this future, and take() waits on it.
				int futureId = addFuture(repositoryFutureData);
				JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);

				RepositoryDocumentAddReqMsg repositoryDocumentAddReqMsg = new RepositoryDocumentAddReqMsg(
						source, destination, repositoryJobInfo, collectionID, docIds, dbWatcherID, status);

				Dispatcher.putMessageIfAvailable(repositoryDocumentAddReqMsg);

				repositoryFutureData.take();
                System.out.println("◆ Repository build finished.");
				// An error code above zero is handled as a reply with data: slot 0 holds a
				// BooleanT success flag and slot 1 an IndexLog. Zero or less goes to the final
				// else branch as a repository failure.
				if (repositoryFutureData.errorCode() > 0)
				{
					Message repositoryData = repositoryFutureData.extractData();
					BooleanT success = (BooleanT) repositoryData.get(0);
					rStatus = (IndexLog) repositoryData.get(1);

					if (!success.value)
					{
						rStatus.setStatus('F');
						rStatus.setEnded(System.currentTimeMillis());
						
						// 인덱스 빌드일 로깅 : 실패
	    				noticeLogger.setStatus('F');
	    				noticeLogger.logNotice();
						
						updateIndexLog(IndexBuildAddDocReqMsg.class, collectionID, rStatus);
						// IndexingStatus 작업완료 기록
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						throw new IRException(IRException.ERROR, "Add Document : Repository build failed.", ProfileKey.getKey(collectionID));
					}
					else
					{
					    // The log entry returned by the repository is marked 'I' and written
					    // before the index build request is sent.
					    rStatus.setEnded(System.currentTimeMillis());
					    rStatus.setStatus('I');
						updateIndexLog(IndexBuildAddDocReqMsg.class, collectionID, rStatus);

						FutureData indexFutureData = new FutureData("repositoryBuildAddReq", 0);
						addFuture(indexFutureData);
						JobInfo indexJobInfo = new JobInfo(getJobID(), futureId);
						
						System.out.println("◆ Index Build request.");
						// The index build request carries the IndexLog returned by the repository
						// step, not the local status.
						IndexBuildSyncReqMsg indexBuildAllReqMsg = new IndexBuildSyncReqMsg(
								source, destination, indexJobInfo, collectionID, rStatus);

						Dispatcher.putMessageIfAvailable(indexBuildAllReqMsg);
						indexFutureData.take();
						boolean iSuccess = false;

						// Reads the same reply shape as the repository step. iSuccess stays false
						// when no data came back.
						if (indexFutureData.errorCode() > 0)
						{
							Message indexData = indexFutureData.extractData();
							iSuccess = ((BooleanT)indexData.get(0)).value;
							
							if (iSuccess) 
							{
								IndexLog iStatus = (IndexLog) indexData.get(1);
								iStatus.setStatus('S');
								iStatus.setEnded(System.currentTimeMillis());
								
								// 인덱스 빌드일 로깅 : 완료
			    				noticeLogger.setStatus('S');
			    				noticeLogger.logNotice();
			    				
								updateIndexLog(IndexBuildAddDocReqMsg.class, collectionID, iStatus);
								
								// The post script runs only after the success log is written, and
								// this thread waits for its reply before going on.
								executeScript(collectionID, source, destination, "post", status.getIndexingType());
								
								// IndexingStatus 작업완료 기록
								IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
								System.out.println(new StringBuilder("◆").append(" Add document finished").append(" : ").
										append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")));
								
								// Posts success together with isReplaceMaster.
								TaskManager.getInstance().putTaskResult(
										new TaskResult(IndexBuildAddDocReqMsg.this, true, "Add document finished.", isReplaceMaster));
							}
						}
						
						// Handles both a reply with no data and a reply whose flag is false. On
						// success the else branch sets code 7 again, after it was already set
						// inside the success block.
						if (indexFutureData.errorCode() <= 0 || !iSuccess)
						{
							rStatus.setStatus('F');
							rStatus.setEnded(System.currentTimeMillis());
							
							// 인덱스 빌드일 로깅 : 실패
		    				noticeLogger.setStatus('F');
		    				noticeLogger.logNotice();
							
							updateIndexLog(IndexBuildAddDocReqMsg.class, collectionID, rStatus);
							IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
							throw new IRException(IRException.ERROR, "Add Document : Index build failed.",
									ProfileKey.getKey(collectionID));
						} else {
							IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						}
					}
				}
				else
				{
				    System.out.println("◆ Repository build failed.");
				    status.setStatus('F');
				    status.setEnded(System.currentTimeMillis());
				    
				    // 인덱스 빌드일 로깅 : 실패
    				noticeLogger.setStatus('F');
    				noticeLogger.logNotice();
					
				    updateIndexLog(IndexBuildAddDocReqMsg.class, collectionID, status);
				    IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
				    throw new IRException(IRException.ERROR, "Add Document : Repository build failed.",
                            ProfileKey.getKey(collectionID));
				}
				
			}

			// Registers its own future and sends an ExecuteScriptReqMsg, then waits for the
			// ExecuteScriptResMsg. The reply's flag is not read, so a script failure does not
			// change the caller's flow.
			private void executeScript(String collectionID, GlobalIdentifier source, GlobalIdentifier destination, String shellType,
                    char indexType) throws InterruptedException
            {
                FutureData executeScriptFutureData = new FutureData("executeScriptReqMsg", 0); 
                int executeScriptFutureId = addFuture(executeScriptFutureData); 
                
                JobInfo executeScriptJobInfo = new JobInfo(getJobID(), executeScriptFutureId);
                
                ExecuteScriptReqMsg executeScriptReqMsg = new ExecuteScriptReqMsg(source, destination, executeScriptJobInfo, collectionID, shellType, indexType);
                Dispatcher.putMessageIfAvailable(executeScriptReqMsg);
                
                executeScriptFutureData.take();
            }
			
			public void finalizeRun() throws InterruptedException, IRException
			{
			    String collectionID = getCollectionID();
			    // The target server comes from getOldCollectionSetting rather than the setting
			    // read in runReal.
			    String serverName = CoreSettingService.getInstance().getOldCollectionSetting(collectionID).getServer();
                GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);
			    // Always passes index type 'A' and shell type "failed". This matches the 'A'
			    // indexing type that runReal set on its log entry.
			    executeScript(collectionID, source, destination, "failed", 'A');
				// Unlike the success path, this TaskResult carries no master-replacement flag.
				TaskManager.getInstance().putTaskResult(
						new TaskResult(IndexBuildAddDocReqMsg.this, false, "Document add failed."));
			}
		};
	}

	public NxMessage getNxMessage()
	{
		return this;
	}

	public int getTaskId()
	{
		return taskId;
	}

	public void setTaskId(int taskId)
	{
		this.taskId = taskId;
	}
	
    @Override
	public boolean isLockBeforeQueueing() {
		// Together with lockBeforeQueueing, this marks the task to be locked before it is queued.
		return true;
	}

	@Override
	public boolean lockBeforeExecuting() {
		// Calling this always throws, because locking before execution is not supported for this
		// message.
		throw new UnsupportedOperationException();
	}
	
	@Override
	public boolean lockBeforeQueueing() {
		return true;
	}
}

/*
 * Runs a pipelined full index of one collection. The message body carries the collection ID and an
 * auto flag, and its runnable sends a single PipeBuildAllReqMsg to the collection's server. It
 * then blocks on three futures in fixed order (collect, repository, index), and after that on a
 * close-wait future and a collection-change future. Each stage shares the per-collection
 * IndexingStatus, the IndexLog written through updateIndexLog, and the noticeLogger. Every future
 * is registered with addFuture and tied to getJobID through a JobInfo before its request is
 * dispatched. A failed stage normally shuts the pipe down, records the failure and throws
 * IRException. finalizeRun releases the collection lock, runs the "failed" script and posts a
 * failed task result.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.IndexFailOverRunnable;
import com.seldatix.ir.server.servers.msg.pipe.PipeBuildAllReqMsg;
import com.seldatix.ir.server.servers.msg.pipe.PipeCloseWaitReqMsg;
import com.seldatix.ir.server.servers.msg.pipe.PipeShutdownReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.ThrowableT;

import java.io.IOException;

/**
 * Body layout is slot 0 for the collection ID and slot 1 for the auto flag. taskId stays
 * Integer.MIN_VALUE until setTaskId assigns a real one.
 */
public class IndexPipeBuildAllScheduleReqMsg extends AbstractTaskIndexNxMessage
{
	/**
	 * Empty instance returned by getInstance. No body is built here, so getCollectionID and isAuto
	 * work only once a body is present.
	 */
	public IndexPipeBuildAllScheduleReqMsg()
	{
		this.taskId = Integer.MIN_VALUE;
	}

	/**
	 * Builds the two-slot body that the getters below read by index.
	 */
	public IndexPipeBuildAllScheduleReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, boolean isAuto)
	{
		super(false, source, destination, null, null);
		this.body = new Message(2);
		this.body.setString(0, collectionID);
		this.body.setBoolean(1, isAuto);
		this.taskId = Integer.MIN_VALUE;
	}

	/**
	 * Reads body slot 0, which the runnable uses as the collection key throughout.
	 */
	public String getCollectionID()
	{
		return this.body.getString(0);
	}

	/**
	 * Reads body slot 1; it selects the execution type code and is not consulted anywhere else.
	 */
	public boolean isAuto()
	{
		return this.body.getBoolean(1);
	}

	/**
	 * Returns a fresh empty message, not a copy of this one.
	 */
	@Override
	public Transmitable getInstance()
	{
		return new IndexPipeBuildAllScheduleReqMsg();
	}

	@Override
	public NxMessage getNxMessage()
	{
		return this;
	}

	@Override
	public int getTaskId()
	{
		return this.taskId;
	}

	@Override
	public void setTaskId(int taskId)
	{
		this.taskId = taskId;
	}

	/**
	 * The returned runnable reads the collection ID and flag from this message each time it runs;
	 * runReal does the indexing and finalizeRun does lock release and failure reporting.
	 */
	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new IndexFailOverRunnable()
		{
			// Set only when replaceMasterServer succeeds; passed into the TaskResults of the
			// empty-collection and success paths so they report whether the master was replaced.
			private boolean isReplaceMaster = false;
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				String collectionID = IndexPipeBuildAllScheduleReqMsg.this.getCollectionID();
				boolean isAuto = IndexPipeBuildAllScheduleReqMsg.this.isAuto();
				NetworkManager networkManager = NetworkManager.getInstance();

				// start
				System.out.println("◆ Pipe Full Index Start(" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				// An unknown collection throws here, before any IndexingStatus or IndexLog entry
				// is written.
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				if (cSetting == null)
				{
					// 존재하지 않는 컬렉션 아이디를 처리할 수는 없음
					throw new IRException(IRException.ERROR, "Collection does not exist.", ProfileKey.getKey(collectionID));
				}

				// The start time goes into the shared status, and updateResentStatus publishes it
				// together with the execution type.
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				// isAuto true gives 'A', otherwise 'M'; the same rule is applied to the IndexLog
				// below.
				IndexingStatus.getInstance(collectionID).setExcuteType((isAuto == true) ? 'A' : 'M');
				IndexingStatus.getInstance(collectionID).updateResentStatus();

				// This local entry is sent to the remote inside PipeBuildAllReqMsg. Until the
				// collect reply arrives, its fail() form is what gets logged on errors.
				IndexLog status = new IndexLog(collectionID);
				status.setStarted(System.currentTimeMillis());
				status.setNanoTime(System.nanoTime());
				status.setIndexingType('F');
				status.setExecutionType((isAuto == true) ? 'A' : 'M');
				status.setStatus('C');
				updateIndexLog(IndexPipeBuildAllScheduleReqMsg.class, collectionID, status);

				// log collect start
				noticeLogger.setCollectionName(status.getCollection());
				noticeLogger.setIndexType(status.getIndexingType());
				noticeLogger.setStatus('B');
				noticeLogger.logNotice();

				// feasible
				if(!isFeasible(collectionID))
				{
					// log failed
					updateIndexLog(IndexPipeBuildAllScheduleReqMsg.class, collectionID, status.fail());
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();

					throw new IRException(IRException.ERROR, "Some servers serving collection "
						+ collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
				}

				// If replacement succeeds, settings are re-read so getServer below returns the new
				// server. If it fails, the original setting is kept.
				if(!checkMasterServer(collectionID))
				{
					isReplaceMaster = replaceMasterServer(collectionID,  false);
					if(isReplaceMaster)
					{
						cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
					}
				}

				String serverName = cSetting.getServer();

				GlobalIdentifier source = networkManager.getMyGid();
				GlobalIdentifier destination = networkManager.getServerGid(serverName);

				// The second argument (0, 1, 2) separates the collect, repository and index
				// futures. All three are registered before the one request is sent, so a reply for
				// any stage can be matched to its future.
				FutureData cFutureData = new FutureData("PipeFullIndexCollect-" + destination.toString(), 0);
				FutureData rFutureData = new FutureData("PipeFullIndexRepo-" + destination.toString(), 1);
				FutureData iFutureData = new FutureData("PipeFullIndexIndex-" + destination.toString(), 2);

				int cFutureId = addFuture(cFutureData);
				int rFutureId = addFuture(rFutureData);
				int iFutureId = addFuture(iFutureData);

				JobInfo cJobInfo = new JobInfo(getJobID(), cFutureId);
				JobInfo rJobInfo = new JobInfo(getJobID(), rFutureId);
				JobInfo iJobInfo = new JobInfo(getJobID(), iFutureId);

				PipeBuildAllReqMsg pipeBuildAllReq = new PipeBuildAllReqMsg(source, destination, cJobInfo, rJobInfo, iJobInfo, collectionID, status);
				// One request starts all remote stages; this thread then waits on each stage's
				// future in turn.
				Dispatcher.putMessageIfAvailable(pipeBuildAllReq);

				// take blocks until the collect reply arrives. Here and below, an errorCode of
				// zero or less is handled as failure.
				cFutureData.take();

				if(cFutureData.errorCode() <= 0)
				{
					// shutdownPipe throws by itself if the shutdown fails, and then the logging
					// and status update in this branch are skipped.
					shutdownPipe(status, source, destination);
					
					System.out.println("◆ Collect File Failed.");
					// log failed
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					
					updateIndexLog(IndexPipeBuildAllScheduleReqMsg.class, collectionID, status.fail());
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());

					throw new IRException(IRException.ERROR, "collect file failed.", ProfileKey.getKey(collectionID));
				}

				// Status 'R' is logged as soon as a reply arrives, before its success flag is
				// checked.
				status.setStatus('R');
				updateIndexLog(IndexPipeBuildAllScheduleReqMsg.class, collectionID, status);

				// Collect reply layout: slot 0 is success, slot 1 is the updated flag, slot 2 is
				// the remote IndexLog, and slot 3 holds a throwable read only on failure.
				Message cData = cFutureData.extractData();
				BooleanT cSuccess = (BooleanT) cData.get(0);
				BooleanT updated = (BooleanT) cData.get(1);
				IndexLog cStatus = (IndexLog) cData.get(2);

				if (!cSuccess.value)
				{
					shutdownPipe(status, source, destination);
					
					System.out.println("◆ Document Collect Failed.");

					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					
					// From here on, failures are logged from the remote cStatus rather than the
					// local entry.
					updateIndexLog(IndexPipeBuildAllScheduleReqMsg.class, collectionID, cStatus.fail());

					// A remote throwable becomes the cause of the IRException only when it is
					// non-null.
					ThrowableT remoteExceptionT = (ThrowableT) cData.get(3);
					Throwable remoteThrowable = remoteExceptionT.getThrowable();

					if (remoteThrowable != null)
						throw new IRException(IRException.ERROR, "Document collect failed.", ProfileKey.getKey(collectionID), remoteThrowable);
					else
						throw new IRException(IRException.ERROR, "Document collect failed.", ProfileKey.getKey(collectionID));
				}
				else
				{
					// The updated flag is false when the collected set is empty. The full index is
					// then cancelled and the repository and index futures are never taken.
					if (!updated.value)
					{
						System.out.println("Cancel Full Index, Collected document set is empty.");
						// If unlocking fails, the pipe is shut down and the exception thrown, so
						// the "failed" script and task result below are skipped.
						CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
						try
						{
							lock.unlock();
						}
						catch (IOException e1)
						{
							// If unlocking fails, the pipe is shut down before throwing.
							shutdownPipe(status, source, destination);
							throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e1);
						}

                        shutdownPipe(status, source, destination);

						// log build end
						noticeLogger.setStatus('F');
						noticeLogger.logNotice();
						updateIndexLog(IndexPipeBuildAllScheduleReqMsg.class, collectionID, cStatus.fail());
						
						// The script request uses the local entry's indexing type, which is 'F'.
						executeScript(collectionID, source, destination, "failed", status.getIndexingType());

						IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());

						// Reported as not successful even though the message says finished;
						// isReplaceMaster is carried along.
						TaskManager.getInstance().putTaskResult(new TaskResult(IndexPipeBuildAllScheduleReqMsg.this, false, "Full Index finished.", isReplaceMaster));
					}
					else
					{
						// The repository stage is awaited only after a successful, non-empty
						// collect.
						rFutureData.take();

						if (rFutureData.errorCode() <= 0)
						{
							shutdownPipe(status, source, destination);
							
							System.out.println("◆ Index Build Failed.");

							// log build end
							noticeLogger.setStatus('F');
							noticeLogger.logNotice();
							updateIndexLog(IndexPipeBuildAllScheduleReqMsg.class, collectionID, cStatus.fail());
							
							throw new IRException(IRException.ERROR, "Build index failed.", ProfileKey.getKey(collectionID));
						}
						else
						{
							// receive data
							Message rData = rFutureData.extractData();
							BooleanT rSuccess = (BooleanT) rData.get(0);
							IndexLog rStatus = (IndexLog) rData.get(1);

							if (rSuccess.value == true)
							{
								System.out.println("◆ Repository Build Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
								// Marks the repository log entry done and records its end time
								// separately from the index end time set later.
								rStatus.setStatus('I');
								rStatus.setEnded(System.currentTimeMillis());
								updateIndexLog(IndexPipeBuildAllScheduleReqMsg.class, collectionID, rStatus);

								IndexingStatus.getInstance(collectionID).setRepositoryEndTime(System.currentTimeMillis());
								IndexingStatus.getInstance(collectionID).updateResentStatus();

								// The index future is taken only after the repository stage
								// succeeds, which keeps the stage order fixed.
								iFutureData.take();

								if (iFutureData.errorCode() <= 0)
								{
									shutdownPipe(status, source, destination);
									
									System.out.println("◆ Index Build Failed.");

									// log build end
									noticeLogger.setStatus('F');
									noticeLogger.logNotice();
									updateIndexLog(IndexPipeBuildAllScheduleReqMsg.class, collectionID, rStatus.fail());
									
									throw new IRException(IRException.ERROR, "Build index failed.", ProfileKey.getKey(collectionID));
								}
								else
								{
									// receive data
									Message iData = iFutureData.extractData();
									BooleanT iSuccess = (BooleanT) iData.get(0);
									IndexLog iStatus = (IndexLog) iData.get(1);

									if (iSuccess.value == true)
									{
										System.out.println("◆ Index Build Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
										iStatus.setStatus('I');
										iStatus.setEnded(System.currentTimeMillis());
										updateIndexLog(IndexPipeBuildAllScheduleReqMsg.class, collectionID, iStatus);

										IndexingStatus.getInstance(collectionID).setIndexEndTime(System.currentTimeMillis());
										IndexingStatus.getInstance(collectionID).updateResentStatus();

										// Pipe Close...
										FutureData closeWaitFutureData = new FutureData("PipeFullIndexCloseWait-" + destination.toString(), 0);

										int cwFutureId = addFuture(closeWaitFutureData);

										JobInfo cwJobInfo = new JobInfo(getJobID(), cwFutureId);

										PipeCloseWaitReqMsg pipeCloseWaitReqMsg = new PipeCloseWaitReqMsg(source, destination, cwJobInfo);
										Dispatcher.putMessageIfAvailable(pipeCloseWaitReqMsg);

										closeWaitFutureData.take();

										if (closeWaitFutureData.errorCode() <= 0)
										{
											System.out.println("◆ Pipe Close Failed.");

											// log build end
											noticeLogger.setStatus('F');
											noticeLogger.logNotice();
											updateIndexLog(IndexPipeBuildAllScheduleReqMsg.class, collectionID, iStatus.fail());
											TaskManager.getInstance().putTaskResult(new TaskResult(IndexPipeBuildAllScheduleReqMsg.this, false, "Pipe Close Failed."));

											throw new IRException(IRException.ERROR, "Pipe Close Failed.", ProfileKey.getKey(collectionID));
										}

										// The change request goes out only after close-wait
										// succeeds. The flag passed with it is false.
										FutureData changeFutureData = new FutureData("indexBuildAllChangeReq", 0);

										int changeFutureId = addFuture(changeFutureData);

										JobInfo changeJobInfo = new JobInfo(getJobID(), changeFutureId);

										System.out.println("◆ Collection Change  : " + collectionID);

										IndexBuildAllChangeReqMsg indexBuildAllChangeReqMsg = new IndexBuildAllChangeReqMsg(source, destination, changeJobInfo, collectionID, false);
										Dispatcher.putMessageIfAvailable(indexBuildAllChangeReqMsg);

										changeFutureData.take();

										// Like close-wait, a change failure posts its own failed
										// TaskResult and throws without a pipe shutdown.
										if (changeFutureData.errorCode() <= 0)
										{
											System.out.println("◆ Change Failed.");

											// log build end
											noticeLogger.setStatus('F');
											noticeLogger.logNotice();
											updateIndexLog(IndexPipeBuildAllScheduleReqMsg.class, collectionID, iStatus.fail());
											TaskManager.getInstance().putTaskResult(new TaskResult(IndexPipeBuildAllScheduleReqMsg.this, false, "Change collection Failed."));
											throw new IRException(IRException.ERROR, "Change collection Failed.", ProfileKey.getKey(collectionID));
										}

										System.out.println("◆ Change Finished.");

										// The log entry is marked successful only after the change
										// request succeeds, not when the index build finishes.
										updateIndexLog(IndexPipeBuildAllScheduleReqMsg.class, collectionID, iStatus.success());

										// log build end
										noticeLogger.setStatus('S');
										noticeLogger.logNotice();
										
										// Runs the "post" script on the success path; its outcome
										// does not affect the result reported below.
										executeScript(collectionID, source, destination, "post", status.getIndexingType());
										
										IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());

										System.out.println("◆ Full Index Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

										// The only path that posts a successful TaskResult.
										TaskManager.getInstance().putTaskResult(new TaskResult(IndexPipeBuildAllScheduleReqMsg.this, true, "Full index finished.", isReplaceMaster));
									}
									else
									{
										// Index-stage failure sets status 'F' and the end time
										// before fail() and the log update.
										shutdownPipe(status, source, destination);
										
										System.out.println("◆ Index Build Failed.");

										// log build end
										iStatus.setStatus('F');
										iStatus.setEnded(System.currentTimeMillis());
										
										noticeLogger.setStatus('F');
										noticeLogger.logNotice();
										updateIndexLog(IndexPipeBuildAllScheduleReqMsg.class, collectionID, iStatus.fail());

										
										IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());

										// The thrown message says repository even though this is
										// the index stage; the remote cause is attached when
										// present.
										ThrowableT remoteExceptionT = (ThrowableT) iData.get(2);
										Throwable remoteThrowable = remoteExceptionT.getThrowable();

										if (remoteThrowable != null)
											throw new IRException(IRException.ERROR, "Build repository failed.", ProfileKey.getKey(collectionID), remoteThrowable);
										else
											throw new IRException(IRException.ERROR, "Build repository failed.", ProfileKey.getKey(collectionID));
									}
								}
							}
							else
							{
								// Repository failure mirrors the index-failure branch, reading the
								// throwable from rData slot 2.
								shutdownPipe(status, source, destination);
								
								System.out.println("◆ Repository Build Failed.");

								// log build end
								rStatus.setStatus('F');
								rStatus.setEnded(System.currentTimeMillis());
								
								noticeLogger.setStatus('F');
								noticeLogger.logNotice();
								updateIndexLog(IndexPipeBuildAllScheduleReqMsg.class, collectionID, rStatus.fail());

								
								IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());

								ThrowableT remoteExceptionT = (ThrowableT) rData.get(2);
								Throwable remoteThrowable = remoteExceptionT.getThrowable();

								if (remoteThrowable != null)
									throw new IRException(IRException.ERROR, "Build repository failed.", ProfileKey.getKey(collectionID), remoteThrowable);
								else
									throw new IRException(IRException.ERROR, "Build repository failed.", ProfileKey.getKey(collectionID));
							}
						}
					}
				}

				// Reached only after the empty-collection branch or the full success path, because
				// every other branch throws.
				IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
			}

			// Future number 99 marks the shutdown reply. On failure this method logs, posts a
			// failed TaskResult and throws, which ends the caller's branch early.
			private void shutdownPipe(IndexLog status, GlobalIdentifier source, GlobalIdentifier destination) throws InterruptedException, IRException
			{
				FutureData shutDownFutureData = new FutureData("PipeFullIndexShutdown-" + destination.toString(), 99);

				int sdFutureId = addFuture(shutDownFutureData);

				JobInfo sdJobInfo = new JobInfo(getJobID(), sdFutureId);

				PipeShutdownReqMsg pipeShutdownReqMsg = new PipeShutdownReqMsg(source, destination, sdJobInfo);
				Dispatcher.putMessageIfAvailable(pipeShutdownReqMsg);

				shutDownFutureData.take();
				if (shutDownFutureData.errorCode() <= 0)
				{
					// log build end
					noticeLogger.setStatus('F');
					noticeLogger.logNotice();
					updateIndexLog(IndexPipeBuildAllScheduleReqMsg.class, getCollectionID(), status.fail());
					TaskManager.getInstance().putTaskResult(new TaskResult(IndexPipeBuildAllScheduleReqMsg.this, false, "Pipe Shutdown Failed."));

					throw new IRException(IRException.ERROR, "Pipe Shutdown Failed.", ProfileKey.getKey(getCollectionID()));
				}
			}
			
			// Waits for the script reply but never checks its errorCode, so a failed script does
			// not stop the caller; only interruption propagates.
			private void executeScript(String collectionID, GlobalIdentifier source, GlobalIdentifier destination, String shellType, char indexType) throws InterruptedException
			{
				FutureData executeScriptFutureData = new FutureData("executeScriptReqMsg", 0);

				int executeScriptFutureId = addFuture(executeScriptFutureData);

				JobInfo executeScriptJobInfo = new JobInfo(getJobID(), executeScriptFutureId);

				ExecuteScriptReqMsg executeScriptReqMsg = new ExecuteScriptReqMsg(source, destination, executeScriptJobInfo, collectionID, shellType, indexType);

				Dispatcher.putMessageIfAvailable(executeScriptReqMsg);

				executeScriptFutureData.take();
			}
			
			// Re-reads settings instead of using runReal's copy. With no settings, both the unlock
			// and the script are skipped, but the status and failed result are still posted.
			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
				String collectionID = IndexPipeBuildAllScheduleReqMsg.this.getCollectionID();

				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);

				try
				{
					// Unlock comes first. If it throws, the status and task result are posted in the
					// catch and the script below is skipped.
					if (cSetting != null)
						CollectionLock.unlock(cSetting.getBaseDirectory());
				}
				catch (IOException e1)
				{
					// The unlock-failure path posts the same status and failed result as the
					// normal path, then throws with the IOException as cause.
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
					TaskManager.getInstance().putTaskResult(new TaskResult(IndexPipeBuildAllScheduleReqMsg.this, false, "Full Index failed."));
					throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e1);
				}

				// The destination comes from the configured server name, so the script can only be
				// sent when settings exist.
				if (cSetting != null)
				{
					String serverName = cSetting.getServer();

					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);

					// Uses the fixed type 'F', matching the indexing type runReal puts on its log
					// entry.
					executeScript(collectionID, source, destination, "failed", 'F');
				}
				
				// These are posted on every path through finalizeRun that does not throw.
				IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());

				TaskManager.getInstance().putTaskResult(new TaskResult(IndexPipeBuildAllScheduleReqMsg.this, false, "Full Index failed."));
			}

		};
	}
}

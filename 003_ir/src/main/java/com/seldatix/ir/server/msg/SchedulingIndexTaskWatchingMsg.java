/*
 * Periodically loads the indexing schedules stored in the RDBMS, merges them into the
 * TaskManager's in-memory schedule repository, and registers due, enabled jobs as index request
 * messages with the TaskManager. Each run first checks that indexing is not halted and, when this
 * server stands in for the admin, asks through a future-backed request whether index tasks may run
 * here. Every due job gets its next scheduled time advanced. The repository is then handed back to
 * the TaskManager. Whatever happens, an admin-role server queues a new copy of this message for
 * the next minute, so the scan repeats as a self-renewing chain.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.database.entity.IndexingJob;
import com.seldatix.ir.common.database.handler.IndexingJobDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.annotation.IrDebuggable;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.msg.ServerFailOverRunnable;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.scheduler.ThreadJobScheduler;
import com.seldatix.ir.framework.scheduler.msg.JobSchedulingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.management.failover.index.IndexTaskWorkableCheckReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildAddScheduleReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildAllScheduleReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildUpdateScheduleReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexPipeBuildAllScheduleReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexRebuildScheduleReqMsg;
import com.seldatix.ir.server.servers.msg.index.TakeSnapshotScheduleReqMsg;
import com.seldatix.ir.server.taskmanager.ScheduledIndexRepository;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskNxMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * RDBMS 에 등록된 indexing schedule 을 periodical 하게 읽어와
 * 수행 시간이 된 indexing task 를 TaskManager 에 등록하는 Message module 
 */
@IrDebuggable
public class SchedulingIndexTaskWatchingMsg extends NxMessage {

	public SchedulingIndexTaskWatchingMsg(){
	}

	public SchedulingIndexTaskWatchingMsg(GlobalIdentifier aGid, GlobalIdentifier aDesGid) {
		super(aGid, aDesGid);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {	
		return new ServerFailOverRunnable('T') {
						
			@Override
			public void finalizeRun() throws InterruptedException, IRException  {
				
			}	
						
			// Wraps any failure, including failing to acquire a connection, in an IRException. The
			// connection is handed back in the finally block on both paths.
			private List<IndexingJob> retrieveScheduledIndexRepositoryFromDB() throws IRException {
				IndexingJobDB db = new IndexingJobDB();
				List<IndexingJob> list;
				Connection conn = null;
				try {
					conn = ConnectionPool.getInstance().acquire();
					
					list = db.getAllIndexingJob(conn);
					
				} catch (Exception ir) {
					throw new IRException(IRException.ERROR, "Cannot get index schedule from RDBMS.", ir);
				} finally {
					ConnectionPool.getInstance().release(conn);
				}
				return list;
			}
			
			@Override
			public void runReal() throws IRException, InterruptedException {
				// The outer try/finally guarantees the next run is scheduled even after the early
				// returns below or an exception.
				try {
					boolean allStopIndexing = TaskManager.getInstance().isAllStopIndexing();
					boolean isIndexTaskAvailable = this.isWorkable();
					
					if(allStopIndexing){
						System.err.println("Periodical Indexer: All Schedules are Halted By TaskManager.");
						return;
					}else if(!isIndexTaskAvailable){
						System.out.println("TaskManager on some servers is running.");
						return;
					}
					
					// The in-memory repository is updated in place by syncronize and the loop
					// below. The DB list only decides which jobs exist.
					ScheduledIndexRepository inMem = TaskManager.getInstance().getScheduledTaskInfo();
					List<IndexingJob> inDB = this.retrieveScheduledIndexRepositoryFromDB();
					
					syncronize(inMem, inDB);

					//끝나고 tasks를 변경된 상태로 업데이트
					TaskManager.getInstance().setScheduledIndexRepository(inMem);
					
					// 디버그 모드일 때 schedule 정보 출력
					if(IrProperties.isDebug(SchedulingIndexTaskWatchingMsg.class.getName())) {
						System.out.println(inMem);
					}
								
					long current = System.currentTimeMillis();
					
					// inMem에 등록된 Indexign task를 순회하면서 taskmanager에 등록할만 한것을 찾는다
					for(int i = 0; i < inMem.size(); i++) {
						
						IndexingJob job = inMem.getTask(i);
						
						// Disabled jobs are skipped entirely, so their scheduled time is never
						// advanced here.
						if(!this.registable(job)) continue;
						
						// periodical indexing 정책에서 scheduled time 과 비교
						if(inMem.getNextScheduledTime(i) > current) continue;
						
						boolean registered = false;
						try {
							String collectionID = job.getCollectionID();
							
							// A job whose collection has no setting is only reported. The finally
							// block still moves its time forward, so it is retried at the next
							// scheduled time rather than every minute.
							if (CoreSettingService.getInstance().getCollectionSetting(collectionID) == null) {
								System.err.println("Periodical Indexer: An unknwon collection " + collectionID 
										           + ". Check a DBMS table " + IndexingJobDB.TABLE_NAME + ".\nPeriodical Indexer: Collection " 
										           + collectionID + " can not index now.");
							} else {
								 
								GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
								GlobalIdentifier destination = NetworkManager.getInstance().getMyGid();
								TaskNxMessage reqMsg = null;
								// Job types A, B, C, D, R and T each map to one request message
								// class. Any other type leaves reqMsg null, so nothing is
								// registered, but the time is still advanced.
								switch (job.getJobType()) {
								case 'A':
									reqMsg = new IndexBuildAllScheduleReqMsg(source, destination, collectionID, true);
									break;
								case 'B':
									reqMsg = new IndexBuildAddScheduleReqMsg(source, destination, collectionID, true);
									break;
								case 'C':
									reqMsg = new IndexBuildUpdateScheduleReqMsg(source, destination, collectionID, true);
									break;
								case 'D':
									reqMsg = new IndexPipeBuildAllScheduleReqMsg(source, destination, collectionID, true);
									break;	
								case 'R':
									reqMsg = new IndexRebuildScheduleReqMsg(source, destination, collectionID, true);
									break;		
								case 'T':
									reqMsg = new TakeSnapshotScheduleReqMsg(source, destination, collectionID, true);
									break;
								}
							
								if (reqMsg != null) {
									StringBuilder sb = new StringBuilder();
									// registerTask fills sb with the reasons when it refuses the
									// task, and that text is printed below.
									registered = TaskManager.getInstance().registerTask(reqMsg, sb);
									if (!registered) {
										System.err.println("Periodical Indexer: Collection " + collectionID + " can not index now. Check followings:\n" + sb.toString());
									}
								}
							}
						} finally {
							// The job is rescheduled from its previous scheduled time with current
							// + 1 as the reference, whether registration succeeded, was refused or
							// threw.
							inMem.setNextScheduleTime(i, job.nextScheduledTime(inMem.getNextScheduledTime(i), current + 1));
						}
					}
					
					// taskmanager에 등록 됬는지는 확인하지 않고 schedule만 업데이트한다.
					
					//끝나고 scheduled tasks를 변경된 상태로 업데이트
					TaskManager.getInstance().setScheduledIndexRepository(inMem);
							
				} finally {
					// Only a server that passes nextScheduling renews the chain. On any other
					// server this run is the last, and the message is printed instead.
					if(nextScheduling()){
						GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
						GlobalIdentifier destination = NetworkManager.getInstance().getMyGid();
						SchedulingIndexTaskWatchingMsg indexTaskWatchingMsg = new SchedulingIndexTaskWatchingMsg(source, destination);
						// The follow-up message runs at the instant DateUtil.getNextMinute()
						// returns and repeats this whole runReal.
						JobSchedulingReqMsg jobSchedulingReqMsg = new JobSchedulingReqMsg(source, destination, new Date(DateUtil.getNextMinute()), indexTaskWatchingMsg);
						ThreadJobScheduler.getInstance().schedule(jobSchedulingReqMsg);
					}
					else{
						System.out.println("[SchedulingIndexTaskWatchingMsg] The schedule task has been removed.");
					}
				}
			}
			
			// Eligibility for firing is currently just the job's enable flag.
			private boolean registable(IndexingJob indexingJob){
				return indexingJob.isEnable();
			}
			
			// The in-memory order is preserved for jobs that remain, so their existing next
			// scheduled times survive a sync. Matching uses IndexingJob equality through retainAll
			// and contains.
			private void syncronize(ScheduledIndexRepository inMem, List<IndexingJob> inDB) throws IRException{
				//태스크 변화 반영 
				// 1. 삭제된 collectionID를 가지는 scheduled task를 현재 inMem 정보에서 읽어서 지운다 
				inMem.retainAll(inDB);
				
				// 2-1. inDB에 새로 추가 된 collection 대해서 inMem에 등록 
				for(IndexingJob indexingJob : inDB){
					if(!inMem.contains(indexingJob)){
						//2-2. 등록한다
						int taskId = inMem.addTask(indexingJob);
						//2-2-1. 새로 추가된 task에 대해 next scheduled time을 지정해 준다
						long inMemNextScheduledTime = inMem.getNextScheduledTime(taskId);
						
						// Only enabled new jobs get a computed first run time. Disabled ones keep
						// whatever time addTask assigned.
						if(indexingJob.isEnable()){
							inMem.setNextScheduleTime(taskId, indexingJob.nextScheduledTime(inMemNextScheduledTime));
						}
						
						if(IrProperties.isDebug(SchedulingIndexTaskWatchingMsg.class.getName())) {
							String collectionID = indexingJob.getCollectionID();
							int jobType = indexingJob.getJobType();
							
							StringBuilder sb = new StringBuilder();
							sb.append("Periodical Indexer: Changes in the periodic indexing setting for the collection ").append(collectionID).append(" is applied.");
							System.out.println(sb.toString());
						}
					}
				}
			}

			// ADMIN 계열 서버에서만 다음번 수행을 예약한다.
			private boolean nextScheduling() {
				// Returns true when the properties mark this instance as admin or when the
				// network's current admin GID is this server's own GID.
				if (!IrProperties.isAdmin() && !NetworkManager.getInstance().getAdminGid().equals(NetworkManager.getInstance().getMyGid())) return false;
				return true;
			}
		
			/**
			 * admin 대체 상태가 아니면 항상 수행 가능하고,
			 * 그렇지 않으면 workable check 요청의 결과로 수행 여부를 판단한다.
			 */
			private boolean isWorkable() throws InterruptedException {
				if (!isReplaceAdmin()) return true;
				boolean isWorkable = false;
				
				GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier dest = NetworkManager.getInstance().getMyGid();
				
				// The future receives the reply. addFuture returns its id, and the JobInfo carries
				// the job id and future id so the reply is routed back to this runnable.
				FutureData indexTaskWorkableCheckFutureData = new FutureData("autoIndexTaskWorkableCheckReq-", 0);
				int futureId = this.addFuture(indexTaskWorkableCheckFutureData);
				
				JobInfo indexTaskWorkableCheckJobInfo = new JobInfo(getJobID(), futureId);
				IndexTaskWorkableCheckReqMsg indexTaskWorkableCheckReqMsg = new IndexTaskWorkableCheckReqMsg(src, dest, indexTaskWorkableCheckJobInfo);
				Dispatcher.putMessageIfAvailable(indexTaskWorkableCheckReqMsg);
				
				// Blocks until the check request is answered.
				indexTaskWorkableCheckFutureData.take();

				// A positive error code together with a data payload counts as success, and the
				// first boolean of the payload is the answer. Any other outcome leaves the result
				// false, so indexing is skipped this round.
				if (indexTaskWorkableCheckFutureData.errorCode() > 0 && indexTaskWorkableCheckFutureData.extractData() != null) {
					Message resultData = indexTaskWorkableCheckFutureData.extractData();
					isWorkable = resultData.getBoolean(0);
				}
				
				return isWorkable;
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new SchedulingIndexTaskWatchingMsg();
	}
}

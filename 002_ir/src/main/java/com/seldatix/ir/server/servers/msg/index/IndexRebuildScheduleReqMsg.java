/*
 * Runs the same three-step rebuild for one collection, repository rebuild, full index build, then
 * the change step, for both manual and automatic starts. The body carries the collection id at
 * index 0 and an auto flag at index 1, which selects the execution type written to IndexingStatus
 * and to the IndexLog. Each step registers a FutureData, sends its request with that future's id
 * in the JobInfo, and blocks on take before deciding whether to go on. Failures go through
 * onFailAction; when a reply carries a remote Throwable it becomes the cause of the thrown
 * IRException. Log writes reach the database only when IrProperties.USE_DB is set.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.database.handler.IndexLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.repository.RepositoryRebuildReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.ThrowableT;

import java.io.IOException;
import java.sql.SQLException;

public class IndexRebuildScheduleReqMsg extends AbstractTaskIndexNxMessage {
    
    /**
     * getInstance returns objects built here; no body is created, so isAuto and getCollectionID
     * need a body supplied some other way.
     */
    public IndexRebuildScheduleReqMsg() {
        this.taskId = Integer.MIN_VALUE;
    }

    /**
     * Two-slot body: index 0 holds the collection id, index 1 the auto flag that isAuto reads
     * back.
     */
    public IndexRebuildScheduleReqMsg(GlobalIdentifier srcGlobalId, GlobalIdentifier dstGlobalId, String collectionId, boolean auto) {
        super( false, srcGlobalId, dstGlobalId, null, null);
        body = new Message(2);
        body.setString(0, collectionId);
        body.setBoolean(1, auto);
        
        this.taskId = Integer.MIN_VALUE;
    }

    @Override
    public Transmitable getInstance() {
        return new IndexRebuildScheduleReqMsg();
    }

    @Override
    public String getCollectionID() {
        return body.getString(0);
    }

    public boolean isAuto() {
        return body.getBoolean(1);
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        return new FailOverRunnable() {
            @Override
            public void runReal() throws IRException, InterruptedException {

                // The auto flag is read once here and drives both the IndexingStatus execution
                // type and the log's execution type below.
                String collectionID = IndexRebuildScheduleReqMsg.this.getCollectionID();
                boolean auto = IndexRebuildScheduleReqMsg.this.isAuto();
                NetworkManager networkManager = NetworkManager.getInstance();

                System.out.println("◆  Index rebuild start (" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

                // A missing setting stops the run before any status or log entry is written.
                CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
                if (cSetting == null) {
                    throw new IRException((byte) 2, "Collection does not exists.", ProfileKey.getKey(collectionID));
                }
                
                IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
                // Example: auto true gives setExcuteType(1) here and execution type 'A' in the
                // log; auto false gives 2 and 'M'.
                IndexingStatus.getInstance(collectionID).setExcuteType(auto ? 1 : 2 );
                IndexingStatus.getInstance(collectionID).updateResentStatus();

                // The record is filled field by field with wall-clock start, nanoTime, type 'R'
                // and status 'R', then saved through the local updateIndexLog before any request
                // is sent.
                IndexLog status = new IndexLog(collectionID);
                status.setStarted(System.currentTimeMillis());
                status.setNanoTime(System.nanoTime());
                status.setIndexingType('R');
                status.setExecutionType(auto ? 'A' : 'M');
                status.setStatus('R');
                updateIndexLog(collectionID, status);

                String serverName = cSetting.getServer();
                // All three requests go from this node's identifier to the server named in the
                // collection setting.
                GlobalIdentifier srcGid = networkManager.getMyGid();
                GlobalIdentifier dstGid = networkManager.getServerGid(serverName);

                // 직렬화(repository build --> index build)
                {
                    // Registering the future before dispatch lets its id ride in the JobInfo so
                    // the reply can complete it; take then blocks until it does.
                    FutureData futureData = new FutureData("repositoryRebuildReq", 0);
                    int futureId = addFuture(futureData);
                    JobInfo jobInfo = new JobInfo(getJobID(), futureId);

                    RepositoryRebuildReqMsg sendRepositoryMsg = new RepositoryRebuildReqMsg(srcGid, dstGid, jobInfo, collectionID, status);

                    Dispatcher.putMessageIfAvailable(sendRepositoryMsg);

                    futureData.take();

                    // A positive errorCode is taken as a reply with a readable body; zero or below
                    // falls to the final else branch, which fails using the record created at the
                    // start.
                    if (futureData.errorCode() > 0) {
                        Message resBody = futureData.extractData();

                        // Repository reply layout: index 0 success flag, index 1 update flag,
                        // index 2 the log record to continue with, and index 3 a ThrowableT read
                        // only on failure.
                        BooleanT successFlag = (BooleanT) resBody.get(0);
                        BooleanT updateFlag = (BooleanT) resBody.get(1);
                        IndexLog rStatus = (IndexLog) resBody.get(2);

                        // On a reported failure the record is marked through onFailAction first,
                        // then the remote Throwable, if any, is chained as the cause so its stack
                        // trace survives.
                        if (!successFlag.value) {
                        	System.out.println("◆ Repository Rebuild Failed.");
                            onFailAction(collectionID, rStatus);
                            
                            ThrowableT remoteExceptionT = (ThrowableT) resBody.get(3);
                            Throwable remoteThrowable = remoteExceptionT.getThrowable();
                            if(remoteThrowable != null) {
                                throw new IRException((byte) 2, "Build repository failed.", ProfileKey.getKey(collectionID), remoteThrowable);
                            } else {
                                throw new IRException((byte) 2, "Build repository failed.", ProfileKey.getKey(collectionID));
                            }
                        }

                        // Only a true update flag continues to the index build; false takes the
                        // empty-documents branch, which ends without an exception.
                        if (updateFlag.value) {
                        	System.out.println("◆ Repository Rebuild finished.");
                            rStatus.setEnded(System.currentTimeMillis());
                            rStatus.setStatus('I');
                            updateIndexLog(collectionID, rStatus);
                            IndexingStatus.getInstance(collectionID).set(4, 0, System.currentTimeMillis());

                            // index build
                            {
                                // The index build is sent the repository step's record, so both
                                // steps work on one log entry.
                                FutureData indexBuildData = new FutureData("indexBuildAllReq", 0);
                                int futureIndexId = addFuture(indexBuildData);
                                JobInfo indexJobInfo = new JobInfo(getJobID(), futureIndexId);
                                IndexBuildAllReqMsg sendIndexMsg = new IndexBuildAllReqMsg(srcGid, dstGid, indexJobInfo, collectionID, rStatus);

                                Dispatcher.putMessageIfAvailable(sendIndexMsg);

                                indexBuildData.take();

                                // A non-positive errorCode means no usable index reply: the lock
                                // is released before onFailAction marks rStatus, then the run
                                // throws.
                                if (indexBuildData.errorCode() <= 0) {
                                    unlock();
                                    System.out.println("◆ Index Rebuild Failed.");
                                    onFailAction(collectionID, rStatus);
                                    throw new IRException((byte) 2, "Build index failed.", ProfileKey.getKey(collectionID));
                                }

                                // Index reply layout: index 0 success flag, index 1 the record the
                                // index step returned, index 2 a ThrowableT read only on failure.
                                Message rBody = indexBuildData.extractData();
                                BooleanT succ = (BooleanT) rBody.get(0);
                                IndexLog rlStatus = (IndexLog) rBody.get(1);

                                // A reported index failure marks rlStatus, not rStatus, and chains
                                // the remote Throwable when one was sent.
                                if (!succ.value) {
                                	System.out.println("◆ Index Rebuild Failed.");
                                    onFailAction(collectionID, rlStatus);
                                    
                                    ThrowableT remoteExceptionT = (ThrowableT) rBody.get(2);
                                    Throwable remoteThrowable = remoteExceptionT.getThrowable();
                                    if(remoteThrowable != null) {
                                        throw new IRException((byte) 2, "Build Index failed.", ProfileKey.getKey(collectionID), remoteThrowable);
                                    } else {
                                        throw new IRException((byte) 2, "Build Index failed.", ProfileKey.getKey(collectionID));
                                    }
                                }

                                // On success rStatus only gets its end time, while rlStatus is
                                // kept for the change step's final status.
                                System.out.println("◆ Index Rebuild finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                                rStatus.setEnded(System.currentTimeMillis());
                                updateIndexLog(collectionID, rStatus);
                                IndexingStatus.getInstance(collectionID).setIndexEndTime(System.currentTimeMillis());
                                IndexingStatus.getInstance(collectionID).updateResentStatus();
                                
                                {
                                    // The change step's reply body is never read; only its
                                    // errorCode decides success.
                                    FutureData indexBuildAllChangeData = new FutureData("indexBuildAllChangeReq", 0);
                                    int futureIndexBuildAllChangeId = addFuture(indexBuildAllChangeData);
                                    JobInfo indexBuildAllChangeJobInfo = new JobInfo(getJobID(), futureIndexBuildAllChangeId);
                                    IndexBuildAllChangeReqMsg sendIndexBuildAllChangeMsg = new IndexBuildAllChangeReqMsg(srcGid, dstGid, indexBuildAllChangeJobInfo, collectionID);

                                    Dispatcher.putMessageIfAvailable(sendIndexBuildAllChangeMsg);

                                    indexBuildAllChangeData.take();

                                    // A non-positive errorCode releases the lock, marks rlStatus
                                    // failed through onFailAction and throws.
                                    if (indexBuildAllChangeData.errorCode() <= 0) {
                                        unlock();
                                        System.out.println("◆ Change Failed.");
                                        onFailAction(collectionID, rlStatus);
                                        throw new IRException((byte) 2, "Change collection failed.", ProfileKey.getKey(collectionID));
                                    }
                                    
                                    System.out.println("◆ Change finished.");
                                    // rlStatus is the record that ends with 'S'; afterwards status
                                    // set(7, -1, ...) is made and a successful TaskResult is
                                    // queued.
                                    rlStatus.setStatus('S');
                                    rlStatus.setEnded(System.currentTimeMillis());
                                    updateIndexLog(collectionID, rlStatus);
                                    
                                    System.out.println("◆ Index Rebuild finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                                    
                                    IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
                                    TaskManager.getInstance().putTaskResult(new TaskResult(IndexRebuildScheduleReqMsg.this, true, "Full index finished."));
                                }
                                
                            }
                        } else {
                            // No update from the repository step: the lock is released, rStatus is
                            // marked failed, and a TaskResult with false is queued without
                            // throwing.
                            unlock();
                        	System.out.println("Cancel full index, empty documents.");
                            onFailAction(collectionID, rStatus);
                            TaskManager.getInstance().putTaskResult(new TaskResult(IndexRebuildScheduleReqMsg.this, false, "Full index finished."));
                        }
                        // Reached after either update-flag outcome; branches that throw skip this
                        // line, and finalizeRun clears the cancel flag too.
                        IndexingStatus.getInstance(collectionID).setIndexCancel(false);
                        return;
                    } else {
                        // There is no returned record on this path, so the record created at the
                        // start is the one passed to onFailAction.
                        unlock();
                        System.out.println("◆ Repository Rebuild Failed");
                        onFailAction(collectionID, status);
                        throw new IRException((byte) 2, "Repository build failed.", ProfileKey.getKey(collectionID));
                    }
                }
            }
            
            // Shared failure marking: status 'F', end time, log write, and the set(8, -1, ...)
            // status call. It neither releases the lock nor throws; callers do those themselves.
            private void onFailAction(String collectionID, IndexLog status) throws IRException {
                status.setStatus('F');
                status.setEnded(System.currentTimeMillis());
                updateIndexLog(collectionID, status);
                IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
            }
            
            // Writes the record only when IrProperties.USE_DB is true; an SQLException is printed
            // and swallowed, so a failed database write does not stop the rebuild.
            private void updateIndexLog(String collectionID, IndexLog status) throws IRException {
                if(IrProperties.USE_DB) {
                    IndexLogDB db = new IndexLogDB();
                    try {
                        db.update(status);
                    } catch (SQLException e) {
                        System.err.println("Update index log to database is failed.");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void finalizeRun() throws InterruptedException, IRException {
                // Clears the cancel flag and releases the lock; the finally block queues a
                // TaskResult with false even if unlock throws.
                try {
                    String collectionID = IndexRebuildScheduleReqMsg.this.getCollectionID();
                    IndexingStatus.getInstance(collectionID).setIndexCancel(false);
                    unlock();
                }
                finally {
                    TaskManager.getInstance().putTaskResult(new TaskResult(IndexRebuildScheduleReqMsg.this, false, "Index Rebuild failed."));
                }
                
            }
            
            // Releases the lock file in the collection's base directory, doing nothing when
            // CoreService has no service for the collection; an IOException is wrapped in an
            // IRException with the collection's profile key.
            private void unlock() throws IRException {
                String collectionID = IndexRebuildScheduleReqMsg.this.getCollectionID();
                
                CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
                if(cs != null) {
                    CollectionSetting cSetting = cs.getSetting();
                    CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
                    try {
                        lock.unlock();
                    } catch (IOException e1) {
                        throw new IRException((byte) 2, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e1);
                    }
                }
            }
        };
    }

    @Override
    public NxMessage getNxMessage() {
        return this;
    }


    /**
     * Both constructors leave taskId at Integer.MIN_VALUE until setTaskId assigns one.
     */
    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}

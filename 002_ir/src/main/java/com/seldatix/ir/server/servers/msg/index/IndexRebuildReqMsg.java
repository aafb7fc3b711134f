/*
 * Runs a full rebuild of one collection as a chain of three remote requests to the collection's
 * configured server: a repository rebuild, then a full index build, then a change step, each sent
 * only after the previous reply has arrived. The body holds just the collection id, and
 * extractNxRunnable returns a FailOverRunnable whose runReal drives the chain and whose
 * finalizeRun releases the collection lock and records a failed task. Each reply is awaited by
 * registering a FutureData with addFuture, carrying its id in the outgoing JobInfo and blocking on
 * take. Progress is kept in the per-collection IndexingStatus and in IndexLog records that the
 * first two replies hand back.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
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
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.IOException;

public class IndexRebuildReqMsg extends AbstractTaskIndexNxMessage {
    
    /**
     * getInstance returns objects built here, so this constructor creates no body; getCollectionID
     * reads a body that must be supplied some other way.
     */
    public IndexRebuildReqMsg() {
        this.taskId = Integer.MIN_VALUE;
    }

    /**
     * Builds a one-slot body with the collection id at index 0, which getCollectionID reads back
     * throughout the run.
     */
    public IndexRebuildReqMsg(GlobalIdentifier srcGlobalId, GlobalIdentifier dstGlobalId, String collectionId) {
        super(false, srcGlobalId, dstGlobalId, null, null);
        body = new Message(1);
        body.setString(0, collectionId);
        
        this.taskId = Integer.MIN_VALUE;
    }

    @Override
    public Transmitable getInstance() {
        return new IndexRebuildReqMsg();
    }

    @Override
    public String getCollectionID() {
        return body.getString(0);
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        // unlock is a private member of this anonymous runnable, so runReal's failure branches and
        // finalizeRun release the same collection lock the same way.
        return new FailOverRunnable() {
            @Override
            public void runReal() throws IRException, InterruptedException {

                String collectionID = IndexRebuildReqMsg.this.getCollectionID();
                NetworkManager networkManager = NetworkManager.getInstance();

                System.out.println("◆ Full index rebuild start (" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

                // A missing setting stops the run before any status or log entry is written.
                CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
                if (cSetting == null) {
                    throw new IRException((byte) 2, "Collection does not exists.", ProfileKey.getKey(collectionID));
                }
                
                IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
                IndexingStatus.getInstance(collectionID).setExcuteType(2);
                IndexingStatus.getInstance(collectionID).updateResentStatus();

                // The record takes both a wall-clock start time and System.nanoTime. This same
                // object goes out with the repository request and is the one marked failed if that
                // request returns no usable reply.
                IndexLog status = new IndexLog(collectionID, System.currentTimeMillis(), System.nanoTime(), 'R', 'M', 'R');
                IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, status);

                // All three requests go from this node's own identifier to the server named in the
                // collection setting.
                String serverName = cSetting.getServer();
                GlobalIdentifier srcGid = networkManager.getMyGid();
                GlobalIdentifier dstGid = networkManager.getServerGid(serverName);

                // 직렬화(repository build --> index build)
                {
                    // The future is registered before the message is dispatched, so its id can
                    // travel in the JobInfo and the reply can be routed back to it.
                    FutureData futureData = new FutureData("repositoryRebuildReq", 0);
                    int futureId = addFuture(futureData);
                    JobInfo jobInfo = new JobInfo(getJobID(), futureId);

                    RepositoryRebuildReqMsg sendRepositoryMsg = new RepositoryRebuildReqMsg(srcGid, dstGid, jobInfo, collectionID, status);

                    Dispatcher.putMessageIfAvailable(sendRepositoryMsg);

                    // Blocks until the reply fills the future; an interrupt leaves runReal as
                    // InterruptedException.
                    futureData.take();

                    // A positive errorCode is taken as a reply with a readable body; zero or below
                    // falls to the final else branch, which fails the run using the record created
                    // at the start.
                    if (futureData.errorCode() > 0) {
                        Message resBody = futureData.extractData();

                        // Repository reply layout: index 0 is the success flag, index 1 the update
                        // flag, index 2 the log record that the later steps continue with.
                        BooleanT successFlag = (BooleanT) resBody.get(0);
                        BooleanT updateFlag = (BooleanT) resBody.get(1);
                        IndexLog rStatus = (IndexLog) resBody.get(2);

                        // A reported failure marks the returned record 'F' with an end time, saves
                        // it, makes the same set(8, -1, ...) status call as every other failure
                        // branch here, then throws.
                        if (!successFlag.value) {
                        	System.out.println("◆ Repository Rebuild Failed.");
                            rStatus.setStatus('F');
                            rStatus.setEnded(System.currentTimeMillis());
                            IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, rStatus);
                            IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
                            throw new IRException((byte) 2, "Repository build failed.", ProfileKey.getKey(collectionID));
                        }

                        // Only a true update flag continues to the index build; false is treated
                        // as empty documents and ends the run without an exception.
                        if (updateFlag.value) {
                        	System.out.println("◆ Repository Rebuild finished.");
                            rStatus.setEnded(System.currentTimeMillis());
                            rStatus.setStatus('I');
                            IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, rStatus);
                            IndexingStatus.getInstance(collectionID).set(4, 0, System.currentTimeMillis());

                            // index build
                            {
                                // The index build is sent the record returned by the repository
                                // step, so both steps work on one log entry; its future follows
                                // the same register, send and take pattern.
                                FutureData indexBuildData = new FutureData("indexRebuildReq", 0);
                                int futureIndexId = addFuture(indexBuildData);
                                JobInfo indexJobInfo = new JobInfo(getJobID(), futureIndexId);
                                IndexBuildAllReqMsg sendIndexMsg = new IndexBuildAllReqMsg(srcGid, dstGid, indexJobInfo, collectionID, rStatus);

                                Dispatcher.putMessageIfAvailable(sendIndexMsg);

                                indexBuildData.take();

                                // As with the repository step, a non-positive errorCode means no
                                // usable reply; here the lock is released, rStatus marked 'F',
                                // status set to the failure state, and the run throws.
                                if (indexBuildData.errorCode() <= 0) {
                                    unlock();
                                    System.out.println("◆ Index Rebuild Failed.");
                                    rStatus.setStatus('F');
                                    rStatus.setEnded(System.currentTimeMillis());
                                    IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, rStatus);
                                    IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
                                    throw new IRException((byte) 2, "Rebuild index failed.", ProfileKey.getKey(collectionID));
                                }

                                // Index reply layout: index 0 is the success flag, index 1 the log
                                // record from the index step, which the change step later
                                // finalizes.
                                Message rBody = indexBuildData.extractData();
                                BooleanT succ = (BooleanT) rBody.get(0);
                                IndexLog rlStatus = (IndexLog) rBody.get(1);

                                // A reported index failure marks rlStatus, the record the index
                                // step returned, rather than rStatus.
                                if (!succ.value) {
                                	System.out.println("◆ Index Rebuild Failed.");
                                    rlStatus.setStatus('F');
                                    rlStatus.setEnded(System.currentTimeMillis());
                                    IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, rlStatus);
                                    IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
                                    throw new IRException((byte) 2, "Build index failed.", ProfileKey.getKey(collectionID));
                                }

                                // On success rStatus only gets its end time, while rlStatus is
                                // kept for the change step's final status; IndexingStatus records
                                // the index end time and is published again.
                                System.out.println("◆ Index Rebuild finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                                rStatus.setEnded(System.currentTimeMillis());
                                IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, rStatus);
                                IndexingStatus.getInstance(collectionID).setIndexEndTime(System.currentTimeMillis());
                                IndexingStatus.getInstance(collectionID).updateResentStatus();
                                
                                {
                                    // The change step's reply body is never read; only its
                                    // errorCode decides whether the run succeeds.
                                    FutureData indexBuildAllChangeData = new FutureData("indexBuildAllChangeReq", 0);
                                    int futureIndexBuildAllChangeId = addFuture(indexBuildAllChangeData);
                                    JobInfo indexBuildAllChangeJobInfo = new JobInfo(getJobID(), futureIndexBuildAllChangeId);
                                    IndexBuildAllChangeReqMsg sendIndexBuildAllChangeMsg = new IndexBuildAllChangeReqMsg(srcGid, dstGid, indexBuildAllChangeJobInfo, collectionID);

                                    Dispatcher.putMessageIfAvailable(sendIndexBuildAllChangeMsg);

                                    indexBuildAllChangeData.take();

                                    // A non-positive errorCode releases the lock, marks rlStatus
                                    // 'F', sets the failure status and throws.
                                    if (indexBuildAllChangeData.errorCode() <= 0) {
                                        unlock();
                                        System.out.println("◆ Change Failed.");
                                        rlStatus.setStatus('F');
                                        rlStatus.setEnded(System.currentTimeMillis());
                                        IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, rlStatus);
                                        IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
                                        throw new IRException((byte) 2, "Change collection failed.", ProfileKey.getKey(collectionID));
                                    }
                                    
                                    System.out.println("◆ Change finished.");
                                    // rlStatus is the record that ends with 'S'; the run then sets
                                    // status set(7, -1, ...) and hands TaskManager a successful
                                    // TaskResult.
                                    rlStatus.setStatus('S');
                                    rlStatus.setEnded(System.currentTimeMillis());
                                    IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, rlStatus);
                                    
                                    System.out.println("◆ Full Index Rebuild finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                                    
                                    IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
                                    TaskManager.getInstance().putTaskResult(new TaskResult(IndexRebuildReqMsg.this, true, "Full index finished."));
                                }
                                
                            }
                        } else {
                        	// No update from the repository step: rStatus is marked 'F', the lock
                        	// is released, and a TaskResult with false is queued, but no exception
                        	// is thrown, so runReal returns normally.
                        	System.out.println("Cancel full index, empty documents.");
                            rStatus.setStatus('F');
                            rStatus.setEnded(System.currentTimeMillis());
                            unlock();
                            IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, rStatus);
                            IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
                            TaskManager.getInstance().putTaskResult(new TaskResult(IndexRebuildReqMsg.this, false, "Full index finished."));
                        }
                        // Both outcomes of the update flag return here, so nothing after this
                        // block runs once a readable repository reply has arrived.
                        return;
                    } else {
                        // There is no returned record on this path, so the record created at the
                        // start of runReal is the one marked 'F' and saved.
                        unlock();
                        System.out.println("◆ Repository Rebuild Failed");
                        status.setStatus('F');
                        status.setEnded(System.currentTimeMillis());
                        IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, status);
                        IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
                        throw new IRException((byte) 2, "Repository build failed.", ProfileKey.getKey(collectionID));
                    }
                }
            }

            @Override
            public void finalizeRun() throws InterruptedException, IRException {
                // Cleanup for a failed run: releases the collection lock and records the task as
                // failed, even when unlock throws.
                try {
                    unlock();
                } finally {
                    TaskManager.getInstance().putTaskResult(new TaskResult(IndexRebuildReqMsg.this, false, "Full index failed."));
                }
            }
            
            // Releases the lock file in the collection's base directory; when CoreService has no
            // service for the collection, nothing is done. An IOException from the lock is wrapped
            // in an IRException carrying the collection's profile key.
            private void unlock() throws IRException {
                String collectionID = IndexRebuildReqMsg.this.getCollectionID();
                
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
     * Both constructors leave taskId at Integer.MIN_VALUE; it only changes when setTaskId is
     * called.
     */
    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}

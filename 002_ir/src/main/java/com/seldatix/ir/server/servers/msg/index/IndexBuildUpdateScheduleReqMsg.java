/*
 * Runs a field-update job for one collection as a chain of two network requests. It sets the
 * collection's indexing status, builds a pending index log entry, sends a repository build-update
 * request to the server named in the collection setting, and waits on a future for the reply. If
 * the repository reports changes, it sends an index sync request and waits again. Each outcome
 * writes a final log status, sets the indexing status and then either posts a successful task
 * result or throws an IRException. finalizeRun releases a CollectionLock on the collection's base
 * directory and posts a failed task result.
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
import com.seldatix.ir.server.servers.msg.repository.RepositoryBuildUpdateReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.IOException;

/**
 * The request is carried in a two-slot body: slot 0 holds the collection ID and slot 1 the auto
 * flag, read back by getCollectionID and isAuto.
 */
public class IndexBuildUpdateScheduleReqMsg extends AbstractTaskIndexNxMessage {

    /**
     * taskId starts at Integer.MIN_VALUE in both constructors and keeps that value until setTaskId
     * assigns one.
     */
    public IndexBuildUpdateScheduleReqMsg() {
        this.taskId = Integer.MIN_VALUE;
    }
    
    /**
     * auto later chooses the execution type that is recorded: 1 or 2 on the indexing status, and
     * 'A' or 'M' on the log entry.
     */
    public IndexBuildUpdateScheduleReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, boolean auto) {
        super(false, source, destination, null, null);
        this.body = new Message(2);
        this.body.setString(0, collectionID);
        this.body.setBoolean(1, auto);
        this.taskId = Integer.MIN_VALUE;
    }

    /**
     * Returns a blank instance from the no-arg constructor, so nothing of this message's body or
     * task id is carried over.
     */
    @Override
    public Transmitable getInstance() {
        return new IndexBuildUpdateScheduleReqMsg();
    }

    @Override
    public String getCollectionID() {
        return this.body.getString(0);
    }
    
    public boolean isAuto() {
        return this.body.getBoolean(1);
    }

    /**
     * The returned runnable reads its inputs from this message's body. It reports through futures
     * registered with addFuture, through the task manager and through the index log.
     */
    public FailOverRunnable extractNxRunnable() {

        return new FailOverRunnable() {
            
            public void runReal() throws IRException,
                    InterruptedException {

                String collectionID = getCollectionID();
                boolean auto = isAuto();

                CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
                System.out.println("◆ Field update start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                // An unknown collection fails before any status or log is written, so this path
                // has nothing to reset.
                if (cSetting == null) {
                    throw new IRException((byte) 2, "Collection does not exists.",
                            ProfileKey.getKey(collectionID));
                }
                // Status and execution type are set on the collection's shared IndexingStatus
                // before any request is sent.
                IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
                IndexingStatus.getInstance(collectionID).setExcuteType(auto ? 1 : 2);
                IndexingStatus.getInstance(collectionID).updateResentStatus();

                // This is a fresh log entry for the run, written as pending before the repository
                // step. Later steps write the IndexLog returned in the replies instead, except
                // when the repository step gives no usable reply.
                IndexLog status = new IndexLog(collectionID);
                status.setStarted(System.currentTimeMillis());
                status.setNanoTime(System.nanoTime());
                status.setIndexingType('U');
                status.setExecutionType(auto ? 'A' : 'M');
                status.setStatus('P');
                updateIndexLog(IndexBuildUpdateScheduleReqMsg.class, collectionID, status);

                // Both requests go from this node to the server named in the collection setting.
                String serverName = cSetting.getServer();
                GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);

                /** 1. repositoryUpdate 수행 */
                FutureData repositoryFutureData = new FutureData("repositoryBuildUpdateReq", 0);
                // addFuture returns the id that is carried in the JobInfo travelling with the
                // repository request, so it must run before the request is built.
                int futureId = addFuture(repositoryFutureData);
                JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);
                RepositoryBuildUpdateReqMsg repositoryBuildUpdateReqMsg = new RepositoryBuildUpdateReqMsg(source,
                        destination, repositoryJobInfo, collectionID, status);
                Dispatcher.putMessageIfAvailable(repositoryBuildUpdateReqMsg);

                // Waits on the future for the repository step's reply.
                repositoryFutureData.take();
                
                // A positive errorCode is taken as a reply that carries data. Zero or less goes to
                // the final else branch, which fails the run using the local log entry.
                if (repositoryFutureData.errorCode() > 0) {
                    // The reply body holds the success flag in slot 0, whether anything was
                    // updated in slot 1, and the repository step's IndexLog in slot 2.
                    Message repositoryData = (Message)repositoryFutureData.extractData();
                    BooleanT success = (BooleanT)repositoryData.get(0);
                    boolean updated = ((BooleanT)repositoryData.get(1)).value;
                    IndexLog rStatus = (IndexLog)repositoryData.get(2);
                    // A failed repository step closes the repository's own log entry as 'F', sets
                    // status 8 and ends the run with an IRException.
                    if (!success.value) {
                        rStatus.setStatus('F');
                        rStatus.setEnded(System.currentTimeMillis());
                        updateIndexLog(IndexBuildUpdateScheduleReqMsg.class, collectionID, rStatus);
                        IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
                        throw new IRException((byte) 2,
                                "Fail to execute field update index.", ProfileKey.getKey(collectionID));
                    } else {
                         
                        // When nothing changed in the repository, the index step is skipped. The
                        // run closes as successful, and both indexing times on the local log entry
                        // are zeroed.
                        if (!updated) {
                            status.setIndexingStarted(0L);
                            status.setIndexingEnded(0L);
                            rStatus.setStatus('S');
                            rStatus.setEnded(System.currentTimeMillis());
                            updateIndexLog(IndexBuildUpdateScheduleReqMsg.class, collectionID, rStatus);
                            IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
                            System.out.println("◆ Field update finished.(" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                            TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildUpdateScheduleReqMsg.this, true, "Field update finished."));
                        } else {
                            // In the second stage, an index sync request carries the repository
                            // step's IndexLog, and its reply is awaited on a second future
                            // registered here.
                            FutureData indexFutureData = new FutureData("repositoryBuildUpdateReq", 0);
                            addFuture(indexFutureData);
                            JobInfo indexJobInfo = new JobInfo(getJobID(), futureId);
                            boolean iSuccess = false;
                            
                            System.out.println("◆ Request Index Build");
                            IndexBuildSyncReqMsg indexBuildAddReqMsg = new IndexBuildSyncReqMsg(source, destination, indexJobInfo, collectionID, rStatus);
                            Dispatcher.putMessageIfAvailable(indexBuildAddReqMsg);
                            
                            // Waits for the index step's reply.
                            indexFutureData.take();
                            
                            if (indexFutureData.errorCode() > 0) {
                                // The index reply holds the success flag in slot 0 and, on
                                // success, the IndexLog to close in slot 1.
                                Message indexData = (Message)indexFutureData.extractData();
                                iSuccess = ((BooleanT)indexData.get(0)).value;
                                if (iSuccess) {
                                    IndexLog iStatus = (IndexLog)indexData.get(1);
                                    iStatus.setStatus('S');
                                    iStatus.setEnded(System.currentTimeMillis());
                                    updateIndexLog(IndexBuildUpdateScheduleReqMsg.class, collectionID, iStatus);
                                    
                                    System.out.println("◆ Field update finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                                    TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildUpdateScheduleReqMsg.this, true, "Field update finished."));
                                }
                                IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
                            }
                            // This catches both a reply with errorCode at or below zero and a
                            // reply whose flag is false. Either way the repository step's log
                            // entry is closed as 'F' and the status ends at 8.
                            if (indexFutureData.errorCode() <= 0 || !iSuccess) {
                                rStatus.setStatus('F');
                                rStatus.setEnded(System.currentTimeMillis());
                                updateIndexLog(IndexBuildUpdateScheduleReqMsg.class, collectionID, rStatus);
                                IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
                                throw new IRException((byte) 2, "Fail to execute field update index.", ProfileKey.getKey(collectionID));
                            }
                        }
                    }
                } else {
                    // The repository step returned no usable data, so the locally built log entry,
                    // still pending, is closed as 'F'.
                    System.out.println("◆ RepositoryBuild Failed.");
                    status.setStatus('F');
                    status.setEnded(System.currentTimeMillis());
                    updateIndexLog(IndexBuildUpdateScheduleReqMsg.class, collectionID, status);
                    IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
                    throw new IRException((byte) 2,
                            "Fail to execute field update index.", ProfileKey.getKey(collectionID));
                }
            }

            // Looks up the running collection service rather than the setting store. When no
            // service exists for the ID, no lock is touched and only the failed result is posted.
            public void finalizeRun() throws InterruptedException,
                    IRException {
                String collectionID = getCollectionID();
                CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
                if (cs != null) {
                    CollectionSetting cSetting = cs.getSetting();
                    // A CollectionLock is built on the base directory only to release it, and an
                    // unlock failure surfaces as IOException.
                    CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
                    try {
                        lock.unlock();
                    } catch (IOException e1) {
                        // A failed unlock still posts the failed task result.
                        TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildUpdateScheduleReqMsg.this, false, "Field update failed."));
                        throw new IRException((byte) 2, "Cannot unlock file(.lock).",
                                ProfileKey.getKey(collectionID), e1);
                    }
                }
                // Reached only when unlocking succeeded or was skipped, because the catch above
                // rethrows.
                TaskManager.getInstance().putTaskResult(new TaskResult(IndexBuildUpdateScheduleReqMsg.this, false, "Field update failed."));
            }
        };
    }

    public NxMessage getNxMessage() {
        return this;
    }
    
    public int getTaskId() {
        return this.taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}

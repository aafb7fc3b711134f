/*
 * Runs a full rebuild of one collection as a chain of requests to the server that serves it. The
 * runnable from extractNxRunnable records a start entry in the index log and checks that the
 * servers respond and that a usable master is set. It then sends a repository rebuild, an index
 * build-all and a change request, one after another. Before sending the next request it blocks on
 * the FutureData of the one before. On failure it writes 'F' to the log and the notice logger,
 * sets indexing status 8 and throws. finalizeRun releases the collection's lock file, runs the
 * "failed" script and reports a failed task result.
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
import com.seldatix.ir.server.msg.IndexFailOverRunnable;
import com.seldatix.ir.server.servers.msg.repository.RepositoryRebuildReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.IOException;

/**
 * The collection ID lives in slot 0 of body, and taskId stays at Integer.MIN_VALUE until setTaskId
 * is called.
 */
public class IndexRebuildReqMsg extends AbstractTaskIndexNxMessage {

    /**
     * Leaves body unset, so getCollectionID cannot be used on this instance until a body is
     * supplied.
     */
    public IndexRebuildReqMsg() {
        super();
        this.taskId = Integer.MIN_VALUE;
    }

    public IndexRebuildReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID) {
        super(false, source, destination, null, null);

        // A one-slot Message is enough, because the collection ID is the only payload this request
        // carries.
        body = new Message(1);
        body.setString(0, collectionID);

        this.taskId = Integer.MIN_VALUE;
    }

    /**
     * Returns a fresh empty instance rather than this one, so the copy carries no collection ID or
     * task ID of its own.
     */
    public Transmitable getInstance() {
        return new IndexRebuildReqMsg();
    }

    @Override
    public String getCollectionID() {
        return body.getString(0);
    }

    /**
     * The runnable reads the collection ID from the enclosing message each time, so the body must
     * already hold it when runReal or finalizeRun runs.
     */
    public FailOverRunnable extractNxRunnable() {
        return new IndexFailOverRunnable() {

            // Becomes true only when the master check fails and replaceMasterServer succeeds; it
            // is handed to TaskResult on both the success path and the empty-repository path.
            private boolean isReplaceMaster = false;

            public void runReal() throws IRException, InterruptedException {
                String collectionID = IndexRebuildReqMsg.this.getCollectionID();
                NetworkManager networkManager = NetworkManager.getInstance();

                System.out.println("◆ Full index rebuild start (" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

                // A null setting means the collection is unknown, and the throw happens before any
                // indexing status or log entry is written.
                CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);

                if (cSetting == null) {
                    throw new IRException(IRException.ERROR, "Collection does not exists.", ProfileKey.getKey(collectionID));
                }

                // The numeric states passed to set follow the run: 1 at start, 4 after the
                // repository is built, 7 on success, and 8 with -1 on each failure path in this
                // method.
                IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
                IndexingStatus.getInstance(collectionID).setExcuteType(2);
                IndexingStatus.getInstance(collectionID).updateResentStatus();

                // The indexing type stored here is passed later to executeScript for the "post"
                // and "failed" scripts.
                IndexLog status = new IndexLog(collectionID, System.currentTimeMillis(), System.nanoTime(), 'R', 'M', 'R');
                IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, status);
                IndexRebuildReqMsg.this.noticeLogger.setCollectionName(status.getCollection());
                IndexRebuildReqMsg.this.noticeLogger.setIndexType(status.getIndexingType());
                IndexRebuildReqMsg.this.noticeLogger.setStatus('B');
                IndexRebuildReqMsg.this.noticeLogger.logNotice();

                // check that the servers serving the collection respond
                if (!isFeasible(collectionID)) {
                    // status.fail() is what gets written to the log, and the exception is thrown
                    // before any request is dispatched.
                    IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, status.fail());
                    IndexRebuildReqMsg.this.noticeLogger.setStatus('F');
                    IndexRebuildReqMsg.this.noticeLogger.logNotice();
                    throw new IRException(IRException.ERROR, new StringBuilder("Some servers serving collection ").append(collectionID).append(" do not respond well.").toString(),
                            ProfileKey.getKey(collectionID));
                }

                // check master server and replace to readable server in server list
                if (!checkMasterServer(collectionID)) {
                    isReplaceMaster = replaceMasterServer(collectionID, false);
                    if (isReplaceMaster) {
                        // The setting is read again so that cSetting.getServer() below names the
                        // server that replaced the master.
                        cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
                    }
                }

                String serverName = cSetting.getServer();
                GlobalIdentifier source = networkManager.getMyGid();
                // Every request in this run (repository, index, change and script) is sent from
                // this node to this one destination.
                GlobalIdentifier destination = networkManager.getServerGid(serverName);

                // Each remote step follows the same pattern: register a FutureData with addFuture
                // to get an ID, pair it with the job ID in a JobInfo so the reply can find it,
                // dispatch, then block in take().
                FutureData repositoryFutureData = new FutureData("repositoryRebuildReq", 0);
                int futureId = addFuture(repositoryFutureData);
                JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);

                RepositoryRebuildReqMsg repositoryBuildAllReqMsg = new RepositoryRebuildReqMsg(source, destination, repositoryJobInfo, collectionID, status);
                Dispatcher.putMessageIfAvailable(repositoryBuildAllReqMsg);

                // take() blocks until the repository reply arrives, so the code below always sees
                // a completed FutureData.
                repositoryFutureData.take();

                // Build Repository
                if (repositoryFutureData.errorCode() > 0) {
                    // Reply layout: slot 0 is the success flag, slot 1 tells whether the
                    // repository was updated, slot 2 is the repository's IndexLog.
                    Message repositoryData = repositoryFutureData.extractData();
                    BooleanT success = (BooleanT) repositoryData.get(0);
                    BooleanT updated = (BooleanT) repositoryData.get(1);
                    IndexLog rStatus = (IndexLog) repositoryData.get(2);

                    // On this failure rStatus from the reply, not the starting status, is the log
                    // entry marked 'F'.
                    if (!success.value) {
                        System.out.println("◆ Repository Rebuild Failed.");
                        rStatus.setStatus('F');
                        rStatus.setEnded(System.currentTimeMillis());
                        IndexRebuildReqMsg.this.noticeLogger.setStatus('F');
                        IndexRebuildReqMsg.this.noticeLogger.logNotice();
                        IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, rStatus);
                        IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
                        throw new IRException(IRException.ERROR, "Repository build failed.", ProfileKey.getKey(collectionID));
                    }

                    // Build Index
                    if (updated.value) {
                        System.out.println("◆ Repository Rebuild finished.");
                        rStatus.setEnded(System.currentTimeMillis());
                        // 'I' is written to the repository log before indexing starts, so the log
                        // shows the run moving on to the index stage.
                        rStatus.setStatus('I');
                        IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, rStatus);
                        IndexingStatus.getInstance(collectionID).set(4, 0, System.currentTimeMillis());

                        /*****************************************************
                         * INDEXING
                         *****************************************************/

                        FutureData indexFutureData = new FutureData("indexRebuildReq", 0);
                        int indexFutureId = addFuture(indexFutureData);
                        JobInfo indexJobInfo = new JobInfo(getJobID(), indexFutureId);

                        // The repository's log entry is sent with the index request, and the reply
                        // returns the log entry used from then on.
                        IndexBuildAllReqMsg indexBuildAllReqMsg = new IndexBuildAllReqMsg(source, destination, indexJobInfo, collectionID, rStatus);
                        Dispatcher.putMessageIfAvailable(indexBuildAllReqMsg);

                        indexFutureData.take();

                        // The error code is checked before extractData, so the payload of a failed
                        // reply is never read.
                        if (indexFutureData.errorCode() <= 0) {
                            unlock();
                            System.out.println("◆ Index Rebuild Failed.");
                            rStatus.setStatus('F');
                            rStatus.setEnded(System.currentTimeMillis());
                            IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, rStatus);
                            IndexRebuildReqMsg.this.noticeLogger.setStatus('F');
                            IndexRebuildReqMsg.this.noticeLogger.logNotice();
                            IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
                            throw new IRException(IRException.ERROR, "Rebuild index failed.", ProfileKey.getKey(collectionID));
                        }

                        // Index reply layout: slot 0 is the success flag, slot 1 is the IndexLog
                        // that the later steps update.
                        Message indexData = indexFutureData.extractData();
                        BooleanT iSuccess = (BooleanT) indexData.get(0);
                        IndexLog iStatus = (IndexLog) indexData.get(1);

                        if (!iSuccess.value) {
                            System.out.println("◆ Index Rebuild Failed.");
                            iStatus.setStatus('F');
                            iStatus.setEnded(System.currentTimeMillis());
                            IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, iStatus);
                            IndexRebuildReqMsg.this.noticeLogger.setStatus('F');
                            IndexRebuildReqMsg.this.noticeLogger.logNotice();
                            IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
                            throw new IRException(IRException.ERROR, "Build index failed.", ProfileKey.getKey(collectionID));
                        }

                        /*****************************************************
                         * Index Build Finished
                         *****************************************************/

                        System.out.println("◆ Index Rebuild finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

                        // rStatus gets a second end time so that its entry spans the indexing
                        // stage as well.
                        rStatus.setEnded(System.currentTimeMillis());
                        IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, rStatus);
                        IndexingStatus.getInstance(collectionID).setIndexEndTime(System.currentTimeMillis());
                        IndexingStatus.getInstance(collectionID).updateResentStatus();

                        /*****************************************************
                         * CHANGE
                         *****************************************************/
                        FutureData changeFutureData = new FutureData("indexBuildAllChangeReq", 0);
                        int changeFutureId = addFuture(changeFutureData);
                        JobInfo changeJobInfo = new JobInfo(getJobID(), changeFutureId);

                        // The change request comes only after indexing has succeeded; only its
                        // error code is checked, and no payload is read.
                        IndexBuildAllChangeReqMsg indexBuildAllChangeReqMsg = new IndexBuildAllChangeReqMsg(source, destination, changeJobInfo, collectionID);
                        Dispatcher.putMessageIfAvailable(indexBuildAllChangeReqMsg);

                        changeFutureData.take();

                        if (changeFutureData.errorCode() <= 0) {
                            unlock();
                            System.out.println("◆ Change Failed.");
                            iStatus.setStatus('F');
                            iStatus.setEnded(System.currentTimeMillis());
                            IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, iStatus);
                            IndexRebuildReqMsg.this.noticeLogger.setStatus('F');
                            IndexRebuildReqMsg.this.noticeLogger.logNotice();
                            IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
                            throw new IRException(IRException.ERROR, "Change collection failed.", ProfileKey.getKey(collectionID));
                        }

                        System.out.println("◆ Change finished.");
                        // iStatus, not rStatus, carries the final 'S', so the log entry returned
                        // by indexing records the outcome of the whole run.
                        iStatus.setStatus('S');
                        iStatus.setEnded(System.currentTimeMillis());
                        IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, iStatus);
                        IndexRebuildReqMsg.this.noticeLogger.setStatus('S');
                        IndexRebuildReqMsg.this.noticeLogger.logNotice();

                        // The "post" script runs only after success is logged; status 7 and a true
                        // TaskResult follow it.
                        executeScript(collectionID, source, destination, "post", status.getIndexingType());
                        System.out.println("◆ Full Index Rebuild finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                        IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
                        TaskManager.getInstance().putTaskResult(new TaskResult(IndexRebuildReqMsg.this, true, "Full index finished.", isReplaceMaster));
                    } else { // Repository has no documents
                        System.out.println("Cancel full index, empty documents.");

                        rStatus.setStatus('F');
                        rStatus.setEnded(System.currentTimeMillis());
                        unlock();
                        IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, rStatus);
                        IndexRebuildReqMsg.this.noticeLogger.setStatus('F');
                        IndexRebuildReqMsg.this.noticeLogger.logNotice();
                        executeScript(collectionID, source, destination, "failed", status.getIndexingType());
                        IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
                        TaskManager.getInstance().putTaskResult(new TaskResult(IndexRebuildReqMsg.this, false, "Full index finished.", isReplaceMaster));
                    }
                } else {
                    unlock();
                    System.out.println("◆ Repository Rebuild Failed");
                    status.setStatus('F');
                    status.setEnded(System.currentTimeMillis());
                    IndexRebuildReqMsg.this.updateIndexLog(IndexRebuildReqMsg.class, collectionID, status);
                    IndexRebuildReqMsg.this.noticeLogger.setStatus('F');
                    IndexRebuildReqMsg.this.noticeLogger.logNotice();
                    IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
                    throw new IRException(IRException.ERROR, "Repository build failed.", ProfileKey.getKey(collectionID));
                }

            }

            // Blocks until the script reply arrives but reads neither its error code nor its data,
            // so a failing script does not change the run's outcome.
            private void executeScript(String collectionID, GlobalIdentifier source, GlobalIdentifier destination, String shellType, char indexType) throws InterruptedException {

                FutureData executeScriptFutureData = new FutureData("executeScriptReqMsg", 0);
                int executeScriptFutureId = addFuture(executeScriptFutureData);
                JobInfo executeScriptJobInfo = new JobInfo(getJobID(), executeScriptFutureId);

                ExecuteScriptReqMsg executeScriptReqMsg = new ExecuteScriptReqMsg(source, destination, executeScriptJobInfo, collectionID, shellType, indexType);

                Dispatcher.putMessageIfAvailable(executeScriptReqMsg);
                executeScriptFutureData.take();
            }

            // Unlocks first; if that throws, a failed TaskResult is still reported and the
            // exception is rethrown, so the "failed" script does not run.
            public void finalizeRun() throws InterruptedException, IRException {
                try {
                    unlock();
                } catch (IRException e) {
                    TaskManager.getInstance().putTaskResult(new TaskResult(IndexRebuildReqMsg.this, false, "Full index failed."));
                    throw e;
                }
                String collectionID = IndexRebuildReqMsg.this.getCollectionID();
                // The setting is read fresh here, so after a master replacement the script goes to
                // the current server.
                CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
                String serverName = cSetting.getServer();
                GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverName);
                // Uses the fixed type 'R' because this method has no IndexLog from the run to take
                // the type from.
                executeScript(collectionID, source, destination, "failed", 'R');
                TaskManager.getInstance().putTaskResult(new TaskResult(IndexRebuildReqMsg.this, false, "Full index failed."));
            }

            // Does nothing when no CollectionService is loaded for the ID; otherwise it releases
            // the lock file in the collection's base directory and wraps an IOException in
            // IRException.
            private void unlock() throws IRException {
                String collectionID = IndexRebuildReqMsg.this.getCollectionID();
                CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
                if (cs != null) {
                    CollectionSetting cSetting = cs.getSetting();
                    CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
                    try {
                        lock.unlock();
                    } catch (IOException e1) {
                        throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e1);
                    }
                }
            }
        };

    }

    /**
     * The message is its own NxMessage, so callers get this same instance with its body and task
     * ID.
     */
    public NxMessage getNxMessage() {
        return this;
    }

    /**
     * Returns Integer.MIN_VALUE until setTaskId assigns a real ID.
     */
    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

}

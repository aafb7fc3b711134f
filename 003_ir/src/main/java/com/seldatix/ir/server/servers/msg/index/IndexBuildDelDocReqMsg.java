/*
 * Runs a manual document deletion for one collection as a two-stage remote job. The message
 * carries a collection ID and document IDs. Its fail-over runnable first asks the collection's
 * server to delete those documents from the repository, then asks the same server to rebuild the
 * index, passing along the log the repository returned. Each stage registers a FutureData,
 * dispatches a request and blocks on take() until the reply arrives. The index log, notice logger
 * and IndexingStatus are updated at the start, on each failure and on success. A TaskResult is
 * queued for TaskManager either on the success path or from finalizeRun.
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
import com.seldatix.ir.server.servers.msg.repository.RepositoryDocumentDelReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.StringT;

public class IndexBuildDelDocReqMsg extends AbstractTaskIndexNxMessage {
    private static final String SERVICE = "IndexBuildDelDocReqMsg";

    /**
     * The no-argument form leaves body unset, and taskId starts at Integer.MIN_VALUE until
     * setTaskId assigns a value.
     */
    public IndexBuildDelDocReqMsg() {
        super();

        taskId = Integer.MIN_VALUE;
    }

    /**
     * The getters read this body layout: slot 0 holds the collection ID and slot 1 holds the
     * document IDs converted to a StringT array. The two nulls go straight to the parent
     * constructor.
     */
    public IndexBuildDelDocReqMsg(GlobalIdentifier source, GlobalIdentifier destination,
            String collectionID, String[] delDocIDs) {
        super(false, source, destination, null, null);

        body = new Message(2);

        body.setString(0, collectionID);
        body.setArray(1, StringT.convert(delDocIDs));

        taskId = Integer.MIN_VALUE;
    }

    /**
     * Returns a new instance of this message type whose body is not set.
     */
    public Transmitable getInstance() {
        return new IndexBuildDelDocReqMsg();
    }

    @Override
    public String getCollectionID() {
        return body.getString(0);
    }

    /**
     * Converts slot 1 back to plain strings in the same order as the array given to the
     * constructor.
     */
    public String[] getDocIds() {
        Transmitable[] docIDt = body.getArray(1);

        return StringT.convert(docIDt);
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        return new IndexFailOverRunnable() {
            // Set only when checkMasterServer fails and replaceMasterServer returns true. It is
            // carried into the success TaskResult so the task manager learns whether the master
            // was replaced.
            private boolean isReplaceMaster = false;

            // Returns normally only when the repository deletion and the index build both report
            // success. Every other path stores an 'F' log, sends an 'F' notice and throws
            // IRException.
            public void runReal() throws IRException, InterruptedException {
                String collectionID = getCollectionID();
                String[] docIds = getDocIds();

                System.out.println("◆ Delete document start (" + collectionID + ") : "
                        + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

                CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(
                        collectionID);

                // A missing setting stops the run before any index log or notice is written.
                if (cSetting == null) {
                    throw new IRException(IRException.ERROR,
                            "Delete Document : Collection does not exists.", ProfileKey
                                    .getKey(collectionID));
                }

                // The log starts with indexing type 'D', execution type 'M' and status 'R'. It is
                // stored before any remote work, so later steps update an entry that already
                // exists.
                IndexLog status = new IndexLog(collectionID);

                status.setStarted(System.currentTimeMillis());
                status.setNanoTime(System.nanoTime());
                status.setIndexingType('D');
                status.setExecutionType('M');
                status.setStatus('R');

                updateIndexLog(IndexBuildDelDocReqMsg.class, collectionID, status);

                noticeLogger.setCollectionName(status.getCollection());
                noticeLogger.setIndexType(status.getIndexingType());
                noticeLogger.setStatus('B');
                noticeLogger.logNotice();

                IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
                IndexingStatus.getInstance(collectionID).setExcuteType(2);
                IndexingStatus.getInstance(collectionID).updateResentStatus();

                // If any serving server does not respond, the stored log is replaced by
                // status.fail() and the notice moves to 'F' before the throw.
                if (!isFeasible(collectionID)) {
                    updateIndexLog(IndexBuildDelDocReqMsg.class, collectionID, status.fail());

                    noticeLogger.setStatus('F');
                    noticeLogger.logNotice();

                    throw new IRException(IRException.ERROR,
                            "Some servers serving collection " + collectionID
                                    + " do not respond well.", ProfileKey.getKey(collectionID));
                }

                if (!checkMasterServer(collectionID)) {
                    isReplaceMaster = replaceMasterServer(collectionID, true);
                    // After a replacement, the setting is read again so that getServer below
                    // returns the server named in the updated setting, not the one read at the
                    // start.
                    if (isReplaceMaster) {
                        cSetting = CoreSettingService.getInstance().getCollectionSetting(
                                collectionID);
                    }
                }

                // status becomes whatever preparedUpdateIndex returns. That log goes into the
                // repository request and is used again on the repository-failure path at the end
                // of runReal.
                status = preparedUpdateIndex(collectionID, status);

                String serverName = cSetting.getServer();

                GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(
                        serverName);

                // The future is registered before dispatching so the reply, addressed by job ID
                // and future ID, has a slot to land in. take() then blocks until it does.
                FutureData repositoryFutureData = new FutureData("repositoryDocumentDelReq", 0);
                int futureId = addFuture(repositoryFutureData);

                JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);

                RepositoryDocumentDelReqMsg repositoryDocumentDelReqMsg = new RepositoryDocumentDelReqMsg(
                        source, destination, repositoryJobInfo, collectionID, docIds, status);

                Dispatcher.putMessageIfAvailable(repositoryDocumentDelReqMsg);
                repositoryFutureData.take();

                System.out.println("◆ RepositoryBuild success");

                // A positive error code means the reply carries data: slot 0 is a BooleanT success
                // flag and slot 1 is the IndexLog the repository produced. Any other code skips
                // this block and reaches the repository-failure handling at the end of runReal.
                if (repositoryFutureData.errorCode() > 0) {
                    Message repositoryData = repositoryFutureData.extractData();

                    BooleanT success = (BooleanT) repositoryData.get(0);
                    IndexLog rStatus = (IndexLog) repositoryData.get(1);

                    // When the repository reports failure, its own log rStatus, not the local
                    // status, is marked 'F' and stored.
                    if (!success.value) {
                        rStatus.setStatus('F');
                        rStatus.setEnded(System.currentTimeMillis());

                        noticeLogger.setStatus('F');
                        noticeLogger.logNotice();

                        updateIndexLog(IndexBuildDelDocReqMsg.class, collectionID, rStatus);

                        IndexingStatus.getInstance(collectionID).set(8, -1,
                                System.currentTimeMillis());

                        throw new IRException(IRException.ERROR,
                                "Delete Document : Cannot delete document from repository.",
                                ProfileKey.getKey(collectionID));
                    }

                    // When the repository succeeds, rStatus is stored with status 'I' and handed
                    // to the index build, so both stages write to one log.
                    rStatus.setEnded(System.currentTimeMillis());
                    rStatus.setStatus('I');
                    updateIndexLog(IndexBuildDelDocReqMsg.class, collectionID, rStatus);

                    FutureData indexFutureData = new FutureData("repositoryDocumentDelReq", 0);
                    int indexFutureId = addFuture(indexFutureData);

                    JobInfo indexJobInfo = new JobInfo(getJobID(), indexFutureId);

                    System.out.println("◆ Index Build start");

                    // The index build is sent to the same destination server as the repository
                    // deletion.
                    IndexBuildSyncReqMsg indexBuildAllReqMsg = new IndexBuildSyncReqMsg(source,
                            destination, indexJobInfo, collectionID, rStatus);

                    Dispatcher.putMessageIfAvailable(indexBuildAllReqMsg);
                    indexFutureData.take();

                    boolean iSuccess = false;

                    if (indexFutureData.errorCode() > 0) {
                        Message indexData = indexFutureData.extractData();

                        iSuccess = ((BooleanT) indexData.get(0)).value;

                        // Slot 1 is read only on success. iStatus is marked 'S', the "post" script
                        // runs with the indexing type taken from status ('D'), and a successful
                        // TaskResult is queued.
                        if (iSuccess) {
                            IndexLog iStatus = (IndexLog) indexData.get(1);

                            iStatus.setStatus('S');
                            iStatus.setEnded(System.currentTimeMillis());

                            noticeLogger.setStatus('S');
                            noticeLogger.logNotice();

                            updateIndexLog(IndexBuildDelDocReqMsg.class, collectionID, iStatus);

                            executeScript(collectionID, source, destination, "post", status
                                    .getIndexingType());

                            IndexingStatus.getInstance(collectionID).set(7, -1,
                                    System.currentTimeMillis());

                            System.out
                                    .println("◆ Delete document finished : "
                                            + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

                            TaskManager.getInstance().putTaskResult(
                                    new TaskResult(IndexBuildDelDocReqMsg.this, true,
                                            "Delete document finished.", isReplaceMaster));
                        }
                    }

                    // Returns only when the reply had data and the build succeeded. A positive
                    // code with a false flag, or a non-positive code, both fall through to the
                    // failure below, which stores rStatus as 'F'.
                    if (indexFutureData.errorCode() > 0 && iSuccess) {
                        return;
                    }

                    rStatus.setStatus('F');
                    rStatus.setEnded(System.currentTimeMillis());

                    noticeLogger.setStatus('F');
                    noticeLogger.logNotice();

                    updateIndexLog(IndexBuildDelDocReqMsg.class, collectionID, rStatus);

                    IndexingStatus.getInstance(collectionID).set(8, -1,
                            System.currentTimeMillis());

                    throw new IRException(IRException.ERROR,
                            "Delete Document : Cannot delete document from index.", ProfileKey
                                    .getKey(collectionID));
                }

                // Reached only when the repository reply's error code was zero or negative.
                System.out.println("◆ RepositoryBuild failed");

                status.setStatus('F');
                status.setEnded(System.currentTimeMillis());

                noticeLogger.setStatus('F');
                noticeLogger.logNotice();

                updateIndexLog(IndexBuildDelDocReqMsg.class, collectionID, status);

                IndexingStatus.getInstance(collectionID).set(8, -1,
                        System.currentTimeMillis());

                throw new IRException(IRException.ERROR,
                        "Delete Document : Cannot delete document from repository.", ProfileKey
                                .getKey(collectionID));
            }

            // Sends an ExecuteScriptReqMsg to the destination and waits for its reply. Neither the
            // reply content nor its error code is examined, so a failing script does not change
            // the caller's outcome.
            private void executeScript(String collectionID, GlobalIdentifier source,
                    GlobalIdentifier destination, String shellType, char indexType)
                    throws InterruptedException {
                FutureData executeScriptFutureData = new FutureData("executeScriptReqMsg", 0);
                int executeScriptFutureId = addFuture(executeScriptFutureData);

                JobInfo executeScriptJobInfo = new JobInfo(getJobID(), executeScriptFutureId);

                ExecuteScriptReqMsg executeScriptReqMsg = new ExecuteScriptReqMsg(source,
                        destination, executeScriptJobInfo, collectionID, shellType, indexType);
                Dispatcher.putMessageIfAvailable(executeScriptReqMsg);
                executeScriptFutureData.take();
            }

            // Takes the server from getOldCollectionSetting rather than getCollectionSetting, then
            // runs the "failed" script with indexing type 'D', the same type runReal sets. It then
            // queues a failed TaskResult, which, unlike the success result, carries no replacement
            // flag.
            @Override
            public void finalizeRun() throws InterruptedException, IRException {
                String collectionID = getCollectionID();
                CollectionSetting oldCSetting = CoreSettingService.getInstance()
                        .getOldCollectionSetting(collectionID);

                String serverName = oldCSetting.getServer();

                GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(
                        serverName);

                executeScript(collectionID, source, destination, "failed", 'D');

                TaskManager.getInstance().putTaskResult(
                        new TaskResult(IndexBuildDelDocReqMsg.this, false,
                                "Delete document failed."));
            }
        };
    }

    /**
     * Returns this same object.
     */
    public NxMessage getNxMessage() {
        return this;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}

/*
 * Handles a request to rebuild a collection's index from its repository, first pushing sync data
 * to the chosen mirror servers when mirroring is configured. The constructors pack the collection
 * id, an optional reference collection id, a binary-index flag, an IndexLog and a replace-master
 * flag into a five-slot body, and the getters read them back by slot. The runnable from
 * extractNxRunnable resolves the collection, repository and index, then runs indexMirror.
 * indexMirror works in two fan-out phases (send sync-info, then request sync), waiting on one
 * future per mirror in each. The runnable then synchronizes the local index and answers the sender
 * with an IndexBuildSyncResMsg. finalizeRun releases the collection's file lock before the base
 * finalization.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.Mirror;
import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.index.LocalIndexSynchronizer;
import com.seldatix.ir.core.service.index.MirrorSyncInfoBuilder;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexBuilder;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.server.msg.IndexFailOverRunnable;
import com.seldatix.ir.server.servers.msg.mirror.MirrorSyncReqMsg;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.StringUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IndexBuildSyncReqMsg extends NxMessage {

    public IndexBuildSyncReqMsg() {
    }

    /**
     * Shorthand for a plain local rebuild: no reference collection, a non-binary index and no
     * replace-master handling.
     */
    public IndexBuildSyncReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo
            , String collectionId, IndexLog status) {
        this(source, destination, jobInfo, collectionId, "", false, status, false);
    }
    public IndexBuildSyncReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo
            , String collectionId, String referenceId, boolean isBinaryIndex, IndexLog status, boolean isReplaceMaster) {
        super(source, destination, jobInfo);
        
        // Slot layout that the getters below depend on: 0 collection id, 1 reference id, 2
        // binary-index flag, 3 IndexLog, 4 replace-master flag. Changing an index here means
        // changing the matching getter.
        this.body = new Message(5);
        body.setString(0, collectionId);
        body.setString(1, referenceId);
        body.setBoolean(2, isBinaryIndex);
        body.set(3, status);
        body.setBoolean(4, isReplaceMaster);
    }

    @Override
    public Transmitable getInstance() {
        return new IndexBuildSyncReqMsg();
    }

    @Override
    public String getCollectionID() {
        return body.getString(0);
    }
    public String getReferenceID() {
        return body.getString(1);
    }
    public boolean isBinaryIndex() {
        return body.getBoolean(2);
    }
    public IndexLog getIndexLog() {
        return (IndexLog)body.get(3);
    }
    public boolean isReplaceMaster() {
        return body.getBoolean(4);
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        // Runs the rebuild on the receiving server and reports the outcome to this message's
        // source.
        return new FutureFailOverRunnable(destination, source, jobInfo, 'I') {            
            @Override
            public void runReal() throws IRException, InterruptedException {
                NetworkManager networkManager = NetworkManager.getInstance();
                System.out.println("◆ Index Build start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

                // Reply addressing: this server is the reply's source and the requester is its
                // destination. These locals shadow the message's own source and destination fields
                // inside runReal.
                GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                GlobalIdentifier destination = IndexBuildSyncReqMsg.this.getSource();
                String collectionId = IndexBuildSyncReqMsg.this.getCollectionID();
                String referenceId = IndexBuildSyncReqMsg.this.getReferenceID();
                
                boolean isBinaryIndex = IndexBuildSyncReqMsg.this.isBinaryIndex();
                IndexLog status = IndexBuildSyncReqMsg.this.getIndexLog();

                try {
                    // Look up the collection (and the referenced collection) with its repository and index.
                    boolean success = true;
                    // With a reference id, rows come from the referenced collection's repository
                    // but are written into this collection's index. A missing collection,
                    // reference, repository or index only clears success, which leads to a failure
                    // reply instead of an exception.
                    CollectionService cs = CoreService.getInstance().getCollectionService(collectionId);
                    CollectionService rcs = null;
                    
                    boolean hasReference = !StringUtil.isEmpty(referenceId);
                    if (hasReference) {
                        rcs = CoreService.getInstance().getCollectionService(referenceId); 
                    }
                    
                    RepositoryManager repository = null;
                    IndexManager index = null;
                    if (cs == null) {
                        System.out.println("Collection does not exist : " + collectionId);
                        success = false;
                    } else if (hasReference && rcs == null) {
                        System.out.println("Referenced collection does not exist : " + referenceId);
                        success = false;
                    } else {
                        if (hasReference) {
                            repository = rcs.getRepository();
                        } else {
                            repository = cs.getRepository();
                        }
                        index = cs.getIndex();
                        
                        if (repository == null) {
                            System.out.println("Repository does not exist : " + collectionId);
                            success = false;
                        } else if (index == null) {
                            System.out.println("Index does not exist : " + collectionId);
                            success = false;
                        }
                    }

                    // build index if repository and index exists.
                    if (success) {
                        // For replace-master, the stored setting from CoreSettingService is used
                        // instead of the running service's setting. The buffer size still always
                        // comes from the running CollectionService.
                        CollectionSetting cSetting = IndexBuildSyncReqMsg.this.isReplaceMaster()
                                    ? CoreSettingService.getInstance().getCollectionSetting(collectionId) 
                                    : cs.getSetting();
                        long bufferSize = cs.getBufferSize();
                        int indexBulkFactor = cSetting.getIndexBulkFactor();

                        // Updates the shared per-collection IndexingStatus with the current time
                        // before any mirror or local work starts. The catch block below sets it
                        // again on failure.
                        IndexingStatus.getInstance(collectionId).set(5, -1, System.currentTimeMillis());

                        // Synchronize index data.
                        MirrorSettingType mirrorSetting = cSetting.getMirrorSetting();
                        LocalIndexSynchronizer synchronizer = null;
                        MirrorSyncIndexFile syncIndexFile = null;
                        // Mirroring runs only if it is enabled and at least one mirror is listed.
                        // indexMirror throws on any mirror failure, so in that case the local
                        // synchronize below never runs and control goes to the catch block.
                        if (mirrorSetting != null && mirrorSetting.isUseMirror() && mirrorSetting.getMirror() != null && mirrorSetting.getMirror().size() > 0) {
                            indexMirror(networkManager, collectionId, cSetting, repository, index, mirrorSetting, bufferSize, isBinaryIndex);

                            try {
                            // The sync-index file is opened only for binary indexes. Otherwise
                            // syncIndexFile stays null and the synchronizer gets null for it.
                            if (isBinaryIndex) syncIndexFile = new MirrorSyncIndexFile(cSetting, false, indexBulkFactor);
                            } catch (IOException e) {
                                throw new IRException(IRException.ERROR, "Cannot read mirror sync-index file.", ProfileKey.getKey(IndexBuildSyncReqMsg.this.getCollectionID()), e);
                            }
                            synchronizer = new LocalIndexSynchronizer(repository, index, syncIndexFile, cSetting.isJoin());
                        } else {
                            synchronizer = new LocalIndexSynchronizer(repository, index, cSetting.isJoin());
                        }

                        // startTime is taken after mirroring, so the indexing times stored in the
                        // IndexLog cover only the local synchronize and flush. For example, a
                        // start at 1000 ms and an end at 4000 ms records a 3000 ms run.
                        long startTime = System.currentTimeMillis();
                        try {
                        synchronizer.synchronize(status);
                        index.flush();
                        } finally {
                        try {
                            if (syncIndexFile != null) syncIndexFile.close();
                        } catch (IOException e) {
                            throw new IRException(IRException.ERROR, "An Exception is occurred during close sync-index file.", ProfileKey.getKey(collectionId), e);
                        }
                        }
                                
                        System.out.println("◆ Index Build success : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                        status.setIndexingStarted(startTime);
                        status.setIndexingEnded(System.currentTimeMillis());
                        IndexingStatus.getInstance(collectionId).setIndexEndTime(System.currentTimeMillis());
                        IndexingStatus.getInstance(collectionId).updateResentStatus();
                        // On success the same IndexLog object goes back to the requester, now
                        // carrying the start and end times.
                        Dispatcher.putMessageIfAvailable(new IndexBuildSyncResMsg(source, destination, jobInfo, true, status));
                    } else {
                        // return error
                        Dispatcher.putMessageIfAvailable(new IndexBuildSyncResMsg(source, destination, jobInfo, false, status));
                    }                
                    // clean cache
                    CacheClearMsg.sendClear(collectionId);
                } catch (IRException e) {
                    // Only IRException is caught here. An InterruptedException leaves runReal
                    // without a reply or an alert.
                    IndexingStatus.getInstance(collectionId).set(8, -1, System.currentTimeMillis());
                    Dispatcher.putMessageIfAvailable(new IndexBuildSyncResMsg(source, destination, jobInfo, false, status));
                    Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(IRException.ERROR, "Synchronization failed.", ProfileKey.getKey(collectionId), e)));
                }
            }
            
            // Builds the sync files, then works in two phases across the chosen mirrors. Phase one
            // ships the sync-info (and, for binary indexes, sync-index) files. Phase two asks each
            // mirror to synchronize. Each phase waits for every reply and throws if any one mirror
            // failed, so phase two starts only after all sends succeed.
            private void indexMirror(NetworkManager networkManager, String collectionID, CollectionSetting cSetting, RepositoryManager repository, IndexManager index, 
                    MirrorSettingType mirrorSetting, long bufferSize, boolean isBinaryIndex) throws IRException, InterruptedException {

                MirrorSyncInfoBuilder syncInfoBuilder = new MirrorSyncInfoBuilder(cSetting, repository, index);
                System.out.println("Create mirror sync-info file...");
                String syncInfoFilePrefix;
                try {
                    // write() returns the file-name prefix that is later passed to each send
                    // request. The builder is closed in finally whether or not write succeeds.
                    syncInfoFilePrefix = syncInfoBuilder.write();
                } catch (IOException e) {
                    throw new IRException(IRException.ERROR, "Cannot create mirror sync-info file.", ProfileKey.getKey(collectionID), e);
                } finally {
                    try {
                        syncInfoBuilder.close();
                    } catch (IOException e) {
                        throw new IRException(IRException.ERROR, "Cannot close mirror sync-info file.", ProfileKey.getKey(collectionID), e);
                    }
                }
                System.out.println("Mirror sync-info file created.");
                
                String syncIndexFilePrefix = null;
                // syncIndexFilePrefix stays null for non-binary indexes, and that null is what
                // each send request receives.
                if (isBinaryIndex) {
                    // create mirror sync-index file
                    System.out.println("Create mirror sync-index file...");
                    MirrorSyncIndexBuilder syncIndexBuilder = new MirrorSyncIndexBuilder(cSetting, bufferSize);
                    try {
                        syncIndexFilePrefix = syncIndexBuilder.write();
                    } catch (IRException e) {
                        throw new IRException(IRException.ERROR, "Cannot create mirror sync-index file.", ProfileKey.getKey(collectionID), e);
                    } finally {
                        try {
                            syncIndexBuilder.close();
                        } catch (IOException e) {
                            throw new IRException(IRException.ERROR, "Cannot close mirror sync-info file.", ProfileKey.getKey(collectionID), e);
                        }
                    }
                    System.out.println("Mirror sync-index file created.");
                }
                
                cSetting.getBaseDirectory();
                
                // Send mirror sync-info file and execute synchronize mirror sync-index file.
                List<Mirror> mirrorList = getMirrorList(mirrorSetting.getMirror());

                // When mirror-delay filtering removes every mirror, mirrorSize is 0, the arrays
                // are empty and every loop below does nothing.
                int mirrorSize = mirrorList.size();
                GlobalIdentifier[] mirrorServerGids = new GlobalIdentifier[mirrorSize];
                FutureData[] futureDataList = new FutureData[mirrorSize];
                int[] futureIdList = new int[mirrorSize];

                // All futures are registered before any request is sent, so each request can carry
                // its future id in its JobInfo.
                for (int m = 0; m < mirrorSize; m++) {
                    futureDataList[m] = new FutureData("IndexSyncSend-" + m, m);
                    futureIdList[m] = addFuture(futureDataList[m]);
                }
                
                // 미러링 대상서버로 syncinfo 를 전송한다.
                for (int m = 0; m < mirrorSize; m++) {
                    Mirror mirror = mirrorList.get(m);
                    String mirrorServer = mirror.getName();

                    GlobalIdentifier mirrorSource = networkManager.getMyGid();
                    GlobalIdentifier mirrorDest = networkManager.getServerGid(mirrorServer);
                    mirrorServerGids[m] = mirrorDest;

                    System.out.println("Mirror destination Server : [" + mirrorServer + "][" + mirrorDest + "]");

                    // Pairs this job's id with the mirror's future id, so the reply can be matched
                    // to slot m.
                    JobInfo jobInfo = new JobInfo(getJobID(), futureIdList[m]);

                    IndexBuildSyncInfoSendReqMsg syncInfoSendReqMsg = null;
                        // The send request is addressed to this server itself. The mirror's gid
                        // and server name travel as arguments.
                        syncInfoSendReqMsg = new IndexBuildSyncInfoSendReqMsg(mirrorSource, mirrorSource, jobInfo, collectionID, mirrorDest, mirrorServer, syncInfoFilePrefix, syncIndexFilePrefix);
                    Dispatcher.putMessageIfAvailable(syncInfoSendReqMsg);
                } // end for
                
                // Waits for the phase-one replies collected in futureDataList before they are
                // checked.
                FutureData.take(futureDataList);
                
                // 에러발생시
                boolean sendError = false;
                // A negative error code or no returned data counts as failure. Every mirror is
                // logged before any throw. For example, with three mirrors where the second fails,
                // all three are logged, then the method throws and no MirrorSyncReqMsg is sent to
                // any of them.
                for (int m = 0; m < mirrorSize; m++) {
                    if (futureDataList[m].errorCode() < 0 || futureDataList[m].extractData() == null) {
                        System.out.println("### [" + mirrorList.get(m).getName() + "] Cannot send mirror sync-info file.");
                        sendError = true;
                    } else {
                        System.out.println("### [" + mirrorList.get(m).getName() + "] Mirror sync-info file is sent.");
                    }
                } // end for
                if (sendError) {
                    System.out.println("◆  Cannot synchronize index for all mirror destination servers, An Error was occurred.");
                    throw new IRException(IRException.ERROR, "Cannot send mirror sync-info file.", ProfileKey.getKey(collectionID));
                } // end if
                
                // Phase two uses a fresh set of futures, so replies to the earlier send requests
                // cannot be confused with sync replies.
                FutureData[] syncReqFutureDataList = new FutureData[mirrorSize];
                int[] syncReqFutureIdList = new int[mirrorSize];

                for (int m = 0; m < mirrorSize; m++) {
                    syncReqFutureDataList[m] = new FutureData("IndexSync-" + m, m);
                    syncReqFutureIdList[m] = addFuture(syncReqFutureDataList[m]);
                }

                for (int m = 0; m < mirrorSize; m++) {
                    Mirror mirror = mirrorList.get(m);
                    String mirrorServer = mirror.getName();

                    GlobalIdentifier mirrorSource = networkManager.getMyGid();
                    GlobalIdentifier mirrorDest = networkManager.getServerGid(mirrorServer);
                    mirrorServerGids[m] = mirrorDest;

                    System.out.println("Mirror destination Server : [" + mirrorServer + "][" + mirrorDest + "]");

                    mirror.isHasRepository();
                    JobInfo jobInfo = new JobInfo(getJobID(), syncReqFutureIdList[m]);

                    // synchronize mirror sync-index file
                    MirrorSyncReqMsg mirrorSyncReqMsg = new MirrorSyncReqMsg(mirrorSource, mirrorDest, collectionID, jobInfo, isBinaryIndex);
                    // Unlike phase one, this request goes straight to the mirror's gid.
                    Dispatcher.putMessageIfAvailable(mirrorSyncReqMsg);
                } // end for
                
                // Waits for all sync replies. The same failure rule as phase one applies, so one
                // failed mirror aborts the whole build after every mirror is logged.
                FutureData.take(syncReqFutureDataList);

                boolean syncError = false;
                for (int m = 0; m < mirrorSize; m++) {
                    if (syncReqFutureDataList[m].errorCode() < 0 || syncReqFutureDataList[m].extractData() == null) {
                        System.out.println("### [" + mirrorList.get(m).getName() + "] Synchronize index Failed.");
                        syncError = true;
                    } else {
                        System.out.println("### [" + mirrorList.get(m).getName() + "] Synchronize index successed.");
                    }
                } // end for

                if (syncError) {
                    System.out.println("◆  Cannot synchronize index for master collection, An Error was occurred.");
                    throw new IRException(IRException.ERROR, "Cannot synchronize mirror indexes.", ProfileKey.getKey(collectionID));
                } // end if
            }

            // mirror-delay 옵션 체크
            private List<Mirror> getMirrorList(List<Mirror> mirrorList) throws InterruptedException, IRException {
                // Without the mirror-delay option, the configured list is returned unchanged and
                // mirrors are not checked for liveness.
                if (IndexFailOverRunnable.isMirrorDelay(IndexBuildSyncReqMsg.this.getCollectionID()) == false) return mirrorList;
                
                List<Mirror> realMirrorList = new ArrayList<Mirror>();
                NetworkManager networkManager = NetworkManager.getInstance();
                StringBuffer msg = new StringBuffer();
                // Keeps only mirrors whose gid isAlive reports as alive. For example, for mirrors
                // A, B and C with B down, the result is [A, C] and the report reads " [B] servers
                // have been excluded from the mirroring. ".
                for (Mirror mirror : mirrorList) {
                    if (isAlive(networkManager.getServerGid(mirror.getName()))) {
                        realMirrorList.add(mirror);
                    } else{
                        System.out.println("### [" + mirror.getName()
                        		+ "] server was excluded by mirror-delay option, need to collection synchronize.");
                        msg.append(" [").append(mirror.getName()).append("]");
                    }
                }
                // Excluded servers are reported once, together, and only when at least one was
                // dropped. The build still goes on with the remaining mirrors.
                if (msg.length() > 0) {
                    msg.append(" servers have been excluded from the mirroring. ");
                    failoverReporting(new IRException(IRException.ERROR, msg.toString()));
                }
                return realMirrorList;
            }

            @Override
            public void finalizeRun() throws InterruptedException, IRException {
                try {
                    // unlock runs first. super.finalizeRun sits in finally, so the base
                    // finalization still runs when unlock throws.
                    unlock();
                } finally {
                    super.finalizeRun();
                }
            }

            private void unlock() throws IRException {
                String collectionID = IndexBuildSyncReqMsg.this.getCollectionID();
                
                // Picks the setting from the same source that runReal uses, so the lock in the
                // same base directory is released. If the collection service is missing and this
                // is not a replace-master run, nothing is unlocked.
                CollectionSetting cSetting = null;
                if (IndexBuildSyncReqMsg.this.isReplaceMaster()) {
                    cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
                } else {
                    CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
                    cSetting = (cs != null) ? cs.getSetting() : null;
                }
                
                if (cSetting != null) {
                    CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
                    try {

                            lock.unlock();
                    } catch (IOException e1) {
                        throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e1);
                    }
                }
            }
            
            // Lists prefix, prefix.1, prefix.2 and so on, for as long as each file exists in
            // baseDir, stopping at the first gap. For example, with files x, x.1 and x.3, the
            // result is [x, x.1]. If prefix itself is absent, the list is empty.
            public List<String> getVirtualFileNameList(String baseDir, String prefix) {
                int fnCount = 0;
                List<String> vfnList = new ArrayList<String>();
                String fileName = prefix;
                File f = new File(baseDir, fileName);
                while (f.exists()) {
                    vfnList.add(fileName);
                    fileName = prefix + "." + (++fnCount);
                    f = new File(baseDir, fileName);
                }
                return vfnList;
            }
        };
    }

}

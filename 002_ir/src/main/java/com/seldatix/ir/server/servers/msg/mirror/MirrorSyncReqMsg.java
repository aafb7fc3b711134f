/*
 * Runs a mirror sync request on the receiving side. The collection ID in the body selects a
 * CollectionService, and a MirrorSyncInfoFile is opened from that collection's setting. If a
 * repository exists, it is updated from the file and flushed, and LocalIndexSynchronizer then
 * brings the index up to date from the repository. Without a repository, MirrorIndexSynchronizer
 * applies the file to the index directly. The info file is closed on both the success and the
 * failure path. Only after success is the collection cache cleared and a MirrorSyncResMsg queued.
 * Each failure is rethrown as an IRException that carries the collection's profile key.
 */
package com.seldatix.ir.server.servers.msg.mirror;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.index.LocalIndexSynchronizer;
import com.seldatix.ir.core.service.index.MirrorIndexSynchronizer;
import com.seldatix.ir.core.service.index.MirrorSyncInfoFile;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;

/**
 * 미러 컬렉션에 synchronize 작업을 요청하는 메시지.
 * 메세지를 받으면, 미러 컬렉션은 동기화 정보 파일을 읽어
 * 저장소가 있으면 저장소를 갱신한 뒤 색인을 동기화하고, 없으면 동기화 정보 파일로 색인을 동기화한다.
 * 동기화가 끝나면 캐시를 비우고 동기화 결과가 성공임을 의미하는 MirrorSyncResMsg 를 요청한 쪽으로 보낸다.
 * 
 * MirrorSyncReqMsg,  MirrorSyncResMsg 로 이루어진 동작은 FutureMessage 이다. 즉, 결과를 기다리는 메세지이다.
 * 
 */
public class MirrorSyncReqMsg extends FileReceiveMsg {


    public static final int RCV_BUFFER_SIZE       = 1024 * 1024;
    private byte[]          rcvBuffer             = null;

    public MirrorSyncReqMsg() {
    }

    public MirrorSyncReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, JobInfo jobInfo) {
        super(source, destination, jobInfo);
        body = new Message(1);
        body.setString(0, collectionID);
    }

    @Override
    public Transmitable getInstance() {
        return new MirrorSyncReqMsg();
    }


    @Override
    public FailOverRunnable extractNxRunnable() {
        // The runnable receives destination and source in that order, the reverse of this message,
        // together with its jobInfo.
        return new FutureFailOverRunnable(destination, source, jobInfo) {

            public void runReal() throws IRException, InterruptedException {
                NxLoggerFactory.getInstance().getMessageLogger();
                long startTime = System.currentTimeMillis();

                // get target collection to synchronize
                String collectionID = getBody().getString(0);

                CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
                CollectionSetting cSetting = cs.getSetting();
                RepositoryManager repositoryManager = cs.getRepository();
                IndexManager indexManager = cs.getIndex();
                // Collects the synchronizer's status; this method does not read it again.
                IndexLog status = new IndexLog();
                MirrorSyncInfoFile syncInfoFile;

                try {
                    //read mirror synchronization info file
                    syncInfoFile = new MirrorSyncInfoFile(cSetting, false);
                } catch (IOException e) {
                    throw new IRException((byte) 2, "Cannot read mirror sync-info file.", ProfileKey.getKey(collectionID), e);
                }

                //do mirror synchronization
                try {
                    // The repository is updated and flushed before the index synchronizer runs
                    // over it, and each branch flushes the index after synchronizing.
                    if (repositoryManager != null) {
                        //update mirror repository
                        repositoryManager.getRepositoryService().updateMirrorRepository(syncInfoFile);

                        //flush repository
                        repositoryManager.flush();

                        LocalIndexSynchronizer synchronizer = new LocalIndexSynchronizer(repositoryManager, indexManager);
                        synchronizer.synchronize(status);
                        indexManager.flush();
                    } else {
                        MirrorIndexSynchronizer synchronizer = new MirrorIndexSynchronizer(syncInfoFile, indexManager);
                        synchronizer.synchronize(status);
                        indexManager.flush();
                    }
                } catch (IRException e) {
                    // Closes the info file before rethrowing, so a failed sync does not leave it
                    // open.
                    try {
                        syncInfoFile.close();
                    } catch (IOException closeError) {
                        // the synchronization error is reported instead
                    }
                    throw new IRException((byte) 2, "Cannot synchronize mirror collection.", ProfileKey.getKey(collectionID), e);
                }

                try {
                    if (syncInfoFile != null) syncInfoFile.close();
                } catch (IOException e) {
                    throw new IRException((byte) 2, "An Exception is occurred during close sync-info file.", ProfileKey.getKey(collectionID), e);
                }

                System.out.println("# Synchronization finished at mirror collection [elapsedTime = " + (System.currentTimeMillis() - startTime));

                // The cache is cleared and the response queued only after the info file has
                // closed. Any exception above skips both steps, so no MirrorSyncResMsg is queued
                // for a failed sync.
                CacheClearMsg.sendClear(collectionID);
                Dispatcher.putMessageIfAvailable(new MirrorSyncResMsg(source, destination, jobInfo));


            }
        };
    }

}

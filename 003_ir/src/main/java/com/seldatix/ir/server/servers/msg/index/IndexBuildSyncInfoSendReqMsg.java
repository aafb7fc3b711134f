/*
 * Streams a collection's sync-info files, and optionally its index files, from this server to a
 * mirror server over an LDT connection. The runnable collects file names from the collection's
 * base directory and sends ReceiveSyncInfoReqMsg to the mirror. It then waits, under a configured
 * timeout and with retries, for a reply that carries the port to connect to. Next it writes a file
 * count followed by each file's name, size and content, and closes the sender. Finally it blocks
 * until the mirror's second reply, routed through receiveJobInfo, confirms receipt. Success is
 * answered with IndexBuildSyncInfoSendResMsg, and every failure throws IRException.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.network.ldt.LdtSender;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.servers.msg.mirror.ReceiveSyncInfoReqMsg;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IndexBuildSyncInfoSendReqMsg extends NxMessage {

    public IndexBuildSyncInfoSendReqMsg() {
    }

    /**
     * Body layout: slot 0 holds the collection ID, slot 1 the mirror's GlobalIdentifier, slot 2
     * the mirror server name, slot 3 the info-file prefix and slot 4 the index-file prefix. A null
     * index prefix is stored as "" because runReal treats an empty prefix as "send info files
     * only".
     */
    public IndexBuildSyncInfoSendReqMsg(GlobalIdentifier source, GlobalIdentifier destination,
            JobInfo jobInfo, String collectionID, GlobalIdentifier destinationServerGid,
            String mirrorServerName, String infoPrefix, String indexPrefix) {
        super(source, destination, jobInfo);

        body = new Message(5);
        body.setString(0, collectionID);
        body.set(1, destinationServerGid);
        body.setString(2, mirrorServerName);
        body.setString(3, infoPrefix);

        if (indexPrefix == null) {
            indexPrefix = "";
        }

        body.setString(4, indexPrefix);
    }

    @Override
    public String getCollectionID() {
        return body.getString(0);
    }

    public GlobalIdentifier getDestinationServerGid() {
        return (GlobalIdentifier) body.get(1);
    }

    public String getMirrorServerName() {
        return body.getString(2);
    }

    public String getInfoPrefix() {
        return body.getString(3);
    }

    public String getIndexPrefix() {
        return body.getString(4);
    }

    public Transmitable getInstance() {
        return new IndexBuildSyncInfoSendReqMsg();
    }

    public FailOverRunnable extractNxRunnable() {
        return new FutureFailOverRunnable(destination, source, jobInfo, 'I') {
            public void runReal() throws IRException, InterruptedException {
                GlobalIdentifier destinationServerGid = getDestinationServerGid();
                GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();

                System.out
                        .println("◆ Sync-info file send start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss") + " " + destinationServerGid);

                String collectionID = getCollectionID();
                String mirrorServerName = getMirrorServerName();

                CollectionSetting cSetting = CoreService.getInstance().getCollectionService(
                        collectionID).getSetting();
                NetworkManager networkManager = NetworkManager.getInstance();

                String baseDir = cSetting.getBaseDirectory();

                // The info files are the prefix file plus its numbered continuations, found by
                // getVirtualFileNameList.
                List<String> infoFileNameList = getVirtualFileNameList(baseDir, getInfoPrefix());

                // When this is false, indexFileNameList stays null. It is read only inside
                // branches guarded by isBinaryIndex or isSendOnlyInfoFile, which is its negation.
                boolean isBinaryIndex = !getIndexPrefix().equals("");

                List<String> indexFileNameList = null;

                // Index names come from three numbered series, added in order: prefix,
                // prefix.info.termSet and prefix.termSet. For prefix "idx" this could yield idx,
                // idx.1, idx.info.termSet, idx.termSet.
                if (isBinaryIndex) {
                    indexFileNameList = getVirtualFileNameList(baseDir, getIndexPrefix());

                    indexFileNameList.addAll(getVirtualFileNameList(baseDir, getIndexPrefix()
                            + ".info" + ".termSet"));

                    indexFileNameList.addAll(getVirtualFileNameList(baseDir, getIndexPrefix()
                            + ".termSet"));
                }

                // There are two futures. futureDataList receives the mirror's first reply, which
                // holds the port. receiveFutureData receives the final confirmation. Both IDs
                // travel inside the request.
                FutureData futureDataList = new FutureData("IndexSyncSend-", 0);
                FutureData receiveFutureData = new FutureData("FullIndexSend-"
                        + destinationServerGid.toString(), 1);

                int futureId = addFuture(futureDataList);
                int receiveFutureId = addFuture(receiveFutureData);

                JobInfo jobInfo = new JobInfo(getJobID(), futureId);
                JobInfo receiveJobInfo = new JobInfo(getJobID(), receiveFutureId);

                String mirrorServer = getMirrorServerName();
                GlobalIdentifier mirrorSource = networkManager.getMyGid();
                GlobalIdentifier mirrorDest = getDestinationServerGid();

                System.out.println("Mirror destination server [" + mirrorServer + "][" + mirrorDest + "]");

                // This one timeout is used both for each request and for each wait on its reply.
                long receiveSyncTimeout = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting().getReceiveSyncTimeout();

                ReceiveSyncInfoReqMsg receiveSyncReqMsg = new ReceiveSyncInfoReqMsg(mirrorSource, mirrorDest, collectionID, jobInfo,
                        receiveJobInfo);
                receiveSyncReqMsg.setTimeout(receiveSyncTimeout);
                Dispatcher.putMessageIfAvailable(receiveSyncReqMsg);

                futureDataList.take(receiveSyncTimeout);

                // A timeout, a negative code or missing data triggers up to ldtRetryRequestCount
                // fresh requests. Each retry gets a new future but reuses receiveJobInfo, so the
                // final confirmation still lands in receiveFutureData whichever attempt was
                // answered. With a count of 0, no retry is made and the exception is thrown at
                // once.
                if (futureDataList.errorCode() < 0 || futureDataList.extractData() == null) {

                    int ldtRetryRequestCount = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting()
                            .getLdtRetryRequestCount();
                    boolean found = false;
                    FutureData retryFd = null;
                    JobInfo rJobInfo = null;

                    for (int i = 0; i < ldtRetryRequestCount; i++) {
                        retryFd = new FutureData("IndexSyncSend-", 0);
                        int retryFutureId = addFuture(retryFd);
                        rJobInfo = new JobInfo(getJobID(), retryFutureId);

                        ReceiveSyncInfoReqMsg retryReceiveCollectionReqMsg = new ReceiveSyncInfoReqMsg(mirrorSource, mirrorDest, collectionID, rJobInfo,
                                receiveJobInfo);
                        retryReceiveCollectionReqMsg.setTimeout(receiveSyncTimeout);
                        Dispatcher.putMessageIfAvailable(retryReceiveCollectionReqMsg);

                        retryFd.take(receiveSyncTimeout);

                        if (retryFd.errorCode() >= 0 && retryFd.extractData() != null) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        throw new IRException(IRException.ERROR, "Mirror destination server cannot receive sync-info file.",
                                ProfileKey.getKey(collectionID));
                    } else {
                        // The successful retry's future replaces the original, so the port is read
                        // from the retry's reply.
                        futureDataList = retryFd;
                    }
                }

                Message data = futureDataList.extractData();

                String ip = networkManager.getServer(mirrorDest).getIp();
                // Slot 0 of the reply is the port the mirror listens on. The IP comes from this
                // server's own record of the mirror.
                int port = data.getInt(0);

                LdtSender sender = networkManager.getLdtSenderFactory().getLdtCompressSender(mirrorDest, ip, port);
                boolean senderClosed = false;

                try {
                    int nFile;
                    boolean isSendOnlyInfoFile = true;

                    if (!isBinaryIndex) {
                        nFile = infoFileNameList.size();
                        System.out.println("[SyncInfo][" + mirrorServerName + "] send start, files : " + nFile);
                    } else {
                        isSendOnlyInfoFile = false;

                        nFile = infoFileNameList.size() + indexFileNameList.size();
                        System.out.println("[SyncInfo, SyncIndex][" + mirrorServerName + "] send start, files : " + nFile);
                    }

                    // Wire format: one int count, then for each file a string name, a long size
                    // and, only when the size is positive, the file content. For example, 3 info
                    // files and 4 index files give a count of 7, all sent in list order.
                    sender.writeInt(nFile);

                    for (int f = 0; f < infoFileNameList.size(); f++) {
                        sendFile(baseDir, infoFileNameList.get(f), sender);
                    }

                    if (!isSendOnlyInfoFile) {
                        for (int f = 0; f < indexFileNameList.size(); f++) {
                            sendFile(baseDir, indexFileNameList.get(f), sender);
                        }
                    }

                    if (!isSendOnlyInfoFile) {
                        System.out.println("[SyncInfo, SyncIndex][" + mirrorServerName + "] send end.");
                    } else {
                        System.out.println("[SyncInfo][" + mirrorServerName + "] send end.");
                    }

                    // senderClosed records a normal close so the finally block does not close the
                    // sender twice. On any exception the finally block closes it and swallows
                    // close errors, so the original exception is the one that propagates.
                    sender.close();
                    senderClosed = true;
                } catch (IOException e) {
                    throw new IRException(IRException.ERROR, "Cannot send sync-info or sync-index file.", ProfileKey
                            .getKey(collectionID), e);
                } finally {
                    if (!senderClosed) {
                        try {
                            sender.close();
                        } catch (Exception ignored) {
                        }
                    }
                }

                System.out.println("[" + mirrorServerName + "] waiting receive finished message");
                // No timeout is given here, so this waits until the mirror's confirmation arrives
                // in receiveFutureData.
                receiveFutureData.take();

                // Success requires a non-negative code, data present and slot 0 true. this.jobInfo
                // names the runnable's field rather than the local jobInfo created for the first
                // receive request.
                if (receiveFutureData.errorCode() >= 0 && receiveFutureData.extractData() != null && receiveFutureData.extractData().getBoolean(0)) {
                    Dispatcher.putMessageIfAvailable(new IndexBuildSyncInfoSendResMsg(myGid, source, this.jobInfo, true));
                } else {
                    throw new IRException(IRException.ERROR, "Mirror server [" + mirrorServerName
                            + "] did not receive sync-info file.", ProfileKey.getKey(collectionID));
                }
            }

            @Override
            public void finalizeRun() throws InterruptedException, IRException {
                super.finalizeRun();
            }

            // Checks prefix, prefix.1, prefix.2 and so on, stopping at the first name that does
            // not exist. With abc, abc.1 and abc.3 present, the result is [abc, abc.1]. If abc
            // itself is missing, the list is empty even when abc.1 exists.
            public List<String> getVirtualFileNameList(String baseDir, String prefix) {
                int fnCount = 0;
                List<String> vfnList = new ArrayList<String>();

                String fileName = prefix;
                File f = new File(baseDir, fileName);

                while (f.exists()) {
                    vfnList.add(fileName);
                    fileName = prefix + "." + ++fnCount;
                    f = new File(baseDir, fileName);
                }

                return vfnList;
            }

            public void addSyncIndexFileName(String baseDir, String prefix, List<String> vfnList) {
                File f = new File(baseDir);
                File[] children = f.listFiles(new SyncIndexFilter(prefix, new String[] { "termSet", "index" }) {
                });

                for (int i = 0; i < children.length; i++) {
                    if (!children[i].isDirectory()) {
                        vfnList.add(children[i].getName());
                    }
                }
            }

            class SyncIndexFilter implements FilenameFilter {
                private String prefix;
                private String[] suffix;

                public SyncIndexFilter(String prefix, String[] suffix) {
                    this.prefix = prefix;
                    this.suffix = suffix;
                }

                public boolean accept(File dir, String name) {
                    if (name.startsWith(prefix)) {
                        for (int i = 0; i < suffix.length; i++) {
                            if (name.endsWith(suffix[i])) {
                                return true;
                            }
                        }

                        return false;
                    } else {
                        return false;
                    }
                }
            }

            // A file that vanished after listing is still announced, with size -1, so the receiver
            // reads exactly the promised count of entries. A zero-length file sends size 0 and no
            // content. An IOException is wrapped together with the file's path.
            public void sendFile(String baseDir, String fileName, LdtSender sender) throws IRException {
                try {
                    long start = System.currentTimeMillis();

                    File file = new File(baseDir, fileName);
                    long fileSize;

                    if (file.exists()) {
                        fileSize = new File(baseDir, fileName).length();
                    } else {
                        fileSize = -1;
                    }

                    sender.writeString(fileName);
                    sender.writeLong(fileSize);

                    if (fileSize > 0) {
                        sender.send(baseDir + "/" + fileName);
                    }

                    long l = System.currentTimeMillis() - start;
                } catch (IOException e) {
                    throw new IRException(IRException.ERROR, "Cannot send a file : " + baseDir + "/" + fileName, ProfileKey
                            .getKey(getCollectionID()), e);
                }
            }
        };
    }
}

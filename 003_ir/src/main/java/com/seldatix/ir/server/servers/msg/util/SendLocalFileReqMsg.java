/*
 * Copies a directory tree from this server's storage to another server over an LDT stream, then
 * reports the outcome. The request body holds the destination server's gid, the local directory
 * and the remote directory at indexes 0 to 2. When run, it asks the destination to start receiving
 * with a ReceiveFileReqMsg and waits on one future for the port to connect to. It then streams a
 * directory section and a file section, closes the stream, and waits on a second future for the
 * receiver's confirmation. From inside its try block it posts a SendLocalFileResMsg with the
 * success flag back to the original source, on success or failure.
 */
package com.seldatix.ir.server.servers.msg.util;

import com.seldatix.ir.common.exception.IRException;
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
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class SendLocalFileReqMsg extends NxMessage {

    /**
     * Builds an empty message with no body, which getInstance returns.
     */
    public SendLocalFileReqMsg() {
    }

    public SendLocalFileReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, GlobalIdentifier destinationServerGid, String localDir, String remoteDir) {
        super(source, destination, jobInfo);

        body = new Message(3);
        body.set(0, destinationServerGid);
        body.setString(1, localDir);
        body.setString(2, remoteDir);
    }

    public GlobalIdentifier getDestinationServerGid() {
        return (GlobalIdentifier) body.get(0);
    }

    public String getLocalDir() {
        return body.getString(1);
    }

    public String getRemoteDir() {
        return body.getString(2);
    }

    public FailOverRunnable extractNxRunnable() {
        // Destination and source are passed swapped relative to the message, and runReal reads the
        // request fields through the outer instance.
        return new FutureFailOverRunnable(destination, source, jobInfo) {

            public void runReal() throws InterruptedException, IRException {
                boolean success = false;
                NetworkManager networkManager = NetworkManager.getInstance();
                GlobalIdentifier destinationServerGid = SendLocalFileReqMsg.this.getDestinationServerGid();
                // This server's gid is the sender of both the receive request and the final
                // response.
                GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();

                String localDir = SendLocalFileReqMsg.this.getLocalDir();
                String remoteDir = SendLocalFileReqMsg.this.getRemoteDir();
                LdtSender sender = null;

                // Resolved before the try so the error messages and the finally block can name the
                // destination server.
                String serverName = networkManager.getServerName(destinationServerGid);

                try {
                    // Both futures are registered before the request is dispatched: the first is
                    // read for the receiver's port at data index 0, and the second for the
                    // receiver's completion result.
                    FutureData sendFutureData = new FutureData("LocalFileSend-" + destinationServerGid.toString(), 0);
                    FutureData receiveFutureData = new FutureData("LocalFileSend-" + destinationServerGid.toString(), 1);
                    addFuture(sendFutureData);
                    addFuture(receiveFutureData);
                    JobInfo sendJobInfo = new JobInfo(getJobID(), 0);
                    JobInfo changeJobInfo = new JobInfo(getJobID(), 1);
                    // One setting bounds both the receive request's own timeout and the wait for
                    // the port below.
                    long receiveSyncTimeout = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting().getReceiveSyncTimeout();

                    ReceiveFileReqMsg receiveFileReqMsg = new ReceiveFileReqMsg(myGid, destinationServerGid, sendJobInfo, changeJobInfo, remoteDir);
                    receiveFileReqMsg.setTimeout(receiveSyncTimeout);
                    Dispatcher.putMessageIfAvailable(receiveFileReqMsg);
                    sendFutureData.take(receiveSyncTimeout);

                    Message data = sendFutureData.extractData();
                    // The IP comes from the network manager's server registry, while the port
                    // comes from the receiver's reply.
                    String ip = networkManager.getServer(destinationServerGid).getIp();
                    int port = data.getInt(0);

                    sender = networkManager.getLdtSenderFactory().getLdtCompressSender(destinationServerGid, ip, port);

                    List<String> listDir = null;
                    List<String> listFile = null;
                    String serverDir = SettingManagerClient.getInstance().getAbsolutePrefix();
                    // Example: absolute prefix /srv/ir and localDir data give /srv/ir/data.
                    String baseDir = serverDir + "/" + localDir;

                    // Directory and file names come back under the keys "dir" and "file". A
                    // missing key yields null, so the size calls below would throw and end in the
                    // outer catch.
                    Map<String, List<String>> lsMap = FileUtil.list(baseDir, false);
                    listDir = lsMap.get("dir");
                    listFile = lsMap.get("file");
                    
                    System.out.println("[SendLocalFileReqMsg] send start, directories : " + listDir.size());
                    
                    try {
                        // Wire layout: 'D', a count and each directory name, then 'F', a count and
                        // each file's entry from sendFile. Example: two directories and one file
                        // give D, 2, name, name, F, 1, then that file's name, size and content.
                        sender.writeChar('D');
                        sender.writeInt(listDir.size());
                        for (String dir : listDir) {
                            sender.writeString(dir);
                        }
                    } catch(Exception e) {
                        throw new IRException(IRException.ERROR, "Cannot send directories, server=" + serverName, e);
                    }
                    
                    System.out.println("[SendLocalFileReqMsg] send start, files : " + listFile.size());
                    
                    try {
                        sender.writeChar('F');
                        sender.writeInt(listFile.size());
                        for (int r = 0; r < listFile.size(); r++) {
                            String fileNameStr = listFile.get(r);

                            sendFile(baseDir, fileNameStr, sender);
                        }
                    } catch(Exception e) {
                        throw new IRException(IRException.ERROR, "Cannot send files, server=" + serverName, e);
                    }
                    
                    System.out.println("[SendLocalFileReqMsg] " + serverName + " waiting receive finish.");
                    try {
                        // Closing ends the stream so the receiver can finish, and only then is its
                        // confirmation awaited.
                        sender.close();
                    } catch (IOException exp) {
                        throw new IRException(IRException.ERROR, "Cannot finish send files.", exp);
                    }

                    // This wait has no timeout, unlike the wait for the port.
                    receiveFutureData.take();
                    // A negative error code or an empty result both count as the receiver failing.
                    if (receiveFutureData.errorCode() < 0 || receiveFutureData.extractData() == null) {
                        throw new IRException(IRException.ERROR, serverName + " server did not receive files.");
                    }

                    success = true;
                }
                catch (Exception exp) {
                    exp.printStackTrace();
                    throw new IRException(IRException.ERROR, exp.getMessage());
                }
                finally {
                    try {
                        if (sender != null)
                            sender.close();
                    } catch (IOException exp2) {
                        exp2.printStackTrace();
                    }
                    System.out.println("[SendLocalFileReqMsg] [" + serverName + "] success = " + success);
                    // The response goes to the original requester under its own jobInfo, so it
                    // reports false whenever success was not reached.
                    Dispatcher.putMessageIfAvailable(new SendLocalFileResMsg(myGid, source, jobInfo, success));
                }
            }

            // Writes the name, then the size, then the content only when the size is positive. A
            // missing file is sent as size -1 and an empty file as size 0, neither with content; a
            // 10-byte file sends name, 10 and its bytes.
            public void sendFile(String baseDir, String fileName, LdtSender sender) throws IRException {
                long fileSize;
                try {
                    File file = new File(baseDir, fileName);
                    if (file.exists()) {
                        fileSize = new File(baseDir, fileName).length();
                    } else {
                        fileSize = -1l;
                    }
                    sender.writeString(fileName);
                    sender.writeLong(fileSize);
                    if (fileSize > 0l) {
                        System.out.println("[SendLocalFileReqMsg] send file : " + baseDir + fileName);
                        sender.send(baseDir + fileName);
                    }
                } catch (IOException exp) {
                    throw new IRException(IRException.ERROR, "Cannot send a file : " + baseDir + fileName, exp);
                }
            }

        };

    }

    /**
     * Returns a blank instance of this type, as the no-arg constructor builds it.
     */
    public Transmitable getInstance() {
        return new SendLocalFileReqMsg();
    }
}

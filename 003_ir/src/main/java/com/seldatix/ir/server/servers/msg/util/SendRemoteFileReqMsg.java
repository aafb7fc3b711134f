/*
 * Sends one file from this server back to the server that asked for it, over an LDT stream to the
 * port carried in the request. The requester is the message's source, so the runnable connects to
 * that server's IP at the given port. A home placeholder in the path is expanded and backslashes
 * are normalised first. The stream starts with a status character: 'S' followed by the file's
 * name, size and content, or 'F' when the path has no '/'. A SendRemoteFileResMsg with the success
 * flag is then posted back to the source.
 */
package com.seldatix.ir.server.servers.msg.util;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.network.ldt.LdtSender;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.io.IOException;

public class SendRemoteFileReqMsg extends NxMessage {
    /**
     * Placeholder tokens recognised in the requested path and replaced by parseRemoteFilePath.
     */
    public static final String ENV_IR4_HOME = "{IR4_HOME}";
    public static final String ENV_SERVER_HOME = "{SERVER_HOME}";
    
    public SendRemoteFileReqMsg() {
    }

    public SendRemoteFileReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String remoteFile, int ldtPort) {
        super(source, destination, jobInfo);

        body = new Message(2);
        body.setString(0, remoteFile);
        body.setInt(1, ldtPort);
    }

    public String getRemoteFile() {
        return body.getString(0);
    }

    public int getLdtPort() {
        return body.getInt(1);
    }

    public FailOverRunnable extractNxRunnable() {
        return new FutureFailOverRunnable(destination, source, jobInfo) {

            public void runReal() throws InterruptedException, IRException {

                String remoteFile = SendRemoteFileReqMsg.this.getRemoteFile();
                int ldtPort = SendRemoteFileReqMsg.this.getLdtPort();
                boolean success = false;
                
                // The requester, read from the message's source, receives both the stream and the
                // response.
                GlobalIdentifier destinationServerGid = SendRemoteFileReqMsg.this.getSource();
                NetworkManager networkManager = NetworkManager.getInstance();

                String ip = networkManager.getServer(destinationServerGid).getIp();

                // The port comes from the request rather than a handshake, so the requester must
                // already be listening on it.
                LdtSender sender = networkManager.getLdtSenderFactory().getLdtCompressSender(destinationServerGid, ip, ldtPort);

                remoteFile = parseRemoteFilePath(remoteFile);
                System.out.println("[SendRemoteFileReqMsg] remote file = " + remoteFile);
                
                try {
                    try {
                        // Example: /opt/ir/conf/a.txt splits into dir /opt/ir/conf/ with its
                        // trailing slash and name a.txt, so dir plus name rebuilds the full path.
                        int indexFileSeparator = remoteFile.lastIndexOf("/");
                        if (indexFileSeparator == -1) {
                            // The IRException is not an IOException, so it skips the catch below.
                            // The inner finally closes the sender and the outer finally posts a
                            // failure response.
                            sender.writeChar('F');
                            throw new IRException(IRException.ERROR, "[SendRemoteFileReqMsg] Invalid file path : " + remoteFile);
                        } else {
                            sender.writeChar('S');
                            String dir = remoteFile.substring(0, indexFileSeparator + 1);
                            String fileName = remoteFile.substring(indexFileSeparator + 1, remoteFile.length()); 
                            System.out.println("[SendRemoteFileReqMsg] send start, file : " + remoteFile);
                            sendFile(dir, fileName, sender);
                            System.out.println("[SendRemoteFileReqMsg] send finished. : " + remoteFile);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        try {
                            // An exception thrown here replaces any exception already in flight
                            // from the block above.
                            sender.close();
                        } catch (IOException exp) {
                            throw new IRException(IRException.ERROR, "[SendRemoteFileReqMsg] Cannot finish send file.", exp);
                        }
                    }
                    // Reached only when the send finished and the close succeeded.
                    success = true;
                } finally {
                    GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
                    Dispatcher.putMessageIfAvailable(new SendRemoteFileResMsg(myGid, destinationServerGid, jobInfo, success));
                }
            }

            // Writes the name, then the size, then the content only when the size is positive. A
            // missing file gives size -1 and an empty one size 0, neither with content; the error
            // thrown on I/O failure does not chain the cause.
            private void sendFile(String dir, String fileName, LdtSender sender) throws IRException {
                long fileSize;
                try {
                    File file = new File(dir, fileName);
                    if (file.exists()) {
                        fileSize = file.length();
                    } else {
                        fileSize = -1l;
                    }
                    sender.writeString(fileName);
                    sender.writeLong(fileSize);
                    if (fileSize > 0l) {
                        sender.send(dir + fileName);
                    }
                } catch (IOException exp) {
                    throw new IRException(IRException.ERROR, "[SendRemoteFileReqMsg] Cannot send a file : " + fileName);
                }
            }

            // Only the first placeholder found is expanded, {IR4_HOME} is checked before
            // {SERVER_HOME}, and any text before the token is dropped. Example:
            // {SERVER_HOME}/conf/a.txt becomes the absolute prefix plus /conf/a.txt, and
            // x{IR4_HOME}/a becomes the home plus /a.
            private String parseRemoteFilePath(String path) {
                if (path.contains(ENV_IR4_HOME)) {
                    int index = path.indexOf(ENV_IR4_HOME);
                    path = IrProperties.getHome() + path.substring(index + ENV_IR4_HOME.length(), path.length());
                } else if (path.contains(ENV_SERVER_HOME)) {
                    int index = path.indexOf(ENV_SERVER_HOME);
                    path = SettingManagerClient.getInstance().getAbsolutePrefix() + path.substring(index + ENV_SERVER_HOME.length(), path.length());
                }
                // Backslashes become forward slashes so the '/' split in runReal also works on
                // paths like C:\data\x.txt, which becomes C:/data/x.txt.
                path = path.replace("\\", "/");

                return path;
            }

        };

    }

    /**
     * Returns a blank instance of this type, as the no-arg constructor builds it.
     */
    public Transmitable getInstance() {
        return new SendRemoteFileReqMsg();
    }
}
